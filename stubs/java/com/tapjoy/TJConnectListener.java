// Stand-in for the Tapjoy SDK (com.tapjoy:tapjoy-android-sdk, not served): connect listener.
package com.tapjoy;

public interface TJConnectListener {
    void onConnectSuccess();

    void onConnectFailure();
}
