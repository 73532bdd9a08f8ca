// Stand-in for pjsua2 (org.pjsip.pjsua2, native SIP stack, not served): call flags.
package org.pjsip.pjsua2;

public enum pjsua_call_flag {
    PJSUA_CALL_UNHOLD(1);

    private final int value;

    pjsua_call_flag(int value) { this.value = value; }

    public final int swigValue() { return value; }
}
