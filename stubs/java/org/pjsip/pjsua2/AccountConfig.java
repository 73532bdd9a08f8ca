// Stand-in for pjsua2 (org.pjsip.pjsua2, native SIP stack, not served): account configuration.
package org.pjsip.pjsua2;

public class AccountConfig {
    private String idUri = "";
    private final AccountSipConfig sipConfig = new AccountSipConfig();
    private final AccountNatConfig natConfig = new AccountNatConfig();

    public String getIdUri() { return idUri; }

    public void setIdUri(String value) { idUri = value; }

    public AccountSipConfig getSipConfig() { return sipConfig; }

    public AccountNatConfig getNatConfig() { return natConfig; }
}
