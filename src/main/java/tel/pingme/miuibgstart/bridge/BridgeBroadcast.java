/*
 * Waits for one of two local broadcasts that report a permission result and turns it into a single
 * callback. After register, the first matching broadcast unregisters the receiver, so each
 * registration delivers at most one result.
 */
package tel.pingme.miuibgstart.bridge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import broadcast.LocalBroadcaster;

import callback.OperationCallback;

public final class BridgeBroadcast extends BroadcastReceiver {
    private final OperationCallback callback;

    public BridgeBroadcast(OperationCallback callback) {
        this.callback = callback;
    }

    public void register(Context context) {
        IntentFilter filter = new IntentFilter("allowed_permisstion");
        filter.addAction("fail_permisstion");
        LocalBroadcaster.getInstance(context).registerReceiver(this, filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Unregistering comes before the null check, so a receiver with no callback still stops
        // listening after one broadcast.
        LocalBroadcaster.getInstance(context).unregisterReceiver(this);
        if (callback == null) return;
        if ("allowed_permisstion".equals(intent.getAction())) {
            callback.onSuccess();
        } else {
            callback.onFailure();
        }
    }
}
