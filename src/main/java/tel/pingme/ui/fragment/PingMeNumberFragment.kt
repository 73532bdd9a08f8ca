/*
 * Renders the virtual-number settings screen and routes its actions: the number list, call
 * forwarding, voicemail, quiet hours, number porting, history and banners. Each time the fragment
 * is shown it asks the presenter to check registration. The isRegister callback then loads the
 * virtual phones, and getVirtualPhoneByAccountSuccess stores them in mResult, redraws the views
 * and requests the number banner. A null mResult is the "no numbers" state: initView draws
 * placeholders and most click handlers show a register prompt instead of acting. The mode field
 * links a flow started from getAreaCodeSuccess to the next isRegister callback, which finishes
 * that flow and resets mode. EventBus events refresh the social link and the ad banner, and
 * quiet-hour times are kept in UserSettingsManager as four-digit "HHmm" strings.
 */
package tel.pingme.ui.fragment

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import app.binding.DetailItemBinding
import com.blankj.utilcode.util.n_2
import app.ui.view.CallerIdView
import event.ActionEvent
import event.BannerRefreshEvent
import event.HandShakingConfigEvent
import dalvivex.ImageLoader
import logging.Logger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tel.pingme.R
import tel.pingme.base.BaseMvpFragment
import tel.pingme.greendao.manager.UserSettingsManager
import tel.pingme.init.PingMeApplication
import tel.pingme.mvpframework.presenter.NumberSettingsPresenter
import tel.pingme.ui.activity.CreateNewNumberActivity
import tel.pingme.ui.activity.KeypadActivity
import tel.pingme.ui.activity.ManagerNumberActivity
import tel.pingme.utils.ResourceUtils
import tel.pingme.utils.ScreenUtils
import tel.pingme.utils.TimePickerHelper
import tel.pingme.utils.ToastUtils2
import tel.pingme.widget.RegisterPromptDialog

/**
 * Implements NumberSettingsView, so the presenter built in createPresenter drives most redraws
 * through the override callbacks below.
 */
class PingMeNumberFragment :
    BaseMvpFragment<NumberSettingsPresenter, DetailItemBinding>(), CallerIdView {

    /**
     * Latest number list from the presenter; null until the first success and again after
     * isRegister(false), and every click handler that needs a number checks it.
     */
    private var mResult: tel.pingme.been.VirtualPhoneListVO? = null
    /**
     * Pending follow-up after leaving the screen: -1 means none, and 1 to 4 are set by
     * getAreaCodeSuccess and consumed once by isRegister.
     */
    private var mode = -1
    /**
     * Runs after the delay posted in onInit and checks isShowingFragment again, so the guide only
     * appears if the fragment is still visible when the delay ends.
     */
    var action = Runnable {
        if (isShowingFragment()) {
            initGuideView()
        }
    }
    /**
     * Holds the single tip dialog so that showTip can dismiss the old one before building a new
     * one, which keeps two tips from stacking.
     */
    private var dialog: tel.pingme.widget.AlertDialog? = null
    /**
     * Set by setSelectIndexListener; when the guide is clicked and no tip is due, it is used to
     * switch the main screen to tab 1.
     */
    private var mSelectIndexListener: tel.pingme.ui.activity.MainActivity.TabSelectCallback? = null
    /**
     * Stays -2 until getAreaCodeSuccess copies the server status; isRegister reads it later in
     * mode 1.
     */
    private var mProfileStatus = -2
    /**
     * URL of the banner picture that is already loaded, so onGetNumberBannerSuccess skips
     * reloading the same image.
     */
    private var bannerurl = ""

    override fun getLayoutBinding(layoutInflater: android.view.LayoutInflater) =
        DetailItemBinding.inflate(layoutInflater)

    override fun createPresenter() = NumberSettingsPresenter(mActivity)
        .also { it.attachView(this) }

    override fun onInit() {
        super.onInit()
        EventBus.getDefault().register(this)
        if (UserSettingsManager.isManagerGuidePingMe) {
            mBinding.statusText.postDelayed(action, 200)
        }
    }

    override fun onDestroyView() {
        mBinding.statusText.removeCallbacks(action)
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    /**
     * Every time the screen becomes visible it re-runs the registration check, which starts the
     * whole refresh chain.
     */
    override fun onShown() {
        super.onShown()
        mPresenter?.isRegister()
    }

    /**
     * Builds a guide overlay that points at statusText. Clicking it clears the guide flag for
     * good. If the key-number tip is still pending and the user is registered, that flag is
     * cleared and the tip is shown; otherwise the main activity is told to select tab 1.
     */
    private fun initGuideView() {
        val topImageView = ImageView(context)
        topImageView.setImageResource(R.mipmap.c1)

        val bottomImageView = ImageView(context)
        bottomImageView.setImageResource(R.mipmap.a1)
        val guide =
            tel.pingme.widget.GuideView2.GuideBuilder.newInstance(context).build()
        guide.setTargetView(mBinding.statusText)
        guide.setTopView(topImageView)
        guide.setBottomView(bottomImageView)
        guide.setOnClickListener { ->
            UserSettingsManager.setManagerGuidePingMe(false)
            if (UserSettingsManager.isKeyNumberFragment() && PingMeApplication.mApp.userSessionManager.isRegistered()) {
                UserSettingsManager.setKeyNumberFragment(false)
                showTip()
            } else {
                mSelectIndexListener?.onTabSelected(1)
            }
        }
        guide.show()
    }

    fun setSelectIndexListener(s: tel.pingme.ui.activity.MainActivity.TabSelectCallback) {
        this.mSelectIndexListener = s
    }

    /**
     * Builds a tip whose text is R.string.wd, with the R.string.xd phrase in bold and coloured.
     * For example, if that phrase starts at index 5 and is 4 characters long, both spans cover [5,
     * 9). The span is inclusive at the start and exclusive at the end.
     */
    private fun showTip() {
        val subString = ResourceUtils.getString(R.string.wd)
        val ssb = SpannableString(subString)
        val attentionJumpString =
            ResourceUtils.getString(R.string.xd)
        val first = subString.indexOf(attentionJumpString)
        val second = first + attentionJumpString.length
        ssb.setSpan(
            StyleSpan(Typeface.BOLD),
            first,
            second,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        ssb.setSpan(
            ForegroundColorSpan(ResourceUtils.getColor(R.color.Y)),
            first,
            second,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        dialog?.dismiss()
        // The positive button posts ActionEvent(2) for other subscribers and then closes the
        // dialog.
        dialog = app.dialog.ConfirmDialogBuilder(mActivity).setTitle(
            ResourceUtils.getString(R.string.k8) + ": "
        ).setMessage(ssb).setPositiveButton(R.string.tb) { _, _ ->
            EventBus.getDefault().post(ActionEvent(2)); dialog?.dismiss()
        }.createDialog()
        dialog?.show()
    }

    override fun notifyDataSetChanged() {
    }

    /**
     * mResult must be set before initView runs, because initView picks its layout state from it;
     * the banner is requested only after a successful load.
     */
    override fun getVirtualPhoneByAccountSuccess(result: tel.pingme.been.VirtualPhoneListVO) {
        this.mResult = result
        initView()
        mPresenter?.loadNumberBanner()
    }

    override fun unSubVirtualPhoneSuccess(result: tel.pingme.been.VirtualPhoneListVO) {

    }

    /**
     * After the forward switch succeeds, it repeats the onShown refresh path so the icons match
     * the new stored setting.
     */
    override fun onOpenOrCloseForwardSuccess(result: Boolean) {
        mPresenter?.isRegister()
    }

    /**
     * Refreshes through the registration check, in the same way as the forward toggle callback.
     */
    override fun onOpenOrCloseVoiceMailSuccess(result: Boolean) {
        mPresenter?.isRegister()
    }

    /**
     * Draws one of two states. With no result it shows a count of 0, a placeholder caller ID,
     * hides the optional rows and draws quiet mode off. With a result it fills the description,
     * count, own-number row, toggle icons, quiet mode and duration, and asks the presenter for the
     * caller ID and item visibility.
     */
    override fun initView() {
        super.initView()

        val r = ResourceUtils
        if (mResult == null) {
            mBinding.tagText.text = r.getStringOrEmpty(R.string.K3) + ": 0"
            mBinding.badgeText.text = r.getStringOrEmpty(R.string.l0) + ": " + r.getStringOrEmpty(R.string.n)
            onInitItemViewSuccess(false, false, false)
            openOrCloseSilent(false)
        } else {            mBinding.buttonText.text = mResult!!.numberDesc
            mPresenter?.loadCallerId()

            // Counts the virtual phones plus one when an own phone is set; for example, 2 virtual
            // phones and a non-empty myOwnPhone give 3.
            val numbers = mResult?.virtualPhones!!.size + if (TextUtils.isEmpty(mResult?.myOwnPhone)) 0 else 1
            mBinding.tagText.text = "${r.getStringOrEmpty(R.string.K3)}: $numbers"

            // get view params for number item
            mPresenter?.initItemView(mResult!!)
            // Shows the user's own phone after its label; the row icon shows whether missed-call
            // forwarding is stored as on.
            mBinding.priceText.text = StringBuffer(r.getStringOrEmpty(R.string.L1)).append(" ").append(mResult!!.myOwnPhone).toString()
            val userSettingsManager = UserSettingsManager
            mBinding.priceText.setDrawable(
                if (userSettingsManager.isForwardMissedCall()) tel.pingme.utils.AppRouter.getSuccessIconDrawable() else r.getDrawable(R.mipmap.S4)
            )
            mBinding.bottomText.text = r.getStringOrEmpty(R.string.M1)
            // The voicemail row icon follows the stored isVoiceMail flag in the same way.
            mBinding.bottomText.setDrawable(
                if (userSettingsManager.isVoiceMail()) tel.pingme.utils.AppRouter.getSuccessIconDrawable() else r.getDrawable(R.mipmap.S4)
            )
            // Quiet mode is drawn from the stored switch, not from the server result.
            openOrCloseSilent(userSettingsManager.isSilentModeSwitch)

            mPresenter?.initMyNumberDuration()
        }
        // These three row icons are set in both states.
        mBinding.detailText.setDrawable(r.getDrawable(R.mipmap.a2))
        mBinding.addressText.setDrawable(r.getDrawable(R.mipmap.d2))
        mBinding.phoneText.setDrawable(r.getDrawable(R.mipmap.o2))
    }

    /**
     * Uses GONE instead of INVISIBLE so that rows the number does not support take up no space.
     */
    override fun onInitItemViewSuccess(
        canForward: Boolean,
        canVoiceMail: Boolean,
        canPortPhone: Boolean
    ) {
        mBinding.priceText.visibility = if (canForward) View.VISIBLE else View.GONE
        mBinding.bottomText.visibility = if (canVoiceMail) View.VISIBLE else View.GONE
        mBinding.addressText.visibility = if (canPortPhone) View.VISIBLE else View.GONE
    }

    /**
     * Switches quiet-mode rows between two colour and background sets. The start and end times are
     * always reloaded from settings, so the saved window stays visible even when quiet mode is
     * off.
     */
    override fun openOrCloseSilent(result: Boolean) {
        val r = ResourceUtils
        if (result) {
            mBinding.subtitleText.setDrawable(r.getDrawable(R.mipmap.T4))
            mBinding.countText.setTextColor(r.getColor(R.color.Z))
            mBinding.countText.setBackgroundResource(R.drawable.O)
            mBinding.timeText.setTextColor(r.getColor(R.color.Z))
            mBinding.timeText.setBackgroundResource(R.drawable.O)
            mBinding.extraText.setTextColor(r.getColor(R.color.Z))
            mBinding.separator.setBackgroundResource(R.color.Z)
        } else {
            mBinding.subtitleText.setDrawable(r.getDrawable(R.mipmap.S4))
            mBinding.countText.setTextColor(r.getColor(R.color.o))
            mBinding.countText.setBackgroundResource(R.drawable.P)
            mBinding.timeText.setTextColor(r.getColor(R.color.o))
            mBinding.timeText.setBackgroundResource(R.drawable.P)
            mBinding.extraText.setTextColor(r.getColor(R.color.o))
            mBinding.separator.setBackgroundResource(R.color.o)
        }
        val userSettingsManager = UserSettingsManager
        // stored as "HHmm"
        val startHour = userSettingsManager.silentStartTime.substring(0, 2)
        val startMinute = userSettingsManager.silentStartTime.substring(2, 4)
        // Turns the stored "HHmm" value into "HH:mm"; for example, "2230" becomes "22:30".
        mBinding.countText.setText("$startHour:$startMinute")
        val endHour = userSettingsManager.silentEndTime.substring(0, 2)
        val endMinute = userSettingsManager.silentEndTime.substring(2, 4)
        mBinding.timeText.setText("$endHour:$endMinute")
    }

    /**
     * Shows the duration text the presenter built from the current quiet-hour window.
     */
    override fun onInitDurationSuccess(result: String) {
        mBinding.extraText.setText(result)
    }

    /**
     * Picks the next step from needSetPhone and profileStatus, checked in order. If no phone is
     * needed and the status is -1 or 2, it goes straight to number creation. Otherwise: a needed
     * phone with any status but 2 gets a register dialog (mode 1); status 0, 1 and 100 get profile
     * dialogs (mode 3); a needed phone with status 2 opens registration (mode 2); and everything
     * else opens number creation (mode 4).
     */
    override fun getAreaCodeSuccess(result: tel.pingme.been.AreaCodeTreeVO) {
        mProfileStatus = result.profileStatus

        val iconResId = tel.pingme.utils.AppRouter.getConfirmIconResId()
        if (!result.needSetPhone) {
            if (mProfileStatus == -1 || mProfileStatus == 2) {
                CreateNewNumberActivity.start(
                    mActivity,
                    ResourceUtils.getString(R.string.oc)
                )
                // Returns early so that none of the dialogs below are also shown.
                return
            }
        }

        // Catches every needSetPhone case except status 2, so the later status checks run only
        // when no phone is needed.
        if (result.needSetPhone && mProfileStatus != 2) {
            val r = ResourceUtils
            val desc = String.format(
                r.getStringOrEmpty(R.string.Q5),
                r.getStringOrEmpty(R.string.za)
            )
            tel.pingme.widget.customDialogBuilder.AlertDialogBuilder(mActivity).setIcon(iconResId)
                .setTitle(r.getString(R.string.Z8)).setMessage(desc).setNegativeButton(R.string.k3) { dialog, _ ->
                    dialog.dismiss()
                }.setPositiveButton(R.string.U8) { dialog, _ ->
                    dialog.dismiss(); mode = 1; tel.pingme.ui.activity.RegisterActivity.start(
                    mActivity,
                    ResourceUtils.getString(R.string.oc),
                    10
                )
                }.build().show()
        } else if (mProfileStatus == 0) {
            // Reached only when needSetPhone is false and the status is 0; the dialog offers a
            // profile update and sets mode 3.
            val r = ResourceUtils
            val desc = String.format(
                r.getStringOrEmpty(R.string.Q5),
                r.getStringOrEmpty(R.string.za)
            )
            tel.pingme.widget.customDialogBuilder.AlertDialogBuilder(mActivity).setIcon(iconResId)
                .setTitle(r.getString(R.string.Z8)).setMessage(desc).setNegativeButton(R.string.k3) { dialog, _ ->
                    dialog.dismiss()
                }.setPositiveButton(R.string.U8) { dialog, _ ->
                    dialog.dismiss(); mode = 3; tel.pingme.ui.activity.UpdateYourProfileActivity.start(
                    mActivity
                )
                }.build().show()
        } else if (mProfileStatus == 1) {
            // Status 1 gets a notice with a single button; mode 3 is set only when that button is
            // pressed.
            val r = ResourceUtils
            tel.pingme.widget.customDialogBuilder.AlertDialogBuilder(mActivity)
                .setIcon(tel.pingme.utils.AppRouter.getDialogIconResId()).setTitle(r.getString(R.string.da))
                .setMessage(r.getString(R.string.ia))
                .setPositiveButton(R.string.mb) { dialog, _ ->
                    dialog.dismiss(); mode = 3
                }.build().show()
        } else if (mProfileStatus == 100) {
            // Status 100 gets its own title and message, but takes the same profile-update action
            // as status 0.
            val r = ResourceUtils
            tel.pingme.widget.customDialogBuilder.AlertDialogBuilder(mActivity)
                .setIcon(tel.pingme.utils.AppRouter.getDialogIconResId()).setTitle(r.getString(R.string.fa))
                .setMessage(r.getString(R.string.ha)).setNegativeButton(R.string.k3) { dialog, _ ->
                    dialog.dismiss()
                }.setPositiveButton(R.string.U8) { dialog, _ ->
                    dialog.dismiss(); mode = 3; tel.pingme.ui.activity.UpdateYourProfileActivity.start(
                    mActivity
                )
                }.build().show()
        } else if (result.needSetPhone) {
            // Reached only with needSetPhone true and status 2, because every other status with
            // needSetPhone was handled above. For example, needSetPhone=true and status=2 arrives
            // here.
            mode = 2
            tel.pingme.ui.activity.RegisterActivity.start(
                mActivity,
                ResourceUtils.getString(R.string.oc),
                10,
                needSetPhone = true
            )
        } else {
            // Any other status without a needed phone leads straight to number creation, and mode
            // 4 is recorded.
            mode = 4
            CreateNewNumberActivity.start(
                mActivity,
                ResourceUtils.getString(R.string.oc)
            )
        }
    }

    /**
     * When registered, it loads the phones (passing true when nothing is cached yet) and the
     * missed-call count. It also shows the pending tip, but only after the guide has finished,
     * since the guide's click handles the tip otherwise. When not registered, it drops the cached
     * result and redraws the empty state.
     */
    override fun isRegister(result: Boolean) {
        if (result) {
            mPresenter?.loadVirtualPhones(mResult == null)
            mPresenter?.refreshMissCallCount()
            val userSettingsManager = UserSettingsManager
            if (userSettingsManager.isKeyNumberFragment() && !userSettingsManager.isManagerGuidePingMe) {
                userSettingsManager.setKeyNumberFragment(false)
                showTip()
            }

            // The social link row is shown only when the handshake config has a non-empty URL;
            // notifyEvent applies the same rule when the config changes.
            val matrix = PingMeApplication.mApp.cacheDaoManager.getHandShakingVO().socialMediaMatrixUrl
            n_2.t(matrix)
            if (TextUtils.isEmpty(matrix)) {
                mBinding.titleText.visibility = View.GONE
            } else {
                mBinding.titleText.visibility = View.VISIBLE
            }
        } else {
            mResult = null
            initView()
        }

        // Finishes the flow that getAreaCodeSuccess started, then resets mode to -1 so it runs
        // only once. Mode 1 opens the profile page if the user is not anonymous and the status is
        // not 1. Mode 2 continues to number creation if the user is not anonymous. Modes 3 and 4
        // only reset.
        when (mode) {
            1 -> {
                if (PingMeApplication.mApp.userSessionManager.isRegistered() && mProfileStatus != 1) {
                    tel.pingme.ui.activity.UpdateYourProfileActivity.start(
                        mActivity
                    )
                }
                mode =
                    -1                   }
            2 -> {
                if (PingMeApplication.mApp.userSessionManager.isRegistered()) {
                    createNewNumberActivity()
                }
                mode = -1
            }
            3 -> {
                mode = -1
            }
            4 -> {
                mode = -1
            }
            else -> {
            }
        }
    }

    /**
     * Opens number creation only when a number list is cached; otherwise it shows the register
     * prompt.
     */
    private fun createNewNumberActivity() {
        if (mResult != null) {
            CreateNewNumberActivity.start(
                mActivity,
                ResourceUtils.getString(R.string.oc)
            )
        } else {
            RegisterPromptDialog(mActivity, ResourceUtils.getStringOrEmpty(R.string.oc)).showDialog()
        }
    }

    /**
     * Shows the caller ID row only for a non-empty ID.
     */
    override fun onGetCallerIdSuccess(id: String) {
        if (!util.StringUtils.isEmpty(id)) {
            mBinding.badgeText.text = id
            mBinding.badgeText.visibility = View.VISIBLE
        } else {
            mBinding.badgeText.visibility = View.GONE
        }
    }

    /**
     * Opens the banner target in a web view only when the server returned a URL; an empty URL does
     * nothing.
     */
    override fun onGetNumberBannerRedirectUrlSuccess(result: tel.pingme.been.TMOBannerUrlVO) {
        if (result.url.isNotEmpty()) {
            tel.pingme.ui.activity.TMOWebViewActivity.start(
                mActivity,
                result.url,
                "",
                "",
                false,
                true
            )
        }
    }

    /**
     * An empty picture URL keeps the current banner, and a repeated URL skips the reload.
     */
    override fun onGetNumberBannerSuccess(result: tel.pingme.been.TMOBannerVO) {
        if (result.bannerPicUrl.isNotEmpty() && result.bannerPicUrl != bannerurl) {
            bannerurl = result.bannerPicUrl
            initImageBanner(result.bannerPicUrl)
        }
    }

    fun loadBannerWebUrl() {
        mPresenter?.loadBannerRedirectUrl()
    }

    /**
     * Makes the banner visible, sizes it to the screen width minus the R.dimen.N margin at the
     * picture's aspect ratio, and makes a click fetch the redirect URL. For example, with a width
     * of 1080 and a margin of 40, (1040 × 857) / 2450 gives about 363. Multiplying before dividing
     * keeps precision.
     */
    fun initImageBanner(url: String) {
        mBinding.avatarImage.visibility = View.VISIBLE
        mBinding.avatarImage.scaleType = ImageView.ScaleType.FIT_XY
        val lp = mBinding.avatarImage.layoutParams as LinearLayout.LayoutParams
        val widthPX = ScreenUtils.getScreenSize()[0]
        // banner image is 2450x857
        val height = (widthPX - ResourceUtils.getDimension(R.dimen.N)) * 857 / 2450
        lp.height = height
        mBinding.avatarImage.layoutParams = lp
        mBinding.avatarImage.requestLayout()
        mBinding.avatarImage.setOnClickListener {
            loadBannerWebUrl()
        }
        // A failed load is only logged; the banner slot stays visible with the height already set.
        try {
            ImageLoader.with(mActivity).load(url).centerCrop().into(mBinding.avatarImage)
        } catch (e: Exception) {
            Logger.error("Glide Load banner image url exception : ${e.message}")
        }
    }

    /**
     * Wires all row clicks. Most rows check mResult first and show a register prompt when no
     * number is loaded. The overlay is made visible here so it can show the tip again.
     */
    override fun initListener() {
        mBinding.overlay.visibility = View.VISIBLE
        mBinding.overlay.setOnClickListener {
            showTip()
        }
        mBinding.nameText.setOnClickListener {
            KeypadActivity.start(
                mActivity,
                ResourceUtils.getString(R.string.oc)
            )
        }
        mBinding.statusText.setOnClickListener {
            if (mResult != null) {
                ManagerNumberActivity.startFromActivity(mActivity)
            } else {
                RegisterPromptDialog(mActivity, ResourceUtils.getStringOrEmpty(R.string.oc)).showDialog()
            }
        }
        mBinding.detailText.setOnClickListener {
            if (mResult != null) {
                mPresenter?.loadAreaCodes()
            } else {
                RegisterPromptDialog(mActivity, ResourceUtils.getStringOrEmpty(R.string.oc)).showDialog()
            }
        }
        mBinding.addressText.setOnClickListener {
            tel.pingme.ui.activity.WebViewActivity.openWithLoading(mActivity,
                "https://app.example/port-my-phone-number/",
                ResourceUtils.getString(R.string.J5),
                "",
                true
            )
        }
        mBinding.titleText.setOnClickListener {
            val social = PingMeApplication.mApp.cacheDaoManager.getHandShakingVO().socialMediaMatrixUrl
            tel.pingme.ui.activity.WebViewActivity.openWithLoading(mActivity,
                social,
                ResourceUtils.getString(R.string.g0),
                "",
                true
            )
        }
        mBinding.phoneText.setOnClickListener {
            if (mResult != null) {
                tel.pingme.ui.activity.CheckHistoryListActivity.startWithStep(
                    mActivity,
                    tel.pingme.ui.activity.CheckHistoryListActivity.HistoryType.Subscription,
                    5
                )
            } else {
                RegisterPromptDialog(mActivity, ResourceUtils.getStringOrEmpty(R.string.oc)).showDialog()
            }
        }
        // The notice appears only when enabling forwarding while phones exist. The switch request
        // is sent either way, with the negation of the stored flag as its target.
        mBinding.priceText.setOnClickListener {
            if (PingMeApplication.mApp.hostingNumbers.size > 0 && !UserSettingsManager.isForwardMissedCall()) {
                tel.pingme.widget.customDialogBuilder.AlertDialogBuilder(mActivity)
                    .setIcon(tel.pingme.utils.AppRouter.getDialogIconResId())
                    .setTitleResId(R.string.u2)
                    .setMessageRes(R.string.t2).setPositiveText(R.string.Cc)
                    .build().show()
            }
            mPresenter?.switchForward(!UserSettingsManager.isForwardMissedCall())
        }
        // Same pattern as the forward row, but for voicemail with its own button text.
        mBinding.bottomText.setOnClickListener {
            if (PingMeApplication.mApp.hostingNumbers.size > 0 && !UserSettingsManager.isVoiceMail()) {
                tel.pingme.widget.customDialogBuilder.AlertDialogBuilder(mActivity)
                    .setIcon(tel.pingme.utils.AppRouter.getDialogIconResId())
                    .setTitleResId(R.string.u2)
                    .setMessageRes(R.string.t2).setPositiveText(R.string.c5)
                    .build().show()
            }
            mPresenter?.switchVoiceMail(!UserSettingsManager.isVoiceMail())
        }
        // Toggling quiet mode goes through the presenter, which reports back through
        // openOrCloseSilent.
        mBinding.subtitleText.setOnClickListener {

            if (mResult != null) {
                mPresenter?.toggleSilent()
            } else {
                RegisterPromptDialog(mActivity, ResourceUtils.getStringOrEmpty(R.string.oc)).showDialog()
            }
        }
        // The picker starts at the presenter's current start time, or 0:00 if the presenter is
        // null; QuietStartListener saves the choice.
        mBinding.countText.setOnClickListener {
            if (mResult != null) {
                TimePickerHelper.showTimePicker(
                    mActivity,
                    3,
                    ResourceUtils.getString(R.string.od),
                    mPresenter?.getSilentStartHour() ?: 0,
                    mPresenter?.getSilentStartMinute() ?: 0,
                    true,
                    QuietStartListener(this)
                )
            }
        }
        mBinding.timeText.setOnClickListener {
            if (mResult != null) {
                TimePickerHelper.showTimePicker(
                    mActivity,
                    3,
                    ResourceUtils.getString(R.string.nd),
                    mPresenter?.getSilentEndHour() ?: 0,
                    mPresenter?.getSilentEndMinute() ?: 0,
                    true,
                    QuietEndListener(this)
                )
            }
        }
    }

    /**
     * Counts above 99 are shown as "99", and zero or negative counts hide the badge. Visibility is
     * changed only when it differs.
     */
    override fun updateMissCallCount(count: Int) {
        if (count > 0) {
            if (mBinding.noteText.visibility == View.GONE) {
                mBinding.noteText.visibility = View.VISIBLE
            }
            mBinding.noteText.text = if (count > 99) "99" else count.toString()
        } else {
            if (mBinding.noteText.visibility == View.VISIBLE) {
                mBinding.noteText.visibility = View.GONE
            }
        }
    }

    /**
     * Runs on the main thread when the handshake config changes, and applies the same social-link
     * visibility rule as isRegister.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun notifyEvent(event: HandShakingConfigEvent) {
        val matrix = PingMeApplication.mApp.cacheDaoManager.getHandShakingVO().socialMediaMatrixUrl
        n_2.t(matrix)
        if (TextUtils.isEmpty(matrix)) {
            mBinding.titleText.visibility = View.GONE
        } else {
            mBinding.titleText.visibility = View.VISIBLE
        }
    }

    /**
     * Hides the ad image when its picture URL is empty, but still starts the load. The click opens
     * the redirect URL of the banner that was read when this event arrived.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(event: BannerRefreshEvent) {
        val banner = PingMeApplication.mApp.cacheDaoManager.getBannerAdsVo()
        n_2.w(banner)
        mBinding.iconImage.visibility =
            if (TextUtils.isEmpty(banner.bannerAdsPictureUrl)) View.GONE else View.VISIBLE
        ImageLoader.with(mActivity).load(banner.bannerAdsPictureUrl).into(
            mBinding.iconImage
        )
        mBinding.iconImage.setOnClickListener {
            val url = banner.bannerAdsRedirectUrl
            n_2.t(url)
            ToastUtils2.openUrl(mActivity, url)
        }
    }

    /**
     * Pads the chosen time to two digits and saves it as "HHmm"; for example, 7 and 5 become
     * "0705" and are shown as "07:05". The presenter then recomputes the duration text.
     */
    private class QuietStartListener(private val fragment: PingMeNumberFragment) :
        TimePickerHelper.OnTimeSetListener {
        override fun onTimeSet(hourOfDay: Int, minute: Int) {
            val hour = if (hourOfDay < 10) {
                "0$hourOfDay"
            } else {
                "$hourOfDay"
            }
            val min = if (minute < 10) {
                "0$minute"
            } else {
                "$minute"
            }
            UserSettingsManager.silentStartTime = "$hour$min"
            fragment.mBinding.countText.setText("$hour:$min")
            fragment.mPresenter?.initMyNumberDuration()
        }
        override fun onCancel() {
        }
    }

    /**
     * Mirrors QuietStartListener for the end time, writing silentEndTime and timeText.
     */
    private class QuietEndListener(private val fragment: PingMeNumberFragment) :
        TimePickerHelper.OnTimeSetListener {
        override fun onTimeSet(hourOfDay: Int, minute: Int) {
            val hour = if (hourOfDay < 10) {
                "0$hourOfDay"
            } else {
                "$hourOfDay"
            }
            val min = if (minute < 10) {
                "0$minute"
            } else {
                "$minute"
            }
            UserSettingsManager.silentEndTime = "$hour$min"
            fragment.mBinding.timeText.setText("$hour:$min")
            fragment.mPresenter?.initMyNumberDuration()
        }
        override fun onCancel() {
        }
    }
}
