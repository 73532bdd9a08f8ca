// Stand-in for Google Play services app set (com.google.android.gms:play-services-appset, not served): zza, the parcelled app set id and its scope.
package com.google.android.gms.appset;

public final class zza {
    private final String id;
    private final String scope;

    public zza(String id, String scope) {
        this.id = id;
        this.scope = scope;
    }
}
