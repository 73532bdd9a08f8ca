/*
 * Callback contract for an account screen, covering notification toggling, balance and bonus,
 * check-in, video bonus, logout and account deletion.
 */
package app.ui.view

import tel.pingme.base.LoadingView
import tel.pingme.been.BonusVO
import tel.pingme.been.CheckInVO
import tel.pingme.been.LogoutVO
import tel.pingme.been.VideoBonusVO

interface AccountView : LoadingView {
    fun onOpenOrCloseNotifySuccess(result: Boolean)
    fun onQueryBalanceAndBonus(result: BonusVO)
    fun onTapjoyMissionLoaded(result: Boolean)
    /**
     * Ad load callbacks carry a type string and a loaded flag, so one implementer can handle
     * several ad kinds.
     */
    fun onRewardedVideoAdLoaded(type: String, result: Boolean)
    fun onCheckInSuccess(result: CheckInVO)
    fun onGetVideoBonusSuccess(result: VideoBonusVO)
    fun onInterstitialAdLoaded(type: String, result: Boolean)
    fun onLogoutSuccess(result: LogoutVO)
    fun delAccountSuc()
}
