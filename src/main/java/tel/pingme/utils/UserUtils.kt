/*
 * Forwards icon resource ids and registration state to CallDialogUtils.
 */
package tel.pingme.utils

object UserUtils {
    fun getWarningIcon(): Int = CallDialogUtils.getWarningIconResId()

    fun getInfoIcon(): Int = CallDialogUtils.getInfoIconResId()

    fun isRegistered(): Boolean = CallDialogUtils.isRegistered()
}
