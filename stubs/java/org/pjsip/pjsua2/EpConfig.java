// Stand-in for pjsua2 (org.pjsip.pjsua2, native SIP stack, not served): endpoint configuration.
package org.pjsip.pjsua2;

public class EpConfig {
    private final UaConfig uaConfig = new UaConfig();
    private final MediaConfig medConfig = new MediaConfig();

    public UaConfig getUaConfig() { return uaConfig; }

    public MediaConfig getMedConfig() { return medConfig; }
}
