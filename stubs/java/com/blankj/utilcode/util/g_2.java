// Stand-in for AndroidUtilCode (served as com.blankj:utilcodex, but the app calls it under obfuscated names): g_2, the device manufacturer (a) and model (b).
package com.blankj.utilcode.util;

import android.os.Build;

public final class g_2 {
    public static String a() { return Build.MANUFACTURER; }

    public static String b() { return DeviceUtils.getModel(); }
}
