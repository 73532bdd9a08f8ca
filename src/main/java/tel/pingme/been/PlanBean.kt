/*
 * Serializable plan record whose overridden equality rests on planId alone, replacing the data
 * class's generated equals and hashCode.
 */
package tel.pingme.been

import java.io.Serializable

data class PlanBean(
    var planId: Int = 0,
    var planRent: String = "",
    var chargeType: String = "",
    var countryName: String = "",
    var planRentPeriod: String = "",
    var planSubRentPeriod: String = "",
    var discount: String = "",
    var selected: Boolean = false,
    var planDescList: List<PlanDesc> = emptyList(),
    var planOption: String = "",
    var nextPaymentDate: String = "",
    var currentPlan: Boolean = false,
) : Serializable {

    // Plans are compared by id only
    override fun equals(other: Any?): Boolean {
        // Any other field, such as selected or planRent, may differ and the two plans still match.
        return other is PlanBean && planId == other.planId
    }

    /**
     * The hash is the id itself, which keeps it in line with equals; planId 7 hashes to 7.
     */
    override fun hashCode(): Int = planId

    companion object {
        private const val serialVersionUID = 1L
    }
}
