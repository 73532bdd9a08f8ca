// Stand-in for pjsua2 (org.pjsip.pjsua2, native SIP stack, not served): a snapshot of a call.
package org.pjsip.pjsua2;

public class CallInfo {
    private final pjsip_inv_state state;
    private final CallMediaInfoVector media;

    CallInfo(pjsip_inv_state state, CallMediaInfoVector media) {
        this.state = state;
        this.media = media;
    }

    public pjsip_inv_state getState() { return state; }

    public CallMediaInfoVector getMedia() { return media; }
}
