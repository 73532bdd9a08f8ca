// Stand-in for pjsua2 (org.pjsip.pjsua2, native SIP stack, not served): user agent configuration.
package org.pjsip.pjsua2;

public class UaConfig {
    private String userAgent = "";

    public String getUserAgent() { return userAgent; }

    public void setUserAgent(String value) { userAgent = value; }
}
