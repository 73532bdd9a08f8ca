/*
 * Owns one SipEngine and forwards call, audio and recording operations to it. isRegistered becomes
 * true when sendMessage gets a non-empty path from startRecording, and register and stopEngine
 * reset it to false.
 */
package pjsip

import app.voip.SipEngine
import logging.Logger

class SipCallManager {

    private val engine = SipEngine()

    var isRegistered = false
        private set

    fun start() {
        engine.loadNativeLibrary()
    }

    fun makeCall(callee: String): Int = engine.makeCall(callee)

    fun hangup() {
        engine.hangUp()
    }

    fun setMicMuted(mute: Boolean) {
        engine.setMicrophoneMuted(mute)
    }

    fun setSpeakerOn(on: Boolean) {
        engine.setSpeakerOn(on)
    }

    fun setUserAgent(signal: String) {
        try {
            // Exceptions from sendDtmf are logged and swallowed, so callers never see them.
            engine.sendDtmf(signal)
        } catch (e: Exception) {
            Logger.exception(e)
        }
    }

    fun sendMessage(fromTel: String, fromNum: String, toTel: String, toNum: String, isInCall: Boolean): String {
        val path = engine.startRecording(fromTel, fromNum, toTel, toNum, isInCall)
        isRegistered = path.isNotEmpty()
        return path
    }

    fun register() {
        engine.stopRecording()
        isRegistered = false
    }

    fun stopEngine() {
        engine.resetResources()
        isRegistered = false
    }
}
