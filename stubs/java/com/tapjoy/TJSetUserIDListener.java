// Stand-in for the Tapjoy SDK (com.tapjoy:tapjoy-android-sdk, not served): set-user-id listener.
package com.tapjoy;

public interface TJSetUserIDListener {
    void onSetUserIDSuccess();

    void onSetUserIDFailure(String error);
}
