/*
 * Holds a mutable list of RiskControl entries, each with a type and a status.
 */
package tel.pingme.been

data class RiskControlListVO(
    var list: MutableList<RiskControl> = mutableListOf()
) {
    data class RiskControl(var type: Int = 0, var status: Int = 0)
}
