/*
 * Wraps a mutable list of VerificationPhone records with a nextPage string, both empty by default.
 */
package tel.pingme.been

import tel.pingme.base.BaseVO

data class VerificationPhoneVO(
        var list: MutableList<VerificationPhone> = mutableListOf(),
        var nextPage: String = ""
) : BaseVO()
