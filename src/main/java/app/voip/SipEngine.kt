/*
 * Sets up the PJSIP endpoint and SIP account, then places one outgoing call at a time and records,
 * holds, sends DTMF to and hangs up that call. makeCall drives the sequence: startEngine applies
 * call audio through audioRouter, initEndpoint rebuilds the endpoint with its transport and codec
 * priorities, and loadAccount registers credentials from the current SIP profile; only then is a
 * CallVO created. Call state changes reach the app as CALL_CHANGED broadcasts carrying the numeric
 * state. resetResources undoes a call: it stops recording, deletes the call and account, then
 * resets and releases audio.
 */
package app.voip

import android.content.Intent
import android.os.Bundle
import broadcast.BroadcastSender
import event.RecordingSavedEvent
import logging.Logger
import java.io.File
import org.greenrobot.eventbus.EventBus
import org.pjsip.pjsua2.Account
import org.pjsip.pjsua2.AccountConfig
import org.pjsip.pjsua2.AudioMedia
import org.pjsip.pjsua2.AudioMediaRecorder
import org.pjsip.pjsua2.AuthCredInfo
import org.pjsip.pjsua2.CallOpParam
import org.pjsip.pjsua2.Endpoint
import org.pjsip.pjsua2.EpConfig
import org.pjsip.pjsua2.TransportConfig
import org.pjsip.pjsua2.pj_qos_type
import org.pjsip.pjsua2.pjsip_status_code
import org.pjsip.pjsua2.pjsip_transport_type_e
import org.pjsip.pjsua2.pjsua_call_flag
import org.pjsip.pjsua2.pjsua_call_media_status
import tel.pingme.been.CallVO
import tel.pingme.been.SipProfile
import tel.pingme.init.PingMeApplication
import tel.pingme.utils.FormatUtils
import tel.pingme.utils.NetworkUtils

/**
 * Owns the PJSIP (PjSua2) [Endpoint], the active [CallVO] and its [AudioMediaRecorder],
 * driving the call lifecycle. Audio routing is delegated to [AudioRouter].
 */
class SipEngine {

    /**
     * Set only after the native library loads. A failed load leaves it false, so a later call
     * tries again.
     */
    private var libLoaded = false
    private var endpoint: Endpoint? = null
    private var account: Account? = null
    private var currentCall: CallVO? = null
    private val audioRouter = AudioRouter()
    /**
     * Id of the transport created by initEndpoint; it is -1 until then or when creation returned
     * nothing. loadAccount binds the account to it, so initEndpoint has to run first.
     */
    private var transportId = -1
    private var recorder: AudioMediaRecorder? = null

    /**
     * Deletes any previous endpoint and builds a new one. Returns false if libCreate, libInit,
     * transport creation or libStart throws. The media config fixes clock and sound rates at 16000
     * Hz, 20 ms frames and an echo tail of 256 ms.
     */
    private fun initEndpoint(sipProfile: SipProfile): Boolean {
        // PjSua2 环境初始化
        endpoint?.let {
            it.delete()
            endpoint = null
        }
        val ep = Endpoint()
        endpoint = ep

        try {
            // On failure the half-built endpoint stays in the field and is deleted by the next
            // initEndpoint.
            ep.libCreate()
        } catch (e: Exception) {
            Logger.error("Sip PjSua2 create endPoint failed! errMsg : " + e.message)
            return false
        }

        val epConfig = EpConfig()
        val sipConfig = TransportConfig()

        epConfig.uaConfig.userAgent = "Softphone Android " + endpoint?.libVersion()?.full
        epConfig.medConfig.hasIoqueue = true
        epConfig.medConfig.clockRate = 16000
        epConfig.medConfig.sndClockRate = 16000
        epConfig.medConfig.quality = 6
        epConfig.medConfig.ptime = 20
        epConfig.medConfig.audioFramePtime = 20
        epConfig.medConfig.ecOptions = 1
        epConfig.medConfig.ecTailLen = 256
        epConfig.medConfig.threadCnt = 2

        try {
            ep.libInit(epConfig)

            sipConfig.port = 6008L
            sipConfig.qosType = pj_qos_type.PJ_QOS_TYPE_VOICE
            // Profile transport 0 and 1 both give UDP, 2 gives TCP, and any other value gives TLS.
            // All of them bind port 6008 with voice QoS.
            val transportId: Int = when (sipProfile.transport) {
                0, 1 -> {
                    Logger.debug("Sip PjSua2 try to create transport udp")
                    endpoint?.transportCreate(
                        pjsip_transport_type_e.PJSIP_TRANSPORT_UDP,
                        sipConfig
                    ) ?: -1
                }

                2 -> {
                    Logger.debug("Sip PjSua2 try to create transport tcp")
                    endpoint?.transportCreate(
                        pjsip_transport_type_e.PJSIP_TRANSPORT_TCP,
                        sipConfig
                    ) ?: -1
                }

                else -> {
                    Logger.debug("Sip PjSua2 try to create transport tls")
                    endpoint?.transportCreate(
                        pjsip_transport_type_e.PJSIP_TRANSPORT_TLS,
                        sipConfig
                    ) ?: -1
                }
            }
            this.transportId = transportId
            Logger.debug("Sip PjSua2 transport created : $transportId")
            // The network type changes only the speex 8 kHz priority: "A" raises it to 100, "W"
            // sets it to 0, and any other value leaves it unchanged. Among the rest, PCMU at 80
            // outranks PCMA at 50, and priority 0 disables the other speex rates, iLBC and G722.
            val conn = NetworkUtils.getNetworkType()
            if ("A" == conn) {
                endpoint?.codecSetPriority("speex/8000/1", 100.toShort())
            } else if ("W" == conn) {
                endpoint?.codecSetPriority("speex/8000/1", 0.toShort())
            }
            endpoint?.codecSetPriority("speex/32000/1", 0.toShort())
            endpoint?.codecSetPriority("speex/16000/1", 0.toShort())
            endpoint?.codecSetPriority("PCMU", 80.toShort())
            endpoint?.codecSetPriority("PCMA", 50.toShort())
            endpoint?.codecSetPriority("iLBC", 0.toShort())
            endpoint?.codecSetPriority("G722", 0.toShort())

            ep.libStart()
        } catch (e: Exception) {
            Logger.error("Sip PjSua2 start endPoint failed! errMsg : " + e.message)
            return false
        }
        return true
    }

    /**
     * Passes on a nonzero audio error unchanged. Otherwise it returns 0, with or without a
     * profile; failures in endpoint or account setup reach callers only through the account field.
     */
    private fun startEngine(): Int {
        val returnCode: Int = audioRouter.initAndApply()
        if (returnCode != 0) {
            return returnCode
        }
        val sipProfile: SipProfile = PingMeApplication.mApp.sipSessionManager.currentSipProfile ?: return 0

        initEndpoint(sipProfile)
        loadAccount(sipProfile)
        return 0
    }

    private fun loadAccount(sipProfile: SipProfile): Boolean {
        // PjSua2 Account初始化
        Logger.debug("Sip PjSua2 try to loadAccount")
        // Any earlier account is deleted first, so each call registers fresh. If create throws,
        // account is set to null, which makeCall treats as having no account.
        if (account != null) {
            Logger.debug("Sip PjSua2 delete old account")
            account?.delete()
            account = null
        }
        val accountConfig = AccountConfig()
        accountConfig.sipConfig.transportId = transportId
        accountConfig.idUri = sipProfile.acc_id
        val authCredInfo = AuthCredInfo(
            sipProfile.scheme, sipProfile.realm, sipProfile.username,
            sipProfile.datatype,
            sipProfile.data
        )
        accountConfig.sipConfig.authCreds.add(authCredInfo)
        val ni = accountConfig.natConfig
        ni.iceEnabled = false

        account = Account()
        try {
            account?.create(accountConfig)
        } catch (e: Exception) {
            Logger.error("Sip PjSua2 create account failed! errMsg : " + e.message)
            account = null
            return false
        }
        return true
    }

    /**
     * Stops recording before hangup so the recorder is detached from the call media first. If
     * anything throws, including when there is no current call, state 6 is broadcast so listeners
     * still treat the call as ended.
     */
    fun hangUp() {
        Logger.debug("Sip PjSua2 try to hangUp")
        val prm = CallOpParam()
        prm.statusCode = pjsip_status_code.PJSIP_SC_DECLINE
        try {
            stopRecording()
            currentCall!!.hangup(prm)
        } catch (e: Exception) {
            Logger.exception(e)
            // Report the call as disconnected (state 6) when hanging up fails
            val intent = Intent()
            intent.action = "tel.pingme.service.CALL_CHANGED"
            val bundle = Bundle()
            bundle.putInt(
                "tel.pingme.service.CALL_CHANGED_STATE",
                6
            )
            intent.putExtras(bundle)
            BroadcastSender.getInstance(PingMeApplication.mApp).sendBroadcast(intent)
        }
    }

    /**
     * Returns the new hold state: true after putting the call on hold, false after resuming or
     * when there is no call. A call on local hold or with no media is reinvited with the unhold
     * flag; any other media state is put on hold.
     */
    fun toggleHold(): Boolean {
        Logger.debug("Sip PjSua2 try to holdOn")
        val local = currentCall ?: return false

        val callInfo = local.getCallMediaState()
        val prm = CallOpParam(true)

        if (callInfo == pjsua_call_media_status.PJSUA_CALL_MEDIA_LOCAL_HOLD
            || callInfo == pjsua_call_media_status.PJSUA_CALL_MEDIA_NONE
        ) {
            prm.opt.flag = pjsua_call_flag.PJSUA_CALL_UNHOLD.swigValue().toLong()
            Logger.debug("Sip PjSua2 try to reinvite")
            currentCall?.reinvite(prm)
            return false
        }

        Logger.debug("Sip PjSua2 try to setHold")
        currentCall?.setHold(prm)
        return true
    }

    fun loadNativeLibrary() {
        if (libLoaded) {
            return
        }
        try {
            System.loadLibrary("pjsua2")
            Logger.info("has loaded Library Sip PjSua2")
            libLoaded = true
        } catch (e: UnsatisfiedLinkError) {
            Logger.exception(e)
        }
    }

    /**
     * Returns 1 when the call is placed, 0 when there is no account or placing the call throws, or
     * the nonzero code from audio setup. The callee URI joins the dialled string with sipserver2
     * from the handshake data; for example, "1234" becomes "sip:1234@" followed by that host.
     */
    fun makeCall(callUri: String): Int {
        val status = startEngine()
        if (status != 0) {
            return status
        }

        if (account == null) {
            Logger.error("Sip PjSua2 call -> $callUri but mCallAccount is null")
            return 0
        }

        val calleeSipUri =
            "sip:" + callUri + "@" + PingMeApplication.mApp.cacheDaoManager.getHandShakingVO().sipserver2
        Logger.debug("Sip PjSua2 call -> $calleeSipUri")
        val placeCallParam = CallOpParam(true)
        val callBack: CallVO.OnCallChanged = object : CallVO.OnCallChanged {
            override fun onCallMediaStateChanged(audioMedia: AudioMedia) {
                Logger.debug("onCallMediaStateChanged state:" + currentCall?.callState)
                // Raises the transmit level, then connects the capture device to the call and the
                // call to playback, which gives two-way audio.
                audioMedia.adjustTxLevel(4f)
                endpoint?.audDevManager()?.let {
                    it.getCaptureDevMedia()?.startTransmit(audioMedia)
                }

                audioMedia.startTransmit(
                    endpoint?.audDevManager()
                        ?.getPlaybackDevMedia()
                )
            }

            override fun onCallStateChanged(callState: Int) {
                Logger.debug("Sip PjSua2 onCallStateChanged: $callState")
                // 6: call disconnected
                if (callState == 6) {
                    currentCall?.dump(true, "")
                }
                val intent = Intent()
                intent.action = "tel.pingme.service.CALL_CHANGED"
                val bundle = Bundle()
                bundle.putInt(
                    "tel.pingme.service.CALL_CHANGED_STATE",
                    callState
                )
                intent.putExtras(bundle)
                BroadcastSender.getInstance(PingMeApplication.mApp).sendBroadcast(intent)
            }
        }
        val call = CallVO(callBack, account!!, -1)
        try {
            call.makeCall(calleeSipUri, placeCallParam)
            // The call parameters are freed only after a successful call. On failure the CallVO is
            // deleted and currentCall keeps its previous value.
            placeCallParam.delete()
            Logger.debug("Sip PjSua2 make call success")
        } catch (e: Exception) {
            Logger.error("Sip PjSua2 make call failed! errMsg : " + e.message)
            call.delete()
            return 0
        }
        currentCall = call
        return 1
    }

    fun setMicrophoneMuted(muted: Boolean) {
        audioRouter.setMicrophoneMuted(muted)
    }

    /**
     * Returns the path of a .wav file in the record directory, named by the current UTC time.
     * Returns an empty string when the path cannot be built or recorder setup throws an Exception.
     * Capture and call audio both feed the recorder, so both sides land in one file. The record is
     * saved and RecordingSavedEvent posted when recording starts. A non-Exception Throwable during
     * setup still returns the path.
     */
    fun startRecording(
        fromTel: String,
        fromNum: String,
        toTel: String,
        toNum: String,
        flag: Boolean
    ): String {
        return try {
            var filePath = ""
            try {

                val recordDir = File(FormatUtils.getInternalFilesDirectory(), "record")
                if (!recordDir.exists()) {
                    recordDir.mkdir()
                }
                val recordFile = File(recordDir, FormatUtils.nowUtcString() + ".wav")
                filePath = recordFile.path
            } catch (e: Exception) {
                Logger.exception(e)
                return ""
            }

            try {
                recorder = AudioMediaRecorder()
                recorder?.createRecorder(filePath)
                endpoint?.audDevManager()?.getCaptureDevMedia()?.startTransmit(recorder)
                currentCall?.getAudioMedia(-1)?.startTransmit(recorder)
                PingMeApplication.mApp.recordDaoManager
                    .saveRecord(filePath, fromTel, fromNum, toTel, toNum, flag, "")
                EventBus.getDefault().post(RecordingSavedEvent())
            } catch (e: Exception) {
                Logger.exception(e)
                return ""
            } catch (t: Throwable) {
                return filePath
            }
            filePath
        } catch (t: Throwable) {
            ""
        }
    }

    /**
     * Audio reset runs in finally, so flags and device state are restored even when deletion
     * throws. An exception while deleting the call skips deleting the account.
     */
    fun resetResources() {
        Logger.debug("Sip PjSua2 try to reset resource")
        try {
            if (recorder != null) {
                stopRecording()
            }
            currentCall?.let {
                it.delete()
                currentCall = null
            }

            account?.let {
                it.delete()
                account = null
            }
        } catch (e: Exception) {
            Logger.exception(e)
        } finally {
            audioRouter.resetFlags()
            audioRouter.releaseAudio()
        }
    }

    fun sendDtmf(signal: String) {
        Logger.debug("Sip PjSua2 sendSignal $signal")
        currentCall?.dialDtmf(signal)
    }

    fun setSpeakerOn(speaker: Boolean) {
        audioRouter.setSpeakerOn(speaker)
    }

    /**
     * Detaches the recorder from capture, and from the call only while its state is 5, then
     * deletes it. Once recorder is null, further calls do nothing.
     */
    fun stopRecording() {
        recorder?.let {
            endpoint?.audDevManager()?.getCaptureDevMedia()?.stopTransmit(it)
            currentCall?.let { call ->
                // 5: call confirmed
                if (call.callState == 5) {
                    call.getAudioMedia(-1)?.stopTransmit(it)
                }
            }
            it.delete()
            recorder = null
        }
    }
}
