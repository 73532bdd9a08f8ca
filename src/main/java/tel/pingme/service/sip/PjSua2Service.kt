/*
 * A bound service that exposes a SipCallManager through the IPjSua2Service binder stub, with each
 * stub method forwarding to the manager. The manager is created in onCreate and started on each
 * bind.
 */
package tel.pingme.service.sip

import android.app.Service
import android.content.Intent
import android.os.IBinder
import api.IPjSua2Service
import logging.Logger
import pjsip.SipCallManager

class PjSua2Service : Service() {
    /**
     * Stays null until onCreate runs. Until then the stub methods return 0, false or null, or do
     * nothing.
     */
    private var sipManager: SipCallManager? = null

    companion object

    private val binder: IPjSua2Service.Stub = object : IPjSua2Service.Stub() {
        override fun makeCall(callee: String): Int {
            // Returns 0 when no manager exists.
            return sipManager?.makeCall(callee) ?: 0
        }

        override fun hangup() {
            sipManager?.hangup()
        }

        override fun setMicMuted(mute: Boolean) {
            sipManager?.setMicMuted(mute)
        }

        override fun register() {
            sipManager?.register()
        }

        override fun isRegistered(): Boolean {
            return sipManager != null && sipManager!!.isRegistered
        }

        override fun sendMessage(fromTel: String, fromNum: String, toTel: String, toNum: String, isInCall: Boolean): String? {
            return sipManager?.sendMessage(fromTel, fromNum, toTel, toNum, isInCall)
        }

        override fun setSpeakerOn(on: Boolean) {
            sipManager?.setSpeakerOn(on)
        }

        override fun setUserAgent(signal: String) {
            sipManager?.setUserAgent(signal)
        }

        override fun stopEngine() {
            sipManager?.stopEngine()
        }
    }

    override fun onBind(intent: Intent?): IBinder? {
        // onCreate has already run by this point, so start is called on an existing manager every
        // time onBind is invoked.
        sipManager?.start()
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        Logger.log("Sip PjSua2 created")
        sipManager = SipCallManager()
    }
}
