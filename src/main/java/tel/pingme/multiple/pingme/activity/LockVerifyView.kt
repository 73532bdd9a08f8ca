/*
 * Drives the screen for verifying a locked number. It inflates the binding, wires up clicks, and
 * renders data that the presenter pushes in through the VerifyStrategy callbacks. The presenter
 * delivers a LockVerificationVO through showLockVerification, which stores it in lockVerification,
 * and nearly every later handler reads that field, so most actions do nothing before it arrives.
 * Subscription views are shown or hidden through canSubscribe, which is checked again whenever
 * data, SMS lists or submit results change. User actions go back to the presenter through
 * submitCode, onCancel, onSecondClick and confirmRent, and bindViews must run before setListeners
 * because both use the lateinit bindings.
 */
package tel.pingme.multiple.pingme.activity

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import app.binding.ActivityLockVerifyBinding
import app.binding.TitleBarBinding
import com.blankj.utilcode.util.n_2
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.been.CountryInfo
import tel.pingme.been.LockVerificationVO
import tel.pingme.been.SmsInfo
import tel.pingme.been.VerifySmsListVO
import tel.pingme.greendao.manager.UserSettingsManager
import tel.pingme.init.PingMeApplication
import tel.pingme.mvpframework.presenter.VerificationCodePresenter2
import tel.pingme.ui.activity.SelectCountryActivity
import tel.pingme.utils.AppRouter
import tel.pingme.utils.ResourceUtils
import util.StringUtils
import tel.pingme.utils.ToastUtils2
import tel.pingme.widget.BottomDialog
import tel.pingme.widget.CenteredImageSpan
import tel.pingme.widget.CustomLinkMovementMethod
import tel.pingme.widget.OnMenuItemClickListener
import tel.pingme.widget.OperationHolder
import tel.pingme.widget.PlainLinkSpan
import tel.pingme.widget.PopupMenuItem
import tel.pingme.widget.RentPopupWindow
import tel.pingme.widget.customDialogBuilder.AlertDialogBuilder
import tel.pingme.widget.customDialogBuilder.MessageDialogBuilder
import tel.pingme.widget.customDialogBuilder.PopupMenuBuilder
import verify.VerifyStrategy
import java.util.regex.Pattern

/**
 * Implements VerifyStrategy for ActivityLockVerifyBinding. The presenter may be null, so every
 * call into it is guarded, and canSubscribe returns false without it.
 */
@SuppressLint("SetTextI18n")
class LockVerifyView(
    private val activity: BaseActivity,
    private val presenter: VerificationCodePresenter2?
) : VerifyStrategy<ActivityLockVerifyBinding> {

    /**
     * Set in bindViews. Any member that reads it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: ActivityLockVerifyBinding
    private lateinit var toolbarBinding: TitleBarBinding
    /**
     * Stays null until showLockVerification runs. Several methods cut phone with
     * substring(telCode.length): telCode "1" and phone "15551234" display as "(+1)5551234".
     */
    private var lockVerification: LockVerificationVO? = null
    /**
     * Kept so that a repeated back press dismisses the previous prompt before a new one is built.
     */
    private var dialog: BottomDialog? = null

    @Override
    override fun inflateBinding(layoutInflater: LayoutInflater): ActivityLockVerifyBinding {
        return ActivityLockVerifyBinding.inflate(layoutInflater)
    }

    @Override
    override fun bindViews(binding: ActivityLockVerifyBinding): Unit {
        this.binding = binding
        toolbarBinding = binding.toolbarMainTitleBar
        // The title is always shown, while the tip appears only when the presenter gives non-empty
        // title text.
        toolbarBinding.tvTitle.visibility = View.VISIBLE
        toolbarBinding.tvTitle.text = ResourceUtils.instance.getString(R.string.v9)
        binding.layoutLoading.visibility = View.GONE
        binding.tvTitleTip.visibility = View.GONE
        if (presenter != null && presenter.numberName.length > 0) {
            binding.tvTitleTip.visibility = View.VISIBLE
            binding.tvTitleTip.setText(presenter.numberName)
        }
    }

    @Override
    override fun setListeners(): Unit {
        // Refresh is handled by the presenter's onCancel, not here.
        binding.btnRefresh.setOnClickListener {
            if (presenter != null) {
                presenter.loadVerifySmsListOneTime()
            }
        }
        // The two tabs swap colors b0 and r between fill and text, so the tapped tab takes the
        // opposite scheme and only its own layout stays visible.
        binding.tabReceiveSms.setOnClickListener {
            binding.tabReceiveSms.setSolid(ResourceUtils.instance.getColor(R.color.b0))
            binding.tabReceiveSms.setTextColor(ResourceUtils.instance.getColor(R.color.r))
            binding.tabSendSms.setSolid(ResourceUtils.instance.getColor(R.color.r))
            binding.tabSendSms.setTextColor(ResourceUtils.instance.getColor(R.color.b0))
            binding.layoutReceiveSms.visibility = View.VISIBLE
            binding.layoutSendSms.visibility = View.GONE
        }
        binding.tabSendSms.setOnClickListener {
            binding.tabSendSms.setSolid(ResourceUtils.instance.getColor(R.color.b0))
            binding.tabSendSms.setTextColor(ResourceUtils.instance.getColor(R.color.r))
            binding.tabReceiveSms.setSolid(ResourceUtils.instance.getColor(R.color.r))
            binding.tabReceiveSms.setTextColor(ResourceUtils.instance.getColor(R.color.b0))
            binding.layoutSendSms.visibility = View.VISIBLE
            binding.layoutReceiveSms.visibility = View.GONE
        }
        binding.tvTelCode.setOnClickListener {
            val smsTelCodeList = lockVerification?.number?.smsTelCodeList ?: return@setOnClickListener
            // The country picker opens only when more than one tel code is offered. With one or
            // none there is nothing to choose, and the shown code stays as set by
            // showLockVerification or setCountryCode.
            if (smsTelCodeList.size > 1) {
                SelectCountryActivity.Companion.startWithTelCodes(
                    activity,
                    ResourceUtils.instance.getString(R.string.S3),
                    smsTelCodeList
                )
            }
        }
        binding.btnConfirm.setOnClickListener {
            val phone: String = binding.etPhone.getText().toString()
            val code: String = binding.etCode.getText().toString()
            // The code is checked before the phone, so when both are empty only the code prompt
            // appears. Either prompt records through setEmptyPromptShown that it was shown.
            if (TextUtils.isEmpty(code)) {
                MessageDialogBuilder(activity)
                    .setMessage(R.string.lb)
                    .setConfirmButton(
                        R.string.Cc,
                        DialogInterface.OnClickListener { dialog, _ ->
                            UserSettingsManager.instance.setPhoneGetBounce(true)
                            dialog.dismiss()
                        }
                    )
                    .create()
                    .show()
            } else if (TextUtils.isEmpty(phone)) {
                MessageDialogBuilder(activity)
                    .setMessage(R.string.kb)
                    .setConfirmButton(
                        R.string.Cc,
                        DialogInterface.OnClickListener { dialog, _ ->
                            UserSettingsManager.instance.setPhoneGetBounce(true)
                            dialog.dismiss()
                        }
                    )
                    .create()
                    .show()
            } else if (lockVerification != null) {
                // Confirm stays disabled until setLoading runs, which always re-enables it, so the
                // request cannot be sent twice while it is pending.
                setConfirmEnabled(false)
                // The "+" is removed so the tel code joins the typed digits: "+44" and "7700" are
                // submitted as "447700".
                val telCode: String =
                    binding.tvTelCode.getText().toString().replace("+", "")
                if (presenter != null) {
                    // Sends the locked number, the tel code plus typed phone, the typed code and
                    // the number's app.
                    presenter.sendCodeSms(lockVerification?.number!!.phone, telCode + phone, code, lockVerification?.number!!.app)
                }
            }
        }
        // Both subscribe buttons open the same rent popup.
        binding.btnSubscribe.setOnClickListener {
            showRentPopup()
        }
        binding.btnSubscribeBottom.setOnClickListener {
            showRentPopup()
        }
        // The toolbar back arrow uses the same path as handleBack.
        toolbarBinding.ivBack.setOnClickListener {
            handleBack()
        }
        binding.btnSecondAction.setOnClickListener {
            if (presenter != null) {
                presenter.getNewNumber()
            }
        }
        binding.btnCopyNumber.setOnClickListener {
            // Copies only when a number is shown. The copied value drops the tel code and all
            // spaces: phone "447900 12" with telCode "44" copies "790012".
            if (!StringUtils.instance.isBlankText(binding.tvPhoneNumber.getText().toString())) {
                val clipboard: ClipboardManager = PingMeApplication
                    .mApp
                    .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // Number without the leading tel code, or null when nothing is loaded yet
                val phone: String? =
                    lockVerification?.number?.phone
                        ?.substring(lockVerification?.number?.telCode?.length!!)
                val clip: ClipData = ClipData.newPlainText(
                    "text",
                    phone?.replace(" ", "")
                )
                clipboard.setPrimaryClip(clip)
                // A toast confirms the copy.
                ToastUtils2.instance.show(R.string.Q0)
            }
        }
    }

    /**
     * When the success dialog is confirmed, the number is marked as subscribed locally, redrawn
     * with a trailing icon, and the subscription views are hidden, all without reloading.
     */
    @Override
    override fun showConfirmDialog(): Unit {
        AlertDialogBuilder(activity)
            .setIcon(R.mipmap.i4)
            .setMessage(R.string.i8)
            .setConfirmButton(
                R.string.Cc,
                DialogInterface.OnClickListener { dialog, _ ->
                    if (dialog != null) {
                        dialog.dismiss()
                    }
                    if (lockVerification != null) {
                        val telCode: String = lockVerification!!.number.telCode
                        val phone: String =
                            lockVerification!!.number.phone
                                .substring(lockVerification!!.number.telCode.length)
                        // The three trailing spaces give the icon span a character to replace. For
                        // "(+1)555   " the length is 10, so the span covers index 9 to 10 and
                        // leaves two spaces as a gap.
                        val builder: String = "(+" + telCode + ")" + phone + "   "
                        val spannableString = SpannableString(builder)
                        val length: Int = spannableString.length
                        val drawable: Drawable = ResourceUtils.instance.getDrawable(R.mipmap.m2)
                        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                        spannableString.setSpan(
                            CenteredImageSpan(drawable),
                            length - 1,
                            length,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        binding.tvPhoneNumber.setText(spannableString)
                        // With subStatus set to 1, canSubscribe returns false from now on, so
                        // handleBack stops prompting.
                        lockVerification?.number?.subStatus = 1
                    }
                    binding.layoutLoading.visibility = View.GONE
                    hideSubViews()
                    ToastUtils2.instance.showSendSuccess(activity)
                }
            )
            .create()
            .show()
    }

    @Override
    override fun setCountryCode(countryInfo: CountryInfo): Unit {
        // The code is shown with a "+", which btnConfirm strips again before it submits.
        binding.tvTelCode.setText("+" + countryInfo.getTrimTelCode())
    }

    @Override
    override fun handleBack(): Unit {
        // Finishes at once when nothing is loaded or nothing can be subscribed. Otherwise it asks
        // first, offering the rent popup or leaving.
        if (lockVerification == null || !canSubscribe()) {
            activity.finish()
            return
        }
        // Dismissing the stored dialog first keeps a single prompt on screen when back is pressed
        // repeatedly.
        dialog?.dismiss()
        dialog = null
        // The confirm button opens the rent popup and leaves the activity running. Only the cancel
        // button finishes the activity.
        dialog = AlertDialogBuilder(activity)
            .setIcon(R.mipmap.g4)
            .setMessage(R.string.u6)
            .setConfirmButtonWithColor(
                R.string.G7,
                DialogInterface.OnClickListener { dialog, _ ->
                    if (dialog != null) {
                        dialog.dismiss()
                    }
                    showRentPopup()
                },
                R.color.y
            )
            .setCancelButton(
                R.string.ac,
                DialogInterface.OnClickListener { dialog, _ ->
                    if (dialog != null) {
                        dialog.dismiss()
                    }
                    activity.finish()
                },
                true
            )
            .create()
        dialog?.show()
    }

    /**
     * With true, shows the submit-result layout and a non-cancelable alert, refreshes the
     * subscription views and hides the spinner. With false, it only hides the result layout.
     */
    @Override
    override fun setLoading(loading: Boolean): Unit {
        if (loading) {
            binding.layoutSubmitResult.visibility = View.VISIBLE
            AlertDialogBuilder(activity)
                .setIcon(AppRouter.instance.getErrorIconResId())
                .setTitle(R.string.W3)
                .setMessage(R.string.V3)
                .setCancelButton(
                    R.string.mb,
                    DialogInterface.OnClickListener { dialog, _ ->
                        dialog.dismiss()
                    },
                    false
                )
                .setCancelable(false)
                .create()
                .show()
            if (canSubscribe()) {
                showSubViews()
            } else {
                hideSubViews()
            }
            setLoadingVisible(false)
        } else {
            binding.layoutSubmitResult.visibility = View.GONE
        }
        // Runs in both branches, undoing the disable made on submit.
        setConfirmEnabled(true)
    }

    @Override
    override fun showSmsList(curLockSmsListVO: VerifySmsListVO): Unit {
        // Selects the link pattern for each message: 1 when "https" appears, 2 otherwise.
        var i: Int
        // Old items are always cleared. An empty list therefore leaves the area blank and returns
        // before the loading state or subscription views change.
        binding.layoutSmsList.removeAllViews()
        if (curLockSmsListVO.smsList.isEmpty()) {
            return
        }
        // A non-empty list ends the loading state.
        setLoadingVisible(false)
        n_2.t(
            lockVerification?.number?.canSub,
            presenter?.numberInvalid,
            lockVerification?.number?.subStatus
        )
        if (canSubscribe()) {
            showSubViews()
        } else {
            hideSubViews()
        }
        val it: Iterator<SmsInfo> = curLockSmsListVO.smsList.iterator()
        while (it.hasNext()) {
            val smsInfo: SmsInfo = it.next()
            // Inflated without a parent. Layout params are given at addView: MATCH_PARENT width
            // and WRAP_CONTENT height.
            val itemView: View = LayoutInflater.from(activity)
                .inflate(R.layout.P1, null)
            val text: TextView = itemView.findViewById(R.id.Q0)
            val date: TextView = itemView.findViewById(R.id.h1)
            val operationHolder: OperationHolder = itemView.findViewById(R.id.S5)
            text.setText(smsInfo.text)
            val smsMessage: String = smsInfo.text
            val linkColor = ResourceUtils.instance.getColor(R.color.u)
            // A long press on the holder opens the copy menu for this message.
            operationHolder.setOnLongClickListener {
                showSmsMenu(smsInfo, operationHolder)
            }
            // Pick the link pattern by the scheme found in the message
            if (smsInfo.text.contains("https")) {
                i = 1
            } else {
                i = 2
            }
            val matcher = (if (i != 1)

                if (smsInfo.text.contains("http"))
                    Pattern.compile("http?://[-A-Za-z0-9+&@#/%?=~_|!:,.;]+[-A-Za-z0-9+&@#/%=~_|]")
                else
                    Pattern.compile("www[-A-Za-z0-9+&@#/%?=~_|!:,.;]+[-A-Za-z0-9+&@#/%=~_|]") else
                Pattern.compile("https?://[-A-Za-z0-9+&@#/%?=~_|!:,.;]+[-A-Za-z0-9+&@#/%=~_|]")
                    ).matcher(smsInfo.text)
            if (matcher.find() && (matcher.group().contains("http") || matcher.group().contains("www"))) {
                val matcherUrl: String = matcher.group()
                val smsSpan = SpannableString(smsMessage)
                val start: Int = smsMessage.indexOf(matcherUrl)
                smsSpan.setSpan(
                    PlainLinkSpan(activity, matcherUrl, linkColor),
                    start,
                    start + matcherUrl.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                text.setText(smsSpan)
                // The linked text also opens the same copy menu on a long press.
                text.setOnLongClickListener {
                    showSmsMenu(smsInfo, operationHolder)
                }
                // The link movement method makes the span clickable.
                text.setMovementMethod(CustomLinkMovementMethod.getInstance())
            } else {
                text.setText(smsMessage)
                // The movement method is cleared so plain messages are not treated as link text.
                text.setMovementMethod(null)
            }
            date.setText(smsInfo.date)
            binding.layoutSmsList.addView(
                itemView,
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            )
        }
    }

    private fun hideSubViews(): Unit {
        // The subscribe layout is GONE, while the tip and hint are INVISIBLE and keep their space
        // in the layout.
        binding.layoutSubscribe.visibility = View.GONE
        binding.layoutSubscribeTip.visibility = View.INVISIBLE
        binding.layoutSubscribeHint.visibility = View.INVISIBLE
    }

    private fun showSubViews(): Unit {
        binding.layoutSubscribe.visibility = View.VISIBLE
        binding.layoutSubscribeTip.visibility = View.VISIBLE
        binding.layoutSubscribeHint.visibility = View.VISIBLE
    }

    @Override
    override fun setLoadingVisible(isVisible: Boolean): Unit {
        if (isVisible) {
            // Showing the spinner also recolors the refresh button. Hiding it leaves that color
            // unchanged.
            binding.btnRefresh.setSolid(ResourceUtils.instance.getColor(R.color.X))
            binding.layoutLoading.visibility = View.VISIBLE
            return
        }
        binding.layoutLoading.visibility = View.GONE
    }

    /**
     * Stores the result before anything else, because canSubscribe and the click handlers read
     * lockVerification. It renders the number, tabs, tips and subscription views, then calls
     * presenter.onLoaded.
     */
    @Override
    override fun showLockVerification(result: LockVerificationVO): Unit {
        n_2.w(result)
        lockVerification = result
        // The send tab and its layout exist only when the number can send code SMS.
        if (result.number.canSendCodeSms) {
            binding.tabSendSms.visibility = View.VISIBLE
            binding.layoutSendSms.visibility = View.VISIBLE
        } else {
            binding.tabSendSms.visibility = View.GONE
            binding.layoutSendSms.visibility = View.GONE
        }
        if (result.number.smsTelCodeList.size > 0) {
            // The first offered tel code becomes the default. With an empty list, the previous
            // text stays.
            binding.tvTelCode.setText("+" + result.number.smsTelCodeList[0].toString())
        }
        if (canSubscribe()) {
            showSubViews()
        } else {
            hideSubViews()
        }
        binding.tvAppName.setText(result.number.appName)
        // An unsubscribed number is shown as plain text. Otherwise it gets the trailing icon, and
        // the subscription views are hidden. That matches canSubscribe, which also requires
        // subStatus 0.
        if (result.number.subStatus == 0) {
            val telCode: String = result.number.telCode
            val phone: String =
                result.number.phone.substring(result.number.telCode.length)
            binding.tvPhoneNumber.setText("(+" + telCode + ")" + phone)
        } else {
            val telCode: String = result.number.telCode
            val phone: String =
                result.number.phone.substring(result.number.telCode.length)
            val numberNoTelCodeWithMoonIcon: String = "(+" + telCode + ")" + phone + "   "
            val spannableString = SpannableString(numberNoTelCodeWithMoonIcon)
            val length: Int = spannableString.length
            val drawable: Drawable = ResourceUtils.instance.getDrawable(R.mipmap.m2)
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            spannableString.setSpan(
                CenteredImageSpan(drawable),
                length - 1,
                length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            binding.tvPhoneNumber.setText(spannableString)
            hideSubViews()
        }
        binding.tvTip.setText(result.number.tip)
        // The top and bottom tips show the same label and subTip.
        binding.tvSubTip.setText(
            ResourceUtils.instance.getString(R.string.k8).toString() + ": " + result.number
                .subTip
        )
        binding.tvSubTipBottom.setText(
            ResourceUtils.instance.getString(R.string.k8).toString() + ": " + result.number
                .subTip
        )
        if (presenter != null) {
            // Notifies the presenter only after the screen has been filled.
            presenter.loadVerifySmsList()
        }
    }

    private fun canSubscribe(): Boolean {
        // True only when the number exists, canSub is 1, a presenter exists and reports not
        // subscribed, and subStatus is 0. For example, canSub 1 with subStatus 1 gives false.
        return if (lockVerification?.number != null && lockVerification?.number
                ?.canSub == 1 && presenter != null && !presenter.numberInvalid &&
            lockVerification?.number?.subStatus == 0
        ) true else false
    }

    private fun setConfirmEnabled(isEnable: Boolean): Unit {
        if (isEnable) {
            // Enabled and disabled states differ in fill color (k versus b) and in setEnabled.
            binding.btnConfirm.setSolid(ResourceUtils.instance.getColor(R.color.k))
            binding.btnConfirm.setEnabled(true)
            return
        }
        binding.btnConfirm.setSolid(ResourceUtils.instance.getColor(R.color.b))
        binding.btnConfirm.setEnabled(false)
    }

    /**
     * Returns true so the long click counts as consumed.
     */
    private fun showSmsMenu(info: SmsInfo, v: OperationHolder): Boolean {
        // left, top, right, bottom of the holder followed by the touch point
        val bounds = IntArray(6)
        // Window coordinates are used, so the popup is placed relative to the window.
        val location = intArrayOf(0, 0)
        v.getLocationInWindow(location)
        val left = location[0]
        val top = location[1]
        val right: Int = v.measuredWidth + left
        bounds[0] = left
        bounds[1] = top
        bounds[2] = right
        bounds[3] = v.measuredHeight + location[1]
        // The touch point comes from the holder, letting the menu appear where the finger was.
        bounds[4] = v.getTouchX()
        bounds[5] = v.getTouchY()
        n_2.w(bounds)
        val builder = PopupMenuBuilder(activity).setLocation(bounds)
        // The copy item is added only for non-empty text. build().show() still runs, so an empty
        // message opens a menu with no items.
        if (StringUtils.isNotEmpty(info.text)) {
            builder.addItem(PopupMenuItem(R.string.O0, object : OnMenuItemClickListener {
                override fun onItemClick(view: View?) {
                    // Copies the full message text, links included.
                    val clipboard: ClipboardManager = PingMeApplication
                        .mApp
                        .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val clip: ClipData =
                        ClipData.newPlainText("text", info.text)
                    clipboard.setPrimaryClip(clip)
                }
            }))
        }
        builder.build().show()
        return true
    }

    private fun showRentPopup() {
        // Does nothing before data loads. The popup shows the number as "(+telCode)rest" along
        // with subRent and codeRate.
        if (this@LockVerifyView.lockVerification != null) {
            val telCode:String = this@LockVerifyView.lockVerification!!.number.telCode
            val phone:String = this@LockVerifyView.lockVerification!!.number.phone.substring(this@LockVerifyView.lockVerification!!.number.telCode.length)
            val phoneNumberWithTelCode:String = "(+$telCode)$phone"
            val subRent:String = this@LockVerifyView.lockVerification!!.number.subRent
            val codeRate:String = this@LockVerifyView.lockVerification!!.number.codeRate
            RentPopupWindow.Launcher.show(activity, phoneNumberWithTelCode, subRent, codeRate, object : RentPopupWindow.PopupActionListener {

                override fun onAction(popupWindow:PopupWindow) {
                    if (this@LockVerifyView.presenter != null) {
                        // Confirms the rent using the number's app and its full phone, which still
                        // includes the tel code.
                        this@LockVerifyView.presenter.subVerificationCode(
                            this@LockVerifyView.lockVerification!!.number.app,
                            this@LockVerifyView.lockVerification!!.number.phone
                        )
                    }

                    // The popup is dismissed even when there is no presenter to confirm with.
                    popupWindow.dismiss()
                }
            })
        }
    }
}
