// Stand-in for pjsua2 (org.pjsip.pjsua2, native SIP stack, not served): SIP status codes.
package org.pjsip.pjsua2;

public enum pjsip_status_code {
    PJSIP_SC_DECLINE(603);

    private final int value;

    pjsip_status_code(int value) { this.value = value; }

    public final int swigValue() { return value; }
}
