/*
 * Drives the navigation drawer of the hosting main screen. refresh() attaches a click handler to
 * each drawer entry, and each handler checks login state through the user session manager at click
 * time before it opens a screen, shows a dialog or posts an EventBus event. refreshNavHeader() and
 * updateLogoutButton() fill the header with phone and balance and switch the bottom button between
 * log out, sign in and hidden. Logout, feedback and account deletion go through the presenter, so
 * bindPresenter must run before they do anything. onPageChanged records the current tab for
 * setLoading and shows one-time eSIM overlays whose shown flags persist in UserSettingsPrefs.
 */
package app.navdrawer

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.tabs.TabLayout
import event.LabelEvent
import event.SelectPlanEvent
import tel.pingme.widget.customDialogBuilder.AlertDialogBuilder
import app.dialog.MessageDialogBuilder
import app.message.AppConfigHolder
import app.message.UserSettingsPrefs
import logging.Logger
import org.greenrobot.eventbus.EventBus
import tel.pingme.R
import tel.pingme.init.PingMeApplication
import tel.pingme.mvpframework.presenter.AccountPresenter
import tel.pingme.ui.activity.CreateNewNumberActivity2
import tel.pingme.ui.activity.InviteCodeActivity
import tel.pingme.ui.activity.InviteFriendActivity
import tel.pingme.ui.activity.MainActivity
import tel.pingme.ui.activity.ManageDevicesActivity
import tel.pingme.ui.activity.RechargeActivity
import tel.pingme.ui.activity.RegisterActivity
import tel.pingme.ui.activity.UpdateNumAndSetAccActivity
import tel.pingme.ui.activity.WebViewActivity
import tel.pingme.utils.FormatUtils
import tel.pingme.utils.ResourceUtils
import tel.pingme.widget.MyTextView
import tel.pingme.widget.NoScrollViewPager
import tel.pingme.widget.RegisterPromptDialog
import ui.mvp.BaseView
import util.StringUtils

/**
 * Wires the drawer items of the hosting MainActivity and shows one-time eSIM overlays when tabs
 * change. Every method here reads the mainActivity given to the constructor.
 */
@SuppressLint("SetTextI18n")
class DrawerMenuPage(private val mainActivity: MainActivity) : BaseView() {

    /**
     * Set only by bindPresenter; until then the logout, feedback and delete-account handlers call
     * nothing, because each uses a safe call on this field.
     */
    private var presenter: AccountPresenter? = null

    /**
     * Last index passed to onPageChanged, starting at 0; setLoading compares it with 3, so loading
     * changes on any other tab leave the tab bar and paging alone.
     */
    private var tabIndex = 0

    /**
     * Signed-in users go to UpdateNumAndSetAccActivity with the given index (refresh passes 0);
     * anyone else gets the register prompt, tagged with the drawer's source string.
     */
    private fun openUpdateNumber(index: Int) {
        val hasAccount = PingMeApplication.mApp.userSessionManager.isLoggedIn()
        if (hasAccount) {
            UpdateNumAndSetAccActivity.start(mainActivity, index)
        } else {
            RegisterPromptDialog(mainActivity, ResourceUtils.getString(R.string.view_nav_drawer)).showDialog()
        }
    }

    /**
     * Returns the configured DEFAULT_INDEX, except that -1 maps to 2: DEFAULT_INDEX 1 returns 1,
     * while DEFAULT_INDEX -1 returns 2.
     */
    override fun getCount() :Int{
        val appConfig = AppConfigHolder.getAppConfig()
        return (if (appConfig.DEFAULT_INDEX == -1) 2
        else appConfig.DEFAULT_INDEX)
    }

    /**
     * The phone line is written only when nativePhone is non-empty, so otherwise any text already
     * there (such as the set-up label from setEnabled(false)) stays.
     */
    fun refreshNavHeader() {
        val gAccountForPingMeID = PingMeApplication.mApp.userSessionManager.queryUser()
        if (StringUtils.isNotEmpty(gAccountForPingMeID.nativePhone)) {
            // Joins a plus sign, the tele code, a space and the number: teleCode 44 with
            // nativePhone 7000 shows "+44 7000".
            mainActivity.findViewById<MyTextView>(R.id.nav_phone_number).text =
                "+" + gAccountForPingMeID.teleCode + " " +  gAccountForPingMeID.nativePhone
        }
        // Reads the user again from the session manager and puts the localized balance label
        // before the balance, formatted to five decimals.
        mainActivity.findViewById<TextView>(R.id.nav_balance).text =
            ResourceUtils.getString(R.string.balance) + " " + FormatUtils.formatStringToFiveDecimals(
                PingMeApplication.mApp.userSessionManager.queryUser().balance2
            )
        // Running this here keeps the bottom button in step with the account on every header
        // refresh.
        updateLogoutButton()
    }

    /**
     * Picks one of three states: logged in with an email or phone shows log out behind a confirm
     * dialog, logged in with neither hides the button, and logged out shows sign in, which opens
     * RegisterActivity with code 0.
     */
    private fun updateLogoutButton() {
        val gAccountForPingMeID = PingMeApplication.mApp.userSessionManager.queryUser()
        if (PingMeApplication.mApp.userSessionManager.isLoggedIn() && ((StringUtils.isNotEmpty(
                gAccountForPingMeID.email
            ) || StringUtils.isNotEmpty(
                gAccountForPingMeID.phone
            )))
        ) {
            mainActivity.findViewById<MyTextView>(R.id.logoutOrIn).visibility = View.VISIBLE
            mainActivity.findViewById<MyTextView>(R.id.logoutOrIn).text = ResourceUtils.getString(R.string.logout)
            // Each call replaces the click listener, so only the handler for the latest state
            // stays attached.
            mainActivity.findViewById<MyTextView>(R.id.logoutOrIn).setOnClickListener {
                MessageDialogBuilder(mainActivity)
                    .setMessageResId(R.string.accTips)
                    .setPositiveButtonWithListener(R.string.logout_dialog_no, null)
                    .setNegativeButtonFull(R.string.logout_dialog_yes, { dialog, _ ->
                        dialog.dismiss()
                        // The confirming choice sits on the negative button; the dialog is
                        // dismissed before the presenter is asked to log out.
                        presenter?.logout()
                    }, true)
                    .build()
                    .show()
            }

        } else if (PingMeApplication.mApp.userSessionManager.isLoggedIn()) {
            // A logged-in account with no email and no phone is offered no logout.
            mainActivity.findViewById<MyTextView>(R.id.logoutOrIn).visibility = View.GONE
        } else {
            mainActivity.findViewById<MyTextView>(R.id.logoutOrIn).visibility = View.VISIBLE
            mainActivity.findViewById<MyTextView>(R.id.logoutOrIn).text = ResourceUtils.getString(R.string.sign_in)
            mainActivity.findViewById<MyTextView>(R.id.logoutOrIn).setOnClickListener {
                RegisterActivity.start(mainActivity,
                    ResourceUtils.getString(R.string.view_nav_drawer), 0)
            }
        }
    }


    /**
     * These fixed values are returned to BaseView; the layout resource itself is returned by
     * loadData.
     */
    override fun getLayoutId(): Int {
        return 2
    }

    override fun loadData(): Int {
        return R.layout.drawer_menu2
    }


    override fun getPageType() : Int{
        return 1
    }

    override fun getStatus() : Int{
        return 0
    }

    override fun getPosition(): Int {
        return 4
    }


    /**
     * Binds every drawer entry by looking views up in mainActivity, so it needs the activity's
     * content to already hold these ids; a missing view throws when its listener is set.
     */
    override fun refresh() {
        mainActivity.findViewById<MyTextView>(R.id.nav_phone_number).setOnClickListener {
            openUpdateNumber(0)
        }
        // Swipe gestures can no longer open the drawer, though openDrawer calls still can.
        mainActivity.findViewById<DrawerLayout>(R.id.drawerLayout).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)

        // Recharge opens without a login check, and the drawer closes after the screen is started.
        mainActivity.findViewById<MyTextView>(R.id.nav_addBalance).setOnClickListener {
            RechargeActivity.start(mainActivity, ResourceUtils.getString(R.string.view_nav_drawer))
            mainActivity.findViewById<DrawerLayout>(R.id.drawerLayout).closeDrawer(Gravity.LEFT)
        }
        mainActivity.findViewById<MyTextView>(R.id.addEsimPlan).setOnClickListener {
            mainActivity.findViewById<DrawerLayout>(R.id.drawerLayout).closeDrawer(Gravity.LEFT)
            // Posts LabelEvent(3) labelled "toBuyPlan()" on the default EventBus; whatever
            // subscribes to LabelEvent acts on it, and no login check happens here.
            EventBus.getDefault().post(LabelEvent(3).apply {
                label = "toBuyPlan()"
            })
        }
        // Closes the drawer first, then either opens number creation for logged-in users or shows
        // the register prompt.
        mainActivity.findViewById<MyTextView>(R.id.addPlan).setOnClickListener {
            mainActivity.findViewById<DrawerLayout>(R.id.drawerLayout).closeDrawer(Gravity.LEFT)
            if (PingMeApplication.mApp.userSessionManager.isLoggedIn()) {
                CreateNewNumberActivity2.start(mainActivity,
                    ResourceUtils.getString(R.string.view_nav_drawer))
            } else {
                RegisterPromptDialog(mainActivity, ResourceUtils.getString(R.string.view_nav_drawer)).showDialog()
            }
        }
        mainActivity.findViewById<MyTextView>(R.id.inviteFriend).setOnClickListener {
            if (!PingMeApplication.mApp.userSessionManager.isLoggedIn()) {
                RegisterPromptDialog(mainActivity, ResourceUtils.getString(R.string.view_nav_drawer)).showDialog()
            } else {
                InviteFriendActivity.start(mainActivity)
            }
            mainActivity.findViewById<DrawerLayout>(R.id.drawerLayout).closeDrawer(Gravity.LEFT)
        }
        mainActivity.findViewById<MyTextView>(R.id.inviteCode).setOnClickListener {
            // Checks isRegistered rather than isLoggedIn; unregistered users get a dialog whose
            // positive button opens RegisterActivity with code 10. This entry leaves the drawer
            // open.
            if (!PingMeApplication.mApp.userSessionManager.isRegistered()) {
                MessageDialogBuilder(this.mainActivity)
                    .setMessageResId(R.string.invite_code_alert)
                    .setCancelButton { dialog: DialogInterface, _: Int ->
                        dialog.dismiss()
                    }
                    .setPositiveDefault { dialog: DialogInterface, _: Int ->
                        RegisterActivity.start(mainActivity,
                            ResourceUtils.getString(R.string.view_nav_drawer), 10)
                        dialog.dismiss()
                    }
                    .build()
                    .show()

            } else {
                InviteCodeActivity.start(mainActivity, false)
            }
        }
        mainActivity.findViewById<MyTextView>(R.id.device).setOnClickListener {
            // Same login gate as invite friend; the drawer closes in both branches.
            if (!PingMeApplication.mApp.userSessionManager.isLoggedIn()) {
                RegisterPromptDialog(mainActivity, ResourceUtils.getString(R.string.view_nav_drawer)).showDialog()
            } else {
                ManageDevicesActivity.start(mainActivity)
            }
            mainActivity.findViewById<DrawerLayout>(R.id.drawerLayout).closeDrawer(Gravity.LEFT)
        }
        mainActivity.findViewById<MyTextView>(R.id.feedback).setOnClickListener {
            // Feedback is left entirely to the presenter and does nothing if none is bound.
            presenter?.feedback()
            mainActivity.findViewById<DrawerLayout>(R.id.drawerLayout).closeDrawer(Gravity.LEFT)
        }

        mainActivity.findViewById<MyTextView>(R.id.deleteAccount).setOnClickListener {
            // Deletion happens only through the agree button of this red-styled dialog; Cancel
            // just closes it.
            AlertDialogBuilder(mainActivity)
                .setIcon(R.drawable.ic_del_account)
                .setMessage(ResourceUtils.getString(R.string.confirm_delete_account))
                .setPositiveButton(R.string.btn_agree, { dialog, _ ->
                    dialog.dismiss()
                    presenter?.delAccount()
                }, R.color.alertRed)
                .setNegativeButton(R.string.Cancel, null, false)
                .build()
                .show()
        }

        mainActivity.findViewById<MyTextView>(R.id.privacy).setOnClickListener {
            WebViewActivity.openWithLoading(
                mainActivity,
                FormatUtils.getPrivacyPolicyUrl(),
                ResourceUtils.getString(R.string.view_web_privacy),
                ResourceUtils.getString(R.string.view_nav_drawer),
                true
            )
            mainActivity.findViewById<DrawerLayout>(R.id.drawerLayout).closeDrawer(Gravity.LEFT)
        }
        // Ends by syncing the bottom button so it matches login state as soon as the handlers are
        // bound.
        updateLogoutButton()
    }

    /**
     * The base behaviour runs first; only while tabIndex is 3 does loading hide the TabLayout and
     * stop ViewPager swiping, and a false value restores both.
     */
    override fun setLoading(loading: Boolean) {
        super.setLoading(loading)
        Logger.debug("onHideTab: $loading index: $tabIndex")
        if (tabIndex != 3) {
            return
        }
        //隐藏 tab
        if (loading) {
            mainActivity.findViewById<TabLayout>(R.id.tabLayout)
                .visibility = View.GONE
            mainActivity.findViewById<NoScrollViewPager>(R.id.viewPager)
                .setNoScroll(true)
        } else {
            mainActivity.findViewById<TabLayout>(R.id.tabLayout)
                .visibility = View.VISIBLE
            mainActivity.findViewById<NoScrollViewPager>(R.id.viewPager)
                .setNoScroll(false)
        }
    }

    override fun onPageChanged(index: Int) {
        super.onPageChanged(index)
        // Stored before any checks, so later setLoading calls see the tab just selected.
        tabIndex = index
        Logger.debug("onPageScrolled index: $index")
        val userSettingsPrefs = UserSettingsPrefs
        // One noticeBuyDataInfo object serves both overlays, so saving either flag also writes the
        // other flag's current value.
        val noticeBuyDataInfo = userSettingsPrefs.getNoticeBuyDataInfo()

        // The eSIM prompt appears once, on tab 3 only, and needs the popup enabled plus a
        // non-blank callPin, an email or phone, and a non-blank esimUrl.
        if (index == 3 && !noticeBuyDataInfo.hasShowToBuyData) {
            if (PingMeApplication.mApp.cacheDaoManager.getHandShakingVO().enableEsimPopup) {
                val account = PingMeApplication.mApp.userSessionManager.queryUser()
                val cacheBean = PingMeApplication.mApp.cacheDaoManager.getHandShakingVO()
                if (!FormatUtils.isBlank(account.callPin) && (!FormatUtils.isBlank(
                        account.email
                    ) || !FormatUtils.isBlank(
                        account.phone
                    )) && !FormatUtils.isBlank(
                        cacheBean.esimUrl
                    )
                ) {
                    // The flag is saved before anything shows, so the prompt counts as shown even
                    // if the user leaves without tapping it.
                    noticeBuyDataInfo.hasShowToBuyData = true
                    userSettingsPrefs.saveNoticeBuyDataInfo(noticeBuyDataInfo)
                    // Existing accounts get a stacked dialog and new accounts get the full
                    // overlay; both post SelectPlanEvent("toBuyPlan()") when confirmed.
                    if (!cacheBean.isnewaccount) {
                        MessageDialogBuilder(mainActivity)
                            .setTitleResId(R.string.add_eSIM_data_plan)
                            .setMessageResId(R.string.add_eSIM_data_plan_tips)
                            .setStacked(true)
                            .setPositiveButtonWithListener(R.string.GetStarted, { dialog, _ ->
                                dialog?.dismiss()
                                EventBus.getDefault().post(
                                    SelectPlanEvent("toBuyPlan()")
                                )
                            })
                            .build()
                            .show()
                    } else {
                        mainActivity.findViewById<LinearLayout>(R.id.noticeAddEsim).visibility =
                            View.VISIBLE
                        // consume touches so the overlay blocks the page below
                        mainActivity.findViewById<LinearLayout>(R.id.noticeAddEsim)
                            .setOnTouchListener { _, _ -> true }
                        // Got it hides the overlay and posts the same plan event as the dialog's
                        // button.
                        mainActivity.findViewById<MyTextView>(R.id.addEsimDataPlanGotIt)
                            .setOnClickListener {
                                mainActivity.findViewById<LinearLayout>(R.id.noticeAddEsim).visibility =
                                    View.GONE
                                EventBus.getDefault()
                                    .post(SelectPlanEvent("toBuyPlan()"))
                            }
                    }
                }
            }
        }
        // The introducing overlay shows on tab 2 only when getKeypadGuideWephone is true and it
        // has not shown before; its flag is saved before display.
        if (userSettingsPrefs.getKeypadGuideWephone() && index == 2) {
            if (!noticeBuyDataInfo.hasShowIntroducing) {
                noticeBuyDataInfo.hasShowIntroducing = true
                userSettingsPrefs.saveNoticeBuyDataInfo(noticeBuyDataInfo)

                mainActivity.findViewById<LinearLayout>(R.id.introducingEsimDataHolder).visibility =
                    View.VISIBLE
                // consume touches so the overlay blocks the page below
                mainActivity.findViewById<LinearLayout>(R.id.introducingEsimDataHolder)
                    .setOnTouchListener { _, _ -> true }
                // This button only hides the overlay and posts no event.
                mainActivity.findViewById<MyTextView>(R.id.introducingEsimDataGetIt)
                    .setOnClickListener {
                        mainActivity.findViewById<LinearLayout>(R.id.introducingEsimDataHolder).visibility =
                            View.GONE
                    }
            }
        }
    }

    /**
     * Disabling swaps the phone line for the set-up label and hides both invite rows; enabling
     * changes no views here, and the drawer closes in either case.
     */
    override fun setEnabled(enabled: Boolean) {
        if (!enabled) {
            mainActivity.findViewById<MyTextView>(R.id.nav_phone_number).text = ResourceUtils.getString(R.string.set_up)
            mainActivity.findViewById<LinearLayout>(R.id.inviteFriend_holder).visibility =
                View.GONE
            mainActivity.findViewById<LinearLayout>(R.id.inviteCode_holder).visibility =
                View.GONE
        }
        mainActivity.findViewById<DrawerLayout>(R.id.drawerLayout).closeDrawer(Gravity.LEFT)
    }


    /**
     * Replaces any earlier presenter; the logout, feedback and delete-account actions use
     * whichever one was bound last.
     */
    override fun bindPresenter(presenter: AccountPresenter) {
        this.presenter = presenter
    }
}
