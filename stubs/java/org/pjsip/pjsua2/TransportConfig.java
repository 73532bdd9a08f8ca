// Stand-in for pjsua2 (org.pjsip.pjsua2, native SIP stack, not served): transport configuration.
package org.pjsip.pjsua2;

public class TransportConfig {
    private long port = 5060;
    private pj_qos_type qosType = pj_qos_type.PJ_QOS_TYPE_BEST_EFFORT;

    public long getPort() { return port; }

    public void setPort(long value) { port = value; }

    public pj_qos_type getQosType() { return qosType; }

    public void setQosType(pj_qos_type value) { qosType = value; }
}
