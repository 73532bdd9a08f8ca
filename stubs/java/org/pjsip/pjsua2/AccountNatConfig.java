// Stand-in for pjsua2 (org.pjsip.pjsua2, native SIP stack, not served): NAT settings of an account.
package org.pjsip.pjsua2;

public class AccountNatConfig {
    private boolean iceEnabled;

    public boolean getIceEnabled() { return iceEnabled; }

    public void setIceEnabled(boolean value) { iceEnabled = value; }
}
