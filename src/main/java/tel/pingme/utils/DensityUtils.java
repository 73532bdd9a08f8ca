/*
 * Converts dp to pixels with the app's current display density.
 */
package tel.pingme.utils;

import tel.pingme.init.PingMeApplication;

/**
 *@ClassName DensityUtils
 *@Description 屏幕密度工具类，提供dp转px
 */
public class DensityUtils {

    /**dp转px*/
    public static int dpToPx(int dp) {
        float density = PingMeApplication.mApp.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest: 10 dp at density 2.75 gives 27.5 +
        // 0.5, cast to 28.
        return (int) (dp * density + 0.5f);
    }
}
