/*
 * Sorts the active network into a one-letter code using ConnectivityManager's deprecated
 * activeNetworkInfo. Every connected check compares that code with "N", and getDeviceId reads the
 * stored device id from AppConfigHolder.
 */
package tel.pingme.utils

import android.content.Context
import android.net.ConnectivityManager
import app.message.AppConfigHolder
import tel.pingme.init.PingMeApplication

object NetworkUtils {
    val instance: NetworkUtils get() = this
    val helper: NetworkUtils get() = this

    @Suppress("DEPRECATION")
    fun getNetworkType(): String {
        val manager = PingMeApplication.mApp.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = manager.activeNetworkInfo
        // "N" means no network or not connected, "W" means Wi-Fi, and "A" covers every other
        // connected type. A connected mobile network gives "A", so isConnected is true.
        return when {
            info == null || !info.isConnected -> "N"
            info.type == ConnectivityManager.TYPE_WIFI -> "W"
            else -> "A"
        }
    }

    fun networkType(): String = getNetworkType()

    fun isConnected(): Boolean = getNetworkType() != "N"

    fun isNetworkAvailable(): Boolean = isConnected()

    fun isAvailable(): Boolean = isConnected()

    fun getDeviceId(): String = AppConfigHolder.instance.UNIQUE_DEVICE_ID
}
