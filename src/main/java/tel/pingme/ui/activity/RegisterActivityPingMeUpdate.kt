/*
 * Runs a sign-up verification screen where the user enters a phone number or an email, passes a
 * captcha page shown in a WebView, and then asks for a code that is entered in ValidateActivity.
 * setupBackButton wires every listener, VerificationPresenter2 reports back through the
 * VerificationView callbacks here, and the WebView page calls loginVerifySuccess or
 * loginVerifyFail to switch the login button. Three pieces of state are shared: inputMode (0
 * phone, 1 email); presenter.countdown, which also stores the screen status; and login.tag, which
 * caches the last request as "verifyid&target&extra". A success result from ValidateActivity sets
 * verified and leaves through onBackPressed, which posts an EventBus event and returns result 259.
 */
package tel.pingme.ui.activity

import android.view.LayoutInflater
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.view.Choreographer
import android.view.View
import android.webkit.JavascriptInterface

import app.dialog.MessageDialogBuilder
import app.message.AppConfigHolder
import com.blankj.utilcode.util.o_2
import com.blankj.utilcode.util.s_2

import event.EnabledEvent
import event.VisibilityEvent

import kotlinx.android.synthetic.main.activity_phone_register.*

import org.greenrobot.eventbus.EventBus

import tel.pingme.R
import tel.pingme.base.BaseMvpActivity
import tel.pingme.been.ConfigVO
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

class RegisterActivityPingMeUpdate : BaseMvpActivity<VerificationPresenter2, LayoutBinding>(), VerificationView {
    override fun createBinding(layoutInflater: LayoutInflater) = LayoutBinding.inflate(layoutInflater, getLayoutId())


    companion object {
        // Only API levels strictly above O open this screen, so on API 26 the older activity
        // starts instead. Request code 254 lets the caller match the 259 result that onBackPressed
        // sets.
        fun launch(activity: Activity, from: String, status: Int) {
            // 针对 androidO 做兼容
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
                val intent = Intent(activity, RegisterActivityPingMeUpdate::class.java)
                val bundle = Bundle()
                bundle.putString("-FROM-", from)
                bundle.putInt("-CURRENT_STATUS-", status)
                intent.putExtras(bundle)
                activity.startActivityForResult(intent, 254)
            } else {
                RegisterActivityPingMeUpdateOld.start(activity, from, status)
            }
        }
    }

    /**
     * All listeners are wired here, so the views must already be inflated. The JavaScript bridge
     * is added at the end, once the text, tab, radio and login handlers exist.
     */
    @SuppressLint("SetJavaScriptEnabled")
    override fun setupBackButton() {
        super.setupBackButton()
        getStatusBar() ?.setOnClickListener {
            finish()
        }
        // Every edit turns login off until the captcha passes again. A cached request in login.tag
        // is dropped only while the phone tab is active, so a stale verifyid cannot be reused for
        // a different number.
        etPhone.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                super.afterTextChanged(s)
                disableLoginButton()
                if (inputMode==0) {
                    if (login.tag != null && login.tag is String){
                        resetVerifyState()
                    }
                }

            }
        })

        etEmail.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                super.afterTextChanged(s)
                disableLoginButton()
                if (inputMode==1) {
                    if (login.tag != null && login.tag is String){
                        resetVerifyState()
                    }
                }

            }
        })
        // Switching tabs clears the other field and hides the captcha only on the first click,
        // while that tab's underline is still hidden. A repeat click on the active tab keeps the
        // entered text.
        rl_phoneNumber.setOnClickListener {
            inputMode = 0

            if (phoneUnderline.visibility == View.GONE){
                phoneUnderline.visibility = View.VISIBLE
                emailUnderline.visibility = View.GONE
                ll_email.visibility = View.GONE
                ll_phone.visibility = View.VISIBLE
                etEmail.setText("")
                ll_verification.visibility = View.GONE
                resetVerifyState()
            }
            // A countdown below 10 stores status 0. No branch in showStatus matches 0, so only the
            // title shows and the phone field is cleared.
            if (presenter?.countdown!! < 10){
                showStatus(0)
            }else{
                showStatus(101)
            }
        }

        rl_email.setOnClickListener {
            inputMode = 1

            if (emailUnderline.visibility == View.GONE){
                emailUnderline.visibility = View.VISIBLE
                phoneUnderline.visibility = View.GONE
                ll_phone.visibility = View.GONE
                ll_email.visibility = View.VISIBLE
                etPhone.setText("")
                disableLoginButton()
                ll_verification.visibility = View.GONE
                resetVerifyState()
            }
            if (presenter?.countdown!! < 10){
                showStatus(1)
            }else{
                showStatus(100)
            }
        }

        countryRegion.setOnClickListener {
            //国家选择，跳转对应页面
            SelectCountryActivity.start(this, ResourceUtils.getString2(R.string.ts_oy))
        }
        //验证流程
        rg_mode.setOnCheckedChangeListener { group, checkedId ->
            //刷新验证码
            if (!TextUtils.isEmpty(webView.url)) webView.reload()
            //重置倒计时信息
            resetVerifyState()
            disableLoginButton()
        }

        //验证
        disableLoginButton()
        // The tag holds "verifyid&target&extra" from the last successful request. A repeat click
        // for the same target reopens ValidateActivity with that verifyid instead of asking the
        // server again.
        login.setOnClickListener {
            if (inputMode==0){
                //验证手机号码
                val phone = etPhone.text.toString().trim()
                if (TextUtils.isEmpty(phone)){
                    //请输入手机号码
                    DeviceHelper.showToast(R.string.ts_pw)
                }else{
                    if (it.tag != null && it.tag is String) {
                        // The phone case matches only when the second field equals the trimmed
                        // dial code followed by the typed number. A different number falls through
                        // to a new request using the selected radio mode.
                        val params = (it.tag as String).split("&")
                        if (params.size > 2) {
                            if (params[1]== "${presenter?.getTrimmedTelCode()}$phone"){
                                ValidateActivity.startForResult(presenter?.countdown!!, this,params[0], params[1], params[2])
                                return@setOnClickListener
                            }
                        }

                        // If preRequestToVerifySuccess hid both radio buttons, neither id is
                        // checked, and a click sends no request.
                        if (rg_mode.checkedRadioButtonId == R.id.rb_sms) {
                            //短信
                            o_2.t("rb_sms")
                            requestCode(1)
                        } else if (rg_mode.checkedRadioButtonId == R.id.rb_voice_mail) {
                            //语音
                            o_2.t("rb_voice_mail")
                            requestCode(2)
                        }
                    } else {
                        if (rg_mode.checkedRadioButtonId == R.id.rb_sms) {
                            //短信
                            requestCode(1)
                        } else if (rg_mode.checkedRadioButtonId == R.id.rb_voice_mail) {
                            //语音
                            requestCode(2)
                        }
                    }
                }
            }else{
                //验证邮件号码
                val email = etEmail.text.toString().trim()
                // The empty check runs before the format check.
                if (TextUtils.isEmpty(email)){
                    //请输入邮箱号码
                    DeviceHelper.showToast(R.string.email_empty)
                }else if(!s_2.a(email)){
                    //邮箱不合法
                    DeviceHelper.showToast(R.string.email_invalid)
                }else{
                    if (it.tag != null && it.tag is String) {
                        val params = (it.tag as String).split("&")
                        //验证码获取过，且邮箱相同，进入到验证码页面
                        if (params.size > 2 && params[1] == email){
                            ValidateActivity.startForResult(presenter?.countdown!!, this,params[0], params[1], "")
                        }else{
                            requestCode(3)
                        }
                    }else{
                        requestCode(3)
                    }

                }
            }

        }
        //注册键盘监听
        Choreographer.getInstance().postFrameCallbackDelayed({ l ->
            run {
                // The observer attaches on a frame at least 200 ms after setup. Closing the
                // keyboard is the trigger that loads the captcha config through loadConfig, which
                // ends in showConfig.
                KeyboardHeightObserver
                        .attachWithCallback(findViewById(android.R.id.content), object : KeyboardHeightObserver.KeyboardHeightCallback {
                            // When the keyboard closes with any text entered, the captcha config is
                            // loaded. A non-empty but invalid email only shows a toast.
                            override fun onKeyboardHidden() {
                                o_2.t("softHide")
                                if (!TextUtils.isEmpty(etPhone.text.toString().trim())||
                                        !TextUtils.isEmpty(etEmail.text.toString().trim())) {
                                    //邮件格式正确才加载
                                    if (!TextUtils.isEmpty(etEmail.text.toString().trim()) && !s_2.a(etEmail.text.toString().trim())){
                                        DeviceHelper.showToast(R.string.email_invalid)
                                        return
                                    }


                                    presenter ?.loadConfig()
                                }
                            }

                            override fun onKeyboardShown() {
                                o_2.t("softShow")
                            }
                        })
            }
        }, 200)

        // The page reaches this activity as "android". Only the two methods marked
        // @JavascriptInterface are callable from it.
        webView.addJavascriptInterface(this, "android")
        UiUtils.instance.setupWebView(webView, this)
    }

    /**
     * The value is 0 for phone and 1 for email. It selects which field requestCode reads and which
     * branch showConfig builds.
     */
    var inputMode = 0
        private set
    /**
     * Set only when ValidateActivity reports success. onBackPressed reads it to decide whether to
     * post an event.
     */
    private var verified = false
    /**
     * Sets the mode together with a numeric keyboard, and shows only the phone row and phone tab.
     */
    private fun showPhoneInput(){
        inputMode = 0
        etPhone.hint = ResourceUtils.getString2(R.string.hint_login)
        etPhone.inputType = InputType.TYPE_CLASS_NUMBER
        ll_phone.visibility = View.VISIBLE
        ll_email.visibility = View.GONE
        rl_phoneNumber.visibility = View.VISIBLE
        rl_email.visibility = View.GONE
    }
    private fun showEmailInput(){
        inputMode = 1
        etEmail.hint = ResourceUtils.getString2(R.string.hint_email)
        etEmail.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        ll_email.visibility = View.VISIBLE
        ll_phone.visibility = View.GONE
        rl_phoneNumber.visibility = View.GONE
        rl_email.visibility = View.VISIBLE
    }

    /**
     * The type is 1 for SMS, 2 for voice and 3 for email. These are the same numbers that
     * resetPresenterState cancels and that startCountdown receives.
     */
    private fun requestCode(type : Int){
        val target = if (inputMode==0) etPhone.text.toString().trim() else etEmail.text.toString().trim()
        presenter?.requestVerificationCode(target,type)
    }

    /**
     * WebView calls bridge methods off the main thread, so the view work is posted with
     * runOnUiThread.
     */
    @JavascriptInterface
    fun loginVerifyFail(message: String) {
        o_2.w("loginVerifyFail $message")
        runOnUiThread { this@RegisterActivityPingMeUpdate.reloadWebViewDelayed() }
    }

    /**
     * Stops all three countdown types, whichever one was started.
     */
    private fun resetPresenterState(){
        presenter?.cancelCountdown(1)
        presenter?.cancelCountdown(2)
        presenter?.cancelCountdown(3)
    }

    /**
     * A disabled button is also drawn grey so that its state is visible. enableLoginButton is its
     * only counterpart.
     */
    private fun disableLoginButton(){
        login.isEnabled = false
        login.setSolid(ResourceUtils.getColor2(R.color.colorD2))
        login.setTextColor(ResourceUtils.getColor2(R.color.colorWhite))


    }

    private fun enableLoginButton(){
        login.isEnabled = true
        login.setSolid(ResourceUtils.getColor2(R.color.black))
        login.setTextColor(ResourceUtils.getColor2(R.color.colorWhite))

    }

    @JavascriptInterface
    fun loginVerifySuccess(message: String) {
        o_2.w("loginVerifySuccess $message")
        runOnUiThread { this@RegisterActivityPingMeUpdate.enableLoginAfterVerify() }
    }
    /**
     * After the error dialog the captcha page reloads, so the user must pass it again before login
     * is enabled.
     */
    override fun onError2(it: Throwable) {
        MessageDialogBuilder(this).setMessage(it.message).setPositiveDefault { di, _ -> di.dismiss() }.build().show()

        webView.reload()
    }

    /**
     * The status placed in the bundle by launch is handed to the presenter at creation.
     */
    override fun createPresenter(): VerificationPresenter2 =
            VerificationPresenter2(this, requiredBundle.getInt("-CURRENT_STATUS-")).also { it.attachView(this) }

    /**
     * The dialog shows only when the WebView is already visible. The page then loads vo.url in
     * either case.
     */
    override fun showVerifyDetail(vo: RequestToVerifyVO, detailMessage: String) {
        ll_verification.visibility = View.VISIBLE
        if (webView.visibility == View.VISIBLE) {
            val builder = MessageDialogBuilder(this)
            builder.setMessage(detailMessage).setPositiveDefault { dialog, which -> dialog.dismiss() }.build().show()
        }
        o_2.t(webView.url)
        webView.loadUrl(vo.url)
    }
    /**
     * Each unavailable channel is unchecked and hidden, and an available one is shown again.
     */
    override fun preRequestToVerifySuccess(result: PreRequestToVerifyVO) {
        if (!result.sms){
            rb_sms.isChecked = false
            rb_sms.visibility = View.GONE
            tv_sms.visibility = View.GONE
        }else{
            rb_sms.visibility = View.VISIBLE
            tv_sms.visibility = View.VISIBLE
        }

        if (!result.voiceCall){
            rb_voice_mail.isChecked = false
            rb_voice_mail.visibility = View.GONE
            tv_voice_mail.visibility = View.GONE
        }else{
            rb_voice_mail.visibility = View.VISIBLE
            tv_voice_mail.visibility = View.VISIBLE
        }

        // SMS wins when both channels exist. Voice is checked only when SMS is unavailable. If
        // neither exists, nothing stays checked.
        if (result.sms) {
            rb_sms.isChecked = true
        }else if (result.voiceCall) {
            rb_voice_mail.isChecked = true
        }
    }

    /**
     * Each return to the screen in phone mode reloads country info, which leads to
     * onGetCountryInfoSuccess and a fresh captcha config.
     */
    override fun onResume() {
        super.onResume()

        if (inputMode == 0)
            presenter ?.loadCountryInfo()
    }

    override fun onPostCreated() {
        getStatusBar()?.text = requiredBundle.getString("-FROM-")
    }



    /**
     * Starts the countdown for the channel type and opens ValidateActivity right away. The tag
     * keeps the presenter's phone value plus the raw typed text, so a later click with the same
     * number can reopen the code page.
     */
    override fun onRequestToVerifyByPhoneSuccess(result: RequestToVerifyVO,phone : String ,type : Int) {
        timer.visibility = View.VISIBLE
        presenter?.startCountdown(type)
        val phoneBefore : String = etPhone.text.toString()
        ValidateActivity.startForResult(presenter?.countdown!!, this,result.verifyid, phone, phoneBefore)
        val coverPhone = result.verifyid + "&" + phone + "&" + phoneBefore
        login.tag = coverPhone
    }

    /**
     * ValidateActivity opens only for status 101 (passing 101) or 1001 (passing 4). Any other
     * status still caches the tag but opens nothing.
     */
    override fun onRequestToVerifyByEmailSuccess(result: RequestToVerifyVO,email : String) {
        timer.visibility = View.VISIBLE
        presenter?.startCountdown(3)
        when(presenter?.countdown){
            101 ->{
                ValidateActivity.startForResult(presenter?.countdown!!, this,result.verifyid, email ,"")
            }
            1001 ->{
                ValidateActivity.startForResult(4, this,result.verifyid, email ,"")
            }
        }
        val coverPhone = result.verifyid + "&" + email + "&"
        login.tag = coverPhone
    }

    /**
     * The state resets when the dial code differs from the previous tag's code, and also on the
     * first load, when there is no previous tag. Login stays off until the captcha for this
     * country passes.
     */
    override fun onGetCountryInfoSuccess(result: CountryInfo) {
        val previous = countryRegion.tag as? CountryInfo
        countryRegion.text = result.name + " (+" + result.telCode + ")"
        countryRegion.tag = result
        if (previous?.telCode != result.telCode) {
            resetVerifyState()
        }
        presenter?.preRequestToVerify(result.telCode)
        disableLoginButton()
        if (!TextUtils.isEmpty(etPhone.text.toString())) presenter ?.loadConfig()
    }

    /**
     * For example, 42 seconds left shows "(42s)". Reaching zero clears the cached request and
     * enables login, so the next click sends a new request.
     */
    override fun countdown(countdown: Int, seconds: Long) {

        if (seconds > 0L) {
            timer.text = "($seconds" + "s)"
        }  else {
            resetVerifyState()
            enableLoginButton()
        }
    }

    /**
     * Builds the captcha URL for the active tab and shows it. If the needed input is empty, no
     * page loads and showLoading is called instead.
     */
    override fun showConfig(result: ConfigVO) {
        o_2.w(result)
        val language = AppConfigHolder.current().LANGUAGECODE
        // A language code of zh_cn or zh_tw sends "CN". Every other value sends "US".
        val countryCode = if (language == "zh_cn" || language == "zh_tw") "CN" else "US"
        if (inputMode==0){
            if (countryRegion.tag != null && !TextUtils.isEmpty(etPhone.text.toString())) {
                val dialCode = (countryRegion.tag as CountryInfo).telCode
                // The dial code is prefixed directly, so telCode "44" and text "7000" give the
                // phone value "447000".
                val phone = dialCode + etPhone.text
                val url = result.aliCaptchaUrl + "?languageCode=" + language + "&clientTag=0" + "&phone=" + phone + "&countryCode=" + countryCode
                o_2.t(url)
                webView.loadUrl(url)
                ll_verification.visibility = View.VISIBLE
                return
            }
        }
        if (inputMode==1){
            if (!TextUtils.isEmpty(etEmail.text.toString())) {
                val email = etEmail.text.toString()
                // The email is passed through Uri.encode before it goes into the query, and the
                // phone value is not.
                val url = result.aliCaptchaUrl + "?languageCode=" + language + "&clientTag=0" + "&email=" + Uri.encode(email) + "&countryCode=" + countryCode
                o_2.t(url)
                webView.loadUrl(url)
                ll_verification.visibility = View.VISIBLE
                return
            }
        }
        showLoading()

    }

    override fun initViews() {
        super.initViews()
        indicator.visibility = View.GONE
    }

    /**
     * Hides the timer, stops every countdown and drops the cached request. After this the next
     * login click always asks for a new code.
     */
    fun resetVerifyState() {
        timer.visibility = View.GONE
        resetPresenterState()
        login.tag = null
    }

    /**
     * 验证失败，三秒后重新加载验证页
     */
    private fun reloadWebViewDelayed(){
        // Login stays disabled for the 3 seconds before the failed captcha reloads. The reload
        // runs on the UI thread through the view's handler.
        disableLoginButton()
        webView.postDelayed(
                {
                    webView.reload()
                }
        ,3000
        )
    }

    //验证通过
    private fun enableLoginAfterVerify(){
        enableLoginButton()
    }

    /**
     * Only request 254 with result 256 is handled. A "Result" extra of 257 counts as success. A
     * missing extra falls back to 258, which counts as failure, as do missing extras.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 254 && resultCode == 256) {
            o_2.t("验证信息返回，检查是否已验证成功")
            //验证码输入页面回退
            if (data != null && data.getExtras() != null) {
                //判定是否已经验证通过
                if (data.getExtras()!!.getInt("Result", 258) == 257) {
                    o_2.t("验证成功")
                    verified = true
                    onBackPressed()
                } else {
                    o_2.K("验证失败")
                }
            }else {
                o_2.K("验证失败")
            }
        }
    }

    /**
     * presenter.countdown is overwritten with the status, so later "< 10" checks read it. 1000 and
     * 100 show phone input, and 1001 and 101 show email input. The phone field is cleared on every
     * call.
     */
    fun showStatus(status: Int) {
        presenter?.countdown = status

        etPhone.setText("")

        title_text.visibility = View.VISIBLE
        when(status){
            1000 ->{
                title_text.text = ResourceUtils.getString2(R.string.title_verify_phone)
                loginText.text = ResourceUtils.getString2(R.string.login_text)
                showPhoneInput()
            }
            1001 ->{
                title_text.text = ResourceUtils.getString2(R.string.title_verify_email)
                loginText.text = ResourceUtils.getString2(R.string.login_text)
                showEmailInput()
            }
            100 ->{
                title_text.text = ResourceUtils.getString2(R.string.title_phone)
                loginText.text = ResourceUtils.getString2(R.string.login_text)
                showPhoneInput()
                login
            }
            101 ->{
                title_text.text = ResourceUtils.getString2(R.string.title_email)
                loginText.text = ResourceUtils.getString2(R.string.login_text)
                showEmailInput()
            }
        }
    }
    /**
     * Countdowns stop before leaving. A verified flow with status below 10 posts VisibilityEvent,
     * and any other status posts EnabledEvent. Result 259 is set whether or not the flow was
     * verified.
     */
    override fun onBackPressed() {
        resetPresenterState()
        o_2.t(presenter?.countdown,verified)
        if(verified){
            if (presenter?.countdown!! < 10){
                EventBus.getDefault().post(VisibilityEvent(verified))
            }else{
                EventBus.getDefault().post(EnabledEvent(verified))
            }
        }
        setResult(259)
        super.onBackPressed()
    }

    /**
     * Refreshing restores the status given at launch, which also clears the phone field.
     */
    override fun onRefresh() {
        super.onRefresh()
        showStatus(requiredBundle.getInt("-CURRENT_STATUS-"))
    }

    fun isFullScreen(): Boolean = true

    override fun getLayoutId(): Int = R.layout.activity_phone_register
}
