/*
 * isConnected is true when NetworkUtils reports a network type other than "N".
 */
package tel.pingme.utils

object ConnectivityChecker {
    fun isConnected(): Boolean = NetworkUtils.isConnected()
}
