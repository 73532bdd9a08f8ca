// Stand-in for AndroidUtilCode (served as com.blankj:utilcodex, but the app calls it under obfuscated names): DeviceUtils, the device model.
package com.blankj.utilcode.util;

import android.os.Build;

public final class DeviceUtils {
    public static String getModel() {
        String model = Build.MODEL;
        return model == null ? "" : model.trim().replaceAll("\\s*", "");
    }
}
