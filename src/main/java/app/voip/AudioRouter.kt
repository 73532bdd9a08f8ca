/*
 * Saves the device's audio mode and Wi-Fi policy to the "audio" preferences before a call, applies
 * the call's mode, routing, mute, speaker and Bluetooth choices, and later writes the saved values
 * back. initAndApply reads the settings and calls applyAudioState, which saves state once (guarded
 * by the isSavedAudioState flag) and sets audioPresent. releaseAudio tears down Bluetooth and
 * calls restoreAudioState, which acts only while both the saved flag and audioPresent are set. The
 * saved flag lives in preferences, so the constructor's restoreSavedSettings call writes back
 * state left by a session that never released it.
 */
package app.voip

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.media.AudioManager
import android.media.ToneGenerator
import androidx.core.content.edit
import app.audio.AudioFocus
import bluetooth.BluetoothManager
import exception.MissingPermissionException
import logging.Logger
import telephony.TelephonyMonitor
import tel.pingme.init.PingMeApplication
import tel.pingme.utils.DeviceVersion
import tel.pingme.utils.SettingsHelper

/**
 * Owns the call audio state for [SipEngine]: audio focus, audio mode, routing, Bluetooth
 * and the saved Wi-Fi policy.
 */
class AudioRouter : BluetoothManager.Listener {

    private val audioManager: AudioManager =
        (PingMeApplication.mApp.getSystemService(Context.AUDIO_SERVICE)) as AudioManager
    private val telephonyMonitor: TelephonyMonitor = TelephonyMonitor.getInstance()
    private val prefs: SharedPreferences =
        PingMeApplication.mApp.getSharedPreferences("audio", Context.MODE_PRIVATE)

    /**
     * Audio mode read from settings in initAndApply; chooseAudioRoute falls back to it when
     * neither the mode-API setting nor Bluetooth applies.
     */
    private var routingMode = 0
    /**
     * When set, applyAudioState switches to MODE_IN_CALL before setting any other chosen mode.
     */
    private var audioManagerHack = false
    /**
     * When set, applyAudioState skips mode, tone, routing, mute and Bluetooth setup and goes
     * straight to stream solo and focus.
     */
    private var audioManagerHack2 = false
    /**
     * When false, applyAudioState marks audio present without soloing the voice stream or taking
     * focus, and restoreAudioState skips undoing them.
     */
    private var doFocusAudio = true
    private var startBluetooth = false
    private var speakerphoneOn = false
    private var micMuted = false
    private val audioSettings: SettingsHelper = SettingsHelper(PingMeApplication.mApp)
    private var bluetoothManager: BluetoothManager? = null
    /**
     * True from a completed applyAudioState until restoreAudioState. While it is true,
     * applyAudioState returns 0 without reapplying, and restoreAudioState does nothing unless it
     * is true.
     */
    private var audioPresent = false

    private var audioFocus: AudioFocus? = null

    init {
        telephonyMonitor.init(PingMeApplication.mApp)
        restoreSavedSettings()
    }

    /**
     * Returns 0 on success. Returns -1 when MissingPermissionException is thrown during routing;
     * the saved settings are then restored at once and audioPresent stays false. saveAudioState
     * runs before the Wi-Fi policy and mode change so that the pre-call values are the ones
     * recorded.
     */
    @SuppressLint("WrongConstant")
    @Synchronized
    private fun applyAudioState(): Int {
        if (audioPresent) {
            return 0
        }
        saveAudioState()
        DeviceVersion.setWifiPolicy(
            PingMeApplication.mApp.contentResolver,
            DeviceVersion.getInCallWifiPolicy()
        )
        if (!audioManagerHack2) {
            try {
                val newMode = chooseAudioRoute()

                // Plays a short tone on the voice-call stream. If the ringer is silent, it is
                // switched to normal for the tone and set back to silent afterwards.
                if (audioSettings.isGenerateToneEnabled()) {
                    var modeOverwrite = false
                    if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
                        audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL)
                        modeOverwrite = true
                    }
                    val toneGenerator = ToneGenerator(AudioManager.STREAM_VOICE_CALL, 1)
                    toneGenerator.startTone(41)
                    toneGenerator.stopTone()
                    toneGenerator.release()
                    if (modeOverwrite) {
                        audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT)
                    }
                }
                // With audioManagerHack on, any mode other than MODE_IN_CALL is reached through
                // MODE_IN_CALL. For example, MODE_IN_COMMUNICATION gives two setMode calls:
                // IN_CALL, then IN_COMMUNICATION.
                if (newMode != AudioManager.MODE_IN_CALL && audioManagerHack) {
                    audioManager.setMode(AudioManager.MODE_IN_CALL)
                }
                audioManager.setMode(newMode)
                // With the routing API, the speaker flag picks earpiece or speaker. Otherwise the
                // speakerphone is switched off here whatever speakerphoneOn holds.
                if (audioSettings.isUseRoutingApi()) {
                    audioManager.setRouting(
                        newMode,
                        if (!speakerphoneOn) AudioManager.ROUTE_EARPIECE else AudioManager.ROUTE_SPEAKER,
                        -1
                    )
                } else {
                    audioManager.setSpeakerphoneOn(false)
                }
                // micMuted survives releaseAudio and initAndApply cycles until resetFlags, so it
                // is reapplied here.
                audioManager.setMicrophoneMute(micMuted)

                val btAdapter = bluetoothManager
                if (btAdapter != null) {
                    if (startBluetooth && btAdapter.isBluetoothAvailable()) {
                        Logger.debug("Try to enable bluetooth")
                        btAdapter.setBluetoothOn(true)
                    }
                }
            } catch (e: MissingPermissionException) {
                restoreSavedSettings()
                return -1
            }
        }

        // The stream depends on startBluetooth; restoreAudioState derives it the same way from the
        // flag's value at that time.
        val streamVoiceCall = DeviceVersion.getInCallStream(startBluetooth)
        if (!doFocusAudio) {
            audioPresent = true
            return 0
        }

        // The voice stream is soloed only when no telephony call is active.
        if (!telephonyMonitor.isInCall()) {
            audioManager.setStreamSolo(streamVoiceCall, true)
        }

        audioFocus?.focus(startBluetooth)
        audioPresent = true
        return 0
    }

    @Synchronized
    private fun restoreAudioState() {
        // Returns without changes unless a saved state exists and applyAudioState completed. Only
        // then are unmute, solo release and focus release performed.
        if (!prefs.getBoolean("isSavedAudioState", false) || !audioPresent) {
            return
        }

        val streamVoiceCall = DeviceVersion.getInCallStream(startBluetooth)

        audioManager.setMicrophoneMute(false)
        if (doFocusAudio) {
            audioManager.setStreamSolo(streamVoiceCall, false)
            audioFocus?.unfocus()
        }

        restoreSavedSettings()
        audioPresent = false
    }

    /**
     * Picks the mode by checking, in order, the mode-API setting, Bluetooth, then routingMode.
     * Under the mode API, the tone setting inverts the speaker test: tone off with speaker off
     * gives MODE_IN_CALL, and tone on with speaker on gives MODE_IN_CALL; the other two cases give
     * MODE_NORMAL. The Bluetooth branch also starts SCO.
     */
    private fun chooseAudioRoute() =
        when {
            audioSettings.isUseModeApi() -> {
                Logger.debug("User want speaker now...$speakerphoneOn")
                if (if (!audioSettings.isGenerateToneEnabled()) !speakerphoneOn else speakerphoneOn) {
                    AudioManager.MODE_IN_CALL
                } else {
                    AudioManager.MODE_NORMAL
                }
            }
            startBluetooth && bluetoothManager?.isBluetoothAvailable() == true -> {
                audioManager.startBluetoothSco()
                AudioManager.MODE_IN_COMMUNICATION
            }
            else -> routingMode
        }

    /**
     * Missing keys fall back to the default Wi-Fi policy and MODE_NORMAL. Clearing the flag
     * afterwards lets the next saveAudioState record fresh values.
     */
    private fun restoreSavedSettings() {
        if (!prefs.getBoolean("isSavedAudioState", false)) {
            return
        }

        val contentResolver = PingMeApplication.mApp.contentResolver
        val wifiPolicy = prefs.getInt("savedWifiPolicy", DeviceVersion.getDefaultWifiPolicy())
        DeviceVersion.setWifiPolicy(contentResolver, wifiPolicy)

        val mode = prefs.getInt("savedMode", AudioManager.MODE_NORMAL)
        audioManager.setMode(mode)

        prefs.edit {
            putBoolean("isSavedAudioState", false)
        }
    }

    @Synchronized
    private fun saveAudioState() {
        // Only the first save since the last restore is kept, so a second apply cannot overwrite
        // the pre-call values with in-call ones.
        if (prefs.getBoolean("isSavedAudioState", false)) {
            return
        }

        val contentResolver = PingMeApplication.mApp.contentResolver
        val wifiPolicy = DeviceVersion.getWifiPolicy(contentResolver)

        prefs.edit {
            putInt("savedWifiPolicy", wifiPolicy)
            putInt("savedMode", audioManager.getMode())
            putBoolean("isSavedAudioState", true)
        }
    }

    /** Reset the per-call Bluetooth, speaker and mute flags. */
    fun resetFlags() {
        startBluetooth = false
        speakerphoneOn = false
        micMuted = false
    }

    fun setMicrophoneMuted(muted: Boolean) {
        // A call that matches the current flag changes nothing.
        if (muted == micMuted) return

        micMuted = muted
        audioManager.setMicrophoneMute(muted)
    }

    fun setSpeakerOn(on: Boolean) {
        if (on == speakerphoneOn) return

        speakerphoneOn = on
        audioManager.setSpeakerphoneOn(on)
        // Turning the speaker off runs a full release and reapply, which drops and re-registers
        // Bluetooth, writes back and re-saves the pre-call state, and rereads startBluetooth from
        // settings. Turning it on only stops Bluetooth SCO.
        if (!on) {
            releaseAudio()
            initAndApply()
        } else {
            audioManager.stopBluetoothSco()
        }
    }

    /** Initialize audio dependencies, read the audio settings and apply them. */
    fun initAndApply(): Int {
        // The Bluetooth helper is created here and cleared by releaseAudio. audioFocus is never
        // cleared in this class, so later calls reuse it.
        if (bluetoothManager == null) {
            bluetoothManager = BluetoothManager.getInstance(PingMeApplication.mApp)
            bluetoothManager?.setListener(this)
            bluetoothManager?.register()
        }

        if (audioFocus == null) {
            audioFocus = AudioFocus.getInstance()
            audioFocus?.init(audioManager)
        }

        // Settings are reread on every call, so a speaker toggle picks up changes; any
        // startBluetooth value is overwritten here.
        routingMode = audioSettings.getAudioMode()
        audioManagerHack = audioSettings.getBooleanSetting("use_sgs_call_hack")
        audioManagerHack2 = audioSettings.getBooleanSetting("use_webrtc_hack")
        doFocusAudio = audioSettings.getBooleanSetting("do_focus_audio")
        startBluetooth = audioSettings.getBooleanSetting("auto_connect_bluetooth")
        audioSettings.getBooleanSetting("restart_aud_on_routing_change")

        return applyAudioState()
    }

    /** Release audio dependencies and restore the audio state. */
    fun releaseAudio() {
        // Bluetooth is turned off and the instance dropped before restoring, so the next
        // initAndApply fetches and registers it again.
        bluetoothManager?.let {
            it.unregister()
            it.setListener(null)
            it.setBluetoothOn(false)
            bluetoothManager = null
        }
        restoreAudioState()
    }

    override fun onBluetoothStateChanged(status: Int) {
        // No-op.
    }
}
