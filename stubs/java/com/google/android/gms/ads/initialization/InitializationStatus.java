// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, not served): the outcome of MobileAds initialization, per adapter.
package com.google.android.gms.ads.initialization;

import java.util.Map;

public class InitializationStatus {
    private final Map<String, String> adapterStatus;

    public InitializationStatus(Map<String, String> adapterStatus) { this.adapterStatus = adapterStatus; }

    @Override
    public String toString() { return "InitializationStatus" + adapterStatus; }
}
