/*
 * Runnable that, when a configuration flag is set, loads a clearcut logger into the shared ql
 * state, initializes it with the wrapped context, and marks it ready.
 */
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.os.RemoteException;

public final class ll implements Runnable {
    public final ql a;
    public final Context b;

    public ll(ql clearcutState, Context context) {
        this.a = clearcutState;
        this.b = context;
    }

    @Override
    public final void run() {
        ql clearcutState = this.a;
        Context context = this.b;
        boolean booleanValue = ((Boolean) a4.h_2.c().b(dq.w4)).booleanValue();
        // Only load the clearcut logger through dynamite when the flag is enabled.
        if (booleanValue) {
            try {
                clearcutState.a = (fi) md0.b(context, "com.google.android.gms.ads.clearcut.DynamiteClearcutLogger", di::M6);
                clearcutState.a.B4(w4.b_2.t2(context), "GMA_SDK");
                // Set only after B4 returns, so b stays false if loading or initialization throws;
                // those failures are logged and then ignored.
                clearcutState.b = true;
            } catch (ld0 | RemoteException | NullPointerException e) {
                id0.b("Cannot dynamite load clearcut");
            }
        }
    }
}
