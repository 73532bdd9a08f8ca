// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, not served): a_2, an ad error with code, message and domain.
package com.google.android.gms.ads;

public class a_2 {
    private final int code;
    private final String message;
    private final String domain;

    public a_2(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    @Override
    public String toString() { return "{ Code: " + code + " Message: " + message + " Domain: " + domain + " }"; }
}
