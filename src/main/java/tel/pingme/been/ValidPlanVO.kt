/*
 * Holds a plan's type and day count, which must be given, plus optional text fields.
 */
package tel.pingme.been

data class ValidPlanVO(
        var type: Int,
        var days: Long,
        var title: String = "",
        var rent: String = "",
        var tip: String = ""
)
