// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, not served): a(context, listener) initializes with no ad network reachable, b(configuration) keeps the request configuration.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import java.util.Collections;

public class MobileAds {
    private static Object requestConfiguration;
    private static boolean initialized;

    public static void a(Context context, OnInitializationCompleteListener listener) {
        initialized = context != null;
        InitializationStatus status = new InitializationStatus(Collections.singletonMap("com.google.android.gms.ads.MobileAds", initialized ? "READY: no ad network in this build" : "NOT_READY"));
        if (listener != null) new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(status));
    }

    public static void b(Object configuration) { requestConfiguration = configuration; }
}
