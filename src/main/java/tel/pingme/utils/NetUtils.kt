/*
 * isNetworkConnected asks NetworkUtils whether the network type is anything other than "N".
 */
package tel.pingme.utils

object NetUtils {
    fun isNetworkConnected(): Boolean = NetworkUtils.isConnected()
}
