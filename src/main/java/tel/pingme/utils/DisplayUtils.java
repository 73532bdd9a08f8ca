/*
 * Converts density-independent pixels to pixels using the application's display density.
 */
package tel.pingme.utils;

import tel.pingme.init.PingMeApplication;

public class DisplayUtils {
    public static int dpToPx(int dpValue) {
        final float scale = PingMeApplication.mApp.getResources().getDisplayMetrics()
                .density;
        // Adding 0.5 before the cast rounds to nearest for positive inputs: 10 dp at density 2.75
        // gives 27.5 + 0.5 = 28 px.
        return (int) (dpValue * scale + 0.5f);
    }
}
