// Stand-in for the Tapjoy SDK (com.tapjoy:tapjoy-android-sdk, not served): a placement; with no ad network in this build a request succeeds with no content available, and nothing is ever shown or rewarded.
package com.tapjoy;

public class TJPlacement {
    private final String name;
    private final TJPlacementListener listener;

    TJPlacement(String name, TJPlacementListener listener) {
        this.name = name;
        this.listener = listener;
    }

    public String getName() { return name; }

    public boolean isContentAvailable() { return false; }

    public boolean isContentReady() { return false; }

    public void requestContent() {
        if (listener == null) return;
        if (!Tapjoy.isConnected()) {
            listener.onRequestFailure(this, new TJError(0, "SDK not connected"));
        } else if (name == null || name.isEmpty()) {
            listener.onRequestFailure(this, new TJError(0, "Invalid placement name"));
        } else {
            listener.onRequestSuccess(this);
        }
    }

    public void showContent() {
    }
}
