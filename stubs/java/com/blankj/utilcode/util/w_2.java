// Stand-in for AndroidUtilCode (served as com.blankj:utilcodex, but the app calls it under obfuscated names): w_2, the screen height (b) and width (c) in pixels.
package com.blankj.utilcode.util;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

public final class w_2 {
    static Point size() {
        Point p = new Point();
        WindowManager wm = (WindowManager) Utils.getApp().getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            wm.getDefaultDisplay().getRealSize(p);
        } else {
            p.set(Utils.getApp().getResources().getDisplayMetrics().widthPixels, Utils.getApp().getResources().getDisplayMetrics().heightPixels);
        }
        return p;
    }

    public static int b() { return size().y; }

    public static int c() { return size().x; }
}
