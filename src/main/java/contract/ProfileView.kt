/*
 * Maps AccountView's callbacks onto this profile screen's own methods. Some results change meaning
 * along the way: the notify open-or-close result sets whether the balance is hidden, Tapjoy
 * mission loading sets progress visibility, and deleting the account calls onNeedRegister.
 * Balance, ad, check-in, video bonus and logout results are passed through unchanged.
 */
package contract

import app.ui.view.AccountView
import tel.pingme.been.BonusVO
import tel.pingme.been.CheckInVO
import tel.pingme.been.LogoutVO
import tel.pingme.been.VideoBonusVO

interface ProfileView : AccountView {
    fun onAdStatus(type: String, flag: Boolean)
    fun onNeedRegister()
    fun setProgressVisible(visible: Boolean)
    fun showCheckInDialog(result: CheckInVO)
    fun showVideoBonusDialog(result: VideoBonusVO)
    fun setBalanceHidden(hidden: Boolean)
    fun onBonusReceived(result: BonusVO)
    fun onLogout(data: LogoutVO)

    override fun onOpenOrCloseNotifySuccess(result: Boolean) = setBalanceHidden(result)
    override fun onQueryBalanceAndBonus(result: BonusVO) = onBonusReceived(result)
    override fun onTapjoyMissionLoaded(result: Boolean) = setProgressVisible(result)
    override fun onRewardedVideoAdLoaded(type: String, result: Boolean) = onAdStatus(type, result)
    override fun onCheckInSuccess(result: CheckInVO) = showCheckInDialog(result)
    override fun onGetVideoBonusSuccess(result: VideoBonusVO) = showVideoBonusDialog(result)
    override fun onLogoutSuccess(result: LogoutVO) = onLogout(result)
    override fun delAccountSuc() = onNeedRegister()
}
