package tel.pingme.utils

import tel.pingme.init.PingMeApplication

object ClickUtils {
    fun hasLoggedIn(): Boolean = !FormatUtils.isBlank(PingMeApplication.mApp.userSessionManager.queryUser().token)

    fun isFastClick(): Boolean = ClickDebouncer.isDoubleClick()

    fun isFastDoubleClick(): Boolean = isFastClick()
}
