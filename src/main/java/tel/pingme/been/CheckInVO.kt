/*
 * Holds check-in results; only allbonus and checkintimes are numeric, defaulting to zero.
 */
package tel.pingme.been

data class CheckInVO(
    var bonus: String = "",
    var bonusHint: String = "",
    var allbonus: Float = 0F,
    var checkintimes: Int = 0,
    var aftercredit: String = ""
)
