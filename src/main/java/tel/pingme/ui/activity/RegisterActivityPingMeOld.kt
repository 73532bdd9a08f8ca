/*
 * Runs a verification screen for either a phone number or an email address: the user picks a
 * country and an SMS or voice channel, or types an email, the presenter requests a code, and
 * ValidateActivity is opened to enter it. The presenter's countdown field also serves as a mode
 * code: below 10 gives the layout with both tabs, 10 to 999 a single-input layout, and 1000 or
 * more a third title. applyMode writes that code, and switchInputMode picks phone or email from
 * its parity. Presenter callbacks for country info, channel availability, request success,
 * countdown ticks and errors update the views. The login button's tag caches the last request as
 * "verifyid&account&extra", so tapping again with an unchanged account reopens validation instead
 * of sending a new request.
 */
package tel.pingme.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.view.Choreographer
import android.view.View
import android.widget.RadioGroup

import com.blankj.utilcode.util.o_2
import com.blankj.utilcode.util.s_2

import event.VisibilityEvent
import event.EnabledEvent

import kotlinx.android.synthetic.main.activity_no_password_auth.*

import org.greenrobot.eventbus.EventBus

import app.dialog.MessageDialogBuilder

import tel.pingme.R
import tel.pingme.base.BaseMvpActivity
import tel.pingme.been.CountryInfo
import tel.pingme.been.PreRequestToVerifyVO
import tel.pingme.been.RequestToVerifyVO
import tel.pingme.mvpframework.presenter.VerificationPresenter2
import tel.pingme.utils.DeviceHelper
import tel.pingme.utils.KeyboardHeightObserver
import tel.pingme.utils.ResourceUtils
import tel.pingme.utils.UiUtils
import tel.pingme.widget.SimpleTextWatcher

import app.ui.view.VerificationView

@SuppressLint("SetTextI18n")
class RegisterActivityPingMeOld : BaseMvpActivity<VerificationPresenter2, LayoutBinding>(), VerificationView {
    override fun createBinding(layoutInflater: android.view.LayoutInflater) = LayoutBinding.inflate(layoutInflater, getLayoutId())


    /**
     * Set only when ValidateActivity reports success; onBackPressed reads it to decide whether to
     * post an event.
     */
    private var verified: Boolean = false
    /**
     * Kept in step with the visible tab and changed by both tab handlers and switchInputMode;
     * onResume, onLoginClicked and sendVerificationCode branch on it.
     */
    private var mode = 0 // 0: phone, 1: email

    companion object {
        /**
         * Launches the screen for a result with request code 254; the screen answers 259 from
         * onBackPressed. The "-FROM-" string becomes the status bar text, and "-UPDATE_PHONE-"
         * chooses the presenter's starting code.
         */
        fun startActivity(activity: Activity, from: String, updatePhone: Boolean) {
            var intent = Intent(activity, RegisterActivityPingMeOld::class.java)
            var bundle = Bundle()
            bundle.putString("-FROM-", from)
            bundle.putBoolean("-UPDATE_PHONE-", updatePhone)
            intent.putExtras(bundle)
            activity.startActivityForResult(intent, 254)
        }

        /**
         * Same launch as startActivity, with the extra "-NEED_SET_PHONE-" flag added to the
         * bundle.
         */
        fun startActivityNeedSetPhone(activity: Activity, from: String, updatePhone: Boolean, needSetPhone: Boolean) {
            var intent = Intent(activity, RegisterActivityPingMeOld::class.java)
            var bundle = Bundle()
            bundle.putString("-FROM-", from)
            bundle.putBoolean("-UPDATE_PHONE-", updatePhone)
            bundle.putBoolean("-NEED_SET_PHONE-", needSetPhone)
            intent.putExtras(bundle)
            activity.startActivityForResult(intent, 254)
        }
    }

    /**
     * Returning true means requiredBundle is expected to hold the extras written by the companion
     * launchers.
     */
    protected override fun needsBundle(): Boolean {
        return true
    }

    override fun createPresenter(): VerificationPresenter2 {
        // The second argument is the starting countdown/mode code: 100 when updating a phone
        // number, which falls in the 10..999 single-input range with even parity (phone), and 0
        // otherwise, which gives the two-tab layout.
        return VerificationPresenter2(this, if (requiredBundle.getBoolean("-UPDATE_PHONE-", false)) 100 else 0).also { it.attachView(this) }
    }

    override fun getLayoutId(): Int {
        return 2131492924
    }

    override fun onPostCreated() {
        getStatusBar()?.let {
            it.setText(requiredBundle.getString("-FROM-"))
        }

    }

    protected override fun onRefresh() {
        super.onRefresh()
        // Reapplies whatever code the presenter currently holds, or 10 (single phone input) when
        // there is no presenter.
        applyMode(presenter?.countdown ?: 10)
    }

    protected override fun initViews() {
        super.initViews()

        // The screen opens on the phone tab, which matches the initial mode of 0.
        phoneUnderline.visibility = View.VISIBLE
        emailUnderline.visibility = View.GONE
        ll_phone.visibility = View.VISIBLE
        ll_email.visibility = View.GONE

        title_text.visibility = View.VISIBLE
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected override fun setupBackButton() {
        super.setupBackButton()
        getStatusBar()?.setOnClickListener { onCloseClicked(it) }

        // Any edit to the account drops the cached request in the login tag and stops all
        // countdowns, so the next tap sends a fresh request.
        etPhone.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                super.afterTextChanged(s)
                // Reset the verification state when the phone number changes
                resetVerificationState()
                if(ll_verification.visibility == View.VISIBLE) {
                    ll_verification.visibility = View.GONE
                }
            }
        })

        etEmail.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                super.afterTextChanged(s)
                // Reset the verification state when the email changes
                resetVerificationState()
                if(ll_verification.visibility == View.VISIBLE) {
                    ll_verification.visibility = View.GONE
                }
            }
        })
        rl_phoneNumber.setOnClickListener { onPhoneTabClicked(it) }
        rl_email.setOnClickListener { onEmailTabClicked(it) }

        countryRegion.setOnClickListener {
            onCountryClicked(it)
        }

        rg_mode.setOnCheckedChangeListener { group, checkedId ->
            // Handle radio button selection changes
            onRadioModeChanged(group, checkedId)
        }

        // Forces the login button into its enabled style; countdown() calls this again when a
        // timer runs out.
        updateLoginButton()

        login.setOnClickListener {
            onLoginClicked(it)
        }

        // The keyboard observer is attached on a frame callback 200 ms later, after the content
        // view has been laid out.
        Choreographer.getInstance().postFrameCallbackDelayed({
            // Invoke after 200ms
            checkSoftKeyboard(it)
        }, 200)

        // Configure WebView
        UiUtils.setupWebView(webView, this)
    }


    private fun updateLoginButton() {
        login.isEnabled = true
        login.setSolid(ResourceUtils.helper.getColor2(2131099671))
        login.setTextColor(ResourceUtils.helper.getColor2(2131099898))
    }

    protected override fun onResume() {
        super.onResume()
        // Load country info
        if (mode == 0) {
            presenter?.loadCountryInfo()
        }
    }

    private fun onCountryClicked(it: View?) {
        SelectCountryActivity.start(
            this,
            ResourceUtils.helper.getString2(2131690444)
        )
    }

    private fun onPhoneTabClicked(v: View?) {
        mode = 0
        // The views are reset only when the phone tab was not already showing, so tapping the
        // active tab leaves the input alone.
        if (phoneUnderline.visibility == View.GONE) {
            // Force state update to ensure UI consistency
            phoneUnderline.visibility = View.VISIBLE
            emailUnderline.visibility = View.GONE
            ll_email.visibility = View.GONE
            ll_phone.visibility = View.VISIBLE
            etEmail.setText("")
            clearInputState()
            ll_verification.visibility = View.GONE
            resetVerificationState()
        }
        // Codes below 10 keep the two-tab layout (0 means phone); anything else is replaced by 10,
        // the single-input phone code. For example, a starting code of 100 becomes 10 here.
        if ((presenter?.countdown!! < 10)) {
            applyMode(0)
        } else {
            applyMode(10)
        }
    }

    private fun onEmailTabClicked(v: View?) {
        mode = 1
        if (emailUnderline.visibility == View.GONE) {
            emailUnderline.visibility = View.VISIBLE
            phoneUnderline.visibility = View.GONE
            ll_phone.visibility = View.GONE
            ll_email.visibility = View.VISIBLE
            etPhone.setText("")
            clearInputState()
            ll_verification.visibility = View.GONE
            resetVerificationState()
        }
        // Mirrors the phone tab: 1 is the two-tab email code and 11 the single-input email code;
        // both are odd, so switchInputMode selects email.
        if ((presenter?.countdown!! < 10)) {
            applyMode(1)
        } else {
            applyMode(11)
        }
    }

    private fun onCloseClicked(it: View?) {
        finish()
    }

    private fun onRadioModeChanged(group: RadioGroup?, checkedId: Int) {
        // Reload the WebView if modes have changed
        if (!TextUtils.isEmpty(webView.url)) {
            webView.reload()
        }

        resetVerificationState()
        clearInputState()
    }

    private fun onLoginClicked(it: View) {
        if (mode == 0) {
            // The toast is shown when the phone field is blank after trimming.
            if (TextUtils.isEmpty(etPhone.text.toString().trim())) {
                DeviceHelper.showToast(2131690287)
                return
            } else if (it.tag is String) {
                // Previously requested verification code, request not twice
                var tag = it.tag as String
                // The tag is "verifyid&fullNumber&rawNumber"; split[1] was built from the trimmed
                // dial code plus the number, so it is compared against the same concatenation.
                var split = tag.split("&")
                if (split.size > 2 && split[1] == presenter?.getTrimmedTelCode() + etPhone.text) {
                    // Phone number unchanged since the last request
                    ValidateActivity.startForResult(presenter?.countdown!!, this, split[0], split[1], split[2])
                    return
                }
                // The tag is cached but the number has changed, so a new code is requested over
                // the checked channel. If neither radio button is checked, nothing is sent.
                if (rg_mode.getCheckedRadioButtonId() == R.id.rb_sms) {
                    o_2.t("rb_sms")
                    sendVerificationCode(1)
                } else if (rg_mode.getCheckedRadioButtonId() == R.id.rb_voice_mail) {
                    o_2.t("rb_voice_mail")
                    sendVerificationCode(2)
                }
            } else if (rg_mode.getCheckedRadioButtonId() == R.id.rb_sms) {
                sendVerificationCode(1)
            } else if (rg_mode.getCheckedRadioButtonId() == R.id.rb_voice_mail) {
                sendVerificationCode(2)
            }
        } else {
            var toString = etEmail.text.toString().trim()
            if (TextUtils.isEmpty(toString)) {
                DeviceHelper.showToast(2131690286)
                return
            }
            // When s_2.a returns false for the trimmed text, the request is not sent.
            if (!s_2.a(toString)) {
                DeviceHelper.showToast(2131690269)//wrong format
                return
            }
            if (it.tag is String) {
                // Same email as the last request: open the validation screen again
                var tag = it.tag as String
                // The email tag ends with "&", and Kotlin's split keeps trailing empty parts, so
                // "id&a@b&" splits into ["id", "a@b", ""], which has size 3 and passes the size
                // check.
                var split = tag.split("&")
                if (split.size > 2 && split[1] == toString) {
                    ValidateActivity.startForResult(presenter?.countdown!!, this, split[0], split[1], "")
                    return
                }
            }
            // Channel 3 stands for email; resetRequestCounters cancels the same three channel
            // numbers.
            sendVerificationCode(3)
        }
    }

    private fun sendVerificationCode(via: Int) {
        // The phone number is sent untrimmed, but the email is trimmed.
        var account = if (mode == 0) {
            etPhone.text.toString()
        } else {
            etEmail.text.toString().trim()
        }

        presenter?.requestVerificationCode(account, via)
    }

    override fun countdown(via: Int, secondsLeft: Long) {
        // Shows the remaining time in the form "(42s)". At 0 or below, the cached request and
        // timer are cleared and the button style is restored.
        if (secondsLeft > 0) {
            timer.text = "($secondsLeft" + "s)"
        } else {
            resetVerificationState()
            updateLoginButton()
        }
    }

    /**
     * Stores f as the presenter's countdown code, then sets the title and layout by range. For
     * example, f=101 falls in 10..999, gets the email input because it is odd, and gets its own
     * title.
     */
    fun applyMode(f: Int) {
        presenter?.countdown = f
        // The phone field is cleared on every call, including the onRefresh pass.
        etPhone.setText("")
        if (f < 10) {
            title_text.setText(ResourceUtils.helper.getString2(2131689894))
            loginText.text = ResourceUtils.helper.getString2(2131690228)
            indicator.visibility = View.VISIBLE

            switchInputMode(f)

            rl_phoneNumber.visibility = View.VISIBLE
            // Both tabs are shown again after switchInputMode hid one of them, so the two-tab
            // layout keeps its tabs.
            rl_email.visibility = View.VISIBLE
        } else if (f in 10..999) {
            //10...
            title_text.setText(ResourceUtils.helper.getString2(2131689945))
            loginText.text = ResourceUtils.helper.getString2(2131690228)
            indicator.visibility = View.GONE

            switchInputMode(f)

            if (f == 101) {
                indicator.visibility = View.GONE
                title_text.setText(ResourceUtils.helper.getString2(2131690626))
            }
        } else {
            // 1000 and above
            title_text.setText(ResourceUtils.helper.getString2(2131690178))
            loginText.text = ResourceUtils.helper.getString2(2131690228)
            indicator.visibility = View.GONE
        }
    }

    protected override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        //基类处理
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 254 with result 256 is handled. The "Result" extra defaults to 258
        // when absent, and only 257 counts as success.
        when (requestCode) {
            254 -> {
                when (resultCode) {
                    256 -> {
                        o_2.t("验证信息返回，检查是否已验证成功")
                        if (data == null || data.extras == null) {
                            o_2.K("验证失败")
                            return
                        }

                        val value = data.extras!!.getInt("Result", 258)
                        if (value == 257) {
                            o_2.t("验证成功")
                            verified = true
                            // Finishing through onBackPressed posts the verification event and
                            // sets result 259.
                            onBackPressed()
                        } else {
                            o_2.K("验证失败")
                        }
                    }
                }
            }
        }
    }

    override fun onBackPressed() {
        // All countdowns are stopped before leaving so no tick reaches the finished screen.
        resetRequestCounters()
        o_2.t(presenter?.countdown, verified)
        if (verified) {
            // Codes below 10 post a VisibilityEvent; any other code posts an EnabledEvent. Neither
            // is posted unless the user was verified.
            if (presenter?.countdown!! < 10) {
                EventBus.getDefault().post(VisibilityEvent(verified));
            } else {
                EventBus.getDefault().post(EnabledEvent(verified));
            }
        }

        setResult(259)
        super.onBackPressed()
    }

    private fun checkSoftKeyboard(frameTimeNanos: Long) {
        // Register a keyboard callback listener
        KeyboardHeightObserver.attachWithCallback(findViewById<View>(android.R.id.content), object :
            KeyboardHeightObserver.KeyboardHeightCallback {
            override fun onKeyboardHidden() {
                o_2.t("softHide")
                // Validate email format
                if(TextUtils.isEmpty(etPhone.text.toString().trim()) && TextUtils.isEmpty(etEmail.text.toString().trim())) {
                    return
                }
                if (!TextUtils.isEmpty(etEmail.text.toString().trim()) && !s_2.a(etEmail.text.toString().trim())) {
                    DeviceHelper.showToast(2131690269)
                }
            }

            override fun onKeyboardShown() {
                o_2.t("softShow")
            }
        })
    }

    override fun onError2(it: Throwable) {
        MessageDialogBuilder(this)
                .setMessage(it.message)
                .setPositiveDefault(DialogInterface.OnClickListener { dialog, which -> dismissErrorDialog(dialog, which) })
                .build().show()
        // The verification page is reloaded after every error, alongside the dialog.
        webView.reload()
    }

    private fun dismissErrorDialog(di: DialogInterface, i: Int) {
        di.dismiss()
    }

    override fun onGetCountryInfoSuccess(result: CountryInfo) {
        // The previous country is kept in the view's tag. On the first load it is null, so the
        // dial-code comparison differs and any cached request is cleared.
        val previous = countryRegion.tag as? CountryInfo
        countryRegion.setText(result.name + " (+" + result.telCode + ")")
        countryRegion.tag = result

        if (previous?.telCode != result.telCode) {
            resetVerificationState()
        }

        // Channel availability is requested again on every country load, even when the dial code
        // is unchanged.
        presenter?.preRequestToVerify(result.telCode)
        clearInputState()
    }

    override fun preRequestToVerifySuccess(result: PreRequestToVerifyVO) {
        if (!result.sms) {
            rb_sms.isChecked = false
            rb_sms.visibility = View.GONE
            tv_sms.visibility = View.GONE
        }else{
            rb_sms.visibility = View.VISIBLE
            tv_sms.visibility = View.VISIBLE
        }
        if (!result.voiceCall) {
            rb_voice_mail.isChecked = false
            rb_voice_mail.visibility = View.GONE
            tv_voice_mail.visibility = View.GONE
        }else{
            rb_voice_mail.visibility = View.VISIBLE
            tv_voice_mail.visibility = View.VISIBLE
        }

        // SMS is preferred when both channels are available. If neither is available, no radio
        // button stays checked and a phone login tap sends nothing.
        if (result.sms) {
            rb_sms.isChecked = true
        } else if (result.voiceCall) {
            rb_voice_mail.isChecked = true
        }
    }

    override fun onRequestToVerifyByPhoneSuccess(result: RequestToVerifyVO, phone: String, via: Int) {
        timer.visibility = View.VISIBLE
        // The countdown is started for the channel that was used. The tag written next lets a
        // repeat tap with the same number skip the request.
        presenter?.startCountdown(via)
        var phoneNumber = etPhone.text.toString()
        ValidateActivity.startForResult(presenter?.countdown!!, this, result.verifyid, phone, phoneNumber)
        val verifyInfo = result.verifyid + "&" + phone + "&" + phoneNumber
        login.tag = verifyInfo
    }

    override fun onRequestToVerifyByEmailSuccess(result: RequestToVerifyVO, email: String) {
        timer.visibility = View.VISIBLE
        presenter?.startCountdown(3)
        ValidateActivity.startForResult(presenter?.countdown!!, this, result.verifyid, email, "")

        val verifyInfo = result.verifyid + "&" + email + "&"
        login.tag = verifyInfo
    }

    override fun showVerifyDetail(vo: RequestToVerifyVO, detailMessage: String) {
        // The dialog appears only if the web view was already visible; the page at vo.url is
        // loaded either way.
        ll_verification.visibility = View.VISIBLE
        if (webView.visibility == View.VISIBLE) {
            MessageDialogBuilder(this)
                .setMessage(detailMessage)
                .setPositiveDefault(DialogInterface.OnClickListener { dialog, which -> dismissDialog(dialog, which) })
                .build().show()
        }
        o_2.t(webView.url)
        webView.loadUrl(vo.url)
    }

    private fun dismissDialog(di: DialogInterface, i: Int) {
        di.dismiss()
    }

    fun resetVerificationState() {
        // Hides the timer, cancels countdowns on all three channels and drops the cached request,
        // so the next login tap always requests a new code.
        timer.visibility = View.GONE
        // Reset all request counters
        resetRequestCounters()
        login.tag = null
    }

    private fun resetRequestCounters() {
        presenter?.cancelCountdown(1)
        presenter?.cancelCountdown(2)
        presenter?.cancelCountdown(3)
    }

    private fun switchInputMode(f: Int) {
        // Even codes (0, 10, 100) select the phone input and odd codes (1, 11, 101) select email.
        // Only the matching tab stays visible, and mode is set to 0 or 1 to match.
        if (f % 2 == 0) {
            mode = 0
            etPhone.hint = ResourceUtils.helper.getString2(2131689616)
            etPhone.inputType = InputType.TYPE_CLASS_NUMBER
            ll_phone.visibility = View.VISIBLE
            ll_email.visibility = View.GONE
            rl_phoneNumber.visibility = View.VISIBLE
            rl_email.visibility = View.GONE
        } else {
            mode = 1
            etEmail.hint = ResourceUtils.helper.getString2(2131689614)
            etEmail.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            ll_email.visibility = View.VISIBLE
            ll_phone.visibility = View.GONE
            rl_email.visibility = View.VISIBLE
            rl_phoneNumber.visibility = View.GONE
        }
    }

    private fun clearInputState() {
    }

}
