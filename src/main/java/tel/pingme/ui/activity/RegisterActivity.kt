/*
 * Collects a phone number or email address, asks VerificationPresenter2 to send a code by SMS
 * (method 1), voice call (method 2) or email (method 3), and opens ValidateActivity to enter it.
 * After a successful request, the matching button's tag holds "verifyid&target&localPhone", so a
 * later press with unchanged input reopens ValidateActivity instead of requesting again. The
 * presenter's countdown() ticks clear that tag at zero, which makes the next press request a fresh
 * code. A text watcher recolors each button to show whether the current input still matches its
 * tag. A result with request code 254 can set verified, and onBackPressed then posts the outcome
 * on EventBus and closes with result 259.
 */
package tel.pingme.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import com.blankj.utilcode.util.n_2
import com.blankj.utilcode.util.s_2
import com.coorchice.library.SuperTextView
import app.ui.view.VerificationView
import org.greenrobot.eventbus.EventBus
import app.binding.ManagerOModule
import app.binding.TitleBarBinding
import event.LoginSuccessEvent
import event.RegisterEvent
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.base.BaseMvpActivity
import tel.pingme.been.CountryInfo
import tel.pingme.been.PreRequestToVerifyVO
import tel.pingme.been.RequestToVerifyVO
import tel.pingme.greendao.manager.UserSettingsManager
import tel.pingme.init.PingMeApplication
import tel.pingme.mvpframework.presenter.VerificationPresenter2
import tel.pingme.utils.MethodListUtils
import tel.pingme.utils.ResourceUtils
import util.StringUtils
import tel.pingme.utils.ToastUtils2
import tel.pingme.utils.AppRouter
import tel.pingme.widget.SimpleTextWatcher
import tel.pingme.widget.customDialogBuilder.MessageDialogBuilder
import tel.pingme.ui.adapter.ColorAdjuster

class RegisterActivity : BaseMvpActivity<VerificationPresenter2,ManagerOModule>(),VerificationView{

    companion object{
        /**
         * Passes every argument unchanged to RegisterActivityPingMe.start; callers that omit code
         * and needSetPhone send -1 and false.
         */
        fun start(
            activity: BaseActivity,
            from: String,
            mode: Int,
            code: Int = -1,
            needSetPhone: Boolean = false
        ){
            RegisterActivityPingMe.start(activity, from, mode, code, needSetPhone)
        }
    }

    /**
     * Set to true only in onActivityResult on a 257 result; onBackPressed reads it to decide
     * whether any event is posted.
     */
    private var verified = false
    /**
     * Starts from the "-STATE-" bundle value but is overwritten on every send-button press (10/100
     * for phone, 11/101 for email) and passed as the first argument to ValidateActivity.
     */
    private var verifyType = 0
    /**
     * Read once at construction, so it fixes for the whole screen whether success posts
     * RegisterEvent or LoginSuccessEvent.
     */
    private val useNewEventFlow = !PingMeApplication.mApp.userSessionManager.isRegistered()
    /**
     * Filled from "-CODE-" in onBundleReady with default -1; only the value 234177 changes
     * behavior, in onBackPressed.
     */
    private var verifyCode = -1
    /**
     * Assigned in onPostCreated; updateUiForState(0) writes its title, so that call must come
     * after onPostCreated.
     */
    private lateinit var mToolbarMainTitleBar: TitleBarBinding

    /**
     * Inactive color pair, applied when a countdown ends or the input no longer matches the
     * button's stored tag.
     */
    private fun resetShader(view: SuperTextView){
        view.shaderStartColor = ResourceUtils.helper.getColor(R.color.n)
        view.shaderEndColor = ResourceUtils.helper.getColor(R.color.m)
    }
    /**
     * Active color pair, marking that pressing the button will reuse its stored verifyid rather
     * than request a new code.
     */
    private fun applyActiveShader(view: SuperTextView){
        view.shaderStartColor = ResourceUtils.helper.getColor(R.color.i)
        view.shaderEndColor = ResourceUtils.helper.getColor(R.color.h)
    }
    /**
     * Returning true is what lets getRequiredBundle and requiredBundle be read in the methods
     * below.
     */
    override fun needsBundle(): Boolean {
        return true
    }

    override fun createPresenter(): VerificationPresenter2 {
        // The presenter and onRefresh both read "-STATE-" with default 0, so they start from the
        // same mode.
        val p = VerificationPresenter2(this, this.requiredBundle.getInt("-STATE-", 0))
        p.attachView(this)
        return p
    }

    override fun createBinding(layoutInflater: LayoutInflater): ManagerOModule {
        return ManagerOModule.inflate(layoutInflater)
    }

    override fun onRefresh() {
        super.onRefresh()
        verifyType = requiredBundle.getInt("-STATE-", 0)
        updateUiForState(verifyType)
    }

    override fun onBundleReady(bundle: Bundle) {
        super.onBundleReady(bundle)
        // Kept only for the 234177 check in onBackPressed.
        verifyCode = bundle.getInt("-CODE-", -1)
    }

    /**
     * Clears the input first so a phone number is not left in an email field, applies the parity
     * layout from updateLayoutForMode, then lets the when override visibility per mode; a type
     * such as 5 matches no branch and keeps only the parity layout.
     */
    fun updateUiForState(type: Int) {
        n_2.t(type)
        mBinding.input.setText("")
        updateLayoutForMode(type)
        when (type) {
            // Mode 0 is the only branch that sets the title, and it shows tipLayout instead of
            // tipText.
            0 -> {
                mToolbarMainTitleBar.titleText.text = ResourceUtils.helper.getString(R.string.q6)
                mBinding.tipText.visibility = View.GONE
                mBinding.tipLayout.visibility = View.VISIBLE
                mBinding.phoneLayout.visibility = View.VISIBLE
                mBinding.phoneCodeLayout.visibility = View.VISIBLE
                mBinding.emailLayout.visibility = View.GONE
            }
            // Modes 10 and 11 hide tipLayout and show tipText, differing only in the text and
            // whether the phone or email layout is visible.
            10 -> {
                mBinding.tipText.text = ResourceUtils.helper.getString(R.string.j7)
                mBinding.tipText.visibility = View.VISIBLE
                mBinding.tipLayout.visibility = View.GONE
                mBinding.phoneLayout.visibility = View.VISIBLE
                mBinding.phoneCodeLayout.visibility = View.VISIBLE
                mBinding.emailLayout.visibility = View.GONE
            }
            11 -> {
                mBinding.tipText.text = ResourceUtils.helper.getString(R.string.i7)
                mBinding.tipText.visibility = View.VISIBLE
                mBinding.tipLayout.visibility = View.GONE
                mBinding.phoneLayout.visibility = View.GONE
                mBinding.phoneCodeLayout.visibility = View.GONE
                mBinding.emailLayout.visibility = View.VISIBLE
            }
            // Modes 100 and 101 hide methodSelect, whose click toggles methodList, and leave
            // tipLayout as it was.
            100 -> {
                mBinding.tipText.text = ResourceUtils.helper.getString(R.string.W8)
                mBinding.tipText.visibility = View.VISIBLE
                mBinding.methodSelect.visibility = View.GONE
                mBinding.phoneLayout.visibility = View.VISIBLE
                mBinding.phoneCodeLayout.visibility = View.VISIBLE
                mBinding.emailLayout.visibility = View.GONE
            }
            101 -> {
                mBinding.tipText.text = ResourceUtils.helper.getString(R.string.T8)
                mBinding.tipText.visibility = View.VISIBLE
                mBinding.methodSelect.visibility = View.GONE
                mBinding.phoneLayout.visibility = View.GONE
                mBinding.phoneCodeLayout.visibility = View.GONE
                mBinding.emailLayout.visibility = View.VISIBLE
            }
        }

    }

    override fun showVerifyDetail(
        vo: RequestToVerifyVO,
        detailMessage: String
    ) {
        // The visibility is checked before it is set below, so the dialog appears only when the
        // web view was already showing; the first call just reveals the view and loads vo.url.
        if (mBinding.wvSlidingBar.visibility == View.VISIBLE){
            MessageDialogBuilder(this)
                .setMessage(detailMessage)
                .setConfirmButton { dialog, _ ->
                    dialog.dismiss()
                }
                .create()
                .show()
        }
        mBinding.wvSlidingBar.visibility = View.VISIBLE
        mBinding.wvSlidingBar.loadUrl(vo.url)
    }

    /**
     * Each method drives its own button and counter: 1 is next/smsCountdown, 2 is
     * nextVoice/voiceCountdown, 3 is nextEmail/emailCountdown; any other method is ignored.
     */
    override fun countdown(method: Int, countdown: Long) {
        if (method == 1){
            if (countdown > 0L){
                if (mBinding.smsCountdown.visibility == View.GONE){
                    mBinding.smsCountdown.visibility = View.VISIBLE
                }
                mBinding.smsCountdown.text = countdown.toString()
            }else{
                resetShader(mBinding.next)
                mBinding.next.tag = null
                mBinding.smsCountdown.visibility = View.GONE
            }
            return
        }
        if (method == 2){
            if (countdown > 0L){
                if (mBinding.voiceCountdown.visibility == View.GONE){
                    mBinding.voiceCountdown.visibility = View.VISIBLE
                }
                mBinding.voiceCountdown.text = countdown.toString()
            }else{
                resetShader(mBinding.nextVoice)
                mBinding.nextVoice.tag = null
                mBinding.voiceCountdown.visibility = View.GONE
            }
            return
        }
        if (method == 3){
            if (countdown > 0L){
                if (mBinding.emailCountdown.visibility == View.GONE){
                    mBinding.emailCountdown.visibility = View.VISIBLE
                }
                mBinding.emailCountdown.text = countdown.toString()
            }else{
                resetShader(mBinding.nextEmail)
                mBinding.nextEmail.tag = null
                mBinding.emailCountdown.visibility = View.GONE
            }
            return
        }
    }

    override fun onPostCreated() {
        getStatusBar()?.apply {
            // The status bar text comes from "-FROM-"; the same view closes the screen with result
            // 265 in setupBackButton.
            this.text = requiredBundle.getString("-FROM-")
        }
        mToolbarMainTitleBar = mBinding.toolbarMainTitleBar
        mToolbarMainTitleBar.titleText.visibility = View.VISIBLE
        // ColorAdjuster is added to the selectors, tabs, next and nextVoice, but not to nextEmail.
        mBinding.countrySelect.findViewById<SuperTextView>(R.id.Q0).addAdjuster(ColorAdjuster(ResourceUtils.helper.getColor(
            R.color.w)))
        mBinding.methodSelect.findViewById<SuperTextView>(R.id.Q0).addAdjuster(ColorAdjuster(ResourceUtils.helper.getColor(
            R.color.w)))
        mBinding.phoneTab.addAdjuster(ColorAdjuster(ResourceUtils.helper.getColor(
            R.color.w)))
        mBinding.emailTab.addAdjuster(ColorAdjuster(ResourceUtils.helper.getColor(
            R.color.w)))
        mBinding.next.addAdjuster(ColorAdjuster(ResourceUtils.helper.getColor(
            R.color.w)))
        mBinding.nextVoice.addAdjuster(ColorAdjuster(ResourceUtils.helper.getColor(
            R.color.w)))
        // phoneSection is shown only when "-NEED_SET_PHONE-" is true, defaulting to hidden.
        mBinding.phoneSection.visibility = if (requiredBundle.getBoolean("-NEED_SET_PHONE-", false)) View.VISIBLE else View.GONE
        AppRouter.instance.setupWebView(mBinding.wvSlidingBar,this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 254 with result code 256 is handled; every other result does nothing
        // here.
        if (requestCode == 254 && resultCode == 256){
            n_2.t("验证信息返回，检查是否已验证成功")
            val b = data?.extras
            if (b != null){
                // "Result" defaults to 258, so missing extras or a missing key count as failure,
                // leave verified false and keep the screen open.
                if(b.getInt("Result",258) == 257){
                    n_2.t("验证成功")
                    verified = true
                    // On success the invite screen may be opened with false before onBackPressed
                    // posts the event and finishes.
                    if (UserSettingsManager.instance.isInviteRequired()){
                        InviteCodeActivity.start(this@RegisterActivity, false)
                    }
                    onBackPressed()
                }else{
                    n_2.K("验证失败")
                }
            }else{
                n_2.K("验证失败")
            }
        }
    }

    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        // The register flag is cleared and all three countdowns cancelled on every exit through
        // this method, whether or not verification succeeded.
        UserSettingsManager.instance.setRegisterFlag(false)
        presenter?.cancelCountdown(1)
        presenter?.cancelCountdown(2)
        presenter?.cancelCountdown(3)
        // When not verified, no event is posted and the screen only sets result 259 and finishes.
        if (verified) {
            if (!useNewEventFlow) {
                EventBus.getDefault().post(RegisterEvent(verified))
            } else {
                EventBus.getDefault().post(LoginSuccessEvent(verified))
                // 234177 is checked only on the new event flow, where it opens the invite screen
                // with true after LoginSuccessEvent is posted.
                if (verifyCode == 234177){
                    InviteCodeActivity.start(this@RegisterActivity, true)
                }
            }
        }
        // Always 259 here; the status bar click in setupBackButton finishes with 265 and skips
        // this method, so it posts no event and cancels no countdown.
        setResult(259)
        super.onBackPressed()
    }

    @SuppressLint("SetTextI18n")
    override fun onGetCountryInfoSuccess(result: CountryInfo) {
        // Builds a label such as "France (+33)" from result.name and trimTelCode; the presenter is
        // handed the same code that the phone comparisons below prepend to the input.
        mBinding.countrySelect.findViewById<SuperTextView>(R.id.Q0).text = result.name + " (+" + result.getTrimTelCode() + ")"
        presenter?.preRequestToVerify(result.getTrimTelCode())
    }

    /**
     * Starts the email countdown and opens ValidateActivity with an empty local-phone argument.
     */
    override fun onRequestToVerifyByEmailSuccess(result: RequestToVerifyVO, email: String) {
        presenter?.startCountdown(3)
        ValidateActivity.startForResult(verifyType,this, result.verifyid, email, "")
        mBinding.nextEmail.tag = "${result.verifyid}&$email&"
        applyActiveShader(mBinding.nextEmail)
    }

    override fun onRequestToVerifyByPhoneSuccess(
        result: RequestToVerifyVO,
        fullPhone: String,
        method: Int
    ) {
        // Any method starts its countdown and ValidateActivity, but only 1 and 2 store a tag, so
        // other values are never reused.
        presenter?.startCountdown(method)
        // The local number is read from the field again here, so the tag records whatever the
        // input holds when the callback arrives.
        val phoneNumber = mBinding.input.text.toString().trim()
        ValidateActivity.startForResult(verifyType,this, result.verifyid, fullPhone, phoneNumber)
        if (method == 1){
            mBinding.next.tag = "${result.verifyid}&$fullPhone&$phoneNumber"
            applyActiveShader(mBinding.next)
        }else if (method == 2){
            mBinding.nextVoice.tag = "${result.verifyid}&$fullPhone&$phoneNumber"
            applyActiveShader(mBinding.nextVoice)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only on first creation.
        presenter?.loadCountryInfo()
    }

    override fun setupBackButton() {
        super.setupBackButton()
        getStatusBar()?.setOnClickListener {
            setResult(265)
            finish()
        }
        mBinding.methodSelect.findViewById<SuperTextView>(R.id.Q0).setOnClickListener {
            MethodListUtils.instance.toggle(mBinding.methodList)
        }
        mBinding.countrySelect.findViewById<SuperTextView>(R.id.Q0).setOnClickListener {
            SelectCountryActivity.start(this,ResourceUtils.helper.getString(R.string.oc))
        }

        mBinding.next.setOnClickListener {
            // verifyType is chosen before the empty check, so even a rejected press changes what a
            // later ValidateActivity launch receives.
            verifyType = if (!PingMeApplication.mApp.userSessionManager.queryUser().phone.isNullOrBlank()) 10 else 100// 更新验证类型
            val phoneNumber = mBinding.input.text.toString().trim()
            if (phoneNumber.isEmpty()){
                ToastUtils2.instance.show(R.string.ob)
                return@setOnClickListener
            }
            // Reuse example: tel code "44", input "7700900", tag "v9&447700900&7700900" gives
            // fullPhone equal to "44" + "7700900", so ValidateActivity reopens with v9 and no new
            // code is sent; changing the country or the number fails the match and requests a new
            // SMS.
            val content = it.tag
            if (content is String){
                val info = content.split("&")
                val verifyId = info[0]
                val fullPhone = info[1]
                val localPhone = info[2]
                if (fullPhone == presenter?.getTrimmedTelCode() + phoneNumber){
                    ValidateActivity.startForResult(verifyType,this, verifyId, fullPhone, localPhone)
                }else{
                    requestVerifyCode(1)
                }
            }else{
                requestVerifyCode(1)
            }
        }

        mBinding.nextVoice.setOnClickListener {
            // Same flow as the SMS button, but it reads nextVoice's tag and requests method 2.
            verifyType = if (!PingMeApplication.mApp.userSessionManager.queryUser().phone.isNullOrBlank()) 10 else 100 // 更新验证类型
            val phoneNumber = mBinding.input.text.toString().trim()
            if (phoneNumber.isEmpty()){
                ToastUtils2.instance.show(R.string.ob)
                return@setOnClickListener
            }
            val content = it.tag
            if (content is String){
                val info = content.split("&")
                val verifyId = info[0]
                val fullPhone = info[1]
                val localPhone = info[2]
                if (fullPhone == presenter?.getTrimmedTelCode() + phoneNumber){
                    ValidateActivity.startForResult(verifyType,this, verifyId, fullPhone, localPhone)
                }else{
                    requestVerifyCode(2)
                }
            }else{
                requestVerifyCode(2)
            }

        }

        mBinding.nextEmail.setOnClickListener {
            // The email mode is 11 when isEmailAllowed holds, otherwise 101.
            verifyType = if (!PingMeApplication.mApp.userSessionManager.queryUser().email.isNullOrBlank()) 11 else 101 // 更新验证类型
            val email = mBinding.input.text.toString().trim()
            if (TextUtils.isEmpty(email)) {
                ToastUtils2.instance.show(R.string.nb)
                return@setOnClickListener
            }
            // When s_2.a returns false for the trimmed text, a toast is shown and nothing is
            // requested.
            if (!s_2.a(email)) {
                ToastUtils2.instance.show(R.string.hb)
                return@setOnClickListener
            }
            val content = it.tag
            if (content is String){
                val info = content.split("&")
                // Tags with fewer than three parts are not reused; the stored email in part 1 must
                // equal the input exactly.
                if (info.size > 2){
                    val verifyId = info[0]
                    val localEmail = info[1]
                    if (localEmail == email){
                        ValidateActivity.startForResult(verifyType,this, verifyId, email, "")
                    }else{
                        requestVerifyCode(3)
                    }
                }else{
                    requestVerifyCode(3)
                }
            }else{
                requestVerifyCode(3)
            }
        }


        // The watcher only recolors and never clears tags, so a button whose tag is null keeps its
        // current shader and the stored id stays usable until the countdown ends.
        mBinding.input.addTextChangedListener(object : SimpleTextWatcher(){
            override fun afterTextChanged(s: Editable) {
                super.afterTextChanged(s)
                val nextVerifyInfo = mBinding.next.tag
                if (nextVerifyInfo is String){
                    val info = nextVerifyInfo.split("&")
                    if (info.size > 1){
                        val fullPhone = info[1]
                        // Phone tags are compared against tel code plus trimmed input, the same
                        // rule the click handlers use to decide reuse.
                        if (fullPhone == presenter?.getTrimmedTelCode() + s.toString().trim()){
                            applyActiveShader(mBinding.next)
                        }else{
                            resetShader(mBinding.next)
                        }
                    }else{
                        resetShader(mBinding.next)
                    }
                }
                val nextVoiceVerifyInfo = mBinding.nextVoice.tag
                if (nextVoiceVerifyInfo is String){
                    val info = nextVoiceVerifyInfo.split("&")
                    if (info.size > 1){
                        val fullPhone = info[1]
                        if (fullPhone == presenter?.getTrimmedTelCode() + s.toString().trim()){
                            applyActiveShader(mBinding.nextVoice)
                        }else{
                            resetShader(mBinding.nextVoice)
                        }
                    }else{
                        resetShader(mBinding.nextVoice)
                    }
                }
                val nextEmailVerifyInfo = mBinding.nextEmail.tag
                if (nextEmailVerifyInfo is String){
                    val info = nextEmailVerifyInfo.split("&")
                    if (info.size > 1){
                        val nextEmail = info[1]
                        // Email tags are compared against the trimmed input alone, with no tel
                        // code.
                        if (nextEmail == s.toString().trim()){
                            applyActiveShader(mBinding.nextEmail)
                        }else{
                            resetShader(mBinding.nextEmail)
                        }
                    }else{
                        resetShader(mBinding.nextEmail)
                    }
                }
            }
        })

        // Switching tabs changes only the layout, not verifyType, which is set when a send button
        // is pressed; the method list and web view are hidden and the web view is given an empty
        // URL.
        mBinding.emailTab.setOnClickListener {
            updateLayoutForMode(11)
            // Hides phoneLayout again after updateLayoutForMode, and the tab states are swapped
            // only when emailTab was not already shown.
            mBinding.phoneLayout.visibility = View.GONE
            if (!mBinding.emailTab.isShowState){
                mBinding.emailTab.isShowState = true
                mBinding.phoneTab.isShowState = false
            }
            mBinding.methodList.visibility = View.GONE
            mBinding.wvSlidingBar.visibility = View.GONE
            mBinding.wvSlidingBar.loadUrl("")
        }
        mBinding.phoneTab.setOnClickListener {
            updateLayoutForMode(10)
            // Mirrors the email tab, with mode 10 giving the phone layout.
            mBinding.phoneLayout.visibility = View.VISIBLE
            if (!mBinding.phoneTab.isShowState){
                mBinding.phoneTab.isShowState = true
                mBinding.emailTab.isShowState = false
            }
            mBinding.methodList.visibility = View.GONE
            mBinding.wvSlidingBar.visibility = View.GONE
            mBinding.wvSlidingBar.loadUrl("")
        }
    }

    // even modes use phone input, odd modes use email input
    private fun updateLayoutForMode(mode: Int) {
        n_2.t(mode)
        val phoneOrEmail = mBinding.methodSelect.findViewById<SuperTextView>(R.id.Q0)
        // Modes 0, 10 and 100 get numeric input with the phone layouts; 11 and 101 get email
        // input; tipText and tipLayout are left to the caller.
        if (mode % 2 == 0){
            phoneOrEmail.text = ResourceUtils.helper.getString(R.string.C5)
            mBinding.input.hint = ResourceUtils.helper.getString(R.string.ob)
            mBinding.input.inputType = InputType.TYPE_CLASS_NUMBER
            mBinding.phoneLayout.visibility = View.VISIBLE
            mBinding.phoneCodeLayout.visibility = View.VISIBLE
            mBinding.emailLayout.visibility = View.GONE
        } else {
            phoneOrEmail.text = ResourceUtils.helper.getString(R.string.w1)
            mBinding.input.hint = ResourceUtils.helper.getString(R.string.I1)
            mBinding.input.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            mBinding.phoneLayout.visibility = View.GONE
            mBinding.phoneCodeLayout.visibility = View.GONE
            mBinding.emailLayout.visibility = View.VISIBLE
        }
    }

    private fun requestVerifyCode(method: Int) {
        val content = mBinding.input.text.toString().trim()
        // Returns without a toast on empty input, since every click handler has already checked
        // and warned.
        if (StringUtils.instance.isEmpty(content)){
            return
        }
        // Sends the trimmed field text, which for phone is the local number without the tel code,
        // together with the method number.
        presenter?.requestVerificationCode(content,method)
    }

    /**
     * Only the SMS and voice buttons follow the server flags; nextEmail visibility is never
     * changed here.
     */
    override fun preRequestToVerifySuccess(result: PreRequestToVerifyVO) {
        if (result.sms){
            mBinding.next.visibility = View.VISIBLE
        }else{
            mBinding.next.visibility = View.GONE
        }
        if (result.voiceCall){
            mBinding.nextVoice.visibility = View.VISIBLE
        }else{
            mBinding.nextVoice.visibility = View.GONE
        }
    }
}
