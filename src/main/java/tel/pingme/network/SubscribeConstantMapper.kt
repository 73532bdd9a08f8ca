/*
 * Maps any handshake response to the SubscribeVO given at construction, ignoring the handshake's
 * contents entirely.
 */
package tel.pingme.network

import tel.pingme.been.HandShakingVO
import tel.pingme.been.SubscribeVO

internal class SubscribeConstantMapper(private val subscribe: SubscribeVO) : Function1<HandShakingVO, SubscribeVO> {
    override fun invoke(it: HandShakingVO): SubscribeVO {
        return subscribe
    }
}
