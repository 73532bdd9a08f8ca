/*
 * Holds a plan hint and a success hint, both empty by default.
 */
package tel.pingme.been

data class ChangePlanSucVO(
    var planHint: String = "",
    var successHint: String = "",
)
