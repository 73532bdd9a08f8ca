// Stand-in for Umeng push (com.umeng.umsdk:push / common, not served): the SDK configuration: app key, channel, device type and push secret.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

/**
 * init and preInit only store their arguments here, whereas the Umeng SDK also starts its
 * components.
 */
public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    static boolean logEnabled;
    static String appKey;
    static String channel;
    static String pushSecret;
    static int deviceType;

    public static void setLogEnabled(boolean enabled) { logEnabled = enabled; }

    public static void preInit(Context context, String key, String ch) {
        appKey = key;
        channel = ch;
        if (logEnabled) Log.i("UMConfigure", "preInit appkey=" + key + " channel=" + ch);
    }

    public static void init(Context context, String key, String ch, int type, String secret) {
        appKey = key;
        channel = ch;
        deviceType = type;
        pushSecret = secret;
        if (logEnabled) Log.i("UMConfigure", "init appkey=" + key + " channel=" + ch + " deviceType=" + type);
    }

    public static boolean isInit() { return appKey != null && !appKey.isEmpty(); }
}
