/*
 * Broadcast receiver that reads the action of each delivered intent and does nothing else with it.
 */
package tel.pingme.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class HeadsetButtonReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent){
        intent.getAction();
    }
}
