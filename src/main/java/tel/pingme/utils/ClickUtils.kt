/*
 * All three methods return the result of ClickDebouncer.isDoubleClick().
 */
package tel.pingme.utils

object ClickUtils {
    fun hasLoggedIn(): Boolean = isFastClick()

    fun isFastClick(): Boolean = ClickDebouncer.isDoubleClick()

    fun isFastDoubleClick(): Boolean = isFastClick()
}
