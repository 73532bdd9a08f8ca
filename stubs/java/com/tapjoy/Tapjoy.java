// Stand-in for the Tapjoy SDK (com.tapjoy:tapjoy-android-sdk, not served): connection, user id and placements; connect succeeds when given an SDK key, and placements never have content.
package com.tapjoy;

import android.app.Activity;
import android.content.Context;
import java.util.Hashtable;

/**
 * Connect succeeds at once, with no network call, whenever a context and a non-empty SDK key are
 * given; Tapjoy connects through its servers.
 */
public class Tapjoy {
    private static boolean connected;
    private static String userId;
    private static Activity activity;

    public static boolean isConnected() { return connected; }

    public static boolean connect(Context context, String sdkKey, Hashtable<String, ?> flags, TJConnectListener listener) {
        connected = context != null && sdkKey != null && !sdkKey.isEmpty();
        if (listener != null) {
            if (connected) listener.onConnectSuccess(); else listener.onConnectFailure();
        }
        return connected;
    }

    public static void setActivity(Activity a) { activity = a; }

    public static void setUserID(String id, TJSetUserIDListener listener) {
        if (!connected || id == null || id.isEmpty()) {
            if (listener != null) listener.onSetUserIDFailure(connected ? "Invalid user ID" : "SDK not connected");
            return;
        }
        userId = id;
        if (listener != null) listener.onSetUserIDSuccess();
    }

    public static TJPlacement getPlacement(String placementName, TJPlacementListener listener) {
        return new TJPlacement(placementName, listener);
    }
}
