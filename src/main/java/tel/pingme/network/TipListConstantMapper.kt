/*
 * Maps any handshake response to the TipListVO given at construction, whatever the handshake
 * contains.
 */
package tel.pingme.network

import tel.pingme.been.HandShakingVO
import tel.pingme.been.TipListVO

internal  class TipListConstantMapper(private val value: TipListVO) : Function1<HandShakingVO, TipListVO> {
    override fun invoke(it: HandShakingVO): TipListVO {
        return value
    }
}
