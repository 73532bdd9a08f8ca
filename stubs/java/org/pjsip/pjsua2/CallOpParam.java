// Stand-in for pjsua2 (org.pjsip.pjsua2, native SIP stack, not served): parameters of a call operation.
package org.pjsip.pjsua2;

public class CallOpParam {
    private final CallSetting opt = new CallSetting();
    private pjsip_status_code statusCode;

    public CallOpParam() {
    }

    public CallOpParam(boolean useDefaultCallSetting) {
    }

    public CallSetting getOpt() { return opt; }

    public pjsip_status_code getStatusCode() { return statusCode; }

    public void setStatusCode(pjsip_status_code value) { statusCode = value; }

    public void delete() {
    }
}
