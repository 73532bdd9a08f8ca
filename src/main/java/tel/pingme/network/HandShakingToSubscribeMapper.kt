/*
 * Discards the handshake result and emits the SubscribeVO captured at construction, so a chain
 * continues with the earlier subscription data.
 */
package tel.pingme.network

import tel.pingme.been.HandShakingVO
import tel.pingme.been.SubscribeVO

/**
 * 忽略HandShakingVO，返回原有的SubscribeVO
 */
internal class HandShakingToSubscribeMapper(private val vo: SubscribeVO)
    : (HandShakingVO) -> SubscribeVO {

    override fun invoke(shakingVO: HandShakingVO): SubscribeVO {
        return vo
    }
}
