/*
 * Holds one shared audio-focus state for calls: init supplies the AudioManager, focus requests
 * transient focus on the stream DeviceVersion.getInCallStream picks for the bluetooth flag, and
 * unfocus gives it up.
 */
package app.audio

import android.media.AudioManager
import tel.pingme.utils.DeviceVersion

class AudioFocus private constructor() {

    private var audioManager: AudioManager? = null
    private var focused = false
    private val listener = AudioManager.OnAudioFocusChangeListener { }

    fun init(manager: AudioManager) {
        audioManager = manager
    }

    @Suppress("DEPRECATION")
    fun focus(bluetooth: Boolean) {
        // The focused flag turns repeated focus or unfocus calls into no-ops, so two requests
        // never happen in a row.
        if (focused) return
        audioManager?.requestAudioFocus(listener, DeviceVersion.getInCallStream(bluetooth), AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
        focused = true
    }

    @Suppress("DEPRECATION")
    fun unfocus() {
        if (!focused) return
        audioManager?.abandonAudioFocus(listener)
        focused = false
    }

    companion object {
        private val instance = AudioFocus()

        @JvmStatic
        fun getInstance(): AudioFocus = instance
    }
}
