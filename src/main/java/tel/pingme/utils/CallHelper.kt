/*
 * recordStart only writes a log line; telCode 44 and phone 123 give "+44 123" in it.
 */
package tel.pingme.utils

import logging.Logger

object CallHelper {
    fun recordStart(phone: String, telCode: String) {
        Logger.log("call not connected: +$telCode $phone")
    }
}
