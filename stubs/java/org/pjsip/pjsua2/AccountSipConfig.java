// Stand-in for pjsua2 (org.pjsip.pjsua2, native SIP stack, not served): SIP settings of an account.
package org.pjsip.pjsua2;

public class AccountSipConfig {
    private int transportId = -1;
    private final AuthCredInfoVector authCreds = new AuthCredInfoVector();

    public int getTransportId() { return transportId; }

    public void setTransportId(int value) { transportId = value; }

    public AuthCredInfoVector getAuthCreds() { return authCreds; }
}
