/*
 * Pairs a benefits text with a mutable list of valid plans.
 */
package tel.pingme.been

data class MembershipPlanVO(
    var benefits: String = "",
    var planList: MutableList<ValidPlanVO> = arrayListOf(),
)
