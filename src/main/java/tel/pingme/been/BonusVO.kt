/*
 * Holds a user's bonus and reward state: balance, check-in and video bonus amounts, with allow
 * flags and reason strings for when they are refused, invite settings, points, popup flags and the
 * check-in and video order lists. Every property has a default, so an instance can be built with
 * no arguments.
 */
package tel.pingme.been

import android.text.SpannableString
import tel.pingme.base.BaseVO

/**
 * As a data class, equals, hashCode, toString and copy cover every constructor property. All are
 * var except the two membership strings, which are fixed once built. Some amounts are Float, while
 * inviteBonus and points are String values that default to "0".
 */
data class BonusVO(
    var balance: Float = 0f,
    var checkinbonus: Float = 0f,
    var isallowcheckin: Boolean = false,
    var isallowvideobonus: Boolean = false,
    var enableEsimPopup: Boolean = false,
    var enableVirtualNumberPopup: Boolean = false,
    var notallowcheckinreason: String = "",
    var notallowvideobonusreason: String = "",
    var videobonus: Float = 0.0f,
    var canInvite: Boolean = true,
    var canSetInviter: Boolean = true,
    var inviteBonus: String = "0",
    var setInviterTip: String = "0",
    var checkInBonusGif: String = "",
    var points: String = "0",
    var pointsHint: String = "",
    var vitualPhoneNum: Int = 0,
    var videoBonusGif: String = "",
    var inviteBonusGif: String = "",
    var spannableString: SpannableString = SpannableString(""),
    var tapjoyBonus: Float = 0f,
    var forwardStatus: Int = 0,
    var totalVideoBonus: Float = 0f,
    var totalCheckInBonus: Float = 0f,
    var checkInOrder: List<OrderInfo> = mutableListOf(),
    var watchVideoOrder: List<OrderInfo> = mutableListOf(),
    val membershipBenefits: String = "",
    val membershipExpireDate: String = "",
) : BaseVO()
