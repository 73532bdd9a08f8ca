/*
 * Single app-wide wrapper around AudioManager's Bluetooth SCO audio. It reports whether a
 * connected headset can carry audio, switches SCO on or off, and forwards SCO state broadcasts to
 * one listener. Calls to register and unregister should be paired; the registered flag turns
 * repeated calls into no-ops.
 */
package bluetooth

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager

class BluetoothManager private constructor(private val context: Context) {

    interface Listener {
        fun onBluetoothStateChanged(status: Int)
    }

    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private var listener: Listener? = null
    private var registered = false

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Passes on the raw SCO state constant; a broadcast without the extra is reported as
            // SCO_AUDIO_STATE_ERROR.
            listener?.onBluetoothStateChanged(intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, AudioManager.SCO_AUDIO_STATE_ERROR))
        }
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    fun register() {
        if (registered) return
        context.registerReceiver(receiver, IntentFilter(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED))
        registered = true
    }

    fun unregister() {
        if (!registered) return
        context.unregisterReceiver(receiver)
        registered = false
    }

    @Suppress("DEPRECATION")
    fun isBluetoothAvailable(): Boolean {
        return try {
            // No default adapter means the device has no Bluetooth, so the result is false; a
            // SecurityException thrown for a missing permission also gives false.
            val adapter = BluetoothAdapter.getDefaultAdapter() ?: return false
            audioManager.isBluetoothScoAvailableOffCall && adapter.isEnabled &&
                adapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED
        } catch (e: SecurityException) {
            false
        }
    }

    @Suppress("DEPRECATION")
    fun setBluetoothOn(on: Boolean) {
        if (on) {
            audioManager.startBluetoothSco()
            audioManager.isBluetoothScoOn = true
        } else if (audioManager.isBluetoothScoOn) {
            audioManager.isBluetoothScoOn = false
            audioManager.stopBluetoothSco()
        }
    }

    companion object {
        private var instance: BluetoothManager? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): BluetoothManager =
            instance ?: BluetoothManager(context.applicationContext).also { instance = it }
    }
}
