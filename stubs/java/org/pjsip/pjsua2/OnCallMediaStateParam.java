// Stand-in for pjsua2 (org.pjsip.pjsua2, native SIP stack, not served): parameter of Call.onCallMediaState.
package org.pjsip.pjsua2;

public class OnCallMediaStateParam {
}
