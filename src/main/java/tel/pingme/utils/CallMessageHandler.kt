/*
 * Plays and stops the incoming-call ringtone and opens the in-call screen, driven by message codes
 * that the companion helpers post to PingMeApplication.mApp.soundPoolHandler. Code 1 starts the
 * ringtone unless RingerModeChecker reports quiet mode, and code 2 undoes everything code 1 and
 * its retry set up. Code 3 carries a Bundle and opens the screen after a delay. Because the retry
 * and the launch run as Choreographer frame callbacks, they fire on the thread that posts them
 * rather than through the message queue.
 */
package tel.pingme.utils

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.Choreographer
import android.view.Choreographer.FrameCallback
import app.audio.CallSoundManager
import logging.Logger
import tel.pingme.init.PingMeApplication
import tel.pingme.ui.activity.AppInCallActivity

class CallMessageHandler:Handler() {

    // Kept so that the stop message can take back a pending play check.
    private val playCheck = FrameCallback { sendPlayCheck() }

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        when (msg.what) {
            1 -> {
                if (!RingerModeChecker.isQuietMode()) {
                    val ret = CallSoundManager.playIncomingCall()
                    // A -1 result counts as failure: playCheck fires about 1000 ms later and posts
                    // code 1 again, so playback keeps being retried until it starts or code 2
                    // removes the pending callback.
                    if (ret == -1) {
                        Logger.log("play error")
                        //延迟一秒检查是否播放
                        Choreographer.getInstance().postFrameCallbackDelayed(playCheck, 1000)
                    } else {

                        // Vibration only starts once the ringtone has actually started.
                        DeviceHelper.vibrate(true)
                    }
                }

            }
            2 -> {
                // Drops a queued retry first, so that a retry cannot restart the ringtone after
                // the stop.
                Choreographer.getInstance().removeFrameCallback(playCheck)
                DeviceHelper.cancelNotification()
                CallSoundManager.stopIncomingCall()
                DeviceHelper.vibrate(false)
            }
            3 -> {

                val obj = msg.obj
                // The type check runs when the callback fires, 800 ms later; an obj that is not a
                // Bundle is silently ignored.
                val callback = FrameCallback {
                    if (obj is Bundle) {
                        AppInCallActivity.launchActivity(obj)
                    }
                }
                Choreographer.getInstance().postFrameCallbackDelayed(callback, 800)
            }
            else -> {
                // Any code other than 1, 2 or 3 throws on the handler's thread.
                throw IllegalStateException("Unexpected value: " + msg.obj)
            }
        }
    }

    companion object {
        fun sendPlayCheck() {
            val msg = Message().apply {
                what = 1
            }
            PingMeApplication.mApp.soundPoolHandler.sendMessage(msg)
        }

        fun sendStop() {
            val msg = Message().apply {
                what = 2
            }
            PingMeApplication.mApp.soundPoolHandler.sendMessage(msg)
        }

        val sender: Companion get() = this

        fun retryPlayCheck() = sendStop()

        fun dispatchBundle(bundle: Bundle) = sendBundle(bundle)

        fun send(bundle: Bundle) = sendBundle(bundle)

        fun sendBundle(bundle: Bundle) {
            val msg = Message().apply {
                what = 3
                obj = bundle
            }
            PingMeApplication.mApp.soundPoolHandler.sendMessage(msg)
        }

    }
}
