/*
 * Hosts a profile screen whose UI work is handed to a strategy object of type ProfileMvpView,
 * which initMultipleStrategy creates as a ProfileView. Presenter callbacks from AccountView,
 * EventBus events and a local recharge broadcast all arrive here, and most are forwarded to that
 * strategy. The fragment itself shows the check-in, video-bonus and recharge dialogs. The strategy
 * must exist before the binding is inflated and before initView binds it, because those calls use
 * !!. The EventBus registration and the broadcast receiver are set up in initView and both
 * released in onDestroy.
 */
package tel.pingme.ui.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.view.LayoutInflater

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewbinding.ViewBinding

import app.ui.home.ProfileView

import com.blankj.utilcode.util.n_2

import app.ui.view.AccountView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import event.ActionEvent2
import event.BalanceCheckEvent
import event.BannerRefreshEvent
import event.HandShakingConfigEvent
import event.LoginSuccessEvent
import event.RegisterEvent

import tel.pingme.R
import tel.pingme.base.BaseMvpFragment
import tel.pingme.been.BonusVO
import tel.pingme.been.CheckInVO
import tel.pingme.been.GoogleRechargeVO
import tel.pingme.been.LogoutVO
import tel.pingme.been.NoticeBuyDataInfo
import tel.pingme.been.ProfileVO
import tel.pingme.been.VideoBonusVO
import tel.pingme.been.VirtualPhoneListVO
import tel.pingme.greendao.manager.UserSettingsManager
import tel.pingme.init.PingMeApplication
import tel.pingme.mvpframework.presenter.ProfilePresenter
import tel.pingme.ui.activity.MainActivity
import tel.pingme.ui.activity.RegisterActivity
import tel.pingme.utils.ResourceUtils
import tel.pingme.utils.ToastUtils2
import tel.pingme.widget.customDialogBuilder.MessageDialogBuilder

import ya.ProfileMvpView

class ProfileFragment <B : ViewBinding> : BaseMvpFragment<ProfilePresenter, B>(), AccountView {

    /**
     * Null until initMultipleStrategy runs. Calls made with ?. are silently skipped while it is
     * null, and calls made with !! throw NullPointerException.
     */
    private var mStrategy: ProfileMvpView<B>? = null
    override fun createPresenter(): ProfilePresenter {
        // The presenter is attached to this fragment as its view. It is passed to the strategy
        // only if mStrategy already exists at that moment; otherwise setPresenter is skipped.
        return ProfilePresenter(mActivity)
            .also {
                it.attachView(this)
                mStrategy?.setPresenter(it)
            }
    }

    override fun delAccountSuc() {
       // Local account data is cleared first, and then RegisterActivity is opened with the same
       // arguments that onLogoutSuccess uses.
       mActivity.clearAccountData()
        RegisterActivity.start(mActivity, ResourceUtils.getString(R.string.oc), 0)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(event: BannerRefreshEvent) {
        mStrategy?.onStart()
    }

    /**
     * The strategy decides the binding type B, so initMultipleStrategy must already have set
     * mStrategy or this throws.
     */
    override fun getLayoutBinding(layoutInflater: LayoutInflater): B =
        mStrategy!!.inflateBinding(layoutInflater)

    /**
     * 获取profile成功
     */
    fun getProfileSuc(it: ProfileVO) {
        mStrategy?.onProfileLoaded(it)
    }

    /**
     * 通过账号获取虚拟号码列表的返回结果
     */
    fun getVirtualPhoneByAccountSuccess(result: VirtualPhoneListVO) {
        mStrategy!!.getVirtualPhoneByAccountSuccess(result)
    }

    override fun initListener() {
        mStrategy?.bindListeners()
    }

    override fun initMultipleStrategy() {
        // ProfileView receives this fragment and the hosting activity, and is cast to the strategy
        // type that matches this fragment's binding type B.
        mStrategy = ProfileView(this,mActivity) as ProfileMvpView<B>
    }

    override fun initView() {
        super.initView()
        // Pairs with the unregister call in onDestroy, so the EventBus subscriptions last from
        // initView until destruction.
        EventBus.getDefault().register(this)
        // Hands the inflated binding to the strategy so it can reach the views it manages.
        mStrategy!!.bindView(mBinding)
        val filter = IntentFilter()
        filter.addAction("tel.pingme.service.RECHARGE_SUCCESS")
        // Only the recharge action passes this filter, which matches the single branch that
        // rechargeStateReceiver handles.
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(rechargeStateReceiver, filter)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun notifyEvent(event: HandShakingConfigEvent) {
        mStrategy?.onConfigUpdated()
    }

    override fun onCheckInSuccess(result: CheckInVO) {
        // The check-in is recorded and the bonus toast is shown only from the confirm button,
        // after the dialog has been dismissed.
        MessageDialogBuilder(mActivity)
            .setConfirmButton { dialog, _ ->
                dialog?.dismiss()
                UserSettingsManager.instance.recordCheckIn()
                ToastUtils2.onBonusReceived(mActivity)
            }
            .setMessage(result.bonusHint)
            .create()
            .show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes both registrations made in initView.
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(rechargeStateReceiver)
        EventBus.getDefault().unregister(this)
    }

    fun onGetCallerIdSuccess(id: String) {
        mStrategy!!.onGetCallerIdSuccess(id)
    }

    override fun onGetVideoBonusSuccess(result: VideoBonusVO) {
        MessageDialogBuilder(mActivity)
            .setConfirmButton{ dialog, _ ->
                dialog?.dismiss()
                ToastUtils2.onBonusReceived(mActivity)
            }
            .setMessage(result.bonusHint)
            .create().show()
    }

    override fun onInit() {
        super.onInit()
        // Notifications are toggled off through the presenter before the strategy refreshes the
        // profile.
        mPresenter?.toggleNotify(false)
        mStrategy?.onRefreshProfile()
    }

    override fun onInterstitialAdLoaded(type: String, result: Boolean) {
        n_2.t("onInterstitialAdLoaded type $type result $result")
        mStrategy!!.onInterstitialAdLoaded(type, result)
    }

    override fun onLogoutSuccess(result: LogoutVO) {
        mStrategy?.onDetach()
        RegisterActivity.start(mActivity, ResourceUtils.getString(R.string.oc), 0)
    }

    override fun onOpenOrCloseNotifySuccess(result: Boolean) {
        mStrategy!!.onOpenOrCloseNotifySuccess(result)
    }

    override fun onQueryBalanceAndBonus(result: BonusVO) {
        // Runs in a fixed order: Admob is initialised, then the strategy receives the balance,
        // then Tapjoy is initialised.
        mPresenter?.initAdmod()
        mStrategy?.onQueryBalanceAndBonus(result)
        mPresenter?.initTapjoy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReCheckBalance(event: BalanceCheckEvent) {
        // Only an unchecked event triggers a balance refresh; a checked event is ignored.
        if (event.isChecked) {
            return
        }
        mStrategy!!.refreshBalance()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRegisterEvent(event: RegisterEvent) {
        mStrategy!!.onRegisterEvent(event)
    }

    override fun onRewardedVideoAdLoaded(type: String, result: Boolean) {
        mStrategy!!.onRewardedVideoAdLoaded(type, result)
    }

    /**
     * Set Account
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSetAccountEvent(event: LoginSuccessEvent) {
        // Combines the current user from the application's user manager with the account carried
        // by the login event.
        mStrategy?.updateUserInfo(PingMeApplication.mApp.userSessionManager.queryUser(), event.account)
    }

    override fun onShown() {
        super.onShown()
        n_2.t("onShown")
        // The balance is re-queried every time the screen is shown, and the result comes back
        // through onQueryBalanceAndBonus.
        mPresenter?.queryBalanceAndBonus()
        mStrategy?.refreshAll()
    }

    override fun onTapjoyMissionLoaded(result: Boolean) {
        mStrategy!!.setTapjoyEnabled(result)
    }

    fun openOrCloseSilent(result: Boolean) {
        mStrategy!!.openOrCloseSilent(result)
    }

    private fun onCheckInSuccessClickLater(info: NoticeBuyDataInfo, di: DialogInterface?, i: Int) {
        // The counter is incremented on the stored info object and then persisted before the
        // dialog closes. The same happens to clickGetIt below.
        info.clickLater++
        UserSettingsManager.saveNoticeBuyData(info)
        di?.dismiss()
    }

    private fun onCheckInSuccessClickGetIt(info: NoticeBuyDataInfo, di: DialogInterface?, i: Int) {
        info.clickGetIt++
        UserSettingsManager.saveNoticeBuyData(info)
        di?.dismiss()
        // Posts an ActionEvent2 built with 3 and the action text toBuyPlan() on the default
        // EventBus, for any subscriber of that event.
        val toBuy = ActionEvent2(3)
        toBuy.setAction("toBuyPlan()")
        EventBus.getDefault().post(toBuy)
    }

    // Refreshes the balance after a successful recharge and shows its details while MainActivity is alive
    private val rechargeStateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            // A null action throws here. Any action other than the recharge one matches no branch
            // and is ignored.
            when (intent.action!!) {
                "tel.pingme.service.RECHARGE_SUCCESS" -> {
                    // The broadcast must carry a GoogleRechargeVO under "result"; if it is
                    // missing, !! throws.
                    val reVO = intent.getParcelableExtra<GoogleRechargeVO>("result")!!
                    n_2.w(reVO)
                    // The balance refresh runs whether or not MainActivity is alive. Only the
                    // dialog depends on that check.
                    mPresenter?.queryBalanceAndBonus()

                    if (ToastUtils2.isActivityAlive(MainActivity::class.java)) {
                        val template = ResourceUtils.getString(R.string.Tc)
                        // The format arguments are filled in order: amount first, then gift, then
                        // aftercredit.
                        val msg = String.format(template, reVO.amount,
                            reVO.gift, reVO.aftercredit)
                        MessageDialogBuilder(mActivity)
                            .setTitle(ResourceUtils.getString(R.string.ud))
                            .setMessage(msg)
                            .setConfirmButton {di, _ ->
                                di.dismiss()
                            }
                            .create().show()
                    }
                }
            }
        }
    }
}
