// Stand-in for AndroidUtilCode (served as com.blankj:utilcodex, but the app calls it under obfuscated names): t_2, whether the device's ROM is Huawei's.
package com.blankj.utilcode.util;

import android.os.Build;

public final class t_2 {
    public static boolean i() {
        String brand = String.valueOf(Build.BRAND).toLowerCase();
        String maker = String.valueOf(Build.MANUFACTURER).toLowerCase();
        return brand.contains("huawei") || brand.contains("honor") || maker.contains("huawei");
    }
}
