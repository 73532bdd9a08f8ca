/*
 * Lets the user bind or change a phone number, with the code sent by SMS (left button, method 1)
 * or voice call (right button, method 2). When the fragment is shown, the presenter loads the
 * country. The country label is then filled in, and a pre-request decides which of the two buttons
 * are visible. A click either reopens ValidateActivity with a stored verify id or asks the
 * presenter for a new code. On success the chosen button is tagged, a per-method countdown starts
 * and validation opens. The returned result posts an event, may open the invite screen, and closes
 * the host activity.
 */
package tel.pingme.ui.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import app.ui.view.RequestCodeView
import com.blankj.utilcode.util.LogUtils
import org.greenrobot.eventbus.EventBus
import event.LoginSuccessEvent
import event.RegisterEvent
import tel.pingme.R
import tel.pingme.base.BaseMvpFragment
import tel.pingme.been.CountryInfo
import tel.pingme.been.PreRequestToVerifyVO
import tel.pingme.been.RequestToVerifyVO
import tel.pingme.init.PingMeApplication
import tel.pingme.mvpframework.presenter.PhoneVerificationPresenter
import tel.pingme.ui.activity.InviteCodeActivity
import tel.pingme.ui.activity.SelectCountryActivity
import tel.pingme.ui.activity.ValidateActivity
import tel.pingme.ui.adapter.ColorAdjuster
import tel.pingme.utils.ResourceUtils
import util.StringUtils
import tel.pingme.utils.ToastUtils2
import app.binding.EditFormBinding2

@SuppressLint("SetTextI18n")
class UpdateOrSetPhoneFragment : BaseMvpFragment<PhoneVerificationPresenter, EditFormBinding2>(), RequestCodeView {

    /**
     * Passed to ValidateActivity; onInit sets it to 10 when a phone is bound and to 100 otherwise.
     */
    private var mState = 10
    /**
     * Read once at creation; it decides which event to post and whether the invite screen can
     * open.
     */
    private var mIsRover = !PingMeApplication.mApp.userSessionManager.isRegistered()

    /**
     * Set in onViewCreated to -1 when a saved bundle lacks CODE, and to 0 when there is no saved
     * bundle. Only 234177 leads to InviteCodeActivity.
     */
    private var mCode = -1

    companion object {
        const val CODE = "-CODE-"
    }

    /**
     * Shared click handler for both buttons. The clicked view picks method 1 or 2, and each button
     * keeps its own tag, so a pending SMS request does not block a voice request or the reverse.
     */
    private fun sendRequest(view: View) {
        val inputText = mBinding.inputField.text.toString().trim()
        val nativePhone = PingMeApplication.mApp.userSessionManager.queryUser().NATIVE_PHONE
        if (inputText.isEmpty()) {
            ToastUtils2.toaster.show(R.string.ob)
            return
        }
        if (inputText == nativePhone) {
            ToastUtils2.toaster.show(R.string.jb)
            return
        }
        val method = if (view.id == mBinding.leftButton.id) {
            1
        } else {
            2
        }
        // The tag holds "verifyId&fullPhone&input" from the last successful request
        if (view.tag is String) {
            val tagArray = (view.tag as String).split("&")
            if (tagArray.size > 2) {
                val vid = tagArray[0]
                val connect = tagArray[1]
                val phone = tagArray[2]
                // The stored full phone is the country code followed by the input. If getTelCode()
                // returns 44 and the input is 7000, the tag must hold 447000 for the old verify id
                // to be reused. After a country change the match fails and a new request goes out.
                if (connect == "${mPresenter?.currentTelCode()}$inputText") {
                    ValidateActivity.startFromFragment(mState, this, vid, connect, phone)
                } else {
                    sendRequest(method)
                }
            } else {
                sendRequest(method)
            }
        } else {
            sendRequest(method)
        }
    }

    /**
     * Receives text already checked by sendRequest(view); the blank check repeats that guard.
     */
    private fun sendRequest(method: Int) {
        val inputText = mBinding.inputField.text.toString().trim()
        if (StringUtils.formatter.isBlank(inputText)) {
            return
        }
        mPresenter?.requestVerificationCode(inputText, method)
    }

    /**
     * Each method has its own label and button: 1 uses titleText and leftButton, 2 uses
     * subtitleText and rightButton. At zero that button's tag is cleared, so its next click sends
     * a new request.
     */
    override fun countdown(method: Int, countdown: Long) {
        when (method) {
            1 -> {
                if (countdown > 0) {
                    mBinding.titleText.apply {
                        if (View.GONE == visibility) {
                            visibility = View.VISIBLE
                        }
                        text = "$countdown"
                    }
                } else {
                    mBinding.leftButton.tag = null
                    mBinding.titleText.visibility = View.GONE
                }
            }
            2 -> {
                if (countdown > 0) {
                    mBinding.subtitleText.apply {
                        if (View.GONE == visibility) {
                            visibility = View.VISIBLE
                        }
                        text = "$countdown"
                    }
                } else {
                    mBinding.rightButton.tag = null
                    mBinding.subtitleText.visibility = View.GONE
                }
            }
        }
    }

    override fun initListener() {
        // Opening the country picker is what can lead to a new country code and a new tag
        // comparison.
        mBinding.includedPanel.countryText.setOnClickListener {
            SelectCountryActivity.start(mActivity, ResourceUtils.helper.getString(R.string.oc))
        }
        mBinding.leftButton.setOnClickListener {
            sendRequest(it)
        }
        mBinding.rightButton.setOnClickListener {
            sendRequest(it)
        }
    }

    override fun initView() {
        super.initView()
        ResourceUtils.helper.let {
            mBinding.leftButton.addAdjuster(ColorAdjuster(it.getColor(R.color.w)))
            mBinding.rightButton.addAdjuster(ColorAdjuster(it.getColor(R.color.w)))
            mBinding.leftButton.setDrawableTint(it.getColor(R.color.j))
            mBinding.rightButton.setDrawableTint(it.getColor(R.color.j))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtils.t("=====requestCode $requestCode resultCode $resultCode mIsRover $mIsRover")
        if (requestCode == 254 && resultCode == 256) {
            LogUtils.t("验证信息返回，检查是否已验证成功")
            if (data != null && data.extras != null) {
                val result = data.extras!!.getInt("Result", 258)
                if (result == 257) {
                    // Both countdowns are cancelled, because either method may still be running.
                    mPresenter?.cancelCountdown(1)
                    mPresenter?.cancelCountdown(2)
                    if (!mIsRover) {
                        EventBus.getDefault().post(RegisterEvent(true))
                    } else {
                        EventBus.getDefault().post(LoginSuccessEvent(true))
                        // The invite screen opens only for a rover whose mCode is 234177, and it
                        // opens before the host activity finishes.
                        if (234177 == mCode) {
                            InviteCodeActivity.start(mActivity, true)
                        }
                    }
                    mActivity.finish()
                } else {
                    LogUtils.k("验证失败")
                }
            } else {
                LogUtils.k("验证失败")
            }
        }
    }

    /**
     * Second step of the chain started in onShown: the chosen country is displayed and its code is
     * used to ask which delivery methods exist.
     */
    override fun onGetCountryInfoSuccess(result: CountryInfo) {
        mBinding.includedPanel.countryText.text = "${result.name} (+${result.trimTelCode})"
        mPresenter?.preRequestToVerify(result.trimTelCode)
    }

    override fun onInit() {
        super.onInit()
        if (!PingMeApplication.mApp.userSessionManager.queryUser().phone.isNullOrEmpty()) {
            mBinding.hintText.text = ResourceUtils.helper.resolveString(R.string.h7)
        } else {
            mBinding.hintText.text = ResourceUtils.helper.resolveString(R.string.V8)
        }
        mState = if (!PingMeApplication.mApp.userSessionManager.queryUser().phone.isNullOrEmpty()) {
            10
        } else {
            100
        }
        // Clears any earlier number, shows both rows and limits the keyboard to digits.
        mBinding.inputField.setText("")
        mBinding.footerRow.visibility = View.VISIBLE
        mBinding.actionRow.visibility = View.VISIBLE
        mBinding.inputField.inputType = InputType.TYPE_CLASS_NUMBER
    }

    /**
     * fullPhone comes from the presenter, while the third tag part is the input read again from
     * the field. Both are passed to ValidateActivity.
     */
    override fun onRequestToVerifyByPhoneSuccess(result: RequestToVerifyVO, fullPhone: String, method: Int) {
        mPresenter?.startCountdown(method)
        val inputText = mBinding.inputField.text.toString().trim()
        val connect = "${result.verifyid}&$fullPhone&$inputText"
        when (method) {
            1 -> mBinding.leftButton.tag = connect
            2 -> mBinding.rightButton.tag = connect
        }
        ValidateActivity.startFromFragment(mState, this, result.verifyid, fullPhone, inputText)
    }

    override fun onShown() {
        super.onShown()
        // Runs every time the fragment is shown, so the country label and the button visibility
        // are refreshed each time.
        mPresenter?.loadCountryInfo()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.mCode = savedInstanceState?.getInt(CODE, -1) ?: 0
    }

    /**
     * Last step of the chain: sms controls leftButton and voiceCall controls rightButton. A hidden
     * button cannot start its method.
     */
    override fun preRequestToVerifySuccess(result: PreRequestToVerifyVO) {
        if (result.sms) {
            mBinding.leftButton.visibility = View.VISIBLE
        } else {
            mBinding.leftButton.visibility = View.GONE
        }
        if (result.voiceCall) {
            mBinding.rightButton.visibility = View.VISIBLE
        } else {
            mBinding.rightButton.visibility = View.GONE
        }
    }

    override fun createPresenter(): PhoneVerificationPresenter = PhoneVerificationPresenter(mActivity).apply {
        attachView(this@UpdateOrSetPhoneFragment)
    }

    override fun getLayoutBinding(layoutInflater: LayoutInflater): EditFormBinding2 = EditFormBinding2.inflate(layoutInflater)
}
