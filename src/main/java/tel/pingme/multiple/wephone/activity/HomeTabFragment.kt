/*
 * Runs the main screen's side drawer and its reaction to tab changes, working entirely through the
 * MainActivity binding it is given. Login state from PingMeApplication.mApp.userSessionManager decides
 * which drawer items show, what the login button does and whether a click opens a screen or a
 * register prompt. Account actions go through the presenter, which stays null until setPresenter
 * is called. profileStatus and selectedMode are filled by the new-number flow and read back by
 * showModeSelection. onPageScrolled records the current tab, which onHideTab reads, and shows
 * one-time guides whose "already shown" flags are saved in UserSettingsManager.
 */
package tel.pingme.multiple.wephone.activity

import android.annotation.SuppressLint
import android.view.Gravity
import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import com.blankj.utilcode.util.n_2
import logging.Logger
import org.greenrobot.eventbus.EventBus
import event.ActionEvent
import event.ActionEvent2
import tel.pingme.R
import tel.pingme.been.AreaCodeTreeVO
import tel.pingme.been.BonusVO
import tel.pingme.been.HandShakingVO
import tel.pingme.been.NoticeBuyDataInfo
import tel.pingme.greendao.entry.UserSession
import tel.pingme.greendao.manager.SystemInfoStore
import tel.pingme.greendao.manager.UserSettingsManager
import tel.pingme.init.PingMeApplication
import tel.pingme.mvpframework.presenter.HomePresenter
import tel.pingme.ui.activity.CreateNewNumberActivityWePhone
import tel.pingme.ui.activity.InviteCodeActivity
import tel.pingme.ui.activity.InviteFriendActivity
import tel.pingme.ui.activity.MainActivity
import tel.pingme.ui.activity.ManageDevicesActivity
import tel.pingme.ui.activity.RechargeActivity
import tel.pingme.ui.activity.RegisterActivity
import tel.pingme.ui.activity.UpdateYourProfileActivity
import tel.pingme.ui.activity.WebViewActivity
import tel.pingme.utils.AppRouter
import tel.pingme.utils.ResourceUtils
import util.StringUtils
import tel.pingme.widget.LoadingDialog
import tel.pingme.widget.RegisterPromptDialog
import tel.pingme.widget.customDialogBuilder.AlertDialogBuilder
import tel.pingme.widget.customDialogBuilder.MessageDialogBuilder
import wa.BaseTabFragment

@SuppressLint("SetTextI18n")
class HomeTabFragment(private val activity: MainActivity) : BaseTabFragment() {
    /**
     * Last profileStatus from an area-code load; stays 0 until the new-number item has loaded area
     * codes once.
     */
    private var profileStatus: Int = 0
    /**
     * Mode chosen by checkProfileStatus or by the handleVirtualPhoneMode callback; only 0 makes
     * the new-number item open CreateNewNumberActivityWePhone.
     */
    private var selectedMode: Int = 0


    override fun getLayoutId(): Int {
       return R.layout.u
    }
    override fun getTabCount(): Int {
        return 2
    }

    override fun getDefaultTab(): Int {
        // A stored -1 maps to tab 2, and any other value is used as it stands, so 1 gives 1 and -1
        // gives 2.
        val index = SystemInfoStore.loadSystemInfo().DEFAULT_INDEX
        return if (index == -1) 2 else index
    }

    override fun getRegisterTabIndex(): Int = 0
    override fun getMenuTabIndex(): Int = 1


    /**
     * `from` is passed to RegisterActivity unchanged; when nobody is logged in, the register
     * prompt dialog opens instead and `from` is ignored.
     */
    private fun startRegister(from: Int) {
        val userInfo = PingMeApplication.mApp.userSessionManager
        if (userInfo.hasToken()) {
            RegisterActivity.start(activity, ResourceUtils.getString(R.string.oc), from)
        } else {
            RegisterPromptDialog(activity, ResourceUtils.getString(R.string.oc)).showDialog()
        }
    }

    /**
     * Written only by onPageScrolled; onHideTab reads it to decide whether hiding applies.
     */
    private var currentTab: Int = 0
    override fun getHomeTabIndex(): Int = 0
    override fun getNoTabIndex(): Int = -1
    override fun getLastTabIndex(): Int = 4
    /**
     * Only tab 3 reacts. There, hide=true removes the tab bar and locks pager swiping, and
     * hide=false restores both; on every other tab only the super call runs.
     */
    override fun onHideTab(hide: Boolean) {
        super.onHideTab(hide)
        Logger.debug("onHideTab: " + hide + " index: " + currentTab)
        if (currentTab != 3) {
            return
        }
        if (hide) {
            activity.binding.tabBar.visibility = View.GONE
            activity.binding.viewPager.setNoScroll(true)
        } else {
            activity.binding.tabBar.visibility = View.VISIBLE
            activity.binding.viewPager.setNoScroll(false)
        }
    }


    /**
     * accountText is rewritten only when not registered. In the registered case it keeps whatever
     * updateBalanceView last set. The drawer closes in both cases.
     */
    override fun updateRegisterState(isRegister: Boolean) {
        if (isRegister) {
            activity.binding.profileItem.visibility = View.VISIBLE
            activity.binding.inviteFriendItem.visibility = View.VISIBLE
            activity.binding.inviteCodeItem.visibility = View.VISIBLE
        } else {
            activity.binding.accountText.text = ResourceUtils.getString(R.string.Ub)
            activity.binding.profileItem.visibility = View.GONE
            activity.binding.inviteFriendItem.visibility = View.GONE
            activity.binding.inviteCodeItem.visibility = View.GONE
        }

        activity.binding.drawerLayout.closeDrawer(Gravity.LEFT)
    }

    /**
     * The drawer is locked closed, so it cannot be swiped open. onMenuShown still opens it through
     * openDrawer, because DrawerLayout lets code open a locked-closed drawer.
     */
    override fun initListeners() {
        activity.binding.accountText.setOnClickListener {
            startRegister(0)
        }
        activity.binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        activity.binding.rechargeItem.setOnClickListener {
            activity.binding.drawerLayout.closeDrawer(Gravity.LEFT)
            RechargeActivity.start(activity, ResourceUtils.getString(R.string.oc))
        }
        activity.binding.buyPlanItem.setOnClickListener {
            activity.binding.drawerLayout.closeDrawer(Gravity.LEFT)
            // The plan purchase is handed off through the default EventBus instead of a direct
            // start; the event carries 3 and the action text.
            EventBus.getDefault().post(ActionEvent2(3).also { it.setAction("toBuyPlan()") })
        }
        activity.binding.newNumberItem.setOnClickListener {
            activity.binding.drawerLayout.closeDrawer(Gravity.LEFT)
            if (PingMeApplication.mApp.userSessionManager
                    .hasToken()
            ) {
                // Two callbacks run in sequence. The area-code result supplies profileStatus, and
                // checkProfileStatus turns that into a mode. Only mode 0 starts the new-number
                // screen; any other mode is just stored for showModeSelection.
                AppRouter.instance.loadAreaCodes(activity, activity) { areaCode: AreaCodeTreeVO ->
                    profileStatus = areaCode.profileStatus
                    AppRouter.instance.checkProfileStatus(
                        areaCode.profileStatus, areaCode.needSetPhone, activity
                    ) { i: Int ->
                        selectedMode = i
                        if (selectedMode == 0) {
                            CreateNewNumberActivityWePhone.start(
                                activity, ResourceUtils.getString(R.string.oc)
                            )
                        }
                    }
                }
            } else {
                RegisterPromptDialog(activity, ResourceUtils.getString(R.string.oc)).showDialog()
            }
        }
        // The drawer closes after either branch, so the prompt or the new screen replaces it.
        activity.binding.inviteFriendItem.setOnClickListener {
            if (!PingMeApplication.mApp.userSessionManager.hasToken()) {
                RegisterPromptDialog(activity, ResourceUtils.getString(R.string.oc)).showDialog()
            } else {
                InviteFriendActivity.start(activity)
            }
            activity.binding.drawerLayout.closeDrawer(Gravity.LEFT)
        }
        // Unlike the other items, this one checks isRegistered. A registered session gets
        // showRegisterPrompt, any other session opens the invite-code screen with false, and the
        // drawer is left open in both cases.
        activity.binding.inviteCodeItem.setOnClickListener {
            val loginSession = PingMeApplication.mApp.userSessionManager
            if (loginSession.isAccountIncomplete()) {
                showRegisterPrompt()
            } else {
                InviteCodeActivity.start(activity, false)
            }
        }

        activity.binding.manageDevicesItem.setOnClickListener {
            if (!PingMeApplication.mApp.userSessionManager.hasToken()) {
                RegisterPromptDialog(activity, ResourceUtils.getString(R.string.oc)).showDialog()
            } else {
                ManageDevicesActivity.start(activity)
            }
            activity.binding.drawerLayout.closeDrawer(Gravity.LEFT)
        }
        activity.binding.feedbackItem.setOnClickListener {
            // With no presenter set, the feedback call is skipped, but the drawer still closes.
            presenter?.sendFeedback()
            activity.binding.drawerLayout.closeDrawer(Gravity.LEFT)
        }
        activity.binding.deleteAccountItem.setOnClickListener {
            // Deletion runs only from the confirm button, after the dialog is dismissed. The
            // cancel button has no listener.
            AlertDialogBuilder(activity)
                .setIcon(R.mipmap.g4)
                .setMessageText(ResourceUtils.getString(R.string.Za))
                .setConfirmButtonWithColor(R.string.c1, { dialog, _ ->
                    dialog.dismiss()
                    presenter?.delAccount()
                }, R.color.X)
                .setCancelButtonWithFlag(R.string.s0, null, false)
                .create()
                .show()
        }
        activity.binding.helpItem.setOnClickListener {
            WebViewActivity.openWithLoading(
                activity,
                StringUtils.getHelpUrl(),
                ResourceUtils.getString(R.string.L5),
                ResourceUtils.getString(R.string.oc),
                true
            )
            activity.binding.drawerLayout.closeDrawer(Gravity.LEFT)
        }

        // Called last, so the login button matches the session as it is when listeners are wired.
        updateLoginButton()
    }

    /**
     * Null until setPresenter runs; every use is null-safe, so feedback, deletion and logout do
     * nothing before then.
     */
    private var presenter: HomePresenter? = null

    /**
     * Three states. Logged in with a phone or an email gives a logout button behind a confirmation
     * dialog. Logged in with neither hides the button. Logged out gives a login button that opens
     * RegisterActivity with 0. Each call replaces the previous click listener.
     */
    private fun updateLoginButton() {
        val application = PingMeApplication.mApp
        val sessionInfo: UserSession = application.userSessionManager.queryUser()
        if (application.userSessionManager.hasToken() && (StringUtils.isNotEmpty(sessionInfo.PHONE) || StringUtils.isNotEmpty(sessionInfo.EMAIL))) {
            activity.binding.loginButton.visibility = View.VISIBLE
            activity.binding.loginButton.text = ResourceUtils.getString(R.string.v3)
            activity.binding.loginButton.setOnClickListener {
                MessageDialogBuilder(activity)
                    .setTitle(R.string.Xb)
                    .setConfirmButton(R.string.Vb, null)
                    .setCancelButton(R.string.Wb, { dialog, _ ->
                        dialog.dismiss()
                        // Logout is attached to the button set through setCancelButton; the
                        // setConfirmButton button has no listener here.
                        presenter?.logout()
                    }, true)
                    .create().show()
            }
        } else if (application.userSessionManager.hasToken()) {
            activity.binding.loginButton.visibility = View.GONE
        } else {
            activity.binding.loginButton.visibility = View.VISIBLE
            activity.binding.loginButton.text = ResourceUtils.getString(R.string.q6)
            activity.binding.loginButton.setOnClickListener {
                RegisterActivity.start(activity, ResourceUtils.getString(R.string.oc), 0)
            }
        }
    }

    /**
     * accountText is replaced only when NATIVE_PHONE is non-empty. For example, TELE_CODE 44 and
     * NATIVE_PHONE 7700900 give "+44 7700900"; otherwise the earlier text stays. The balance is
     * the A8 label, a space, then the formatted balance2.
     */
    fun updateBalanceView() {
        val app = PingMeApplication.mApp
        val sessionInfo = app.userSessionManager.queryUser()
        if (StringUtils.isNotEmpty(sessionInfo.NATIVE_PHONE)) activity.binding.accountText.text =
            "+" + sessionInfo.TELE_CODE + " " + sessionInfo.NATIVE_PHONE
        activity.binding.balanceText.text =
            ResourceUtils.getString(R.string.A8) + " " + StringUtils.formatBalance(app.userSessionManager.queryUser().balance2)
        updateLoginButton()
    }

    /**
     * Current selectedMode and profileStatus go in. Only the first callback does anything, storing
     * the returned mode for the next new-number or mode-selection pass; the other four callbacks
     * are empty.
     */
    override fun showModeSelection() {
        n_2.t(selectedMode)
        AppRouter.instance.handleVirtualPhoneMode(
            null,
            activity,
            selectedMode,
            profileStatus,
            {
                selectedMode = it
            },
            {

            },
            {

            },
            {

            },
            {

            }
        )

    }

    /**
     * The button set with setCancelButton leads to registration with 10 after dismissing; the
     * setConfirmButton one only dismisses.
     */
    private fun showRegisterPrompt() {
        AlertDialogBuilder(activity)
            .setIcon(AppRouter.instance.getNoticeIconResId())
            .setTitle(R.string.L8)
            .setMessage(R.string.M8)
            .setConfirmButton(R.string.k3, { dialog, _ ->
                dialog?.dismiss()
            })
            .setCancelButton(R.string.jd, { dialog, _ ->
                dialog?.dismiss()
                RegisterActivity.start(
                    activity, ResourceUtils.getString(R.string.oc), 10
                )
            })
            .create()
            .show()
    }


    /**
     * The profile listener is reassigned on every opening. Item visibility is set from login state
     * first. The drawer then opens and the balance view refreshes without waiting for the request,
     * so the invite, eSIM and virtual-number items update later, once the bonus result arrives.
     */
    override fun onMenuShown() {
        n_2.t("onMenuClick")
        activity.binding.profileItem.setOnClickListener {
            UpdateYourProfileActivity.start(activity, false)
            activity.binding.drawerLayout.closeDrawer(Gravity.LEFT)
        }

        val application = PingMeApplication.mApp
        if (application.userSessionManager.hasToken()) {
            activity.binding.deleteAccountItem.visibility = View.VISIBLE
            activity.binding.manageDevicesItem.visibility = View.VISIBLE
            activity.binding.profileItem.visibility = View.VISIBLE
        } else {
            activity.binding.deleteAccountItem.visibility = View.GONE
            activity.binding.manageDevicesItem.visibility = View.GONE
            activity.binding.profileItem.visibility = View.GONE
        }

        if (application.userSessionManager.hasToken()) {
            LoadingDialog.show2(activity)
            // Both the success and the error callback hide the loading dialog, so it does not stay
            // up whichever way the request ends.
            activity.subscribeAutoReset("queryBalanceAndBonus",
                application.domain.fetchBonus(),
                { vo: BonusVO ->
                    LoadingDialog.dismissDialog(activity)
                    // Each server flag maps directly to one item: true shows it and false hides
                    // it.
                    if (vo.canInvite) {
                        activity.binding.inviteFriendItem.visibility = View.VISIBLE
                    } else {
                        activity.binding.inviteFriendItem.visibility = View.GONE
                    }
                    if (vo.canSetInviter) {
                        activity.binding.inviteCodeItem.visibility = View.VISIBLE
                    } else {
                        activity.binding.inviteCodeItem.visibility = View.GONE
                    }
                    if (vo.enableEsimPopup) {
                        activity.binding.esimItem.visibility = View.VISIBLE
                    } else {
                        activity.binding.esimItem.visibility = View.GONE
                    }
                    if (vo.enableVirtualNumberPopup) {
                        activity.binding.virtualNumberItem.visibility = View.VISIBLE
                    } else {
                        activity.binding.virtualNumberItem.visibility = View.GONE
                    }
                },
                { e: Throwable ->
                    LoadingDialog.dismissDialog(activity)
                    activity.onError(e)
                },
                true)
        } else {
            // When logged out, all four server-driven items are hidden without a request.
            activity.binding.inviteFriendItem.visibility = View.GONE
            activity.binding.inviteCodeItem.visibility = View.GONE
            activity.binding.esimItem.visibility = View.GONE
            activity.binding.virtualNumberItem.visibility = View.GONE
        }
        activity.binding.drawerLayout.openDrawer(Gravity.LEFT)
        updateBalanceView()
    }

    override fun onPageScrolled(index: Int) {
        super.onPageScrolled(index)
        // Stored before the guide checks, so onHideTab sees the newest tab even when no guide is
        // shown.
        currentTab = index
        n_2.i("onPageScrolled index: $index")
        val manager = UserSettingsManager
        val noticeBuyData: NoticeBuyDataInfo = manager.getNoticeBuyData()
        // The buy-data notice needs all of these: tab 3, not shown before, the handshake eSIM
        // popup enabled, a non-blank CALLPIN plus a phone or an email, and a non-blank esimUrl.
        // Missing any one skips it and leaves the flag unset for a later visit.
        if (index == 3 && !noticeBuyData.hasShowToBuyData) {
            val application = PingMeApplication.mApp
            if (application.cacheDaoManager.getHandShakingVO().enableEsimPopup
            ) {
                val sessionInfo = application.userSessionManager.queryUser()
                val vo: HandShakingVO = application.cacheDaoManager.getHandShakingVO()
                if (!StringUtils.isBlank(sessionInfo.CALLPIN) && (!StringUtils.isBlank(sessionInfo.PHONE) || !StringUtils.isBlank(sessionInfo.EMAIL))) {
                    if (!StringUtils.isBlank(vo.esimUrl)) {
                        // The flag is saved before anything is shown, so the notice appears at
                        // most once, even if it is dismissed without buying.
                        noticeBuyData.hasShowToBuyData = true
                        manager.saveNoticeBuyData(noticeBuyData)
                        // Existing accounts get a dialog. New accounts get the full-screen guide,
                        // whose button hides it and posts the same buy-plan event.
                        if (!vo.isnewaccount) {
                            MessageDialogBuilder(activity)
                                .setTitle(vo.esimTip.dataTitle)
                                .setMessage(vo.esimTip.dataTip)
                                .setNewStyle(true)
                                .setConfirmButton(R.string.p3) { dialog, _ ->
                                    dialog?.dismiss()
                                    EventBus.getDefault()
                                        .post(ActionEvent("toBuyPlan()"))
                                }
                                .create()
                                .show()
                        } else {
                            activity.binding.buyDataGuide.visibility = View.VISIBLE
                            // Swallow touches so the views below the guide stay inactive
                            activity.binding.buyDataGuide.setOnTouchListener { _, _ -> true }
                            activity.binding.buyDataGuideButton.setOnClickListener {
                                activity.binding.buyDataGuide.visibility = View.GONE
                                EventBus.getDefault().post(ActionEvent("toBuyPlan()"))
                            }
                        }
                    }
                }
            }
        }
        // The introduction guide shows only on tab 2, and only when the keypad-guide setting is
        // false and the guide has not been shown before. Its flag is saved first, so it also
        // appears at most once.
        if (!manager.isKeypadGuideWephone) {
            if (index == 2 && !noticeBuyData.hasShowIntroducing) {
                noticeBuyData.hasShowIntroducing = true
                manager.saveNoticeBuyData(noticeBuyData)
                activity.binding.introGuide.visibility = View.VISIBLE
                // Consumes every touch, like the buy-data guide, so only introGuideButton can
                // close the overlay.
                activity.binding.introGuide.setOnTouchListener { _, _ -> true }
                activity.binding.introGuideButton.setOnClickListener {
                    activity.binding.introGuide.visibility = View.GONE
                }

            }
        }
    }


    /**
     * Must be called before feedback, account deletion or logout can reach the presenter.
     */
    override fun setPresenter(presenter: HomePresenter) {
        this.presenter = presenter
    }


}
