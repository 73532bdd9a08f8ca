/*
 * Carries no payload, because result is typed Void?, whose only usable value is null.
 */
package tel.pingme.been

import tel.pingme.base.BaseVO

data class VerificationVO(
        var result: Void? = null
) : BaseVO()
