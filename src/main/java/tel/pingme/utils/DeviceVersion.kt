/*
 * Holds API-level checks, the in-call audio stream choice and Wi-Fi sleep policy reads and writes
 * in Settings.System. @JvmStatic makes each one callable from Java as a static method.
 */
package tel.pingme.utils

import android.content.ContentResolver
import android.media.AudioManager
import android.os.Build
import android.provider.Settings

@Suppress("DEPRECATION")
object DeviceVersion {
    @JvmStatic
    fun isAtLeast(apiLevel: Int): Boolean = Build.VERSION.SDK_INT >= apiLevel

    /**
     * With requestBluetooth, the raw stream value 6 is returned instead of STREAM_VOICE_CALL.
     */
    @JvmStatic
    fun getInCallStream(requestBluetooth: Boolean): Int = if (requestBluetooth) 6 else AudioManager.STREAM_VOICE_CALL

    @JvmStatic
    fun getDefaultWifiPolicy(): Int = Settings.System.WIFI_SLEEP_POLICY_DEFAULT

    @JvmStatic
    fun getInCallWifiPolicy(): Int = Settings.System.WIFI_SLEEP_POLICY_NEVER

    /**
     * When the setting is absent, the default sleep policy is returned.
     */
    @JvmStatic
    fun getWifiPolicy(contentResolver: ContentResolver): Int =
        Settings.System.getInt(contentResolver, Settings.System.WIFI_SLEEP_POLICY, getDefaultWifiPolicy())

    /**
     * Any exception from the write, such as a SecurityException without write-settings permission,
     * is printed and swallowed, so the caller cannot tell the write failed.
     */
    @JvmStatic
    fun setWifiPolicy(contentResolver: ContentResolver, policy: Int) {
        try {
            Settings.System.putInt(contentResolver, Settings.System.WIFI_SLEEP_POLICY, policy)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
