// Stand-in for pjsua2 (org.pjsip.pjsua2, native SIP stack, not served): call media states.
package org.pjsip.pjsua2;

public enum pjsua_call_media_status {
    PJSUA_CALL_MEDIA_NONE(0),
    PJSUA_CALL_MEDIA_ACTIVE(1),
    PJSUA_CALL_MEDIA_LOCAL_HOLD(2);

    private final int value;

    pjsua_call_media_status(int value) { this.value = value; }

    public final int swigValue() { return value; }
}
