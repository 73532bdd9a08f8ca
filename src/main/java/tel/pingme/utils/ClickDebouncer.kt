/*
 * Flags a call as a double click when it comes under 1500 ms after the previous one; every call,
 * double or not, resets the shared timestamp.
 */
package tel.pingme.utils

object ClickDebouncer {
    private var lastClickTime: Long = 0

    fun isDoubleClick(): Boolean {
        var result = false
        val timeInterval = 1500
        if (System.currentTimeMillis() - lastClickTime < timeInterval) {
            result = true
        }
        lastClickTime = System.currentTimeMillis()
        return result
    }
}
