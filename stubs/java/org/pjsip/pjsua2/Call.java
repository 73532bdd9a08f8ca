// Stand-in for pjsua2 (org.pjsip.pjsua2, native SIP stack, not served): a call; makeCall goes CALLING, EARLY, then CONFIRMED with an active audio stream on the endpoint's worker thread, hangup ends it with DISCONNECTED, and each change is reported to onCallState / onCallMediaState.
package org.pjsip.pjsua2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Simulates a call with no SIP signalling. Its states come from timers on Endpoint's worker
 * thread, and once DISCONNECTED is set, setState ignores any later state.
 */
public class Call {
    private static int nextId;
    private final Account account;
    private int id;
    private String remoteUri;
    private pjsip_inv_state state = pjsip_inv_state.PJSIP_INV_STATE_NULL;
    private pjsua_call_media_status mediaStatus = pjsua_call_media_status.PJSUA_CALL_MEDIA_NONE;
    private AudioMedia audio;
    private final StringBuilder dtmf = new StringBuilder();
    private final List<ScheduledFuture<?>> pending = new ArrayList<>();
    private pjsip_status_code endCode;

    public Call(Account acc, int callId) {
        account = acc;
        id = callId;
    }

    public void onCallState(OnCallStateParam prm) {
    }

    public void onCallMediaState(OnCallMediaStateParam prm) {
    }

    private void setState(pjsip_inv_state s) {
        synchronized (this) {
            if (state == pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED) return;
            state = s;
            if (s == pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED) {
                audio = new AudioMedia();
                mediaStatus = pjsua_call_media_status.PJSUA_CALL_MEDIA_ACTIVE;
            } else if (s == pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED) {
                for (ScheduledFuture<?> f : pending) f.cancel(false);
                pending.clear();
                audio = null;
                mediaStatus = pjsua_call_media_status.PJSUA_CALL_MEDIA_NONE;
            }
        }
        onCallState(new OnCallStateParam());
        if (s == pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED) onCallMediaState(new OnCallMediaStateParam());
    }

    private synchronized void later(long delayMs, pjsip_inv_state s) {
        pending.add(Endpoint.worker.schedule(() -> setState(s), delayMs, TimeUnit.MILLISECONDS));
    }

    /**
     * Unlike pjsua2, sends no INVITE, so no callee can reject the call. The timers reach CONFIRMED
     * 1600 ms later unless hangup or delete cancels them first.
     */
    public void makeCall(String dstUri, CallOpParam prm) throws Exception {
        Endpoint.checkStarted();
        if (account == null || !account.isRegistered()) throw new Exception("makeCall: PJ_EINVAL, account not created");
        if (dstUri == null || !dstUri.startsWith("sip:") || dstUri.indexOf('@') < 0) throw new Exception("makeCall: PJSIP_EINVALIDURI, " + dstUri);
        if (state != pjsip_inv_state.PJSIP_INV_STATE_NULL) throw new Exception("makeCall: PJ_EINVALIDOP, call in use");
        synchronized (Call.class) {
            id = nextId++;
        }
        remoteUri = dstUri;
        setState(pjsip_inv_state.PJSIP_INV_STATE_CALLING);
        later(300, pjsip_inv_state.PJSIP_INV_STATE_EARLY);
        later(1500, pjsip_inv_state.PJSIP_INV_STATE_CONNECTING);
        later(1600, pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED);
    }

    public synchronized CallInfo getInfo() throws Exception {
        if (state == pjsip_inv_state.PJSIP_INV_STATE_NULL) throw new Exception("getInfo: PJSIP_ESESSIONTERMINATED, no call");
        CallMediaInfoVector media = new CallMediaInfoVector();
        if (audio != null) media.items.add(new CallMediaInfo(pjmedia_type.PJMEDIA_TYPE_AUDIO, mediaStatus));
        return new CallInfo(state, media);
    }

    public synchronized AudioMedia getAudioMedia(int medIdx) throws Exception {
        if (audio == null || (medIdx != -1 && medIdx != 0)) throw new Exception("getAudioMedia: PJ_EINVAL, no audio media " + medIdx);
        return audio;
    }

    public void hangup(CallOpParam prm) throws Exception {
        if (state == pjsip_inv_state.PJSIP_INV_STATE_NULL || state == pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED) throw new Exception("hangup: PJSIP_ESESSIONTERMINATED, no call");
        endCode = prm.getStatusCode();
        Endpoint.worker.execute(() -> setState(pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED));
    }

    private void changeHold(pjsua_call_media_status status) throws Exception {
        synchronized (this) {
            if (audio == null) throw new Exception("hold: PJ_EINVALIDOP, call not confirmed");
            mediaStatus = status;
        }
        Endpoint.worker.execute(() -> onCallMediaState(new OnCallMediaStateParam()));
    }

    public void setHold(CallOpParam prm) throws Exception {
        changeHold(pjsua_call_media_status.PJSUA_CALL_MEDIA_LOCAL_HOLD);
    }

    public void reinvite(CallOpParam prm) throws Exception {
        boolean unhold = (prm.getOpt().getFlag() & pjsua_call_flag.PJSUA_CALL_UNHOLD.swigValue()) != 0;
        changeHold(unhold ? pjsua_call_media_status.PJSUA_CALL_MEDIA_ACTIVE : mediaStatus);
    }

    /**
     * Digits are only added to a buffer that dump shows; no tones are sent, unlike pjsua2's
     * dialDtmf.
     */
    public synchronized void dialDtmf(String digits) throws Exception {
        if (audio == null) throw new Exception("dialDtmf: PJ_EINVALIDOP, call not confirmed");
        if (digits == null || !digits.matches("[0-9*#A-Da-d]+")) throw new Exception("dialDtmf: PJ_EINVAL, " + digits);
        dtmf.append(digits);
    }

    public synchronized String dump(boolean withMedia, String indent) {
        String s = indent + "Call " + id + " to " + remoteUri + " state " + state + (endCode == null ? "" : " (" + endCode + ")") + " dtmf " + dtmf;
        return withMedia ? s + "\n" + indent + "  media " + mediaStatus : s;
    }

    public void delete() {
        synchronized (this) {
            for (ScheduledFuture<?> f : pending) f.cancel(false);
            pending.clear();
            audio = null;
        }
    }
}
