// Stand-in for Google Play services app set (com.google.android.gms:play-services-appset, not served): zzc, the parcelled request with its caller package and scope.
package com.google.android.gms.appset;

public final class zzc {
    private final String packageName;
    private final int scope;

    public zzc(String packageName, int scope) {
        this.packageName = packageName;
        this.scope = scope;
    }
}
