/*
 * Drives the profile screen as the view half of an MVP pair: the host calls inflateBinding, then
 * bindView, then bindListeners, and later sends refresh calls and presenter callbacks. Every
 * method reads or writes the same FragmentProfileBinding, so bindView must run before anything
 * else touches the lateinit bindings. User data comes from the application's user manager and
 * settings stores, and ad and bonus data comes back from ProfilePresenter through the override
 * callbacks. Each callback shows, hides or dims a row and swaps its click listener. Clicks mostly
 * start other activities or hand work back to the presenter, which is held as a nullable reference
 * and skipped until setPresenter has run.
 */
package app.ui.home

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.RelativeLayout
import com.blankj.utilcode.util.n_2
import org.greenrobot.eventbus.EventBus
import app.binding.FragmentProfileBinding
import app.binding.ProfileRootBinding
import event.BalanceCheckEvent
import event.RegisterEvent
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.base.BaseFragment
import tel.pingme.been.BonusVO
import tel.pingme.been.VirtualPhoneListVO
import tel.pingme.greendao.entry.UserSession
import tel.pingme.greendao.manager.SystemInfoStore
import tel.pingme.greendao.manager.UserSettingsManager
import tel.pingme.init.PingMeApplication
import tel.pingme.mvpframework.presenter.ProfilePresenter
import tel.pingme.ui.activity.ApiManagementActivity
import tel.pingme.ui.activity.BillingActivity
import tel.pingme.ui.activity.CheckHistoryListActivity
import tel.pingme.ui.activity.InviteCodeActivity
import tel.pingme.ui.activity.InviteFriendActivity
import tel.pingme.ui.activity.ManageDevicesActivity
import tel.pingme.ui.activity.ProofIdentityListActivity
import tel.pingme.ui.activity.RechargeActivity
import tel.pingme.ui.activity.RecordingsActivity
import tel.pingme.ui.activity.RegisterActivity
import tel.pingme.ui.activity.SubscriptionHistoryActivity
import tel.pingme.ui.activity.WebViewActivity
import tel.pingme.utils.AdHelper
import tel.pingme.utils.AdManager
import tel.pingme.utils.AppRouter
import tel.pingme.utils.ClickUtils
import tel.pingme.utils.PhoneAppUtils
import tel.pingme.utils.ResourceUtils
import tel.pingme.utils.ScreenUtils
import util.StringUtils
import tel.pingme.utils.TextViewFactory
import tel.pingme.widget.ActionPopupWindow
import tel.pingme.widget.GuideView
import tel.pingme.widget.RegisterPromptDialog
import tel.pingme.widget.customDialogBuilder.AlertDialogBuilder
import tel.pingme.widget.customDialogBuilder.MessageDialogBuilder
import u3.AdBannerView
import u3.ManagerCModule
import locale.LocaleChecker
import ya.ProfileMvpView

/**
 * Keeps the host fragment and activity. The fragment is read only to decide whether the check-in
 * guides may run. The activity is the context for every dialog, popup and started screen.
 */
@SuppressLint("SetTextI18n")
class ProfileView (private val fragment: BaseFragment, private val activity: BaseActivity) : ProfileMvpView<ProfileRootBinding> {

    /**
     * Root binding, assigned in bindView. refreshAll adds the banner to its bannerContainer, so
     * reaching it before bindView throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: ProfileRootBinding
    /**
     * Nested profile layout taken from the root binding in bindView; nearly every method writes
     * through it.
     */
    private lateinit var profileBinding: FragmentProfileBinding
    /**
     * Null until setPresenter runs; every call goes through ?. so clicks before then do nothing.
     */
    private var presenter : ProfilePresenter? = null
    /**
     * Created at most once, in refreshAll, and only when the config gives a non-empty banner unit
     * id. It stays null otherwise, so the next refreshAll tries again.
     */
    private var adBanner : AdBannerView? = null
    /**
     * The guide popup shown most recently. Each new guide overwrites it, and each guide's dismiss
     * listener dismisses whatever this field holds at that moment.
     */
    private var guidePopup : GuideView? = null
    /**
     * Text passed to InviteFriendActivity. onQueryBalanceAndBonus replaces this default only with
     * a non-empty server value, which it also saves in user settings.
     */
    private var inviteLink = "0.02 Coins"
    /**
     * text6 as it read before the first vertical-locale respacing, so later refreshes start from it.
     */
    private var text6Original : String? = null

    /**
     * Enabled means full opacity and a click that asks the presenter to toggle notifications with
     * true. Disabled means 0.4 alpha with the listener removed, so taps fall through. Login paths
     * pass true and logged-out paths pass false.
     */
    private fun setBalanceClickable(clickable : Boolean){
        if (clickable){
            profileBinding.myText20.alpha = 1f
            profileBinding.myText20.setOnClickListener {
                presenter?.toggleNotify(true)
            }
        }else{
            profileBinding.myText20.alpha = 0.4f
            profileBinding.myText20.setOnClickListener(null)
        }
    }

    /**
     * Scrolls so the bottom of myText5 comes into view, adding the navigation bar height when a
     * bar exists. For example, a bottom of 900 and a bar of 120 scroll to y 1020.
     */
    private fun scrollToCheckInBanner() {
        if (ScreenUtils.hasNavigationBar()){
            profileBinding.scroll1.smoothScrollTo(0, profileBinding.myText5.bottom + ScreenUtils.getNavigationBarHeight())
        }else{
            profileBinding.scroll1.smoothScrollTo(0, profileBinding.myText5.bottom)
        }
        // The 400 ms delay lets the scroll finish before the popup anchors to myText5. The shown
        // flag is set first, so neither caller's hasShowCheckInDailyGuideView check starts this
        // guide again.
        profileBinding.myText5.postDelayed({
            UserSettingsManager.hasShowCheckInDailyGuideView = true
            val checkInTip = TextViewFactory.createText(activity, ResourceUtils.getString(R.string.Ja), Gravity.BOTTOM or Gravity.CENTER)
            guidePopup = TextViewFactory.buildPopup(activity, profileBinding.myText5, checkInTip)
                .setPosition(GuideView.GuidePosition.TOP)
                .setOnDismissListener {
                    guidePopup?.dismiss()
                }
                .build()
            guidePopup?.show()
        }, 400L)
    }

    /**
     * First-visit guide anchored to text6. Dismissing it leads straight to the check-in banner
     * guide when that row is visible and its guide is still pending. It then clears the profile
     * guide flag, so the two tips appear one after the other and never together.
     */
    private fun showCheckInTip() {
        val text = TextViewFactory.createText(activity, ResourceUtils.getString(R.string.Wc), Gravity.TOP or Gravity.CENTER)
        guidePopup = TextViewFactory.buildPopup(activity, profileBinding.text6, text)
            .setPosition(GuideView.GuidePosition.LEFT_BOTTOM)
            .setOnDismissListener {
                guidePopup?.dismiss()
                if (profileBinding.linear5.visibility == View.VISIBLE) {
                    if (!UserSettingsManager.hasShowCheckInDailyGuideView) {
                        scrollToCheckInBanner()
                    }
                }
                UserSettingsManager.isProfileGuide = false
            }
            .build()
        guidePopup?.show()
    }

    /**
     * For registered users, the check-in, watch-video and mission rows follow the handshake flags;
     * for anyone else all four views are hidden. Visibility has to be set before the guide choice
     * below, because both guide paths test linear5.
     */
    private fun refreshCheckInVisibility() {
        if (AppRouter.isRegistered()){
            if (AppRouter.getHandShakingInfo().enableCheckIn){
                profileBinding.linear5.visibility = View.VISIBLE
                profileBinding.relative2.visibility = View.VISIBLE
            }else{
                profileBinding.linear5.visibility = View.GONE
                profileBinding.relative2.visibility = View.GONE
            }
            profileBinding.relative4.visibility = if (AppRouter.getHandShakingInfo().enableWatchVideo) View.VISIBLE else View.GONE
            profileBinding.relative3.visibility = if (AppRouter.getHandShakingInfo().enableTapjoy) View.VISIBLE else View.GONE
        }else{
            profileBinding.linear5.visibility = View.GONE
            profileBinding.relative2.visibility = View.GONE
            profileBinding.relative4.visibility = View.GONE
            profileBinding.relative3.visibility = View.GONE
        }

        // A first visit gets the text6 tip, which may lead on to the banner guide. Later visits go
        // straight to the banner guide while it is pending. The 450 ms delays let layout settle
        // before a popup anchors.
        if (UserSettingsManager.consumeFirstVisitProfileFragment()) {
            profileBinding.text6.postDelayed({
                showCheckInTip()
            }, 450)
        } else {
            if (profileBinding.linear5.visibility == View.VISIBLE) {
                if (!UserSettingsManager.hasShowCheckInDailyGuideView) {
                    profileBinding.linear5.postDelayed({ scrollToCheckInBanner() }, 450)
                }
            }
        }
    }

    /**
     * Sets the router's success icon as the "on" drawable; onOpenOrCloseNotifySuccess sets the
     * "off" drawable itself.
     */
    private fun updateNotifyDrawable() {
        profileBinding.myText20.setDrawable2(AppRouter.getSuccessIconDrawable())
    }

    /**
     * The confirm button only closes the dialog. The cancel button closes it and opens
     * RegisterActivity with the two fixed numeric arguments.
     */
    private fun showInviteCodeDialog() {
        AlertDialogBuilder(activity)
            .setTitle(R.string.L8)
            .setIcon(R.mipmap.g2)
            .setMessage(R.string.M8)
            .setConfirmButton(R.string.k3) { di, _ ->
                di?.dismiss()
            }
            .setCancelButton(R.string.jd) { di, _ ->
                di?.dismiss()
                RegisterActivity.start(
                    activity, ResourceUtils.getString(R.string.oc),
                    10, 234177
                )
            }.create().show()
    }

    /**
     * Must run before any other method. It fills both lateinit bindings and sets the starting
     * state: linear9 and linear10 hidden (nothing in this class shows them again), the version
     * label shown, and the fixed icons set.
     */
    override fun bindView(viewBinding: ProfileRootBinding) {
        this.binding = viewBinding
        profileBinding = viewBinding.fragmentProfile
        profileBinding.linear9.visibility = View.GONE
        profileBinding.linear10.visibility = View.GONE
        profileBinding.text11.text = PhoneAppUtils.getVersionLabel()
        profileBinding.more.visibility = View.VISIBLE
        profileBinding.myText1.setDrawable(ResourceUtils.getDrawable(R.mipmap.z))
        profileBinding.image1.setImageResource(R.mipmap.b3)
        profileBinding.image2.setImageResource(R.mipmap.e3)
    }

    /**
     * Wires the static clicks once. Rows that depend on login, balance or ad state get their
     * listeners later from setBalanceClickable, updateUserInfo and the presenter callbacks.
     */
    override fun bindListeners() {
        profileBinding.myText1.setOnClickListener {
            RechargeActivity.start(activity, ResourceUtils.getString(R.string.oc))
        }
        profileBinding.myText18.setOnClickListener {
            // When the config has no rates link, one is built from the stored language code.
            // "zh_cn" or "zh_tw" picks the CN country code, and any other value, such as "en",
            // picks US; the language code is also appended as its own parameter.
            var paymentLauncher = PingMeApplication.mApp.cacheDaoManager.getConfig().ratesLink
            if (StringUtils.isEmpty(paymentLauncher)) {
                val languageCode = SystemInfoStore.info.LANGUAGECODE
                val postfix =
                    if (languageCode == "zh_cn" || languageCode == "zh_tw") "?countrycode=CN" else "?countrycode=US"
                paymentLauncher = "https://portal.example/portal/rate.html$postfix&clientTag=ExampleAndroid&languagecode=$languageCode"
            }
            AdHelper.PaymentLauncherHelper.openUrl(activity, paymentLauncher,
                ResourceUtils.getString(R.string.U5), ResourceUtils.getString(R.string.oc))
        }
        // Call history, billing, subscriptions and SMS history need a logged-in user; otherwise a
        // registration prompt opens instead.
        profileBinding.myText4.setOnClickListener {
            if (PingMeApplication.mApp.userSessionManager.isLoggedIn()) {
                CheckHistoryListActivity.start(activity, CheckHistoryListActivity.HistoryType.Call)
            } else {
                RegisterPromptDialog(activity, ResourceUtils.getString(R.string.oc)).showDialog()
            }
        }
        profileBinding.myText3.setOnClickListener {
            if (PingMeApplication.mApp.userSessionManager.isLoggedIn()) {
                BillingActivity.start(activity)
            } else {
                RegisterPromptDialog(activity, ResourceUtils.getString(R.string.oc)).showDialog()
            }
        }

        profileBinding.myText23.setOnClickListener {
            if (PingMeApplication.mApp.userSessionManager.isLoggedIn()) {
                SubscriptionHistoryActivity.start(activity)
            } else {
                RegisterPromptDialog(activity, ResourceUtils.getString(R.string.oc)).showDialog()
            }
        }

        profileBinding.myText22.setOnClickListener {
            if (PingMeApplication.mApp.userSessionManager.isLoggedIn()) {
                CheckHistoryListActivity.start(activity, CheckHistoryListActivity.HistoryType.Sms)
            } else {
                RegisterPromptDialog(activity, ResourceUtils.getString(R.string.oc)).showDialog()
            }
        }
        // Starts enabled; updateUserInfo and onRegisterEvent turn it off for logged-out users.
        setBalanceClickable(true)
        // With a pending invite the explanatory dialog opens; otherwise the invite-code screen
        // opens directly.
        profileBinding.myText10.setOnClickListener {
            if (PingMeApplication.mApp.userSessionManager.isAccountIncomplete()) {
                showInviteCodeDialog()
            } else {
                InviteCodeActivity.start(activity, false)
            }
        }
        profileBinding.myText11.setOnClickListener {
            InviteFriendActivity.startWithBonus(activity, inviteLink)
        }
        profileBinding.myText8.setOnClickListener {
            presenter?.sendFeedback()
        }
        profileBinding.myText17.setOnClickListener {
            WebViewActivity.openWithLoading(activity, StringUtils.getTermsUrl(), ResourceUtils.getString(R.string.L5), ResourceUtils.getString(R.string.oc), true)
        }
        // These entries act only when ClickUtils.hasLoggedIn() returns false. Each opens
        // RegisterActivity with its own numeric code.
        profileBinding.myText21.setOnClickListener {
            if (!ClickUtils.hasLoggedIn()){
                RegisterActivity.start(activity, ResourceUtils.getString(R.string.oc), 0)
            }
        }
        profileBinding.myText25.setOnClickListener {
            if (!ClickUtils.hasLoggedIn()){
                RegisterActivity.start(activity, ResourceUtils.getString(R.string.oc), 100)
            }
        }
        // Logout is on the dialog's cancel button, and it dismisses the dialog before calling the
        // presenter. The confirm button has no handler.
        profileBinding.myText13.setOnClickListener {
            if (!ClickUtils.hasLoggedIn()){
                MessageDialogBuilder(activity).setMessage(R.string.Xb).setConfirmButton(R.string.Vb, null).setCancelButton(R.string.Wb, { dialog, _ ->
                    dialog.dismiss()
                    presenter?.logout()
                }, true).create().show()
            }
        }
        profileBinding.myText12.setOnClickListener {
            if (!ClickUtils.hasLoggedIn()){
                RegisterActivity.start(activity, ResourceUtils.getString(R.string.oc), 0)
            }
        }
        profileBinding.myText19.setOnClickListener {
            RecordingsActivity.start(activity)
        }
        profileBinding.myText6.setOnClickListener {
            ManageDevicesActivity.start(activity)
        }
        profileBinding.myText2.setOnClickListener {
            ApiManagementActivity.start(activity)
        }
    }

    /**
     * Re-reads the stored session into updateUserInfo. It builds the banner if none exists yet and
     * reloads it only once AdManager's ads are initialised; until then it starts them, which loads
     * the check-in and watch-video ads.
     */
    override fun refreshAll() {
        val userSession = PingMeApplication.mApp.userSessionManager.queryUser()
        updateUserInfo(userSession, PingMeApplication.mApp.userSessionManager.isLoggedIn())
        if (adBanner == null){
            val bannerAdUnit = PingMeApplication.mApp.cacheDaoManager.getConfig().adUnits.bannerUnitId1
            if (!StringUtils.isEmpty(bannerAdUnit)){
                adBanner = AdBannerView(activity)
                adBanner?.adUnitId = bannerAdUnit
                // The banner is handed to the loader before it is added to bannerContainer, full
                // width at dimenId38 height and pinned to the bottom.
                AdHelper.PaymentLauncherHelper.loadBanner(activity, adBanner!!)
                val layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResourceUtils.getDimen(R.dimen.dimenId38))
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
                binding.bannerContainer.addView(adBanner, layoutParams)
            }
        }
        if (AdManager.isAdsInitialized()) {
            this.adBanner?.loadAd(ManagerCModule.Builder().build())
        } else {
            AdManager.initAds(false)
        }
        openOrCloseSilent(UserSettingsManager.isSilentModeSwitch)
        // relative3 is first set from login state and the config flag. When the fragment is
        // initialised and visible, refreshCheckInVisibility runs afterwards and overrides it with
        // the handshake flag, so that call must stay last.
        profileBinding.relative3.visibility = if (PingMeApplication.mApp.userSessionManager.isLoggedIn() && PingMeApplication.mApp.cacheDaoManager.getConfig().enableTapjoy) View.VISIBLE else View.GONE
        if (fragment.isInitialedView() && fragment.userVisibleHint) {
            refreshCheckInVisibility()
        }
    }

    /**
     * Parses the stored balance string and formats it again, so the display follows StringUtils'
     * formatting rather than the raw stored text.
     */
    override fun refreshBalance() {
        val balance2 = PingMeApplication.mApp.userSessionManager.queryUser().balance2
        profileBinding.text1.text = StringUtils.formatBalance(StringUtils.parseBalance(balance2))
    }

    /**
     * Enabled means full opacity and a click that asks the presenter for the mission placement.
     * Disabled means half opacity and an empty listener, so the row still takes taps but does
     * nothing.
     */
    override fun setTapjoyEnabled(result: Boolean) {
        if (result) {
            profileBinding.relative3.alpha = 1f
            profileBinding.myText24.setOnClickListener {
                presenter?.showMissionPlacement()
            }
        } else {
            profileBinding.relative3.alpha = 0.5f
            profileBinding.myText24.setOnClickListener { }
        }
    }

    override fun getVirtualPhoneByAccountSuccess(result: VirtualPhoneListVO) {
    }

    /**
     * Rebuilds the account area from the session. Logged out, it shows a sign-in entry and
     * returns. Logged in, it picks one of four layouts depending on which of phone and email are
     * empty.
     */
    @SuppressLint("SetTextI18n")
    override fun updateUserInfo(userSession: UserSession, logIn: Boolean) {
        // The "more" button is hidden when the session has neither phone nor email. Its listener
        // is replaced on every call and captures this session.
        profileBinding.more.visibility = if (StringUtils.isEmpty(userSession.phone) && StringUtils.isEmpty(userSession.email)) View.GONE else View.VISIBLE
        profileBinding.more.setOnClickListener {
            val layoutInflater = LayoutInflater.from(activity)
            val inflate : View = layoutInflater.inflate(R.layout.V1, null)
            ActionPopupWindow.show(profileBinding.more, inflate, userSession, object : ActionPopupWindow.ActionListener{

                // Asks for confirmation first; only the highlighted confirm button dismisses the
                // dialog and asks the presenter to delete the account.
                override fun onInfoAction(popupWindow: PopupWindow, userSession: UserSession) {
                    AlertDialogBuilder(activity).setIcon(R.mipmap.g4).setMessage(ResourceUtils.getString(R.string.Za))
                        .setConfirmButton(R.string.c1, { dialog, _ ->
                            dialog.dismiss()
                            presenter?.deleteAccount()
                        }, R.color.colorId24)
                        .setCancelButton(R.string.s0, null, false).create().show()
                }

                // Opens RegisterActivity with code 11 when the session has no email, and 101
                // otherwise.
                override fun onEmailAction(popupWindow: PopupWindow, userSession: UserSession) {
                    val i = if (TextUtils.isEmpty(userSession.email)) {
                        11
                    } else {
                        101
                    }
                    RegisterActivity.start(activity, ResourceUtils.getString(R.string.oc), i)
                }

                // Opens RegisterActivity with code 10 when the session has no phone, and 100
                // otherwise.
                override fun onPhoneAction(popupWindow: PopupWindow, userSession: UserSession) {
                    val i = if (TextUtils.isEmpty(userSession.phone)) {
                        10
                    } else {
                        100
                    }
                    RegisterActivity.start(activity, ResourceUtils.getString(R.string.oc), i)
                }

                override fun onCustomAction(popupWindow: PopupWindow, userSession: UserSession?) {
                    ProofIdentityListActivity.start(activity)
                }
            })
        }
        // Logged-out branch. Balance is disabled, account rows are hidden, myText15 becomes the
        // sign-in entry with the narrow dimenId20 padding, and linear6 takes the place of linear7.
        if (!logIn) {
            setBalanceClickable(false)
            profileBinding.linear2.visibility = View.GONE
            profileBinding.myText15.visibility = View.VISIBLE
            profileBinding.myText7.visibility = View.GONE
            profileBinding.linear12.visibility = View.GONE
            profileBinding.linear8.visibility = View.GONE
            profileBinding.myText15.isShowState2 = false
            profileBinding.myText15.setPadding(ResourceUtils.getDimen(R.dimen.dimenId20), 0, 0, 0)
            profileBinding.myText15.text = ResourceUtils.getString(R.string.W4)
            profileBinding.myText15.setTextColor(ResourceUtils.getColor(R.color.colorId42))
            profileBinding.myText15.setOnClickListener {
                RegisterActivity.start(activity, ResourceUtils.getString(R.string.oc), 0)
            }
            profileBinding.linear7.visibility = View.GONE
            profileBinding.linear6.visibility = View.VISIBLE
            return
        } else {
            setBalanceClickable(true)
            profileBinding.linear2.visibility = View.VISIBLE
            profileBinding.linear8.visibility = View.VISIBLE
            profileBinding.linear7.visibility = View.VISIBLE
            // linear7 was just shown and is hidden again only when there is neither a phone nor an
            // email.
            if (StringUtils.isEmpty(userSession.phone)) {
                profileBinding.linear12.visibility = View.GONE
                if (StringUtils.isEmpty(userSession.email)) {
                    profileBinding.linear7.visibility = View.GONE
                }
            } else {
                profileBinding.linear12.visibility = View.GONE
            }

            profileBinding.linear6.visibility = View.GONE
            // The neither-contact case is the only one that uses the wider dimenId40 padding with
            // isShowState2 set to true. The tappable entry in each case opens RegisterActivity
            // only when ClickUtils.hasLoggedIn() is false.
            if (StringUtils.isEmpty(userSession.phone) && StringUtils.isEmpty(userSession.email)){
                profileBinding.myText15.visibility = View.VISIBLE
                profileBinding.myText7.visibility = View.GONE
                profileBinding.myText15.isShowState2 = true
                profileBinding.myText15.setPadding(ResourceUtils.getDimen(R.dimen.dimenId40), 0, 0, 0)
                profileBinding.myText15.text = ResourceUtils.getString(R.string.f7)
                profileBinding.myText15.setTextColor(ResourceUtils.getColor(R.color.colorId42))
                profileBinding.myText7.setTextColor(ResourceUtils.getColor(R.color.colorId42))
                profileBinding.myText21.text = ResourceUtils.getString(R.string.f7)
                profileBinding.myText15.setOnClickListener {
                    if (!ClickUtils.hasLoggedIn()){
                        RegisterActivity.start(activity, ResourceUtils.getString(R.string.oc), 10)
                    }
                }
                return
            }else if (StringUtils.isEmpty(userSession.phone) && !StringUtils.isEmpty(userSession.email)){
                profileBinding.myText7.visibility = View.VISIBLE
                profileBinding.myText7.text = userSession.email
                profileBinding.myText15.visibility = View.VISIBLE
                profileBinding.myText15.isShowState2 = false
                profileBinding.myText15.setPadding(ResourceUtils.getDimen(R.dimen.dimenId20), 0, 0, 0)
                profileBinding.myText15.text = ResourceUtils.getString(R.string.h7)
                profileBinding.myText15.setTextColor(ResourceUtils.getColor(R.color.colorId44))
                profileBinding.myText7.setTextColor(ResourceUtils.getColor(R.color.colorId42))
                profileBinding.myText21.text = ResourceUtils.getString(R.string.h7)
                profileBinding.myText15.setOnClickListener {
                    if (!ClickUtils.hasLoggedIn()){
                        RegisterActivity.start(activity, ResourceUtils.getString(R.string.oc), 10)
                    }
                }
                profileBinding.myText7.setOnClickListener {  }
                return
            }else if (!StringUtils.isEmpty(userSession.phone) && StringUtils.isEmpty(userSession.email)){
                profileBinding.myText15.visibility = View.VISIBLE
                profileBinding.myText15.isShowState2 = false
                profileBinding.myText15.setPadding(ResourceUtils.getDimen(R.dimen.dimenId20), 0, 0, 0)
                profileBinding.myText15.text = "+" + userSession.getTELE_CODE() + " " + userSession.getNATIVE_PHONE()
                profileBinding.myText7.visibility = View.VISIBLE
                profileBinding.myText7.text = ResourceUtils.getString(R.string.g7)
                profileBinding.myText15.setTextColor(ResourceUtils.getColor(R.color.colorId42))
                profileBinding.myText7.setTextColor(ResourceUtils.getColor(R.color.colorId44))
                profileBinding.myText21.text = ResourceUtils.getString(R.string.g7)
                profileBinding.myText7.setOnClickListener {
                    if (!ClickUtils.hasLoggedIn()){
                        RegisterActivity.start(activity, ResourceUtils.getString(R.string.oc), 11)
                    }
                }
                profileBinding.myText15.setOnClickListener {  }
                return
            }else if (!StringUtils.isEmpty(userSession.phone) && !StringUtils.isEmpty(userSession.email)){
                profileBinding.myText7.visibility = View.VISIBLE
                profileBinding.myText7.text = userSession.email
                profileBinding.myText15.visibility = View.VISIBLE
                profileBinding.myText15.isShowState2 = false
                profileBinding.myText15.setPadding(ResourceUtils.getDimen(R.dimen.dimenId20), 0, 0, 0)
                profileBinding.myText15.text = "+" + userSession.getTELE_CODE() + " " + userSession.getNATIVE_PHONE()
                profileBinding.myText15.setTextColor(ResourceUtils.getColor(R.color.colorId42))
                profileBinding.myText7.setTextColor(ResourceUtils.getColor(R.color.colorId42))
                profileBinding.myText15.setOnClickListener {  }
                profileBinding.myText7.setOnClickListener {  }
                return
            }else{
                profileBinding.myText7.visibility = View.GONE
                profileBinding.myText15.isShowState2 = false
                profileBinding.myText15.setPadding(ResourceUtils.getDimen(R.dimen.dimenId20), 0, 0, 0)
                profileBinding.myText15.text = "+" + userSession.getTELE_CODE() + " " + userSession.getNATIVE_PHONE()
                return
            }
        }

    }

    /**
     * On success it re-enables the balance, asks the presenter to set up ads and fetch balance and
     * bonus, and swaps linear6 for linear7. On failure it clears the stored session, posts
     * BalanceCheckEvent(false) on the default EventBus, hides the invite rows and myText16, and
     * dims the check-in, video and mission rows through their own callbacks.
     */
    override fun onRegisterEvent(event: RegisterEvent) {
        val userManager = PingMeApplication.mApp.userSessionManager
        val userSession = userManager.queryUser()
        n_2.t("userSession $userSession")
        if (event.isSuccess) {
            setBalanceClickable(true)
            presenter?.initAdmod()
            presenter?.queryBalanceAndBonus()
            profileBinding.linear7.visibility = View.VISIBLE
            profileBinding.linear6.visibility = View.GONE
        } else {
            setBalanceClickable(false)
            profileBinding.linear7.visibility = View.GONE
            profileBinding.linear6.visibility = View.VISIBLE
            userManager.clearUserSessions()
            EventBus.getDefault().post(BalanceCheckEvent(false))
            if (profileBinding.linear3.visibility == View.VISIBLE) {
                profileBinding.linear3.visibility = View.GONE
            }
            if (profileBinding.linear4.visibility == View.VISIBLE) {
                profileBinding.linear4.visibility = View.GONE
            }
            profileBinding.myText16.visibility = View.GONE
            this.onRewardedVideoAdLoaded("", false)
            this.onInterstitialAdLoaded("", false)
            setTapjoyEnabled(false)
        }
        // Runs in both cases with the event's success flag and the session object read before any
        // clearing.
        updateUserInfo(userSession, event.isSuccess)
    }

    override fun inflateBinding(layoutInflater: LayoutInflater): ProfileRootBinding {
        return ProfileRootBinding.inflate(layoutInflater)
    }

    override fun onDetach() {

    }

    /**
     * Until this runs, every presenter?. call in the view is skipped.
     */
    override fun setPresenter(presenter: ProfilePresenter) {
        this.presenter = presenter
    }

    /**
     * Redraws the account area and balance from the stored session and tells the presenter to
     * toggle notifications with false.
     */
    override fun onRefreshProfile() {
        val userSession = PingMeApplication.mApp.userSessionManager.queryUser()
        updateUserInfo(userSession, PingMeApplication.mApp.userSessionManager.isLoggedIn())
        profileBinding.myText16.visibility = View.GONE
        profileBinding.text1.text = StringUtils.formatBalance(StringUtils.parseBalance(userSession.balance2))
        presenter?.toggleNotify(false)
        // In a vertical locale, text6 is respaced with two spaces between characters; for example,
        // "ABC" becomes "A  B  C".
        if (LocaleChecker.isVerticalLocale()) {
            val msg = text6Original ?: profileBinding.text6.text.toString().also { text6Original = it }
            val msgSb = StringBuffer()
            for (i in msg.indices) {
                if (i != 0) {
                    msgSb.append("  ")
                }
                msgSb.append(msg[i])
                profileBinding.text6.text = msgSb.toString()
            }
        }
    }

    override fun onGetCallerIdSuccess(id: String) {
    }

    /**
     * A true result with either recognised type string enables the check-in row. The first type
     * shows the interstitial through AdManager, and the second asks the presenter for a placement.
     * Any other type, or a false result, dims the row to 0.5 and leaves an empty listener.
     */
    override fun onInterstitialAdLoaded(type: String, result: Boolean) {
        if (result) {
            if (type == "admod") {
                profileBinding.relative1.alpha = 1f
                profileBinding.myText5.setOnClickListener {
                    AdManager.showInterstitialAd(activity)
                }
            } else if (type == "tapjoy") {
                profileBinding.relative1.alpha = 1f
                profileBinding.myText5.setOnClickListener {
                    presenter?.showCheckInPlacement()
                }
            } else {
                profileBinding.relative1.alpha = 0.5f
                profileBinding.myText5.setOnClickListener {  }
            }
        } else {
            profileBinding.relative1.alpha = 0.5f
            profileBinding.myText5.setOnClickListener {  }
        }
    }

    /**
     * Picks the on or off drawable from the result, then sets isShowState2 on myText20 if it was
     * not already set.
     */
    override fun onOpenOrCloseNotifySuccess(result: Boolean) {
        if (result) {
            updateNotifyDrawable()
        } else {
            profileBinding.myText20.setDrawable2(ResourceUtils.getDrawable(R.mipmap.S4))
        }
        if (!profileBinding.myText20.isShowState2){
            profileBinding.myText20.isShowState2 = true
        }
    }

    /**
     * Uses the server bonus data. A non-empty invite text is stored and reused as the label for
     * both invite rows, each shown only when the matching flag allows it.
     */
    override fun onQueryBalanceAndBonus(result: BonusVO) {
        if (!StringUtils.isEmpty(result.inviteBonusGif)) {
            inviteLink = result.inviteBonusGif
            UserSettingsManager.setInviteBonus(inviteLink)
        }

        if (result.canInvite) {
            profileBinding.linear4.visibility = View.VISIBLE
            profileBinding.text5.text = result.inviteBonusGif
        } else {
            profileBinding.linear4.visibility = View.GONE
        }

        if (result.canSetInviter) {
            profileBinding.linear3.visibility = View.VISIBLE
            profileBinding.text4.text = result.inviteBonusGif
        } else {
            profileBinding.linear3.visibility = View.GONE
        }

        // Reads only the first entry of the check-in and watch-video order lists, so both lists
        // must be non-empty whenever a presenter is set. A row is enabled only if that entry names
        // the first recognised source, is allowed, and AdManager reports the ad ready; otherwise
        // the row is dimmed.
        if (presenter != null){
            val checkin = result.checkInOrder[0]
            if (checkin.source == "admod" && checkin.isAllow && AdManager.hasInterstitialAd()){
                this.onInterstitialAdLoaded("admod", true)
            }else{
                this.onInterstitialAdLoaded("", false)
            }
            val watchVideo = result.watchVideoOrder[0]
            if (watchVideo.source == "admod" && watchVideo.isAllow && AdManager.hasRewardedAd()){
                this.onRewardedVideoAdLoaded("admod", true)
            }else{
                this.onRewardedVideoAdLoaded("", false)
            }
        }

        profileBinding.text2.text = result.checkInBonusGif
        profileBinding.text12.text = result.videoBonusGif

        // A zero bonus shows a fixed string. Otherwise the value is scaled by 10000 and truncated
        // by toInt; for example, 0.0025 gives 25 and 0.00015 gives 1.
        if (result.tapjoyBonus == 0f){
            profileBinding.text8.text = ResourceUtils.getString(R.string.f8)
        }else{
            val bonusCoins = (result.tapjoyBonus * 10000)
            profileBinding.text8.text = ResourceUtils.getString(R.string.n2) + " " + bonusCoins.toInt() + " " + ResourceUtils.getString(R.string.Ia)
        }
    }

    /**
     * Applies the onInterstitialAdLoaded rules to the watch-video row. The first type shows a
     * rewarded ad through AdManager, the second asks the presenter for a placement, and anything
     * else dims the row to 0.5 with an empty listener.
     */
    override fun onRewardedVideoAdLoaded(type: String, result: Boolean) {
        if (result){
            if (type == "admod") {
                profileBinding.relative4.alpha = 1f
                profileBinding.myText26.setOnClickListener {
                    AdManager.showRewardedAd(activity)
                }
            } else if (type == "tapjoy") {
                profileBinding.relative4.alpha = 1f
                profileBinding.myText26.setOnClickListener {
                    presenter?.showWatchVideoPlacement()
                }
            } else {
                profileBinding.relative4.alpha = 0.5f
                profileBinding.myText26.setOnClickListener {  }
            }
        }else{
            profileBinding.relative4.alpha = 0.5f
            profileBinding.myText26.setOnClickListener {  }
        }
    }

    override fun openOrCloseSilent(result: Boolean){

    }

}
