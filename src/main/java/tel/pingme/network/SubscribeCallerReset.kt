/*
 * After a subscription completes, sets the caller to the given full phone and telCode, then passes
 * the SubscribeVO on unchanged.
 */
package tel.pingme.network

import tel.pingme.been.SubscribeVO
import tel.pingme.utils.AppRouter

/**
 * 订阅完成后，将Caller设置为指定号码。
 */
internal class SubscribeCallerReset(private val fullPhone: String, private val telCode: String) : (SubscribeVO) -> SubscribeVO {

    override fun invoke(vo: SubscribeVO): SubscribeVO {

        AppRouter.setCaller(fullPhone, telCode)

        return vo
    }
}
