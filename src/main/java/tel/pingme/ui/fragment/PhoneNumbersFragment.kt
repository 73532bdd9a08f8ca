/*
 * Drives a phone-numbers screen that shows how many numbers the user has, the caller ID, toggles
 * for missed-call forwarding, voicemail and do-not-disturb with start and end times, and a banner.
 * The presenter is created with this fragment attached as its view and reports back through the
 * MyNumberView callbacks. onPhoneListLoaded stores the list in phoneList and redraws through
 * initView, and onPhoneToggled(false) clears it and redraws. A null phoneList is treated as not
 * registered, so most actions show a RegisterPromptDialog instead. The EventBus registration made
 * in onInit is undone in onDestroyView, and do-not-disturb times are kept in prefs as four-digit
 * HHMM strings.
 */
package tel.pingme.ui.fragment

import android.os.Bundle
import android.content.DialogInterface
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.base.BasePresenterFragment
import app.dialog.ConfirmDialogBuilder
import app.message.UserSettingsPrefs
import com.blankj.utilcode.util.o_2
import com.bumptech.glide.Glide
import com.coorchice.library.SuperTextView
import contract.MyNumberView
import event.BannerUpdateEvent
import event.LabelEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tel.pingme.R
import tel.pingme.been.VerificationVO
import tel.pingme.been.VirtualPhoneListVO
import tel.pingme.init.PingMeApplication
import tel.pingme.mvpframework.presenter.MyNumberPresenter
import tel.pingme.ui.activity.CheckHistoryListActivity
import tel.pingme.ui.activity.CreateNewNumberActivity
import tel.pingme.ui.activity.KeypadActivity
import tel.pingme.ui.activity.ManagerNumberActivity
import tel.pingme.ui.activity.WebViewActivity
import tel.pingme.utils.DeviceHelper
import tel.pingme.utils.FormatUtils
import tel.pingme.utils.ResourceUtils
import tel.pingme.utils.TimePickerHelper
import tel.pingme.widget.AlertDialog
import tel.pingme.widget.GuideView
import tel.pingme.widget.MyTextView
import tel.pingme.widget.RegisterPromptDialog

class PhoneNumbersFragment : BasePresenterFragment<MyNumberPresenter>(), MyNumberView {

    /**
     * Holds the last list the presenter delivered. It stays null until onPhoneListLoaded runs, and
     * onPhoneToggled(false) sets it back to null. The click handlers and initView branch on it.
     */
    private var phoneList: VirtualPhoneListVO? = null

    /**
     * The presenter attaches this fragment before it is returned, so its callbacks reach the
     * fragment from the first call.
     */
    override fun createPresenter(): MyNumberPresenter {
        return MyNumberPresenter(requireBaseActivity()).apply {
            attachView(this@PhoneNumbersFragment)
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_phone_numbers

    /**
     * Sets up click listeners only. Each handler that needs a number reads phoneList when it is
     * clicked, not when it is wired, so a list loaded later takes effect without wiring again.
     */
    override fun initData() {
        requireView().findViewById<View>(R.id.vTip).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.vTip).setOnClickListener {
            showConfirmDialog()
        }

        requireView().findViewById<MyTextView>(R.id.phoneDialer).setOnClickListener {
            // 数字键盘
            KeypadActivity.start(requireBaseActivity(), ResourceUtils.getString(R.string.myNumber))
        }

        requireView().findViewById<MyTextView>(R.id.manageNumber).setOnClickListener {
            // With a loaded list this opens number management. With no list the user is asked to
            // register; the next two handlers use the same pattern.
            if (phoneList != null) {
                // 页面: 管理号码
                ManagerNumberActivity.start(this@PhoneNumbersFragment, Bundle())
            } else {//这里直接注册
                RegisterPromptDialog(
                        requireBaseActivity(),
                        ResourceUtils.getString(R.string.myNumber)
                ).showDialog()
            }
        }

        requireView().findViewById<MyTextView>(R.id.getNewNumber).setOnClickListener {
            if ( phoneList != null) {
                CreateNewNumberActivity.start(
                    requireBaseActivity(),
                    ResourceUtils.getString(R.string.myNumber)
                )
            } else {//这里直接注册
                RegisterPromptDialog(
                        requireBaseActivity(),
                        ResourceUtils.getString(R.string.myNumber)
                ).showDialog()
            }

        }

        requireView().findViewById<MyTextView>(R.id.portMyPhoneNumber).setOnClickListener {
            WebViewActivity.openWithLoading(requireBaseActivity(), "https://numbers.example/port-my-phone-number/", ResourceUtils.getString(R.string.str_number9999), "", true)
        }

        requireView().findViewById<MyTextView>(R.id.phoneSubscription).setOnClickListener {
            if (phoneList != null) {
                CheckHistoryListActivity.start(requireBaseActivity(), CheckHistoryListActivity.HistoryType.Subscription)
            } else {//这里直接注册
                RegisterPromptDialog(
                        requireBaseActivity(),
                        ResourceUtils.getString(R.string.myNumber)
                ).showDialog()
            }
        }

        requireView().findViewById<MyTextView>(R.id.forwardMissiedCall).setOnClickListener {
            // Sends the opposite of the stored forwarding setting. The presenter decides what
            // changes, and nothing here redraws the toggle drawable.
            presenter?.openOrCloseNotify(!UserSettingsPrefs.getForwardMissedCall())
        }

        requireView().findViewById<MyTextView>(R.id.voiceMail).setOnClickListener {
            // Works like forwarding: the inverted voicemail pref goes to the presenter, which
            // handles the change.
            presenter?.openOrCloseVoiceMail(!UserSettingsPrefs.getIsVoiceMail())
        }

        requireView().findViewById<MyTextView>(R.id.doNotDisturb).setOnClickListener {
            if (phoneList != null) {
                // Only a loaded list allows do-not-disturb to be toggled, and the presenter
                // carries out the switch.
                presenter?.toggleSilent()
            } else
                RegisterPromptDialog(
                        requireBaseActivity(),
                        ResourceUtils.getString(R.string.myNumber)
                ).showDialog()
        }

        // 勿扰模式时间设置
        requireView().findViewById<TextView>(R.id.startTime).setOnClickListener {
            // Unlike the other gated actions, a tap with no list does nothing here, because there
            // is no else branch.
            if (phoneList != null) {
                TimePickerHelper.showTimePicker(
                    requireBaseActivity(), 3,
                    ResourceUtils.getString(R.string.donotdisturbTip2), presenter?.getEndHour() ?: 0, presenter?.getEndMinute() ?: 0, true,
                    object : TimePickerHelper.OnTimeSetListener {
                        override fun onTimeSet(hour: Int, minute: Int) {
                            // Zero-pads both parts. For example, hour 7 and minute 5 give "07" and
                            // "05", stored as "0705" and shown as "07:05". updateTimeStyle depends
                            // on this fixed four-character form when it slices the stored value.
                            val displayHour = if (hour < 10) "0$hour" else hour.toString()
                            val displayMinute = if (minute < 10) "0$minute" else minute.toString()
                            UserSettingsPrefs.setSilentStartTime(displayHour + displayMinute)
                            requireView().findViewById<TextView>(R.id.startTime).setText(displayHour + ":" + displayMinute)
                            // Asks the presenter to recompute the do-not-disturb duration after
                            // the new start time is saved; the result comes back through
                            // setDuration.
                            presenter?.loadInitDuration()
                        }

                        override fun onCancel() {}
                    })
            }
        }

        // 勿扰模式时间设置
        requireView().findViewById<TextView>(R.id.endTime).setOnClickListener {
            if (phoneList != null) {
                TimePickerHelper.showTimePicker(
                        requireBaseActivity(), 3,
                        ResourceUtils.getString(R.string.donotdisturbTip1), presenter?.getStartHour() ?: 0, presenter?.getStartMinute() ?: 0, true,
                        object : TimePickerHelper.OnTimeSetListener {
                            override fun onTimeSet(hour: Int, minute: Int) {
                                val displayHour = if (hour < 10) "0$hour" else hour.toString()
                                val displayMinute = if (minute < 10) "0$minute" else minute.toString()
                                // Stores the end time in the same HHMM form as the start time,
                                // then refreshes the duration as above.
                                UserSettingsPrefs.setSilentEndTime(displayHour + displayMinute)
                                requireView().findViewById<TextView>(R.id.endTime).setText(displayHour + ":" + displayMinute)
                                presenter?.loadInitDuration()
                            }

                            override fun onCancel() {}
                        })
            }
        }
    }


    /**
     * Redraws the whole screen from phoneList. It is called by the framework, by onPhoneListLoaded
     * after a load and by onPhoneToggled(false) after a reset.
     */
    override fun initView() {
        super.initView()
        val resources = ResourceUtils

        // Unregistered state: the count shows 0, the caller ID shows the none label, the
        // forwarding, voicemail and port rows are hidden, and do-not-disturb is drawn as off.
        if (phoneList == null) {
            requireView().findViewById<SuperTextView>(R.id.numbers).setText(
                resources.getString(
                    R.string.numbers
                ) + ": " + 0
            )
                requireView().findViewById<SuperTextView>(R.id.callId).setText(
                        resources.getString(R.string.callId) + ": " + resources.getString(
                                R.string.labelNone
                        )
                )
            setActionsVisible(false, false, false)
            updateTimeStyle(false)

        } else {
            // Also asks the presenter to load the list again while the current one is drawn.
            presenter?.loadVirtualPhoneList()
            val virtualPhoneNumberList = phoneList?.virtualPhones
            // The count is the number of virtual phones plus one when the own phone is non-empty.
            // For example, two virtual phones plus an own phone shows 3. virtualPhones must not be
            // null here.
            var num = virtualPhoneNumberList!!.size
            if (!TextUtils.isEmpty(phoneList?.myOwnPhone))++num
            requireView().findViewById<SuperTextView>(R.id.numbers).setText(
                resources.getString(
                    R.string.numbers
                ) + ": " + num
            )

            // Passes the loaded list to the presenter so it can apply call features, which may
            // call back into setActionsVisible, setCallId or the other view methods.
            presenter?.applyCallFeatures(phoneList!!)
            val showText = StringBuffer(
                    resources.getString(
                            R.string.phoneDnd
                    )
            )
            // The forwarding row text is the phoneDnd string, a space, then the own phone number.
            showText.append(" ")
            showText.append(phoneList!!.myOwnPhone)

            // One open drawable is shared by both toggles. The closed drawable is looked up for
            // each toggle when needed.
            val openImg = resources.getDrawable(R.mipmap.toggle_open)
            requireView().findViewById<MyTextView>(R.id.forwardMissiedCall).text = showText.toString()
            requireView().findViewById<MyTextView>(R.id.forwardMissiedCall).setDrawable(if (UserSettingsPrefs.getForwardMissedCall()) openImg else resources.getDrawable(R.mipmap.toggle_close))
            requireView().findViewById<MyTextView>(R.id.voiceMail).text = resources.getString(R.string.labelNotUse)
            requireView().findViewById<MyTextView>(R.id.voiceMail)
                    .setDrawable(if (UserSettingsPrefs.getIsVoiceMail()) openImg else resources.getDrawable(R.mipmap.toggle_close))

            // The do-not-disturb style follows the stored switch, and updateTimeStyle also
            // refreshes both time labels.
            if (UserSettingsPrefs.getSilentModeSwitch()) {
                updateTimeStyle(true)
            } else {
                updateTimeStyle(false)
            }
            presenter?.loadInitDuration()
        }

        // 获取新号码
        requireView().findViewById<MyTextView>(R.id.getNewNumber).setDrawable(resources.getDrawable(R.mipmap.numbman))

        // 转移号码
        requireView().findViewById<MyTextView>(R.id.portMyPhoneNumber).setDrawable(resources.getDrawable(R.mipmap.numbportown))

        // 管理订阅
        requireView().findViewById<MyTextView>(R.id.phoneSubscription).setDrawable(resources.getDrawable(R.mipmap.numbsubric))
    }

    /**
     * Builds and shows a one-button dialog. The first place where the str_solid15 text appears in
     * dndPopText is made bold and colored. That text must occur in dndPopText, because the span
     * start comes from indexOf.
     */
    private fun showConfirmDialog() {
        val res = ResourceUtils
        val popText = res.getString(R.string.dndPopText)
        val styledPopText = SpannableString(popText)
        styledPopText.setSpan(
                StyleSpan(Typeface.BOLD),
                popText.indexOf(res.getString(R.string.str_solid15)),
                popText.indexOf(res.getString(R.string.str_solid15)) + res.getString(
                        R.string.str_solid15
                ).length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        styledPopText.setSpan(
            ForegroundColorSpan(res.getColor(2131099891)),
            popText.indexOf(res.getString(R.string.str_solid15)),
            popText.indexOf(res.getString(R.string.str_solid15)) + res.getString(
                R.string.str_solid15
            ).length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        // Dismisses any dialog this method showed before, so the field only ever points at the
        // dialog on screen.
        this.confirmDialog?.dismiss()
        val confirmDialog = ConfirmDialogBuilder(requireBaseActivity()).apply {
            setTitle(
                res.getString(
                    R.string.str_solid1
                ) + ": "
            )
            setMessage(styledPopText)
            setPositiveButton(
                    R.string.ok,
                    DialogInterface.OnClickListener { _, _ ->
                        EventBus.getDefault().post(LabelEvent(2))
                        this@PhoneNumbersFragment.confirmDialog?.dismiss()
                    })
            setCancelButton(null)
        }.createDialog()
        this.confirmDialog = confirmDialog
        confirmDialog?.show()
    }

    /**
     * Set in showConfirmDialog and used there and in the OK handler to dismiss the current dialog.
     */
    private var confirmDialog: AlertDialog? = null

    override fun onInit() {
        super.onInit()
        // Paired with unregister in onDestroyView. Without registering, the BannerUpdateEvent
        // subscriber below never runs.
        EventBus.getDefault().register(this)
        if (UserSettingsPrefs.getManagerGuidePingme()) {
            // The guide is scheduled 200 ms later on the manageNumber view, and only while the
            // guide pref is still set.
            requireView().findViewById<MyTextView>(R.id.manageNumber).postDelayed(guideRunnable, 200)
        }
    }

    /**
     * Checks visible when it actually runs, because the fragment may be hidden during the delay.
     * onDestroyView removes it if it is still pending.
     */
    private val guideRunnable = Runnable {
        if (visible) {
            showGuide()
        }
    }

    override fun onShown() {
        super.onShown()
        // Every time the fragment is shown, the presenter checks the registration state again.
        presenter?.checkRegisterManageNumber()
    }

    /**
     * Each flag maps directly to VISIBLE or GONE for the forwarding, voicemail and port rows, in
     * that order.
     */
    override fun setActionsVisible(forwardNotify: Boolean, voiceAction: Boolean, portMyNumber: Boolean) {
        if (forwardNotify) {
            requireView().findViewById<MyTextView>(R.id.forwardMissiedCall).visibility = View.VISIBLE
        } else {
            requireView().findViewById<MyTextView>(R.id.forwardMissiedCall).visibility = View.GONE
        }

        if (voiceAction) {
            requireView().findViewById<MyTextView>(R.id.voiceMail).visibility = View.VISIBLE
        } else {
            requireView().findViewById<MyTextView>(R.id.voiceMail).visibility = View.GONE
        }

        if (portMyNumber) {
                requireView().findViewById<MyTextView>(R.id.portMyPhoneNumber).visibility =
                        View.VISIBLE
        } else {
            requireView().findViewById<MyTextView>(R.id.portMyPhoneNumber).visibility = View.GONE
        }

    }

    /**
     * Storing the result before calling initView makes initView take its registered branch.
     */
    override fun onPhoneListLoaded(result: VirtualPhoneListVO) {
        phoneList = result
        initView()
    }

    /**
     * The boolean is ignored, and any registration change leads to a fresh check by the presenter.
     */
    override fun onRegisterChanged(regd: Boolean) {
        presenter?.checkRegisterManageNumber()
    }

    /**
     * Like onRegisterChanged, this ignores the flag and only triggers a new check.
     */
    override fun onAccountChanged(changed: Boolean) {
        presenter?.checkRegisterManageNumber()
    }

    override fun onPhoneToggled(on: Boolean) {
        if (on) {
            // Tells the presenter whether no list is held yet, then asks it to report that the
            // virtual phone changed.
            presenter?.getVirtualPhoneByAccount(phoneList == null)
            presenter?.notifyVirtualPhoneChanged()

            // Shows the confirm dialog at most once. The NumberFragment flag must be set and the
            // manage guide must already be finished, and the flag is cleared before the dialog is
            // shown.
            if (UserSettingsPrefs.getNumberFragment() && !UserSettingsPrefs.getManagerGuidePingme()) {
                UserSettingsPrefs.setNumberFragment(false)
                showConfirmDialog()
            }
        } else {
            // Switching off discards the list and redraws the unregistered state.
            phoneList = null
            initView()
        }
    }

    /**
     * Highlights manageNumber between two images. A tap clears the guide pref so onInit stops
     * scheduling it, and then shows the confirm dialog once if the NumberFragment flag is set and
     * the user is logged in.
     */
    private fun showGuide() {
        val topImg = ImageView(context).apply { setImageResource(R.mipmap.dndlepop) }
        val bottomImg = ImageView(context).apply { setImageResource(R.mipmap.dndlepopbottom) }

        GuideView.Builder.newInstance(context).build().apply {
            setTargetView(requireView().findViewById<MyTextView>(R.id.manageNumber))// set the target view to highlight
            setTopView(topImg)
            setBottomView(bottomImg)
            setOnClickListener {
                UserSettingsPrefs.setManagerGuidePingme(false)
                if (UserSettingsPrefs.getNumberFragment() && PingMeApplication.mApp.userSessionManager.isLoggedIn()) {
                    UserSettingsPrefs.setNumberFragment(false)
                    showConfirmDialog()
                }
            }
            show()
        }
    }


    override fun onDestroyView() {
        // Uses the nullable view and safe calls because the view may already be detached, and
        // removes the pending guide before unregistering from the bus.
        view?.findViewById<MyTextView>(R.id.manageNumber)?.removeCallbacks(guideRunnable)
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    /**
     * Runs on the main thread. It reads the cached banner, hides the image when its picture URL is
     * empty, loads the picture with Glide, and opens the redirect URL on tap.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(event: BannerUpdateEvent) {
        PingMeApplication.mApp.cacheDaoManager.getBannerAdsVo().let {
            o_2.w(it)
            requireView().findViewById<ImageView>(R.id.banner).visibility = if (TextUtils.isEmpty(it.bannerAdsPictureUrl)) View.GONE else View.VISIBLE
            Glide.with(requireBaseActivity()).load(it.bannerAdsPictureUrl).into(requireView().findViewById<ImageView>(R.id.banner))
            requireView().findViewById<ImageView>(R.id.banner).setOnClickListener { _ ->
                o_2.t(it.bannerAdsRedirectUrl)
                DeviceHelper.openUrl(requireBaseActivity(), it.bannerAdsRedirectUrl)
            }
        }
    }

    override fun onVerified(result: VerificationVO) {
    }


    override fun setMissedCallsCount(totalMissedCalls: Int) {
        // Counts above 99 show as "99", so 150 shows "99". A count of zero or less hides the
        // badge.
        if (totalMissedCalls > 0) {
            view?.findViewById<TextView>(R.id.missedCallsCount)?.also {
                if (it.visibility == View.GONE) it.visibility = View.VISIBLE
            }
            view?.findViewById<TextView>(R.id.missedCallsCount)?.text = if (totalMissedCalls > 99) "99" else totalMissedCalls.toString()
        } else {
            view?.findViewById<TextView>(R.id.missedCallsCount)?.also {
                if (it.visibility == View.VISIBLE) it.visibility = View.GONE
            }
        }
    }

    override fun setCallId(id: String) {
        // An empty or null id hides the caller ID view. Otherwise the view shows the raw id and
        // becomes visible.
        if (FormatUtils.isEmptyOrNull(id)) {
            requireView().findViewById<SuperTextView>(R.id.callId).visibility = View.GONE
        } else {
            requireView().findViewById<SuperTextView>(R.id.callId).apply {
                text = id
                visibility = View.VISIBLE
            }
        }
    }

    /**
     * @param result 返回勿扰时间
     */
    override fun setDuration(result: String) {
        // Shows the duration text the presenter computes after loadInitDuration, as it is given.
        requireView().findViewById<TextView>(R.id.tvDuration).setText(result)
    }

    /**
     * Colors the do-not-disturb controls green with the open toggle when true, and gray with the
     * closed toggle when false. In both cases it then rewrites the start and end labels from
     * prefs.
     */
    override fun updateTimeStyle(userSetted: Boolean) {
        val resources = ResourceUtils
        if (userSetted) {
            val openImg = resources.getDrawable(R.mipmap.toggle_open)
            requireView().findViewById<SuperTextView>(R.id.doNotDisturb).setDrawable(openImg)
            requireView().findViewById<TextView>(R.id.startTime).setTextColor(resources.getColor(R.color.colorGreen))
            requireView().findViewById<TextView>(R.id.startTime).setBackgroundResource(R.drawable.bg_dndbottom)
            requireView().findViewById<TextView>(R.id.endTime).setTextColor(resources.getColor(R.color.colorGreen))
            requireView().findViewById<TextView>(R.id.endTime).setBackgroundResource(R.drawable.bg_dndbottom)
            requireView().findViewById<TextView>(R.id.tvDuration).setTextColor(resources.getColor(R.color.colorGreen))
            requireView().findViewById<View>(R.id.underline).setBackgroundResource(R.color.colorGreen)
        } else {
            val closeImg = resources.getDrawable(R.mipmap.toggle_close)
            requireView().findViewById<SuperTextView>(R.id.doNotDisturb).setDrawable(closeImg)
            requireView().findViewById<TextView>(R.id.startTime).setTextColor(resources.getColor(R.color.colorGray))
            requireView().findViewById<TextView>(R.id.startTime).setBackgroundResource(R.drawable.bg_dndbottomgray)
            requireView().findViewById<TextView>(R.id.endTime).setTextColor(resources.getColor(R.color.colorGray))
            requireView().findViewById<TextView>(R.id.endTime).setBackgroundResource(R.drawable.bg_dndbottomgray)
            requireView().findViewById<TextView>(R.id.tvDuration).setTextColor(resources.getColor(R.color.colorGray))
            requireView().findViewById<View>(R.id.underline).setBackgroundResource(R.color.colorGray)
        }
        // 设置时间文本
        requireView().findViewById<TextView>(R.id.startTime).setText(
            UserSettingsPrefs.getSilentStartTime().substring(
            0,
            2
        ) + ":" + UserSettingsPrefs.getSilentStartTime().substring(2, 4)
        )
        // Both stored times must have at least four characters in the HHMM form the pickers write.
        // For example, "2230" shows as "22:30".
        requireView().findViewById<TextView>(R.id.endTime).setText(
            UserSettingsPrefs.getSilentEndTime().substring(
            0,
            2
        ) + ":" + UserSettingsPrefs.getSilentEndTime().substring(2, 4)
        )
    }
}
