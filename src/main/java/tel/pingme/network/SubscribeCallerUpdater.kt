/*
 * Once a subscription response arrives, sets the caller to the phone and telCode given at
 * construction and passes the response on unchanged.
 */
package tel.pingme.network

import tel.pingme.been.SubscribeVO
import tel.pingme.utils.AppRouter

/**
 * 将当前Caller Id设置为指定号码。
 */
internal class SubscribeCallerUpdater(private val phone: String, private val telCode: String)
    : (SubscribeVO) -> SubscribeVO {

    override fun invoke(it: SubscribeVO): SubscribeVO {

        AppRouter.setCaller(phone, telCode)

        return it
    }
}
