/*
 * Holds invite gift sum and count, hint texts, an affiliate link and earn tips, defaulting to
 * empty or zero.
 */
package tel.pingme.been

data class InviteInfoVO(
    var inviteGiftSum: String = "0",
    var inviteCount: Int = 0,
    var inviteHint: String = "",
    var affiliateHint: String = "",
    var affiliateUrl: String = "",
    var earnTip: List<Map<String, String>> = ArrayList(),
)
