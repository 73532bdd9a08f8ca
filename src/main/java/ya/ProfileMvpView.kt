/*
 * View contract typed by binding B and driven by a ProfilePresenter: inflateBinding makes the B
 * that bindView takes, and callbacks then receive profile, balance, phone, caller id, ad and
 * notification results.
 */
package ya

import android.view.LayoutInflater
import event.RegisterEvent
import tel.pingme.been.BonusVO
import tel.pingme.been.ProfileVO
import tel.pingme.been.VirtualPhoneListVO
import tel.pingme.greendao.entry.UserSession
import tel.pingme.mvpframework.presenter.ProfilePresenter

interface ProfileMvpView<B> {
    fun setPresenter(presenter: ProfilePresenter)

    fun inflateBinding(layoutInflater: LayoutInflater): B

    fun bindView(viewBinding: B)

    fun bindListeners()

    /**
     * onStart, onProfileLoaded and onConfigUpdated have empty defaults, so implementers may skip
     * them; every other member must be implemented.
     */
    fun onStart() {}

    fun onProfileLoaded(profile: ProfileVO) {}

    fun onConfigUpdated() {}

    fun getVirtualPhoneByAccountSuccess(result: VirtualPhoneListVO)

    fun onGetCallerIdSuccess(id: String)

    fun onRefreshProfile()

    fun onInterstitialAdLoaded(type: String, result: Boolean)

    fun onDetach()

    fun onOpenOrCloseNotifySuccess(result: Boolean)

    fun onQueryBalanceAndBonus(result: BonusVO)

    fun refreshBalance()

    fun onRegisterEvent(event: RegisterEvent)

    fun onRewardedVideoAdLoaded(type: String, result: Boolean)

    fun updateUserInfo(userSession: UserSession, logIn: Boolean)

    fun refreshAll()

    fun setTapjoyEnabled(result: Boolean)

    fun openOrCloseSilent(result: Boolean)
}
