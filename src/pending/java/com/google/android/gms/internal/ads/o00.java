/*
 * Callback that casts its argument to nz and passes that session's U() result to the n00 given at
 * construction.
 */
package com.google.android.gms.internal.ads;

final class o00 implements de0 {
    final n00 a;

    o00(s00 sessionFactory, n00 sessionListener) {
        this.a = sessionListener;
    }

    @Override
    public final void zza(Object obj) {
        nz session = (nz) obj;
        c4.l1_2.k("Getting a new session for JS Engine.");
        this.a.d(session.U());
    }
}
