/*
 * Describes one plan; each field defaults to an empty string or zero.
 */
package tel.pingme.been

data class ChangePlanVO(
    var planName: String = "",
    var planId: String = "",
    var payAmount: Float = 0f,
    var rule: String = "",
    var tip: String = "",
    var type: Int = 0
)
