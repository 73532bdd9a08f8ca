// Stand-in for pjsua2 (org.pjsip.pjsua2, native SIP stack, not served): media types.
package org.pjsip.pjsua2;

public enum pjmedia_type {
    PJMEDIA_TYPE_AUDIO(1);

    private final int value;

    pjmedia_type(int value) { this.value = value; }

    public final int swigValue() { return value; }
}
