// Stand-in for Google Play Billing (not served): the Play store client; it connects, and a purchase it is asked for ends unpaid (user canceled). It holds no store and no key: only a test can hand it a store (its private `store`) that answers paid.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.Collections;
import java.util.List;
import java.util.function.BiFunction;

public final class BillingClient {
    public static final int OK = 0, USER_CANCELED = 1, ERROR = 6;

    public interface PurchasesUpdatedListener {
        void onPurchasesUpdated(int responseCode, List<Purchase> purchases);
    }

    private static BiFunction<String, String, Purchase> store;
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
            Purchase purchase = store == null ? null : store.apply(context.getPackageName(), productId);
            if (purchase == null) {
                listener.onPurchasesUpdated(USER_CANCELED, null);
                return;
            }
            listener.onPurchasesUpdated(OK, Collections.singletonList(purchase));
        });
        return OK;
    }
}
