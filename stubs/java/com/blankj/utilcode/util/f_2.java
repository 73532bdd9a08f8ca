// Stand-in for AndroidUtilCode (served as com.blankj:utilcodex, but the app calls it under obfuscated names): f_2, dp to pixels.
package com.blankj.utilcode.util;

import android.content.res.Resources;

public final class f_2 {
    public static int a(float dpValue) {
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
