// Stand-in for AndroidUtilCode (served as com.blankj:utilcodex, but the app calls it under obfuscated names): o_2, logging through android.util.Log.
package com.blankj.utilcode.util;

import android.util.Log;

public final class o_2 {
    public static void t(Object... contents) { LogUtils.log(Log.DEBUG, contents); }

    public static void i(Object... contents) { LogUtils.log(Log.INFO, contents); }

    public static void w(Object... contents) { LogUtils.log(Log.WARN, contents); }

    public static void k(Object... contents) { LogUtils.log(Log.ERROR, contents); }

    public static void K(Object... contents) { LogUtils.log(Log.ERROR, contents); }

    public static Config p() { return Config.INSTANCE; }

    public static final class Config {
        static final Config INSTANCE = new Config();

        public Config x(boolean logSwitch) {
            LogUtils.enabled = logSwitch;
            return this;
        }
    }
}
