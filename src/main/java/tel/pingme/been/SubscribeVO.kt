/*
 * Carries a subscription hint and a flag for whether a phone must be set, and compares by both
 * fields.
 */
package tel.pingme.been

import tel.pingme.base.BaseVO

data class SubscribeVO(
    var subHint: String = "",
    var needSetPhone: Boolean = false,
) : BaseVO() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SubscribeVO) return false

        if (subHint != other.subHint) return false
        if (needSetPhone != other.needSetPhone) return false

        return true
    }

    override fun hashCode(): Int {
        var result = subHint.hashCode()
        // Multiplies the hint's hash by 31, then adds 1 when the flag is set and 0 otherwise.
        result = 31 * result + if (needSetPhone) 1 else 0
        return result
    }

}
