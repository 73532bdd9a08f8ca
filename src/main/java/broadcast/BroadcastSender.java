/*
 * Shared wrapper over LocalBroadcastManager that sends intents and registers or unregisters
 * receivers inside the app; send and register are aliases of sendBroadcast and registerReceiver.
 */
package broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class BroadcastSender {
    private static BroadcastSender instance;
    private LocalBroadcastManager manager;

    protected BroadcastSender() {
    }

    /**
     * Synchronized lazy creation; the application context from the first call is bound, and
     * contexts passed in later calls are ignored.
     */
    public static synchronized BroadcastSender getInstance(Context context) {
        if (instance == null) {
            instance = new BroadcastSender();
            instance.manager = LocalBroadcastManager.getInstance(context.getApplicationContext());
        }
        return instance;
    }

    public boolean sendBroadcast(Intent intent) {
        // Returns true only when at least one registered receiver matched the intent.
        return manager.sendBroadcast(intent);
    }

    public boolean send(Intent intent) {
        return sendBroadcast(intent);
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        manager.registerReceiver(receiver, filter);
    }

    public void register(BroadcastReceiver receiver, IntentFilter filter) {
        registerReceiver(receiver, filter);
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        manager.unregisterReceiver(receiver);
    }
}
