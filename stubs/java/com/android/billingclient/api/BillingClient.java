// Stand-in for Google Play Billing (not served): the Play store client; it connects, and a purchase it is asked for ends unpaid (user canceled). Only a test turns its private `paid` on; then it answers with a purchase signed by Google Play's key.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import org.json.JSONObject;

public final class BillingClient {
    public static final int OK = 0, USER_CANCELED = 1, ERROR = 6;

    public interface PurchasesUpdatedListener {
        void onPurchasesUpdated(int responseCode, List<Purchase> purchases);
    }

    private static final String PLAY_KEY = "MIGHAgEAMBMGByqGSM49AgEGCCqGSM49AwEHBG0wawIBAQQghvQapij9jKPDECE4Bc825n5sJrB3hLHfmwjCEKUnRd2hRANCAATASHyQFKIH5NIpOsLx/RTWSV7++VWYs7jSI/5uI2IFJuoVKIsZR6UwKri+CRfUTZytl7+onAM5BlQ5ExCWJ+8v";
    private static boolean paid;
    private final Context context;
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    public BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    public void startConnection() {
        ready = true;
    }

    public boolean isReady() {
        return ready;
    }

    public int launchBillingFlow(Activity activity, String productId) {
        if (!ready) return ERROR;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!paid) {
                listener.onPurchasesUpdated(USER_CANCELED, null);
                return;
            }
            try {
                String json = new JSONObject().put("orderId", "GPA." + UUID.randomUUID()).put("packageName", context.getPackageName())
                    .put("productId", productId).put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                    .put("purchaseToken", UUID.randomUUID().toString()).toString();
                Signature sign = Signature.getInstance("SHA256withECDSA");
                sign.initSign(KeyFactory.getInstance("EC").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PLAY_KEY))));
                sign.update(json.getBytes("UTF-8"));
                listener.onPurchasesUpdated(OK, Collections.singletonList(new Purchase(json, Base64.getEncoder().encodeToString(sign.sign()))));
            } catch (Exception e) {
                listener.onPurchasesUpdated(ERROR, null);
            }
        });
        return OK;
    }
}
