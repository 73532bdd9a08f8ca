/*
 * After a number is used for verification, clears the caller setting when the saved caller ID
 * equals that number exactly. In either case the verification result is passed on untouched.
 */
package tel.pingme.network

import tel.pingme.been.VerificationVO
import tel.pingme.greendao.manager.UserSettingsManager
import tel.pingme.utils.AppRouter

/**
 * 当前使用的号码在用于验证之后将Caller重置
 */
internal class VerificationCallerReset(private val phone: String) : (VerificationVO) -> VerificationVO {

    override fun invoke(info: VerificationVO): VerificationVO {

        val settings = UserSettingsManager
        val currentCallerId = settings.getUserSettingsInfo().MY_CALLER_ID

        if (currentCallerId == phone) {
            AppRouter.setCaller("")
        }

        return info
    }
}
