// Stand-in for pjsua2 (org.pjsip.pjsua2, native SIP stack, not served): library version.
package org.pjsip.pjsua2;

public class Version {
    private final String full;

    Version(String full) { this.full = full; }

    public String getFull() { return full; }
}
