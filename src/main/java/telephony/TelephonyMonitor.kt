/*
 * Process-wide call-state check: one shared instance holds a TelephonyManager captured by init and
 * reports whether the phone is ringing or in a call.
 */
package telephony

import android.content.Context
import android.telephony.TelephonyManager

class TelephonyMonitor private constructor() {

    private var telephonyManager: TelephonyManager? = null

    fun init(context: Context) {
        if (telephonyManager == null) {
            telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
        }
    }

    @Suppress("DEPRECATION")
    fun isInCall(): Boolean {
        // Before init, the null manager reads as idle and gives false; a SecurityException from
        // reading the state also yields false.
        return try {
            (telephonyManager?.callState ?: TelephonyManager.CALL_STATE_IDLE) != TelephonyManager.CALL_STATE_IDLE
        } catch (e: SecurityException) {
            false
        }
    }

    companion object {
        private val instance = TelephonyMonitor()

        @JvmStatic
        fun getInstance(): TelephonyMonitor = instance
    }
}
