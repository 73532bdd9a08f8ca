/*
 * Lets the user pick a country and enter a phone number, then asks the presenter for an SMS or
 * voice-call verification code and opens ValidateActivity so the code can be entered. Presenter
 * callbacks drive the screen. onCountrySelected starts preRequestToVerify, and onPreRequestResult
 * shows only the offered buttons. onVerifyRequested stores the request in the pressed button's tag
 * and opens ValidateActivity, and onCountdownTick clears that tag at zero. While a tag is set,
 * pressing the same button for the same number reopens ValidateActivity with the stored id instead
 * of requesting a new code. A "Result" of 257 from ValidateActivity posts an event and finishes
 * the host activity.
 */
package tel.pingme.ui.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.text.InputType
import android.view.View
import app.adapter.CircleRevealAdjuster
import app.base.BasePresenterFragment
import com.blankj.utilcode.util.o_2
import views.PhoneVerifyView as ViewCacheHost
import event.EnabledEvent
import event.VisibilityEvent
import kotlinx.android.synthetic.main.fragment_phone_verify.*
import logging.Logger
import org.greenrobot.eventbus.EventBus
import tel.pingme.R
import tel.pingme.been.CountryInfo
import tel.pingme.been.PreRequestToVerifyVO
import tel.pingme.been.RequestToVerifyVO
import tel.pingme.init.PingMeApplication
import tel.pingme.mvpframework.presenter.PhoneVerifyPresenter
import tel.pingme.ui.activity.SelectCountryActivity
import tel.pingme.ui.activity.ValidateActivity
import tel.pingme.utils.DeviceHelper
import tel.pingme.utils.FormatUtils
import tel.pingme.utils.ResourceUtils
import util.StringUtils

@SuppressLint("SetTextI18n")
class PhoneVerifyFragment : BasePresenterFragment<PhoneVerifyPresenter>(), ViewCacheHost {

    override fun initData() {
        content.setOnClickListener {
            SelectCountryActivity.start(requireBaseActivity(), ResourceUtils.getString(R.string.xuanzeguojiabiaoti))
        }
        next.setOnClickListener {
            val editTextStr = editText.text.toString().trim()
            // If the entered number equals the signed-in user's stored phone, a toast is shown and
            // nothing else happens: no tag check and no request.
            if (PingMeApplication.mApp.userSessionManager.queryUser().phone == editTextStr) {
                DeviceHelper.showToast(R.string.cannot_register_with_self)
                return@setOnClickListener
            }
            // Tags written by onVerifyRequested have the form verifyid&phone&input. The check
            // matches only when items[1] equals telCode2 plus the current input. With telCode2
            // "44" and input "700", the tag "v1&44700&700" reopens ValidateActivity with id v1,
            // while a different number or no tag falls through to a new request.
            var tag = it.tag
            if (tag is String) {
                val items = tag.split("&")
                if (items.size > 2) {
                    if (items[1] == presenter?.telCode2 + editText.text) {
                        ValidateActivity.startFromFragment(presenter!!.status, this, items[0], items[1], items[2])
                        return@setOnClickListener
                    }
                }
            }
            requestVerifyCode(1)
        }
        nextVoice.setOnClickListener {
            if (PingMeApplication.mApp.userSessionManager.queryUser().phone == editText.text.toString().trim()) {
                DeviceHelper.showToast(R.string.cannot_register_with_self)
                return@setOnClickListener
            }
            // This is the same reuse check as the SMS button, but it reads the voice button's own
            // tag, so each method keeps its own pending request.
            var tag = it.tag
            if (tag is String) {
                val items = tag.split("&")
                if (items.size > 2) {
                    if (items[1] == presenter?.telCode2 + editText.text) {
                        ValidateActivity.startFromFragment(presenter!!.status, this, items[0], items[1], items[2])
                        return@setOnClickListener
                    }
                }
            }
            requestVerifyCode(2)
        }
    }

    // type 1 is the SMS button (next), 2 the voice-call button (nextVoice)
    private fun requestVerifyCode(type: Int) {
        val number = editText.text.toString()
        // Blank input sends no request at all.
        if (FormatUtils.isBlank(number)) return
        presenter?.requestVerificationCode(number, type)
    }

    override fun initView() {
        super.initView()

        val resourceUtils = ResourceUtils
        val call = next
        // Both buttons get the same reveal adjuster colour and the same drawable tint.
        call.addAdjuster(CircleRevealAdjuster(resourceUtils.getColor(R.color.foreground_token_normal)))
        val voice = nextVoice
        voice.addAdjuster(CircleRevealAdjuster(resourceUtils.getColor(R.color.foreground_token_normal)))
        call.setDrawableTint(resourceUtils.getColor(R.color.background_token_normal))
        voice.setDrawableTint(resourceUtils.getColor(R.color.background_token_normal))
    }

    override fun onInit() {
        super.onInit()
        val hint = title
        // The title text depends on whether the current user already has a phone number stored.
        if (StringUtils.isEmpty(PingMeApplication.mApp.userSessionManager.queryUser().phone)) {
            hint.text = ResourceUtils.getString(R.string.unregister)
        } else {
            hint.text = ResourceUtils.getString(R.string.jarngjihua)
        }
    }

    override fun onShown() {
        super.onShown()
        // Country info and current status are reloaded every time the fragment is shown, not only
        // on first creation.
        presenter?.loadCountryInfo()
        presenter?.loadCurrentStatus()
    }

    override fun onRequestError(throwable: Throwable, code: Int, message: String) {
        Logger.e(throwable)
    }

    override fun createPresenter(): PhoneVerifyPresenter {
        // The presenter is told whether the user already has a phone number, using the same
        // session query as the title check in onInit.
        val stringUtils = StringUtils.isNotEmpty(PingMeApplication.mApp.userSessionManager.queryUser().phone)
        return PhoneVerifyPresenter(requireBaseActivity(), stringUtils).apply {
            attachView(this@PhoneVerifyFragment)
        }
    }

    override fun onCountdownTick(type: Int, time: Long) {
        // Type 1 updates the SMS counter tag1 and type 2 updates the voice counter tag2. Any other
        // type is ignored.
        if (type == 1) {
            if (time > 0) {
                if (tag1.visibility == View.GONE) {
                    tag1.visibility = View.VISIBLE
                }
                tag1.text = time.toString()
            } else {
                // At zero the button's tag is dropped, so the next press requests a fresh code
                // instead of reopening ValidateActivity.
                next.tag = null
                tag1.visibility = View.GONE
            }
        } else if (type == 2) {
            if (time > 0) {
                if (tag2.visibility == View.GONE) {
                    tag2.visibility = View.VISIBLE
                }
                tag2.text = time.toString()
            } else {
                nextVoice.tag = null
                tag2.visibility = View.GONE
            }
        }
    }

    override fun showVerifyMethods(status: Int) {
        // The status stored here is passed to ValidateActivity, and it later decides which event
        // is posted on success.
        presenter?.status = status
        selectCountryHolder.visibility = View.VISIBLE
        phoneVerifyMethod.visibility = View.VISIBLE
        // Input is restricted to digits once the verification methods are shown.
        editText.inputType = InputType.TYPE_CLASS_NUMBER
    }

    override fun onPreRequestResult(result: PreRequestToVerifyVO) {
        // Each button is visible only if the pre-request result offers that method.
        next.visibility = if (result.sms) View.VISIBLE else View.GONE
        nextVoice.visibility = if (result.voiceCall) View.VISIBLE else View.GONE
    }

    override fun onVerifyRequested(result: RequestToVerifyVO, phone: String, type: Int) {
        presenter?.startCountdown(type)
        // The tag records verifyid, the phone returned with the result and the raw input. The
        // click handlers split it back on & and need at least three parts.
        val tag = result.verifyid + "&" + phone + "&" + editText.text.toString()
        when (type) {
            1 -> next.tag = tag
            2 -> nextVoice.tag = tag
        }
        ValidateActivity.startFromFragment(presenter!!.status, this, result.verifyid, phone, editText.text.toString())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        o_2.t("=====requestCode $requestCode resultCode $resultCode")
        // Only the request/result pair 254/256 is handled here. Other pairs get no further
        // handling after the call at the top.
        if (requestCode == 254 && resultCode == 256) {
            o_2.t("验证信息返回，检查是否已验证成功")
            // Missing data or missing extras count as a failed verification.
            if (data == null || data.extras == null) {
                o_2.k("验证失败")
                return
            }
            val bundle = data.extras
            // "Result" is 257 when verification succeeded
            val result = bundle!!.getInt("Result", 258)
            if (result == 257) {
                o_2.t("验证成功 ${presenter!!.status}")
                // Both countdowns are cancelled on success, whichever method was used.
                presenter?.cancelTimer(1)
                presenter?.cancelTimer(2)
                // A status below 10 posts VisibilityEvent(true), which
                // SmsListFragment.onRegisterEvent subscribes to. A status of 10 or more posts
                // EnabledEvent(true). In both cases the host activity is then finished.
                if (presenter!!.status < 10) {
                    EventBus.getDefault().post(VisibilityEvent(true))
                } else {
                    EventBus.getDefault().post(EnabledEvent(true))
                }
                requireBaseActivity().finish()
            } else {
                o_2.k("验证失败")
            }
        }
    }

    override fun onCountrySelected(result: CountryInfo) {
        // Shows text such as "France (+33)" and passes the calling code to preRequestToVerify.
        content.text = result.name + " (+" + result.telCode + ")"
        val telCode = result.telCode
        presenter?.preRequestToVerify(telCode)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_phone_verify
    }
}
