// Stand-in for pjsua2 (org.pjsip.pjsua2, native SIP stack, not served): call settings.
package org.pjsip.pjsua2;

public class CallSetting {
    private long flag;

    public long getFlag() { return flag; }

    public void setFlag(long value) { flag = value; }
}
