// Stand-in for pjsua2 (org.pjsip.pjsua2, native SIP stack, not served): a SIP account; create checks the configuration and registers it.
package org.pjsip.pjsua2;

public class Account {
    private AccountConfig config;
    private boolean registered;

    public void create(AccountConfig cfg) throws Exception {
        Endpoint.checkStarted();
        String uri = cfg.getIdUri();
        if (uri == null || !(uri.startsWith("sip:") || uri.startsWith("sips:") || uri.startsWith("<sip"))) throw new Exception("Account.create: PJSIP_EINVALIDURI, " + uri);
        if (!Endpoint.hasTransport(cfg.getSipConfig().getTransportId())) throw new Exception("Account.create: PJ_EINVAL, no transport " + cfg.getSipConfig().getTransportId());
        config = cfg;
        registered = true;
    }

    boolean isRegistered() { return registered && config != null; }

    AccountConfig getConfig() { return config; }

    public void delete() {
        registered = false;
        config = null;
    }
}
