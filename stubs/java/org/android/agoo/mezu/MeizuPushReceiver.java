// Stand-in for Umeng's Meizu push channel (com.umeng.umsdk:meizu-umengaccs, not served): the receiver for Meizu push intents; with no Meizu push service in this build it only logs them.
package org.android.agoo.mezu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class MeizuPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("MeizuPushReceiver", "received " + (intent == null ? null : intent.getAction()));
    }
}
