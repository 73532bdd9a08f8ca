/*
 * Drops the handshake result and emits the VerificationVO held since construction.
 */
package tel.pingme.network

import tel.pingme.been.HandShakingVO
import tel.pingme.been.VerificationVO

internal class HandShakingToVerificationMapper(private val vo: VerificationVO) : (HandShakingVO) -> VerificationVO {

    override fun invoke(shakingVO: HandShakingVO): VerificationVO {
        return vo
    }
}
