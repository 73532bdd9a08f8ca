// Stand-in for SuperTextView's LogUtils (com.github.chenBingX:SuperTextView, not served): logging through android.util.Log.
package com.coorchice.library.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "SuperTextView";

    public static void d(String msg) { Log.d(TAG, String.valueOf(msg)); }

    public static void i(String msg) { Log.i(TAG, String.valueOf(msg)); }

    public static void e(String msg) { Log.e(TAG, String.valueOf(msg)); }
}
