/*
 * Runs the sign-up and verification screen, where the user enters a phone number or email, passes
 * a web captcha, requests a code and goes on to ValidateActivity. Launch extras pick the mode, and
 * the presenter's callbacks drive the form. A mode number whose parity selects phone or email sets
 * the layout. The submit button's tag remembers the last successful code request so that a repeat
 * tap reopens validation instead of sending a new code. JavaScript in the captcha page calls back
 * into this activity to enable or disable submit. Results come back through onActivityResult, and
 * onBackPressed posts the outcome over EventBus.
 */
package tel.pingme.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.view.Choreographer
import android.view.LayoutInflater
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.blankj.utilcode.util.l_2
import com.blankj.utilcode.util.n_2
import com.blankj.utilcode.util.s_2

import org.greenrobot.eventbus.EventBus

import app.ui.view.VerificationView

import event.LoginSuccessEvent
import event.RegisterEvent

import tel.pingme.R
import tel.pingme.base.BaseMvpActivity
import tel.pingme.been.ConfigVO
import tel.pingme.been.CountryInfo
import tel.pingme.been.PreRequestToVerifyVO
import tel.pingme.been.RequestToVerifyVO
import tel.pingme.greendao.manager.SystemInfoStore
import tel.pingme.init.PingMeApplication
import tel.pingme.mvpframework.presenter.VerificationPresenter2
import tel.pingme.utils.EditTextUtil
import tel.pingme.utils.KeyboardUtil
import tel.pingme.utils.ResourceUtils
import tel.pingme.utils.ToastUtils2
import tel.pingme.widget.SimpleTextWatcher
import tel.pingme.widget.customDialogBuilder.AlertDialogBuilder
import tel.pingme.widget.customDialogBuilder.MessageDialogBuilder

import app.binding.ActivityRegisterBinding
import app.binding.TitleBarBinding

@SuppressLint("SetTextI18n")
class RegisterActivityPingMe : BaseMvpActivity<VerificationPresenter2, ActivityRegisterBinding>(), VerificationView {

    companion object {

        /**
         * Packs the launch options under the fixed keys read by createPresenter, onRefresh and
         * onPostCreated, and starts this screen for a result with request code 254. That same
         * number is the request code this activity's own onActivityResult accepts.
         */
        fun start(activity: Activity, f: String, mode: Int, code: Int, needSetPhone: Boolean) {
            val bundle = Bundle()
            bundle.putString("-FROM-", f)
            bundle.putInt("-STATE-", mode)
            bundle.putBoolean("-NEED_SET_PHONE-", needSetPhone)
            bundle.putInt("-CODE-", code)
            val intent = Intent(activity, RegisterActivityPingMe::class.java)
            intent.putExtras(bundle)
            activity.startActivityForResult(intent, 254)
        }
    }

    /**
     * Mode number. It starts as 0, is loaded from "-STATE-" in onRefresh and is recomputed on each
     * submit tap as 10 or 100 for phone, or 11 or 101 for email. Its parity decides phone versus
     * email in setupInputMode and requestVerifyCode.
     */
    private var state = 0

    /**
     * 0 means the phone form is active and 1 means the email form is active. It is set by
     * setupInputMode, the tabs and onPostCreated, and is read by submit, showConfig and onResume.
     */
    private var accountType = 0

    /**
     * Assigned in onPostCreated. Any use before that, such as updateTitleForType, throws because
     * the property is lateinit.
     */
    private lateinit var toolbar: TitleBarBinding

    /**
     * Set only in onActivityResult after a successful validation. onBackPressed reads it to decide
     * which event to post.
     */
    private var verified = false

    /**
     * Computed once when the activity instance is built, so a later change to the session's
     * registered flag does not affect this screen.
     */
    private val verifyEnabled = !PingMeApplication.mApp.userSessionManager.isRegistered()

    /**
     * Read from "-CODE-" in createPresenter. The default -1 matches no branch in onBackPressed, so
     * no follow-up screen opens.
     */
    private var code = -1

    /**
     * Checks input when the soft keyboard closes. It returns early if both fields are empty. An
     * email that fails the s_2.a check gets a toast and goes no further. Otherwise, on API levels
     * above O, it asks the presenter to load the config that feeds the captcha.
     */
    class KeyboardHandler(private val activity: RegisterActivityPingMe) : KeyboardUtil.KeyboardListener {
        override fun onKeyboardShown() {
            n_2.t("softShow")
        }

        override fun onKeyboardHidden() {
            n_2.t("softHide")
            val phoneNumber = EditTextUtil.trimmedText(activity.binding.etPhone)
            val email = EditTextUtil.trimmedText(activity.binding.etEmail)
            if (phoneNumber.isEmpty() && email.isEmpty()) {
                return
            }
            if (email.isNotEmpty() && s_2.a(email!!).not()) {
                ToastUtils2.show(R.string.toast_email_invalid)
                return
            }
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) activity.presenter?.loadConfig()
        }
    }

    override fun needsBundle(): Boolean {
        return true
    }

    private fun disableSubmitButton() {
        // On API 26 and below this method changes nothing, so the button keeps whatever enabled
        // state it already has.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            binding.btnNext.isEnabled = false
            binding.btnNext.setSolid(ResourceUtils.getColor(R.color.button_disabled))
            binding.btnNext.setTextColor(ResourceUtils.getColor(R.color.button_text))
        }
    }

    private fun enableSubmitButton() {
        binding.btnNext.isEnabled = true
        binding.btnNext.setSolid(ResourceUtils.getColor(R.color.button_enabled))
        binding.btnNext.setTextColor(ResourceUtils.getColor(R.color.button_text))
    }

    /**
     * Example: state 10 or 100 gives the phone form with numeric input, and state 11 or 101 gives
     * the email form. The tab visibility set here is overridden again by each listed case in
     * updateTitleForType.
     */
    private fun setupInputMode(state: Int) {
        if (state % 2 == 0) {
            accountType = 0
            binding.etPhone.hint = ResourceUtils.getString(R.string.hint_phone)
            binding.etPhone.inputType = InputType.TYPE_CLASS_NUMBER
            binding.phoneLayout.visibility = View.VISIBLE
            binding.emailLayout.visibility = View.GONE
            binding.tvPhoneTab.visibility = View.VISIBLE
            binding.tvEmailTab.visibility = View.GONE
        } else {
            accountType = 1
            binding.etEmail.hint = ResourceUtils.getString(R.string.hint_email)
            binding.etEmail.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            binding.emailLayout.visibility = View.VISIBLE
            binding.phoneLayout.visibility = View.GONE
            binding.tvPhoneTab.visibility = View.GONE
            binding.tvEmailTab.visibility = View.VISIBLE
        }
    }

    override fun createPresenter(): VerificationPresenter2 {
        // The presenter gets the raw "-STATE-" value, and the code extra is stored for
        // onBackPressed.
        val bundle = requiredBundle
        val presenter = VerificationPresenter2(this, requiredBundle.getInt("-STATE-", 0))
        presenter.attachView(this)
        code = bundle.getInt("-CODE-", -1)
        return presenter
    }

    override fun createBinding(layoutInflater: LayoutInflater): ActivityRegisterBinding = ActivityRegisterBinding.inflate(layoutInflater)

    override fun onRefresh() {
        super.onRefresh()
        // Reloads the mode from the launch extras and rebuilds the form, which clears both input
        // fields.
        state = requiredBundle.getInt("-STATE-", 0)
        updateTitleForType(state)
    }

    fun resetForm() {
        // Hides the countdown, cancels all three countdowns and drops the saved request tag, so
        // the next submit asks for a fresh code.
        binding.tvCountdown.visibility = View.GONE
        requestAllPreVerify()
        binding.btnNext.tag = null
    }

    override fun showConfig(vo: ConfigVO) {
        n_2.w(vo)
        // Builds the captcha page URL from the config. The countryCode parameter is "CN" only for
        // the language codes zh_cn and zh_tw, and "US" for any other value.
        val lang = SystemInfoStore.systemInfo.LANGUAGECODE
        val countrycode = when (lang) {
            "zh_cn", "zh_tw" -> "CN"
            else -> "US"
        }
        val phoneNumber = EditTextUtil.trimmedText(binding.etPhone)
        val email = EditTextUtil.trimmedText(binding.etEmail)
        // The phone branch needs a country chosen into the tag and a non-empty number. For
        // example, if getTrimTelCode returns "44" and the number is "7700", the phone parameter is
        // Uri.encode("447700").
        if (accountType == 0 && binding.tvCountry.tag != null && !TextUtils.isEmpty(phoneNumber)) {
            val countryInfo = binding.tvCountry.tag as CountryInfo
            val from = countryInfo.getTrimTelCode() + phoneNumber
            val loadurl = "${vo.aliCaptchaUrl}?" + "languageCode=${lang}&" + "clientTag=0&" + "phone=${Uri.encode(from)}&" + "countryCode=${countrycode}"
            n_2.t(loadurl)
            binding.webView.loadUrl(loadurl)
            binding.captchaLayout.visibility = View.VISIBLE
        } else if (accountType == 1 && !TextUtils.isEmpty(email)) {
            val loadurl = "${vo.aliCaptchaUrl}?" + "languageCode=${lang}&" + "clientTag=0&" + "email=${Uri.encode(email)}&" + "countryCode=${countrycode}"
            n_2.t(loadurl)
            binding.webView.loadUrl(loadurl)
            binding.captchaLayout.visibility = View.VISIBLE
        } else {
            // With nothing to verify, no page loads, so the loading indicator that a page finish
            // would hide is hidden here instead.
            hideLoading()
        }
    }

    fun updateTitleForType(state: Int) {
        n_2.t(state)
        // Both fields are cleared before the layout is switched, and the text watchers run on
        // these changes.
        binding.etPhone.setText("")
        binding.etEmail.setText("")
        setupInputMode(state)
        // Every listed mode shows both tabs, and only mode 0, the plain sign-up, shows the account
        // type switcher. Any other mode keeps the layout from setupInputMode and leaves the title
        // unchanged.
        when (state) {
            10 -> {
                toolbar.tvTitle.text = ResourceUtils.getString(R.string.title_set_phone)
                binding.tvTip.text = ResourceUtils.getString(R.string.verify_tip)
                binding.accountTypeLayout.visibility = View.GONE
                binding.tvPhoneTab.visibility = View.VISIBLE
                binding.tvEmailTab.visibility = View.VISIBLE
            }
            11 -> {
                toolbar.tvTitle.text = ResourceUtils.getString(R.string.title_set_email)
                binding.tvTip.text = ResourceUtils.getString(R.string.verify_tip)
                binding.accountTypeLayout.visibility = View.GONE
                binding.tvPhoneTab.visibility = View.VISIBLE
                binding.tvEmailTab.visibility = View.VISIBLE
            }
            100 -> {
                toolbar.tvTitle.text = ResourceUtils.getString(R.string.title_phone_verify)
                binding.tvTip.text = ResourceUtils.getString(R.string.verify_tip)
                binding.accountTypeLayout.visibility = View.GONE
                binding.tvPhoneTab.visibility = View.VISIBLE
                binding.tvEmailTab.visibility = View.VISIBLE
            }
            101 -> {
                toolbar.tvTitle.text = ResourceUtils.getString(R.string.title_email_verify)
                binding.tvTip.text = ResourceUtils.getString(R.string.verify_tip)
                binding.accountTypeLayout.visibility = View.GONE
                binding.tvPhoneTab.visibility = View.VISIBLE
                binding.tvEmailTab.visibility = View.VISIBLE
            }
            0 -> {
                toolbar.tvTitle.text = ResourceUtils.getString(R.string.title_sign_up)
                binding.tvTip.text = ResourceUtils.getString(R.string.verify_tip)
                binding.accountTypeLayout.visibility = View.VISIBLE
                binding.tvPhoneTab.visibility = View.VISIBLE
                binding.tvEmailTab.visibility = View.VISIBLE
            }
        }
    }

    override fun showVerifyDetail(vo: RequestToVerifyVO, detailMessage: String) {
        binding.captchaLayout.visibility = View.VISIBLE
        // The message dialog appears only while the web view is visible. The web view then loads
        // the URL supplied with the result either way.
        if (binding.webView.visibility == View.VISIBLE) {
            MessageDialogBuilder(this).setMessage(detailMessage)
                    .setConfirmButton(DialogInterface.OnClickListener { dialog: DialogInterface, _: Int -> dialog.dismiss() })
                    .create()
                    .show()
        }
        n_2.t(binding.webView.url)
        binding.webView.loadUrl(vo.url)
    }

    override fun countdown(method: Int, countdown: Long) {
        // Called with the remaining seconds. At zero or below the saved request is discarded and
        // submit is enabled again, so the user can request a new code.
        if (countdown > 0) {
            // 倒计时
            binding.tvCountdown.text = "(${countdown}s)"
        } else {// 返回重新获取
            resetForm()
            enableSubmitButton()
        }
    }

    override fun onError2(it: Throwable) {
        AlertDialogBuilder(this)
                .setTitle(ResourceUtils.appName)
                .setMessage(it.message)
                .setPositiveButton(DialogInterface.OnClickListener { dialog: DialogInterface, _: Int -> dialog.dismiss() })
                .create()
                .show()
        // The captcha page is reloaded so the user can pass it again after the error.
        binding.webView.reload()
    }

    @JavascriptInterface
    fun loginVerifyFail(verifyFail: String) {
        n_2.w(verifyFail)
        runOnUiThread {
            disableSubmitButton()
            binding.webView.postDelayed({ binding.webView.reload() }, 3_000)
        }
    }

    @JavascriptInterface
    fun loginVerifySuccess(verifySuccess: String) {
        // The bridge callback for a passed captcha. It is the only path that enables submit before
        // a code is requested.
        n_2.w(verifySuccess)
        runOnUiThread {
            enableSubmitButton()
        }
    }

    override fun onPostCreated() {
        // The status bar shows the "-FROM-" text, and tapping it finishes the activity, as set in
        // setupBackButton.
        getStatusBar()?.text = requiredBundle.getString("-FROM-")
        toolbar = binding.toolbarMainTitleBar
        toolbar.tvTitle.visibility = View.VISIBLE
        // With "-NEED_SET_PHONE-" the screen is locked to phone entry with the switcher hidden.
        // Otherwise it starts on the phone tab with its indicator shown.
        if (requiredBundle.getBoolean("-NEED_SET_PHONE-", false)) {
            accountType = 0
            binding.accountTypeLayout.visibility = View.GONE
            toolbar.tvTitle.text = getString(R.string.title_set_phone)
            binding.emailLayout.visibility = View.GONE
            binding.phoneLayout.visibility = View.VISIBLE
        } else {
            binding.accountTypeLayout.visibility = View.VISIBLE
            binding.phoneIndicator.visibility = View.VISIBLE
            binding.emailIndicator.visibility = View.GONE
            binding.phoneLayout.visibility = View.VISIBLE
            binding.emailLayout.visibility = View.GONE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 254 with result code 256 is handled. An extras "Result" of 257 counts
        // as success. A missing key reads as 258, and that, like missing extras, is logged as a
        // failure.
        if (requestCode == 254 && resultCode == 256) {
            n_2.t("验证信息返回，检查是否已验证成功")
            if (data?.extras != null) {
                if (data.extras?.getInt("Result", 258) == 257) {
                    n_2.t("验证成功")
                    verified = true
                    // After a successful validation the screen closes itself through
                    // onBackPressed, which posts the event.
                    onBackPressed()
                } else {
                    n_2.K("验证失败")
                }
            } else {
                n_2.K("验证失败")
            }
        }
    }

    override fun onBackPressed() {
        // Cancels any running countdowns before leaving.
        requestAllPreVerify()
        if (verified) {
            // If the session was already registered when this screen opened, a RegisterEvent is
            // posted. Otherwise a LoginSuccessEvent is posted, and the launch code may open
            // ProofIdentityActivity or InviteCodeActivity.
            if (!verifyEnabled) EventBus.getDefault().post(RegisterEvent(verified))
            else {
                EventBus.getDefault().post(LoginSuccessEvent(verified))
                when (code) {
                    100026 -> ProofIdentityActivity.start(this)
                    234177 -> InviteCodeActivity.start(this, true)
                }
            }
        }
        // Result 259 is set on every exit, whether or not verification succeeded.
        setResult(259)
        super.onBackPressed()
    }

    override fun onGetCountryInfoSuccess(result: CountryInfo) {
        // The previous selection is compared by tel code. On the first selection the previous
        // value is null, so the form resets unless the new tel code is also null.
        val previous = binding.tvCountry.tag as? CountryInfo
        binding.tvCountry.text = result.name + " " + "(+${result.getTrimTelCode()})"
        binding.tvCountry.tag = result
        if (previous?.telCode != result.telCode) {
            resetForm()
        }
        // Asks which delivery methods exist for this country, and the answer goes to
        // preRequestToVerifySuccess. Submit stays disabled until the captcha passes again.
        presenter?.preRequestToVerify(result.getTrimTelCode())
        disableSubmitButton()
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            val phoneNumber = EditTextUtil.trimmedText(binding.etPhone)
            if (!TextUtils.isEmpty(phoneNumber)) presenter?.loadConfig()
        }
    }

    override fun onRequestToVerifyByEmailSuccess(result: RequestToVerifyVO, email: String) {
        binding.tvCountdown.visibility = View.VISIBLE
        // 3 is the method number used for email in requestVerifyCode, so the email countdown is
        // started.
        presenter?.startCountdown(3)
        ValidateActivity.startForResult(state, this, result.verifyid, email, "")
        binding.btnNext.tag = result.verifyid + "&" + email + "&"
    }

    override fun onRequestToVerifyByPhoneSuccess(result: RequestToVerifyVO, fullPhone: String, method: Int) {
        binding.tvCountdown.visibility = View.VISIBLE
        presenter?.startCountdown(method)
        val number = EditTextUtil.trimmedText(binding.etPhone)
        ValidateActivity.startForResult(state, this, result.verifyid, fullPhone, number)
        // For phone, the tag keeps the full number and the typed number. A later submit reopens
        // validation only while the tel code plus the typed number still equals the saved full
        // number.
        binding.btnNext.tag = result.verifyid + "&" + fullPhone + "&" + number
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume in phone mode, including the return from SelectCountryActivity, so
        // the country label and delivery methods stay current.
        if (accountType == 0) presenter?.loadCountryInfo()
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun setupBackButton() {
        super.setupBackButton()
        getStatusBar()?.setOnClickListener { finish() }
        // Any edit invalidates the captcha. On API above O this disables submit, and below that it
        // hides the captcha panel. A saved request is also discarded so its verify id is not
        // reused for different input.
        binding.etPhone.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                super.afterTextChanged(s)
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) disableSubmitButton()
                else if (binding.captchaLayout.visibility == View.VISIBLE) binding.captchaLayout.visibility = View.GONE
                if (binding.btnNext.tag !== null && binding.btnNext.tag is String) resetForm()
            }
        })
        binding.etEmail.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                super.afterTextChanged(s)
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) disableSubmitButton()
                else if (binding.captchaLayout.visibility == View.VISIBLE) binding.captchaLayout.visibility = View.GONE
                if (binding.btnNext.tag !== null && binding.btnNext.tag is String) resetForm()
            }
        })
        // Tapping the tab that is already active returns at once. Switching clears the other
        // field, hides the captcha and resets the form.
        binding.tvPhoneTab.setOnClickListener {
            accountType = 0
            if (binding.phoneIndicator.visibility == View.GONE) {
                binding.phoneIndicator.visibility = View.VISIBLE
                binding.emailIndicator.visibility = View.GONE
                binding.emailLayout.visibility = View.GONE
                binding.phoneLayout.visibility = View.VISIBLE
            } else return@setOnClickListener
            binding.etEmail.setText("")
            disableSubmitButton()
            binding.captchaLayout.visibility = View.GONE
            resetForm()
        }
        binding.tvEmailTab.setOnClickListener {
            accountType = 1
            if (binding.emailIndicator.visibility == View.GONE) {
                binding.emailIndicator.visibility = View.VISIBLE
                binding.phoneIndicator.visibility = View.GONE
                binding.phoneLayout.visibility = View.GONE
                binding.emailLayout.visibility = View.VISIBLE
            } else return@setOnClickListener
            binding.etPhone.setText("")
            disableSubmitButton()
            binding.captchaLayout.visibility = View.GONE
            resetForm()
        }
        binding.tvCountry.setOnClickListener {
            SelectCountryActivity.start(this, ResourceUtils.getString(R.string.select_country))
        }
        // A new delivery method needs a new captcha pass and a new request, so the page reloads if
        // one was loaded and submit is disabled.
        binding.rgVerifyMethod.setOnCheckedChangeListener { _, _ ->
            if (!TextUtils.isEmpty(binding.webView.url)) binding.webView.reload()
            resetForm()
            disableSubmitButton()
        }
        disableSubmitButton()
        // The button's tag holds "verifyId&to&token" of the last successful request
        binding.btnNext.setOnClickListener { view ->
            if (accountType == 0) {
                state = if (PingMeApplication.mApp.userSessionManager.queryUser().phone.isNullOrBlank()) 10 else 100
                val phoneNumber = EditTextUtil.trimmedText(binding.etPhone)
                if (phoneNumber.isEmpty()) {
                    ToastUtils2.show(R.string.toast_phone_empty)
                    return@setOnClickListener
                }
                if (view.tag == null || view.tag !is String) {
                    when {
                        binding.rgVerifyMethod.checkedRadioButtonId == R.id.rb_sms -> requestVerifyCode(1)
                        binding.rgVerifyMethod.checkedRadioButtonId == R.id.rb_voice -> requestVerifyCode(2)
                    }
                } else {// tag!==null && tag is String
                    // With a saved request for the same full number, ValidateActivity reopens with
                    // the old verify id. If the number changed, a new code is requested with the
                    // checked method.
                    val vid = (view.tag as String).split("&")
                    val verifyid = vid[0]
                    val to = vid[1]
                    val token = vid[2]
                    if (to == presenter?.getTrimmedTelCode().toString() + phoneNumber)
                        ValidateActivity.startForResult(state, this, verifyid, to, token)
                    else
                        when {
                            binding.rgVerifyMethod.checkedRadioButtonId == R.id.rb_sms -> {
                                n_2.t("rb_sms")
                                requestVerifyCode(1)
                            }
                            binding.rgVerifyMethod.checkedRadioButtonId == R.id.rb_voice -> {
                                n_2.t("rbVoiceMail")
                                requestVerifyCode(2)
                            }
                        }
                }
            } else { // accountType == 1
                // Mode 11 or 101 is odd, so requestVerifyCode reads the email field. Method 3 is
                // the email request.
                state = if (PingMeApplication.mApp.userSessionManager.queryUser().email.isNullOrBlank()) 11 else 101
                val email = EditTextUtil.trimmedText(binding.etEmail)
                if (email.isEmpty()) {
                    ToastUtils2.show(R.string.toast_email_empty)
                    return@setOnClickListener
                }
                if (s_2.a(email).not()) {
                    ToastUtils2.show(R.string.toast_email_invalid)
                    return@setOnClickListener
                }
                if (view.tag == null || view.tag !is String) requestVerifyCode(3)
                else {
                    val vid = (view.tag as String).split("&")
                    if (vid.size > 2 && vid[1] == email) {
                        val verifyid = vid[0]
                        ValidateActivity.startForResult(state, this, verifyid, email, "")
                    } else requestVerifyCode(3)
                }
            }
        }
        // The keyboard listener is registered about 200 ms later, on a frame callback, rather than
        // during this setup call.
        Choreographer.getInstance().postFrameCallbackDelayed({
            KeyboardUtil.registerSoftInputListener(this.findViewById(android.R.id.content), KeyboardHandler(this))
        }, 200)
        // Exposes loginVerifyFail and loginVerifySuccess to page scripts under the name "android".
        binding.webView.addJavascriptInterface(this, "android")
        binding.webView.settings.useWideViewPort = true
        binding.webView.settings.loadWithOverviewMode = true
        binding.webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        binding.webView.settings.loadsImagesAutomatically = true
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.settings.defaultTextEncodingName = "utf-8"
        binding.webView.settings.domStorageEnabled = true
        binding.webView.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        binding.webView.webViewClient = object : WebViewClient() {
            // Every navigation is consumed here, because the method returns true. Https links load
            // in this view, and http links load only when the current page is not https. Any other
            // scheme is ignored.
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                val scheme = request.url.scheme?.lowercase()
                val currentIsHttps = view.url?.startsWith("https://", ignoreCase = true) == true
                if (scheme == "https" || (scheme == "http" && !currentIsHttps)) {
                    view.loadUrl(request.url.toString())
                }
                return true
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // The loading indicator is shown only when l_2.d returns false for this activity.
                if (l_2.d(this@RegisterActivityPingMe).not()) showLoading()
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                hideLoading()
            }
        }
        // Blocks http resources inside https pages.
        binding.webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        binding.webView.clearHistory()
    }

    private fun requestVerifyCode(method: Int) {
        // The destination comes from the mode's parity, not from accountType. The phone value is
        // the typed number without the tel code. Method 1 is SMS, 2 is voice and 3 is email.
        val to = when {
            state % 2 == 0 -> EditTextUtil.trimmedText(binding.etPhone)
            else -> EditTextUtil.trimmedText(binding.etEmail)
        }
        presenter?.requestVerificationCode(to, method)
    }

    private fun requestAllPreVerify() {
        // Stops the countdowns for all three methods, whichever one is running.
        presenter?.cancelCountdown(1)
        presenter?.cancelCountdown(2)
        presenter?.cancelCountdown(3)
    }

    override fun preRequestToVerifySuccess(result: PreRequestToVerifyVO) {
        // Methods the country does not offer are unchecked and hidden. SMS is preferred when it is
        // available. If neither is offered, no button stays checked, and a phone submit does
        // nothing.
        if (!result.sms) {
            binding.rbSms.isChecked = false
            binding.rbSms.visibility = View.GONE
            binding.smsLabel.visibility = View.GONE
        } else {
            binding.rbSms.visibility = View.VISIBLE
            binding.smsLabel.visibility = View.VISIBLE
        }
        if (!result.voiceCall) {
            binding.rbVoice.isChecked = false
            binding.rbVoice.visibility = View.GONE
            binding.voiceLabel.visibility = View.GONE
        } else {
            binding.rbVoice.visibility = View.VISIBLE
            binding.voiceLabel.visibility = View.VISIBLE
        }
        when {
            result.sms -> binding.rbSms.isChecked = true
            result.voiceCall -> binding.rbVoice.isChecked = true
        }
    }
}
