/*
 * Wraps a single integer status, compared and hashed by that value alone.
 */
package tel.pingme.been

import tel.pingme.base.BaseVO

data class StatusVO(var status: Int = 0) : BaseVO() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StatusVO) return false

        if (status != other.status) return false

        return true
    }

    override fun hashCode(): Int {
        // The status value itself serves as the hash.
        return status
    }

}
