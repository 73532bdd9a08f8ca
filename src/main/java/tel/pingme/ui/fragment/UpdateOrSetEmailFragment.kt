/*
 * Lets the user bind or change an email address. The send button checks the address, asks the
 * presenter to send a verification request, and on success starts a countdown and opens
 * ValidateActivity. The verify id and address of the last successful request are stored as the
 * button's tag. A repeat click with the same address therefore reopens validation instead of
 * requesting again, until the countdown reaches zero and clears the tag. The validation result
 * comes back through onActivityResult, which posts a login or register event and closes the host
 * activity.
 */
package tel.pingme.ui.fragment

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import app.ui.view.ResendCodeView
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.RegexUtils
import logging.Logger
import org.greenrobot.eventbus.EventBus
import event.LoginSuccessEvent
import event.RegisterEvent
import tel.pingme.R
import tel.pingme.base.BaseMvpFragment
import tel.pingme.been.RequestToVerifyVO
import tel.pingme.init.PingMeApplication
import tel.pingme.mvpframework.presenter.EmailVerifyPresenter
import tel.pingme.ui.activity.ValidateActivity
import tel.pingme.ui.adapter.ColorAdjuster
import tel.pingme.utils.ResourceUtils
import util.StringUtils
import tel.pingme.utils.ToastUtils2
import app.binding.FragmentEmailBinding

class UpdateOrSetEmailFragment : BaseMvpFragment<EmailVerifyPresenter, FragmentEmailBinding>(), ResendCodeView {

    /**
     * Passed to ValidateActivity as its first argument; onInit sets it to 11 when an email is
     * already bound and to 101 otherwise.
     */
    private var mState = 11
    /**
     * Read once when the fragment is created; onActivityResult uses it to choose which event to
     * post on success.
     */
    private var mIsRover = !PingMeApplication.mApp.userSessionManager.isRegistered()

    /**
     * Sends the field text with surrounding spaces trimmed, and sends nothing when it is blank. Every
     * caller in this fragment passes method 3.
     */
    private fun sendRequest(method: Int) {
        val inputText = mBinding.inputField.text.toString().trim()
        if (StringUtils.formatter.isBlank(inputText)) {
            return
        }
        mPresenter?.requestVerifyByEmail(inputText, method)
    }

    /**
     * The method argument is ignored because there is only one send button. Clearing the tag at
     * zero makes the next click send a new request rather than reuse the old verify id.
     */
    override fun countdown(method: Int, countdown: Long) {
        if (countdown > 0) {
            mBinding.countdownText.apply {
                if (View.GONE == visibility) {
                    visibility = View.VISIBLE
                }
                text = "$countdown"
            }
        } else {
            mBinding.sendButton.tag = null
            mBinding.countdownText.visibility = View.GONE
        }
    }

    override fun initListener() {
        mBinding.sendButton.setOnClickListener {
            val inputText = mBinding.inputField.text.toString().trim()
            // The checks run in order: a bad format, then an address equal to the stored one.
            // Either case shows a toast and stops.
            if (!RegexUtils.isEmail(inputText)) {
                ToastUtils2.toaster.show(R.string.hb)
                return@setOnClickListener
            }
            val oldEmail = PingMeApplication.mApp.userSessionManager.queryUser().EMAIL
            if (oldEmail == inputText) {
                ToastUtils2.toaster.show(R.string.ib)
                return@setOnClickListener
            }
            // The tag holds "verifyId&email&" from the last successful request
            if (it.tag is String) {
                val tagArray = (it.tag as String).split("&")
                if (tagArray.size > 2) {
                    val vid = tagArray[0]
                    val connect = tagArray[1]
                    // When the address is unchanged and the tag is still set, validation reopens
                    // with the saved verify id and no new request is sent.
                    if (connect == inputText) {
                        ValidateActivity.startFromFragment(mState, this, vid, connect, "")
                    } else {
                        sendRequest(3)
                    }
                } else {
                    sendRequest(3)
                }
            } else {
                sendRequest(3)
            }
        }
    }

    override fun initView() {
        super.initView()
        ResourceUtils.helper.let {
            mBinding.sendButton.addAdjuster(ColorAdjuster(it.getColor(R.color.w)))
            mBinding.sendButton.setDrawableTint(it.getColor(R.color.j))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtils.t("=====requestCode $requestCode resultCode $resultCode")
        // Only request 254 answered with result 256 is handled. A missing Result extra reads as
        // 258 and, like any value other than 257, is only logged.
        if (requestCode == 254 && resultCode == 256) {
            Logger.info("验证信息返回，检查是否已验证成功")
            if (data != null && data.extras != null) {
                val result = data.extras!!.getInt("Result", 258)
                if (result == 257) {
                    LogUtils.t("验证成功")
                    // Stops the method 3 countdown before the host activity finishes.
                    mPresenter?.cancelCountdown(3)
                    if (!mIsRover) {
                        EventBus.getDefault().post(RegisterEvent(true))
                    } else {
                        EventBus.getDefault().post(LoginSuccessEvent(true))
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

    override fun onInit() {
        super.onInit()
        if (!PingMeApplication.mApp.userSessionManager.queryUser().email.isNullOrEmpty()) {
            mBinding.titleText.text = ResourceUtils.helper.resolveString(R.string.g7)
        } else {
            mBinding.titleText.text = ResourceUtils.helper.resolveString(R.string.R8)
        }
        mState = if (!PingMeApplication.mApp.userSessionManager.queryUser().email.isNullOrEmpty()) {
            11
        } else {
            101
        }
    }

    /**
     * Called by the presenter after a request succeeds. The tag written here is the one the click
     * handler parses.
     */
    override fun onRequestToVerifyByEmailSuccess(result: RequestToVerifyVO, email: String) {
        mPresenter?.startCountdown(3)
        ValidateActivity.startFromFragment(mState, this, result.verifyid, email, "")
        val connect = "${result.verifyid}&$email&"
        mBinding.sendButton.tag = connect
    }

    override fun onShown() {
        super.onShown()
    }

    override fun createPresenter(): EmailVerifyPresenter = EmailVerifyPresenter(mActivity).apply {
        attachView(this@UpdateOrSetEmailFragment)
    }

    override fun getLayoutBinding(layoutInflater: LayoutInflater): FragmentEmailBinding = FragmentEmailBinding.inflate(layoutInflater)
}
