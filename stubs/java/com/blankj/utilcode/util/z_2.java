// Stand-in for AndroidUtilCode (served as com.blankj:utilcodex, but the app calls it under obfuscated names): z_2, whether the caller runs on the main thread.
package com.blankj.utilcode.util;

import android.os.Looper;

public final class z_2 {
    public static boolean e() { return Looper.myLooper() == Looper.getMainLooper(); }
}
