// Stand-in for pjsua2 (org.pjsip.pjsua2, native SIP stack, not served): parameter of Call.onCallState.
package org.pjsip.pjsua2;

public class OnCallStateParam {
}
