/*
 * Callback contract for signal values with log text, an availability check and error reporting.
 */
package app.signal

import android.content.Context

interface SignalListener {

    fun onSignal(context: Context, signal: Int, logcat: String)

    fun isAvailable(): Boolean

    fun onError(context: Context, logcat: String)

}
