// Stand-in for Umeng push (com.umeng.umsdk:push / common, not served): the activity opened from a vendor-channel notification; it hands its intent to onMessage.
package com.umeng.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UmengNotifyClickActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deliver(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        deliver(intent);
    }

    private void deliver(Intent intent) {
        if (intent != null && intent.getStringExtra("body") != null) getWindow().getDecorView().post(() -> onMessage(intent));
    }

    public void onMessage(Intent intent) {
    }
}
