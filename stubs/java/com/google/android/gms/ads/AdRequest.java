// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, not served): an ad request and its builder.
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() { return new AdRequest(); }
    }
}
