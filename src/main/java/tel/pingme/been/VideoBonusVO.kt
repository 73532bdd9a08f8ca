/*
 * Holds bonus figures, where aftercredit defaults to "0" while bonus and bonusHint default to
 * empty text.
 */
package tel.pingme.been

import tel.pingme.base.BaseVO

data class VideoBonusVO(
        var aftercredit: String = "0",
        var bonusHint: String = "",
        var bonus: String = "",
        var bonustimes: Int = 0,
        var totalbonus: Double = 0.0
) : BaseVO()
