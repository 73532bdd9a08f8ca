/*
 * Wraps a pjsua2 call and passes its events to one OnCallChanged listener given at construction.
 * When the library reports a state change, onCallState maps the SIP invite state to an integer
 * from 0 to 6 (-1 if unrecognised), stores it in callState and passes it on. When media changes,
 * onCallMediaState hands the listener an AudioMedia for each audio stream. getCallMediaState can
 * be polled at any time for the status of the first audio stream.
 */
package tel.pingme.been

import org.pjsip.pjsua2.Account
import org.pjsip.pjsua2.AudioMedia
import org.pjsip.pjsua2.Call
import org.pjsip.pjsua2.OnCallMediaStateParam
import org.pjsip.pjsua2.OnCallStateParam
import org.pjsip.pjsua2.pjmedia_type
import org.pjsip.pjsua2.pjsip_inv_state
import org.pjsip.pjsua2.pjsua_call_media_status
import logging.Logger

class CallVO(private val mListener: OnCallChanged, acc: Account, callId: Int) :
    Call(acc, callId) {


    interface OnCallChanged {
        fun onCallMediaStateChanged(mediaMicro: AudioMedia)
        fun onCallStateChanged(call: Int)
    }

    /**
     * Starts at -1 and is written only by onCallState, so it stays -1 until the first state
     * callback arrives.
     */
    var callState = -1
        private set

    /**
     * Returns PJSUA_CALL_MEDIA_NONE when the call info cannot be read or when no audio media is
     * listed.
     */
    fun getCallMediaState(): pjsua_call_media_status {
        var ret = pjsua_call_media_status.PJSUA_CALL_MEDIA_NONE
        val info =
            try {
                // The local val is not yet in scope here, so this reads the inherited call info
                // from Call.
                info
            } catch (e: Exception) {
                return ret
            }
        val mediaList = info.media
        val len = mediaList.size()
        for (i in 0 until len) {
            val mediaInfo = mediaList[i]
            if (mediaInfo.type == pjmedia_type.PJMEDIA_TYPE_AUDIO) {
                ret = mediaInfo.status
                break
            }
        }
        return ret
    }

    override fun onCallMediaState(prm: OnCallMediaStateParam) {
        val info =
            try {
                info
            } catch (e: Exception) {
                return
            }
        val mediaList = info.media
        for (i in 0 until mediaList.size()) {
            val mediaInfo = mediaList[i]
            if (mediaInfo.type == pjmedia_type.PJMEDIA_TYPE_AUDIO) {
                try {
                    // A failure here is printed and the loop moves on, so one bad audio index does
                    // not stop the others from being handed over.
                    mListener.onCallMediaStateChanged(getAudioMedia(i))
                } catch (e: Exception) {
                    println("Sip PjSua2 Failed connecting media ports" + e.message)
                }
            }
        }
    }

    override fun onCallState(prm: OnCallStateParam) {
        try {
            val info = info
            callState =
                if (info.state == pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED) {
                    // Each known state gets a fixed code, so CONFIRMED becomes 5 and DISCONNECTED
                    // becomes 6.
                    6
                } else if (info.state == pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED) {
                    5
                } else if (info.state == pjsip_inv_state.PJSIP_INV_STATE_CONNECTING) {
                    4
                } else if (info.state == pjsip_inv_state.PJSIP_INV_STATE_EARLY) {
                    3
                } else if (info.state == pjsip_inv_state.PJSIP_INV_STATE_INCOMING) {
                    2
                } else if (info.state == pjsip_inv_state.PJSIP_INV_STATE_CALLING) {
                    1
                } else if (info.state == pjsip_inv_state.PJSIP_INV_STATE_NULL) {
                    0
                } else {
                    -1
                }
            // The listener runs on every state callback, including ones that mapped to -1.
            mListener.onCallStateChanged(callState)
        } catch (e: Exception) {
            // If reading the info throws, callState keeps its previous value. If the listener
            // throws, the new value has already been stored.
            Logger.e(e)
        }
    }
}
