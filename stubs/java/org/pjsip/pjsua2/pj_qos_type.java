// Stand-in for pjsua2 (org.pjsip.pjsua2, native SIP stack, not served): QoS traffic types.
package org.pjsip.pjsua2;

public enum pj_qos_type {
    PJ_QOS_TYPE_BEST_EFFORT(0),
    PJ_QOS_TYPE_VOICE(3);

    private final int value;

    pj_qos_type(int value) { this.value = value; }

    public final int swigValue() { return value; }
}
