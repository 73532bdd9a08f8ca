/*
 * Drives a profile screen: it implements BonusView so a ProfilePresenter can push session, balance
 * and bonus data, and it writes that data into the fragment's synthetic view properties and swaps
 * click listeners to match. The presenter is attached through showUser. Until then, the
 * reward-source selection in showBonus is skipped and every presenter?. call does nothing. Most
 * methods read the account fresh from the application's userSessionManager and hand it to
 * showRecord, which lays out the account rows by login state and by which of phone and email are
 * filled. hideLoadingMore attaches the fixed entry listeners, and the two guide tooltips are
 * chained through one shared field.
 */
package app.mine

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.RelativeLayout
import u3.AdBannerView as AdBanner
import app.base.BaseFragment
import text.chinese.ChineseUtils
import com.blankj.utilcode.util.o_2
import u3.ManagerCModule
import tel.pingme.R
import tel.pingme.widget.customDialogBuilder.AlertDialogBuilder
import app.dialog.MessageDialogBuilder
import event.BalanceCheckEvent
import event.VisibilityEvent
import kotlinx.android.synthetic.main.fragment_settings3.*
import app.message.AppConfigHolder
import app.message.UserSettingsPrefs
import app.model.UserSession
import tel.pingme.greendao.manager.UserSettingsManager
import org.greenrobot.eventbus.EventBus
import tel.pingme.been.BonusVO
import tel.pingme.init.PingMeApplication
import tel.pingme.mvpframework.presenter.ProfilePresenter
import tel.pingme.ui.activity.BillingActivity
import tel.pingme.ui.activity.CheckHistoryListActivity
import tel.pingme.ui.activity.InviteCodeActivity
import tel.pingme.ui.activity.InviteFriendActivity
import tel.pingme.ui.activity.ManageDevicesActivity
import tel.pingme.ui.activity.RechargeActivity
import tel.pingme.ui.activity.RecordingsActivity
import tel.pingme.ui.activity.RegisterActivity
import tel.pingme.ui.activity.RegisterActivityPingMeUpdate
import tel.pingme.ui.activity.SubscriptionHistoryActivity
import tel.pingme.ui.activity.WebViewActivity
import tel.pingme.utils.AdManager
import tel.pingme.utils.ClickDebouncer
import tel.pingme.utils.FormatUtils
import tel.pingme.utils.GuideHelper
import tel.pingme.utils.LinkHelper
import tel.pingme.utils.PhoneUtils2
import tel.pingme.utils.ResourceUtils
import tel.pingme.widget.GuideView
import tel.pingme.widget.RegisterPromptDialog
import tel.pingme.widget.UserActionPopup
import view.BonusView

@SuppressLint("SetTextI18n")
class MeFragmentView(private val fragment: BaseFragment): BonusView {
    /**
     * Set only by showUser. While it is null, presenter-driven actions such as toggling notify,
     * feedback, logout and account deletion silently do nothing.
     */
    private var presenter: ProfilePresenter? = null
    private var adView: AdBanner? = null
    private val displayRunnable = Runnable {
        showRechargeTipIfVisible()
    }
    /**
     * Holds whichever guide tooltip was built last. showRechargeTip and showCheckInTip both
     * overwrite it, so dismissCheckInTip and onRechargeTipDismissed act on the most recently shown
     * guide.
     */
    private var tooltip: GuideView? = null

    override fun getLayoutId(): Int {
        return 2131492994
    }

    override fun refresh() {
        fragment.silentHolder.visibility = View.GONE
        fragment.version.text = PhoneUtils2.getVersionInfo()
        fragment.more.visibility = View.VISIBLE
    }

    /**
     * Dimming the remind entry also removes its listener, so taps do nothing while it is disabled.
     * Enabling it restores onRemindClick, which asks the presenter to toggle notify with true.
     */
    private fun setRemindEnabled(enabled: Boolean) {
        if (enabled) {
            fragment.remind.alpha = 1.0f
            fragment.remind.setOnClickListener { onRemindClick(it) }
        } else {
            fragment.remind.alpha = 0.4f
            fragment.remind.setOnClickListener(null)
        }
    }

    /**
     * Configures the watch-video entry. With display true and source "admod" or "tapjoy", the
     * entry becomes fully opaque and taps go to the matching ad path. Any other source, or display
     * false, dims it to 0.5 and installs a listener that does nothing.
     */
    override fun showAccount(source: String, display: Boolean) {
        if (display) {
            if (source == "admod") {
                fragment.watchVideo_holder.alpha = 1.0f
                fragment.watchVideo.setOnClickListener { onWatchVideoAdmodClick(it) }
            } else if (source == "tapjoy") {
                fragment.watchVideo_holder.alpha = 1.0f
                fragment.watchVideo.setOnClickListener { onWatchVideoTapjoyClick(it) }
            } else {
                fragment.watchVideo_holder.alpha = 0.5f
                fragment.watchVideo.setOnClickListener { ignoreWatchVideoClick(it) }
            }
        } else {
            fragment.watchVideo_holder.alpha = 0.5f
            fragment.watchVideo.setOnClickListener { ignoreWatchVideoDisabledClick(it) }
        }
    }

    /**
     * Same scheme as showAccount, applied to the check-in entry: "admod" and "tapjoy" enable it
     * with their own handlers, and anything else dims it to 0.5 behind a no-op listener.
     */
    override fun showPhone(source: String, display: Boolean) {
        if (display) {
            if (source == "admod") {
                fragment.checkInDaily_holder.alpha = 1.0f
                fragment.checkInDaily.setOnClickListener { onCheckInDailyAdmodClick(it) }
            } else if (source == "tapjoy") {
                fragment.checkInDaily_holder.alpha = 1.0f
                fragment.checkInDaily.setOnClickListener { onCheckInDailyTapjoyClick(it) }
            } else {
                fragment.checkInDaily_holder.alpha = 0.5f
                fragment.checkInDaily.setOnClickListener { ignoreCheckInDailyClick(it) }
            }
        } else {
            fragment.checkInDaily_holder.alpha = 0.5f
            fragment.checkInDaily.setOnClickListener { ignoreCheckInDailyDisabledClick(it) }
        }
    }

    /**
     * Applies a bonus result. The invite rows are shown or removed by their flags and carry the
     * same inviteBonusGif text. Reward sources are chosen only when a presenter is attached. The
     * reward labels and the mission text are always updated.
     */
    override fun showBonus(result: BonusVO) {
        val canInvite = result.canInvite
        if (canInvite) {
            fragment.inviteFriend_holder.visibility = View.VISIBLE
            fragment.inviteFriendReward.text = result.inviteBonusGif
        } else {
            fragment.inviteFriend_holder.visibility = View.GONE
        }
        if (result.canSetInviter) {
            fragment.inviteCode_holder.visibility = View.VISIBLE
            fragment.inviteCodeReward.text = result.inviteBonusGif
        } else {
            fragment.inviteCode_holder.visibility = View.GONE
        }
        // Only the first entry of each order list is consulted, and first() throws if the list is
        // empty. Here only "admod" with isAllow and a loaded ad enables an entry. For example, a
        // first check-in entry of "admod" with isAllow true but no interstitial ready leads to
        // showPhone("", false), a dimmed row.
        if (presenter != null) {
            val checkInOrder = result.checkInOrder.first()
            if (checkInOrder.source == "admod" && checkInOrder.isAllow && AdManager.hasInterstitialAd()) {
                showPhone("admod", true)
            } else {
                showPhone("", false)
            }
            val watchVideoOrder = result.watchVideoOrder.first()
            if (watchVideoOrder.source == "admod" && watchVideoOrder.isAllow && AdManager.hasRewardedAd()) {
                showAccount("admod", true)
            } else {
                showAccount("", false)
            }
        }
        fragment.checkReward.text = result.checkInBonusGif
        fragment.watchReward.text = result.videoBonusGif
        // A bonus of exactly zero shows the reward prompt string. Otherwise the value is
        // multiplied by 10000 and truncated between two localized strings, so 0.5f becomes 5000.
        if (result.tapjoyBonus == 0.0f) {
            fragment.tapjoyMissionReward.text = ResourceUtils.getString2(R.string.TapjoyReward)
        } else {
            val points = result.tapjoyBonus * 10000
            fragment.tapjoyMissionReward.text = ResourceUtils.getString2(R.string.HaveEarned) + " " + points.toInt() + " " + ResourceUtils.getString2(R.string.cent)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun showRecord(userSession: UserSession, isLogin: Boolean) {
        // The more button is hidden only when both phoneE and email are blank. Its listener
        // captures this call's userSession, so the popup works with that snapshot rather than
        // re-reading the session.
        fragment.more.visibility = if(FormatUtils.isBlank(userSession.phoneE) && FormatUtils.isBlank(userSession.email))View.GONE else View.VISIBLE
        fragment.more.setOnClickListener { onMoreClick(userSession, it) }
        // For a logged-in user, the device, recordings and logout rows are shown and the login row
        // hidden. The logout row is dropped again when neither phone nor email is set.
        if (isLogin) {
            setRemindEnabled(true)
            fragment.device_holder.visibility = View.VISIBLE
            fragment.recordingsHolder.visibility = View.VISIBLE
            fragment.logout_holder.visibility = View.VISIBLE
            if (FormatUtils.isBlank(userSession.phoneE)) {
                fragment.updatePhone_holder.visibility = View.GONE
                if (FormatUtils.isBlank(userSession.email)) {
                    fragment.logout_holder.visibility = View.GONE
                }
            } else {
                fragment.updatePhone_holder.visibility = View.GONE
            }
            fragment.login_holder.visibility = View.GONE
            // Neither phone nor email: the number row becomes a set-account prompt in its own
            // padding and colour, and tapping it opens RegisterActivity.
            if (FormatUtils.isBlank(userSession.phoneE) && FormatUtils.isBlank(userSession.email)) {
                fragment.number.visibility = View.VISIBLE
                fragment.email.visibility = View.GONE
                fragment.number.setShowState2(true)
                fragment.number.setPadding(ResourceUtils.getDimensionPixels(2131165208), 0, 0, 0)
                fragment.number.text = ResourceUtils.getString2(R.string.SetAccount)
                fragment.number.setTextColor(ResourceUtils.getColor2(2131099669))
                fragment.email.setTextColor(ResourceUtils.getColor2(2131099669))
                fragment.setAccount_holder.visibility = View.GONE
                fragment.setAccount.text = ResourceUtils.getString2(R.string.SetAccount)
                fragment.number.setOnClickListener { onPhoneNumberClick(it) }
            } else if (FormatUtils.isBlank(userSession.phoneE) && !FormatUtils.isBlank(userSession.email)) {
                fragment.email.visibility = View.VISIBLE
                fragment.email.text = userSession.email
                fragment.number.visibility = View.VISIBLE
                fragment.number.setShowState2(false)
                fragment.number.setPadding(ResourceUtils.getDimensionPixels(2131165257), 0, 0, 0)
                fragment.number.text = ResourceUtils.getString2(R.string.SetAccountWithPhone)
                fragment.number.setTextColor(ResourceUtils.getColor2(2131099671))
                fragment.email.setTextColor(ResourceUtils.getColor2(2131099669))
                fragment.setAccount_holder.visibility = View.GONE
                fragment.setAccount.text = ResourceUtils.getString2(R.string.SetAccountWithPhone)
                fragment.number.setOnClickListener { onPhoneNumberRegisterClick(it) }
                fragment.email.setOnClickListener { ignoreEmailClick(it) }
            } else if (!FormatUtils.isBlank(userSession.phoneE) && FormatUtils.isBlank(userSession.email)){
                fragment.number.visibility = View.VISIBLE
                fragment.number.setShowState2(false)
                fragment.number.setPadding(ResourceUtils.getDimensionPixels(2131165257), 0, 0, 0)
                fragment.number.text = "+"+userSession.phoneCode+" "+userSession.phone
                fragment.email.visibility = View.VISIBLE
                fragment.email.text = ResourceUtils.getString2(R.string.SetAccountWithEmail)
                fragment.number.setTextColor(ResourceUtils.getColor2(2131099669))
                fragment.email.setTextColor(ResourceUtils.getColor2(2131099671))
                fragment.setAccount_holder.visibility = View.VISIBLE
                fragment.setAccount.text = ResourceUtils.getString2(R.string.SetAccountWithEmail)
                fragment.email.setOnClickListener { onEmailClick(it) }
                fragment.number.setOnClickListener { ignoreNumberClick(it) }
            } else if (!FormatUtils.isBlank(userSession.phoneE) && !FormatUtils.isBlank(userSession.email)){
                fragment.email.visibility = View.VISIBLE
                fragment.email.text = userSession.email
                fragment.number.visibility = View.VISIBLE
                fragment.number.setShowState2(false)
                fragment.number.setPadding(ResourceUtils.getDimensionPixels(2131165257), 0, 0, 0)
                fragment.number.text = "+"+userSession.phoneCode+" "+userSession.phone
                fragment.number.setTextColor(ResourceUtils.getColor2(2131099669))
                fragment.email.setTextColor(ResourceUtils.getColor2(2131099669))
                fragment.setAccount_holder.visibility = View.GONE
                fragment.number.setOnClickListener { ignoreNumberDisabledClick(it) }
                fragment.email.setOnClickListener { ignoreEmailDisabledClick(it) }
            } else {
                fragment.setAccount_holder.visibility = View.GONE
                fragment.email.visibility = View.GONE
                fragment.number.setShowState2(false)
                fragment.number.setPadding(ResourceUtils.getDimensionPixels(2131165257), 0, 0, 0)
                fragment.number.text = "+"+userSession.phoneCode+" "+userSession.phone
            }
        } else {
            // Logged out: the number row turns into a registration notice that opens
            // RegisterActivity. The device, recordings, update-phone and logout rows are hidden,
            // and the login row is shown.
            setRemindEnabled(false)
            fragment.device_holder.visibility = View.GONE
            fragment.number.visibility = View.VISIBLE
            fragment.email.visibility = View.GONE
            fragment.updatePhone_holder.visibility = View.GONE
            fragment.recordingsHolder.visibility = View.GONE
            fragment.number.setShowState2(false)
            fragment.number.setPadding(ResourceUtils.getDimensionPixels(2131165257), 0, 0, 0)
            fragment.number.text = ResourceUtils.getString2(R.string.NoticeRegister)
            fragment.number.setTextColor(ResourceUtils.getColor2(2131099669))
            fragment.setAccount_holder.visibility = View.GONE
            fragment.number.setOnClickListener {onLoginClick(it) }
            fragment.logout_holder.visibility = View.GONE
            fragment.login_holder.visibility = View.VISIBLE
        }
    }

    /**
     * Re-reads the stored session on each call and shows its balance2 through
     * formatStringToTwoDecimals.
     */
    override fun showLoadingMore() {
        fragment.balance.text = FormatUtils.formatStringToTwoDecimals(PingMeApplication.mApp.userSessionManager.queryUser().balance2)
    }

    /**
     * Enables or dims the mission entry. Dimmed, it keeps a listener that does nothing, so taps
     * are swallowed rather than passed through.
     */
    override fun setRefreshing(refresh: Boolean) {
        if (refresh) {
            fragment.tapjoyMission_holder.alpha = 1.0f
            fragment.tapjoyMission.setOnClickListener { onTapjoyMissionClick(it) }
        } else {
            fragment.tapjoyMission_holder.alpha = 0.5f
            fragment.tapjoyMission.setOnClickListener { ignoreTapjoyMissionClick(it) }
        }
    }

    /**
     * Reacts to a login-state change. On logout, the current session is written back and
     * BalanceCheckEvent(false) is posted first. Then the invite rows are hidden and the reward entries
     * dimmed. showRecord runs in both cases, so the account rows always follow the flag.
     */
    override fun showList(loginEvent: VisibilityEvent) {
        val userSession = PingMeApplication.mApp.userSessionManager.queryUser()
        o_2.t("userSession $userSession")
        if (loginEvent.flag) {
            setRemindEnabled(true)

            // Refetches balance and bonus only when a presenter is attached; the results come back
            // through showBonus and the other view callbacks.
            presenter?.queryBalanceAndBonus()
            fragment.logout_holder.visibility = View.VISIBLE
            fragment.login_holder.visibility = View.GONE
        } else {
            setRemindEnabled(false)
            fragment.logout_holder.visibility = View.GONE
            fragment.login_holder.visibility = View.VISIBLE
            // Writes back the same session object read at the top of this method, before
            // BalanceCheckEvent(false) is posted to EventBus subscribers.
            PingMeApplication.mApp.userSessionManager.saveUser(userSession)
            EventBus.getDefault().post(BalanceCheckEvent(false))

            // The invite rows are hidden here because showBonus, which normally controls them, is
            // not called on this path.
            if (fragment.inviteCode_holder.visibility == View.VISIBLE) {
                fragment.inviteCode_holder.visibility = View.GONE
            }
            if (fragment.inviteFriend_holder.visibility == View.VISIBLE) {
                fragment.inviteFriend_holder.visibility = View.GONE
            }
            fragment.pineMePoint.visibility = View.GONE

            // Dims all three reward entries behind no-op listeners, whatever sources the last
            // bonus result chose.
            showAccount("", false)
            showPhone("", false)
            setRefreshing(false)
        }
        showRecord(userSession, loginEvent.flag)
    }

    /**
     * Both this method and showEmpty rerun the full layout pass in showLoadingDialog.
     */
    override fun hideRefreshing() {
        showLoadingDialog()
    }

    override fun showEmpty() {
        showLoadingDialog()
    }

    override fun clearList() {

    }

    /**
     * Attaches the presenter. Until this runs, showBonus leaves the reward entries untouched and
     * every presenter?. call is skipped.
     */
    override fun showUser(presenter:ProfilePresenter) {
        this.presenter = presenter
    }

    /**
     * Wires the fixed entries to their handlers and enables remind. Calling it again replaces the
     * listeners rather than adding to them.
     */
    override fun hideLoadingMore() {
        fragment.addBalance.setOnClickListener { onAddBalanceClick(it) }
        fragment.rates.setOnClickListener { onRatesClick(it) }
        fragment.call_history.setOnClickListener { onCallHistoryClick(it) }
        fragment.bill_history.setOnClickListener { onBillHistoryClick(it) }
        fragment.subscription_history.setOnClickListener { onSubscriptionHistoryClick(it) }
        fragment.sms_history.setOnClickListener { onSmsHistoryClick(it) }
        setRemindEnabled(true)

        fragment.inviteCode.setOnClickListener { onInviteCodeClick(it) }
        fragment.inviteFriend.setOnClickListener { onInviteFriendClick(it) }
        fragment.feedback.setOnClickListener { onFeedbackClick(it) }
        fragment.privacy.setOnClickListener { onPrivacyClick(it) }
        fragment.setAccount.setOnClickListener { onSetAccountClick(it) }
        fragment.updatePhone.setOnClickListener { onUpdatePhoneClick(it) }
        fragment.logout.setOnClickListener { onLogoutClick(it) }
        fragment.login.setOnClickListener { onLoginRequired(it) }
        fragment.recordings.setOnClickListener { onRecordingsClick(it) }
        fragment.device.setOnClickListener { onDeviceClick(it) }
    }

    /**
     * Performs the full layout pass: account rows from the current session, then the banner, then
     * the mission entry. It can be called repeatedly, because the banner is created only once.
     */
    override fun showLoadingDialog() {
        showRecord(PingMeApplication.mApp.userSessionManager.queryUser(), PingMeApplication.mApp.userSessionManager.isLoggedIn())
        // The banner is created at most once per instance, and only when the handshake supplies a
        // non-blank unit id. A blank id leaves adView null, so a later call tries again.
        if (adView == null) {
            var ad1 = PingMeApplication.mApp.cacheDaoManager.getHandShakingVO().adUnits.bannerUnitId1
            if (!FormatUtils.isBlank(ad1)) {
                adView = AdBanner(fragment.activity!!)
                adView!!.adUnitId = ad1
                LinkHelper.applyAdSize(fragment.activity!!, adView!!)
                val bannerHeight = ResourceUtils.getDimensionPixels(2131165204)
                val layoutParam = RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    bannerHeight
                )
                // -1 is the value of RelativeLayout.TRUE, so this pins the banner to the bottom of
                // faceHolder, at the height read just above.
                layoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,-1)
                fragment.faceHolder.addView(adView, layoutParam)
            }
        }

        // Requests a new ad on every pass, but only after the ads SDK reports that it is
        // initialized; otherwise the banner stays empty.
        if (AdManager.isAdsInitialized()) {
            adView?.loadAd(ManagerCModule.Builder().build())
        }

        if (UserSettingsManager.isSilentModeSwitch) {
            setAdsEnabled(true)
        } else {
            setAdsEnabled(false)
        }

        // The mission entry appears only when the user is logged in and the cached handshake
        // enables it.
        if (PingMeApplication.mApp.userSessionManager.isLoggedIn() && PingMeApplication.mApp.cacheDaoManager.getHandShakingVO().enableTapjoy) {
            fragment.tapjoyMission_holder.visibility = View.VISIBLE
        } else {
            fragment.tapjoyMission_holder.visibility = View.GONE
        }
    }

    /**
     * Relays out the account rows from the stored session, hides the point badge, shows the
     * formatted balance and asks the presenter to toggle notify with false.
     */
    override fun hideLoadingDialog() {
        val userSession = PingMeApplication.mApp.userSessionManager.queryUser()
        showRecord(userSession, PingMeApplication.mApp.userSessionManager.isLoggedIn())
        fragment.pineMePoint.visibility = View.GONE
        fragment.balance.text = FormatUtils.formatStringToTwoDecimals(userSession.balance2)
        presenter?.toggleNotify(false)
        if (ChineseUtils.isChineseLocale()) {
            // Put two spaces between the characters of the recharge tag
            val text = fragment.rechargeTag.text.toString().replace("  ", "")
            val sb = StringBuffer()
            // Any double spaces are stripped first, so repeated calls give the same result: "A  B"
            // becomes "AB" and then "A  B" again. The text is reassigned on each pass, and the
            // last pass sets the full string.
            for ((i,c) in text.withIndex()){
                if (i!=0) {
                    sb.append("  ")
                }
                sb.append(c)
                fragment.rechargeTag.text = sb.toString()
            }
        }
    }

    /**
     * A true flag shows the on-switch icon through showRemindIcon, and false shows the off-switch
     * icon. Either way, the remind view is then forced into its shown state.
     */
    override fun setVisible(unRead: Boolean) {
        if(unRead){
            showRemindIcon()
        }else{
            fragment.remind.setDrawable2(ResourceUtils.getDrawable2(R.mipmap.switch_off))
        }
        if(!fragment.remind.isShowState2) {
            fragment.remind.setShowState2(true)
        }
    }

    fun setAdsEnabled(visible: Boolean) {
    }

    /**
     * Like the other history entries, this one opens only for a logged-in user. Otherwise a
     * RegisterPromptDialog is shown instead.
     */
    private fun onBillHistoryClick(it: View) {
        if (PingMeApplication.mApp.userSessionManager.isLoggedIn()) {
            BillingActivity.start(fragment.activity!!)
        } else {
            RegisterPromptDialog(fragment.requireBaseActivity(),ResourceUtils.getString2(R.string.myback)).showDialog()
        }
    }

    private fun onSubscriptionHistoryClick(it: View) {
        if (PingMeApplication.mApp.userSessionManager.isLoggedIn()) {
            SubscriptionHistoryActivity.start(fragment.activity!!)
        } else {
            RegisterPromptDialog(fragment.requireBaseActivity(),ResourceUtils.getString2(R.string.myback)).showDialog()
        }
    }

    private fun onSmsHistoryClick(it: View) {
        if (PingMeApplication.mApp.userSessionManager.isLoggedIn()) {
            CheckHistoryListActivity.start(fragment.activity!!,CheckHistoryListActivity.HistoryType.Sms)
        } else {
            RegisterPromptDialog(fragment.requireBaseActivity(),ResourceUtils.getString2(R.string.myback)).showDialog()
        }
    }

    /**
     * The check here is isRegistered, not isLoggedIn. An unregistered user gets a dialog whose
     * positive button opens RegisterActivity with 0, and cancel only dismisses it.
     */
    private fun onInviteCodeClick(it: View) {
        if (!PingMeApplication.mApp.userSessionManager.isRegistered()) {
            MessageDialogBuilder(fragment.activity!!)
                .setMessageResId(R.string.SetPhoneToUnLock)
                .setCancelButton { dialog, _ -> dialog.dismiss() }
                .setPositiveDefault { dialog, _ ->
                    RegisterActivity.start(fragment.requireBaseActivity(), ResourceUtils.getString2(R.string.myback), 0)
                    dialog.dismiss()
                }.build().show()
        } else {
            InviteCodeActivity.start(fragment.activity!!, false)
        }
    }

    private fun onInviteFriendClick(it: View) {
        InviteFriendActivity.start(fragment.activity!!)
    }

    private fun onRemindClick(it: View) {
        presenter?.toggleNotify(true)
    }

    private fun onCheckInDailyAdmodClick(it: View) {
        AdManager.showInterstitialAd(fragment.activity!!)
    }

    private fun onCheckInDailyTapjoyClick(it: View) {
        presenter?.showCheckInPlacement()
    }

    private fun onWatchVideoAdmodClick(it: View) {
        AdManager.showRewardedAd(fragment.activity!!)
    }

    private fun onWatchVideoTapjoyClick(it: View) {
        presenter?.showWatchVideoPlacement()
    }

    private fun onTapjoyMissionClick(it: View) {
        presenter?.showMissionPlacement()
    }

    /**
     * Inflates the popup layout and anchors it to the more button. The three listener callbacks
     * each dismiss the popup before they act.
     */
    private fun onMoreClick(userSession: UserSession, view: View) {
        val inflatedView = LayoutInflater.from(fragment.activity!!).inflate(2131493101, null)
        UserActionPopup.showAt(fragment.more, inflatedView, userSession, object : UserActionPopup.Listener {
            override fun onAccept(popupWindow: PopupWindow, userSession: UserSession) {
                popupWindow.dismiss()
                // A blank phoneE launches the update screen with 100; otherwise it uses 1000.
                // onDecline applies the same rule to email, with 101 and 1001.
                val type = if (TextUtils.isEmpty(userSession.phoneE)) 100 else 1000
                RegisterActivityPingMeUpdate.launch(fragment.requireBaseActivity(), ResourceUtils.getString2(R.string.Me), type)
            }

            override fun onDecline(popupWindow: PopupWindow, userSession: UserSession) {
                popupWindow.dismiss()
                val type = if (TextUtils.isEmpty(userSession.email)) 101 else 1001
                RegisterActivityPingMeUpdate.launch(fragment.requireBaseActivity(), ResourceUtils.getString2(R.string.Me), type)
            }

            override fun onDismiss(popupWindow: PopupWindow, userSession: UserSession) {
                popupWindow.dismiss()
                // Account deletion needs a second confirmation. Only the positive button calls
                // deleteAccount, and cancel passes no listener.
                AlertDialogBuilder(fragment.activity!!)
                    .setIcon(R.mipmap.pic_done)
                    .setMessage(ResourceUtils.getString2(R.string.delete_account_tip))
                    .setPositiveButton(R.string.Delete2, { di: DialogInterface, _: Int ->
                        di.dismiss()
                        presenter?.deleteAccount()
                    }, 2131099878)
                    .setNegativeButton(R.string.Cancel, null, false)
                    .build()
                    .show()
            }


        })
    }

    /**
     * Guarded by ClickDebouncer, so a quick second tap cannot open RegisterActivity twice.
     * onLoginClick below has no such guard.
     */
    private fun onPhoneNumberClick(it: View) {
        if (!ClickDebouncer.isDoubleClick()) {
            RegisterActivity.start(fragment.requireBaseActivity(), ResourceUtils.getString2(R.string.Me), 0)
        }
    }

    private fun onPhoneNumberRegisterClick(it: View) {
        if (!ClickDebouncer.isDoubleClick()) {
            RegisterActivityPingMeUpdate.launch(fragment.requireBaseActivity(), ResourceUtils.getString2(R.string.Me),100)
        }
    }

    private fun onEmailClick(it: View) {
        if (!ClickDebouncer.isDoubleClick()) {
            RegisterActivityPingMeUpdate.launch(fragment.requireBaseActivity(), ResourceUtils.getString2(R.string.Me),101)
        }
    }

    private fun onLoginClick(it: View) {
        RegisterActivity.start(fragment.requireBaseActivity(), ResourceUtils.getString2(R.string.Me), 0)
    }

    // Click handlers for disabled entries: they do nothing
    private fun ignoreCheckInDailyClick(it: View){

    }

    private fun ignoreCheckInDailyDisabledClick(it: View){

    }

    private fun ignoreWatchVideoClick(it: View){

    }

    private fun ignoreWatchVideoDisabledClick(it: View){

    }

    private fun ignoreTapjoyMissionClick(it: View){

    }

    private fun ignoreNumberDisabledClick(it: View){

    }


    private fun ignoreEmailDisabledClick(it: View){

    }

    private fun ignoreEmailClick(it: View){

    }
    private fun ignoreNumberClick(it: View){

    }

    private fun showRemindIcon() {
        fragment.remind.setDrawable2(ResourceUtils.getDrawable2(
            R.mipmap.switch_on))
    }

    /**
     * Anchors the check-in guide above the checkInDaily entry. Dismissing it only closes the
     * tooltip, so the chain ends here.
     */
    private fun showCheckInTip() {
        val labelView = GuideHelper.createLabelView(fragment.activity, ResourceUtils.getString2(R.string.checkIn_daily_tag_tip), Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
        val builder = GuideHelper.createGuideBuilder(fragment.activity, fragment.checkInDaily, labelView)
        builder.setPosition(GuideView.Position.TOP)
        tooltip = builder.setOnDismissListener { dismissCheckInTip() }.build()
        tooltip?.show()
    }

    private fun dismissCheckInTip() {
        tooltip?.dismiss()
    }

    private fun showRechargeTip() {
        val labelView = GuideHelper.createLabelView(fragment.activity, ResourceUtils.getString2(R.string.recharge_tag_tip), Gravity.TOP or Gravity.CENTER_HORIZONTAL)
        val builder = GuideHelper.createGuideBuilder(fragment.activity, fragment.rechargeTag, labelView)
        builder.setPosition(GuideView.Position.LEFT_BOTTOM)
        tooltip = builder.setOnDismissListener { onRechargeTipDismissed() }.build()
        tooltip?.show()
    }

    /**
     * Closes the recharge guide, immediately starts the check-in guide and clears the
     * profile-guide flag in UserSettingsPrefs.
     */
    private fun onRechargeTipDismissed() {
        tooltip?.dismiss()
        showCheckInTip()
        UserSettingsPrefs.setProfileGuide(false)
    }

    /**
     * Shows the recharge guide only while userVisibleHint reports the fragment as visible to the
     * user.
     */
    private fun showRechargeTipIfVisible() {
        if (fragment.userVisibleHint) {
            showRechargeTip()
        }
    }

    private fun onAddBalanceClick(it: View) {
        RechargeActivity.start(fragment.requireBaseActivity(), ResourceUtils.getString2(R.string.myback))
    }

    /**
     * Prefers the handshake's ratesLink. When that is blank, a URL is built whose country code
     * follows the language code: CN for "zh_cn" or "zh_tw", US for anything else, with the
     * language code appended.
     */
    private fun onRatesClick(it: View) {
        var rate = PingMeApplication.mApp.cacheDaoManager.getHandShakingVO().ratesLink
        if (FormatUtils.isBlank(rate)) {
            val languagecode = AppConfigHolder.current().LANGUAGECODE
            rate = "https://app.example/portal/rate.html" + (if (languagecode == "zh_cn" || languagecode == "zh_tw") {
                "?countrycode=CN"
            } else {
                "?countrycode=US"
            }) + "&clientTag=PingMeAndroid&languagecode=" + languagecode
        }
        LinkHelper.openUrl(fragment.activity!!,rate, ResourceUtils.getString2(R.string.Rates), ResourceUtils.getString2(R.string.myback))
    }

    private fun onFeedbackClick(it: View) {
        presenter?.sendFeedback()
    }

    /**
     * Uses the handshake's privacy link, or FormatUtils' privacy URL when that link is blank, and
     * opens it in WebViewActivity.
     */
    private fun onPrivacyClick(it: View) {
        val privacyLink = PingMeApplication.mApp.cacheDaoManager.getHandShakingVO().privacylink
        val link = if (FormatUtils.isBlank(privacyLink)) {
            FormatUtils.getPrivacyPolicyUrl()
        } else {
            privacyLink
        }
        WebViewActivity.openWithLoading(fragment.activity!!,link, ResourceUtils.getString2(R.string.Privacy), ResourceUtils.getString2(R.string.myback),true)
    }

    private fun onSetAccountClick(it: View) {
        if (!ClickDebouncer.isDoubleClick()) {
            RegisterActivity.start(fragment.requireBaseActivity(), ResourceUtils.getString2(R.string.myback), 0)
        }
    }

    private fun onUpdatePhoneClick(it: View) {
        if (!ClickDebouncer.isDoubleClick()) {
            RegisterActivity.start(fragment.requireBaseActivity(), ResourceUtils.getString2(R.string.myback), 0, needSetPhone = true)
        }
    }

    /**
     * In this dialog the "no" text sits on the positive button with no listener. The "yes" text is
     * on the negative button, which routes to onLogoutConfirm.
     */
    private fun onLogoutClick(it: View) {
        if (!ClickDebouncer.isDoubleClick()) {
            MessageDialogBuilder(fragment.activity!!)
                .setMessageResId(R.string.logoutask)
                .setPositiveButtonWithListener(R.string.logout_dialog_no, null)
                .setNegativeButtonFull(R.string.logout_dialog_yes, { dialog, which ->
                    onLogoutConfirm(dialog, which)
                }, true)
                .build()
                .show()
        }
    }

    /**
     * Dismisses the dialog before asking the presenter to log out; nothing happens beyond the
     * dismissal if no presenter is attached.
     */
    private fun onLogoutConfirm(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        presenter?.logout()
    }

    private fun onLoginRequired(it: View) {
        if (!ClickDebouncer.isDoubleClick()) {
            RegisterActivity.start(fragment.requireBaseActivity(), ResourceUtils.getString2(R.string.myback), 0)
        }
    }

    private fun onRecordingsClick(it: View) {
        RecordingsActivity.start(fragment.activity!!)
    }

    private fun onDeviceClick(it: View) {
        ManageDevicesActivity.start(fragment.activity!!)
    }

    /**
     * Opens the call history for a logged-in user; otherwise it shows the same register prompt as
     * the other history entries.
     */
    private fun onCallHistoryClick(it: View) {
        if (PingMeApplication.mApp.userSessionManager.isLoggedIn()) {
            CheckHistoryListActivity.start(fragment.activity!!,CheckHistoryListActivity.HistoryType.Call)
        } else {
            RegisterPromptDialog(fragment.requireBaseActivity(),ResourceUtils.getString2(R.string.myback)).showDialog()
        }
    }

}
