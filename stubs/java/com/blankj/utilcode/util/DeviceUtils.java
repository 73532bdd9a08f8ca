// Stand-in for AndroidUtilCode (not served): DeviceUtils, the device model.
package com.blankj.utilcode.util;

import android.os.Build;

public final class DeviceUtils {
    public static String getModel() {
        String model = Build.MODEL;
        return model == null ? "" : model.trim().replaceAll("\\s*", "");
    }
}
