/*
 * Returns a fixed app name, and the installed package's version name, which is an empty string
 * when the package lookup throws.
 */
package tel.pingme.utils;

import android.content.Context;

import com.blankj.utilcode.util.Utils;

public final class AppInfo {
    public static String getAppName() {
        return "PingMeApp";
    }

    public static String versionName() {
        try {
            Context c = Utils.getApp();
            return c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
