// Stand-in for AndroidUtilCode (served as com.blankj:utilcodex, but the app calls it under obfuscated names): LogUtils, logging through android.util.Log.
package com.blankj.utilcode.util;

import android.util.Log;

public final class LogUtils {
    /**
     * Every line carries this fixed tag, whereas AndroidUtilCode's LogUtils by default tags each
     * entry with the calling file's name.
     */
    static final String TAG = "LogUtils";
    static boolean enabled = true;

    static void log(int priority, Object... contents) {
        if (!enabled) return;
        StringBuilder sb = new StringBuilder();
        if (contents == null) {
            sb.append("null");
        } else {
            for (Object o : contents) {
                if (sb.length() > 0) sb.append(' ');
                sb.append(o instanceof Throwable ? Log.getStackTraceString((Throwable) o) : String.valueOf(o));
            }
        }
        Log.println(priority, TAG, sb.toString());
    }

    public static void t(Object... contents) { log(Log.DEBUG, contents); }

    public static void i(Object... contents) { log(Log.INFO, contents); }

    public static void w(Object... contents) { log(Log.WARN, contents); }

    public static void k(Object... contents) { log(Log.ERROR, contents); }

    public static void K(Object... contents) { log(Log.ERROR, contents); }
}
