// Stand-in for Umeng push (com.umeng.umsdk:push / common, not served): the push agent; register hands back a device token generated once and kept in preferences, or fails when the SDK has no app key.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.api.UPushRegisterCallback;
import java.security.SecureRandom;

/**
 * Register makes a random 44-character token on the device, keeps it in preferences and calls back
 * at once. Umeng issues the device token from its servers instead.
 */
public class PushAgent {
    private static PushAgent instance;
    private final Context context;
    private Class<? extends UmengMessageService> serviceClass;
    private long appStarts;

    private PushAgent(Context context) { this.context = context; }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) instance = new PushAgent(context.getApplicationContext() == null ? context : context.getApplicationContext());
        return instance;
    }

    public void setPushIntentServiceClass(Class<? extends UmengMessageService> cls) { serviceClass = cls; }

    public void onAppStart() { appStarts++; }

    public void register(UPushRegisterCallback callback) {
        if (!UMConfigure.isInit()) {
            if (callback != null) callback.onFailure("-9", "appkey is empty, call UMConfigure.preInit/init first");
            return;
        }
        SharedPreferences p = context.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
        String token = p.getString("device_token", null);
        if (token == null) {
            String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
            SecureRandom random = new SecureRandom();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 44; i++) sb.append(chars.charAt(random.nextInt(chars.length())));
            token = sb.toString();
            p.edit().putString("device_token", token).apply();
        }
        if (callback != null) callback.onSuccess(token);
    }
}
