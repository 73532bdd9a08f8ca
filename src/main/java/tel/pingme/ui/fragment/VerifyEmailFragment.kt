/*
 * Lets a user enter an email other than their current one, requests a verification code for it,
 * and opens ValidateActivity with the returned verify id. The presenter sends the request and
 * drives a countdown shown in tag3. It is built with a flag telling whether the user already has
 * an email. The nextEmail button's tag caches the last verify id and email, so another tap with
 * the same address reopens validation instead of requesting again. A result of 257 from validation
 * stops the countdown, posts an event chosen by the countdown value and finishes the host
 * activity.
 */
package tel.pingme.ui.fragment

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.adapter.CircleRevealAdjuster
import app.base.BasePresenterFragment
import com.blankj.utilcode.util.o_2
import com.blankj.utilcode.util.s_2
import com.coorchice.library.SuperTextView
import contract.VerifyCodeView
import event.EnabledEvent
import event.VisibilityEvent
import logging.Logger
import org.greenrobot.eventbus.EventBus
import tel.pingme.R
import tel.pingme.been.RequestToVerifyVO
import tel.pingme.init.PingMeApplication
import tel.pingme.mvpframework.presenter.VerifyCodeTimerPresenter
import tel.pingme.ui.activity.ValidateActivity
import tel.pingme.utils.DeviceHelper
import tel.pingme.utils.FormatUtils
import tel.pingme.utils.ResourceUtils
import util.StringUtils

class VerifyEmailFragment : BasePresenterFragment<VerifyCodeTimerPresenter>(), VerifyCodeView {

    override fun createPresenter(): VerifyCodeTimerPresenter {
        // The flag is whether the current user already has an email; onInit makes the same check
        // to pick the title.
        return VerifyCodeTimerPresenter(requireBaseActivity(), StringUtils.isNotEmpty(PingMeApplication.mApp.userSessionManager.queryUser().email)).apply {
            attachView(this@VerifyEmailFragment)
        }
    }

    override fun showCountdown(type: Int, countdown: Long) {
        // Positive values are shown in tag3, revealing it on the first tick. Zero or below hides
        // it and clears nextEmail's tag, so the next tap requests a fresh code rather than reusing
        // the cached verify id.
        if (countdown > 0) {
            requireView().findViewById<TextView>(R.id.tag3).let {
                if (it.visibility == View.GONE) {
                    it.visibility = View.VISIBLE
                }
                it.text = countdown.toString()
            }
        } else {
            requireView().findViewById<SuperTextView>(R.id.nextEmail).tag = null
            requireView().findViewById<TextView>(R.id.tag3).visibility = View.GONE
        }
    }

    override fun onCodeSent(type: Int) {
        // The type is written into the presenter's countdown. That value is later passed to
        // startFromFragment and picks the event in onActivityResult.
        presenter?.countdown = type
        requireView().findViewById<EditText>(R.id.editText).setText("")
    }

    private fun requestCode(type: Int) {
        val account = requireView().findViewById<EditText>(R.id.editText).text.toString()
        // Text recognised as a phone number is dropped without any request or message.
        if (StringUtils.isPhoneNumber(account))
            return

        presenter?.requestVerificationCode(account, type)
    }


    override fun onVerifyRequested(result: RequestToVerifyVO, email: String) {
        presenter?.startCountdown(3)
        requireView().findViewById<SuperTextView>(R.id.nextEmail).tag = "${result.verifyid}&${email}&"
        if (presenter!!.isVoiceEnabled) {
            ValidateActivity.startFromFragment(presenter?.countdown!!, this, result.verifyid, email, "")
        } else {
            ValidateActivity.startFromFragment(presenter?.countdown!!, this, result.verifyid, email, "")
        }
    }

    override fun onRequestError(throwable: Throwable, type: Int, message: String) {
        // Failures are only logged; nothing is shown to the user.
        Logger.e(throwable)
    }

    override fun getLayoutId() = R.layout.fragment_verify_email

    override fun initData() {
        requireView().findViewById<SuperTextView>(R.id.nextEmail).setOnClickListener { onNextClicked(it) }
    }

    private fun onNextClicked(btn: View) {
        val account = requireView().findViewById<EditText>(R.id.editText).text.toString().trim()
        // The trimmed text must pass s_2.a and then differ from the stored email; either failure
        // shows a toast and stops.
        if (!s_2.a(account)) {
            DeviceHelper.showToast(R.string.server_user_email_err)
            return
        }

        if (PingMeApplication.mApp.userSessionManager.queryUser().email == account) {
            DeviceHelper.showToast(R.string.verification_same_mail)
            return
        }

        // A cached tag whose email matches the field reopens ValidateActivity with the stored
        // verify id and sends no new request. A missing tag, a malformed tag or a different email
        // falls through to requestCode(3).
        val tag = btn.tag
        if (tag is String) {
            val info = tag.split("&")
            if (info.size > 2) {
                if (info[1] == requireView().findViewById<EditText>(R.id.editText).text.toString()) {
                    //启动去验证啊
                    if (presenter!!.isVoiceEnabled) {
                        ValidateActivity.startFromFragment(presenter?.countdown!!, this, info[0], info[1], "")
                    } else {
                        ValidateActivity.startFromFragment(presenter?.countdown!!, this, info[0], info[1], "")
                    }
                } else {
                    requestCode(3)
                }
            } else {
                requestCode(3)
            }
        } else {
            requestCode(3)
        }
    }

    override fun initView() {
        super.initView()
        requireView().findViewById<SuperTextView>(R.id.nextEmail).let {
            it.addAdjuster(CircleRevealAdjuster(ResourceUtils.getColor(R.color.themeColor)))
            it.setDrawableTint(ResourceUtils.getColor(R.color.topbarTextColor))
        }
    }

    override fun onInit() {
        super.onInit()
        // The title changes depending on whether the user has no email yet.
        if (StringUtils.isEmpty(PingMeApplication.mApp.userSessionManager.queryUser().email)) {
            requireView().findViewById<TextView>(R.id.title).text = ResourceUtils.getString(R.string.bind_hint1)
        } else {
            requireView().findViewById<TextView>(R.id.title).text = ResourceUtils.getString(R.string.bind_hint)
        }
    }

    override fun onShown() {
        super.onShown()
        // Each time the fragment is shown, the presenter refreshes its current status.
        presenter?.fetchCurrentStatus()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        o_2.t("=====requestCode $requestCode resultCode " + resultCode)
        // Only request code 254 with result code 256 is handled; any other pair does nothing
        // beyond the super call.
        if (requestCode == 254 && resultCode == 256) {
            Logger.info("验证信息返回，检查是否已验证成功")

            if (data == null || data.extras == null) {
                o_2.k("验证失败")
                return
            }

            val bundle = data.extras!!
            // A missing Result defaults to 258. Like any value other than 257, it takes the
            // failure branch.
            val reslt = bundle.getInt("Result", 258)
            if (reslt == 257) {
                o_2.t("验证成功")
                presenter?.stopCountdown(3)
                // The countdown picks the event: below 10 posts VisibilityEvent, 10 or more posts
                // EnabledEvent; e.g. a countdown of 3 posts VisibilityEvent(true). The !! throws
                // if the presenter or its countdown is null.
                if (presenter?.countdown!! < 10) {
                    EventBus.getDefault().post(VisibilityEvent(true))
                } else {
                    EventBus.getDefault().post(EnabledEvent(true))
                }

                // This finishes the whole hosting activity, not just this fragment.
                requireBaseActivity().finish()
            } else {
                o_2.k("验证失败")
            }
        }
    }

}
