/*
 * Collects a four-character verification code typed into a single input field and shows each
 * character in its own box. It sends the code to the presenter method that the launch extras
 * select. Four launch extras fill lateinit fields in onBundleReady, which must run before
 * initViews or any verification. Every exit goes through onBackPressed, which always returns
 * result code 256 and carries the outcome in a "Result" int taken from resultCode. That value
 * starts at 258 and is replaced by showState or showInviterStatus.
 */
package tel.pingme.ui.activity

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.blankj.utilcode.util.n_2
import app.ui.view.LoginRouteView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.binding.ValidateBinding
import event.RefreshEvent
import tel.pingme.R
import tel.pingme.base.BaseActivity
import androidx.fragment.app.Fragment
import tel.pingme.base.BaseMvpActivity
import tel.pingme.greendao.manager.UserSettingsManager
import tel.pingme.init.PingMeApplication
import tel.pingme.mvpframework.presenter.AccountVerifyPresenter
import tel.pingme.utils.AppRouter
import tel.pingme.utils.CountryUtils
import tel.pingme.utils.ResourceUtils
import util.StringUtils
import tel.pingme.widget.SimpleTextWatcher
import tel.pingme.widget.customDialogBuilder.AlertDialogBuilder
import logging.Logger

/**
 * Screen for entering a four-digit verification code.
 */
class ValidateActivity : BaseMvpActivity<AccountVerifyPresenter, ValidateBinding>(), LoginRouteView {
    /**
     * Read from the "code" extra and passed as the first argument to every presenter call; reading
     * it before onBundleReady throws UninitializedPropertyAccessException.
     */
    private lateinit var mVerifyId: String
    private lateinit var mParameter: String
    private lateinit var mSubParameter: String

    /**
     * Chooses the request in verifyCode: 10 and 11 verify a phone or email code, and 100 and 101
     * update the phone or email. Any other value, including the default 0, sends nothing.
     */
    private var state: Int = 0
    /**
     * Reported back under the "Result" key; it stays 258 unless showState or showInviterStatus
     * overwrites it before the screen closes.
     */
    private var resultCode: Int = 258

    /**
     * Slot i shows character i of the trimmed text, or is cleared with the other drawable when the
     * text is shorter. For example, "123" fills three boxes and blanks the fourth, and "1234"
     * fills all four and submits.
     */
    private val mBack: SimpleTextWatcher = object : SimpleTextWatcher() {
        override fun onTextChanged(
            s: CharSequence?,
            start: Int,
            before: Int,
            count: Int
        ) {
            super.onTextChanged(s, start, before, count)
            // Trimming keeps spaces out of the boxes and out of the submitted code.
            val text = s.toString().trim()

            val length = text.length

            if (length > 0) {
                mBinding.digit1.text = text[0].toString()
                mBinding.digit1.drawable =
                    ResourceUtils.getDrawable(R.color.r)
            } else {
                mBinding.digit1.text = ""
                mBinding.digit1.drawable =
                    ResourceUtils.getDrawable(R.drawable.T)
            }

            if (length > 1) {
                mBinding.digit2.text = text[1].toString()
                mBinding.digit2.drawable =
                    ResourceUtils.getDrawable(R.color.r)
            } else {
                mBinding.digit2.text = ""
                mBinding.digit2.drawable =
                    ResourceUtils.getDrawable(R.drawable.T)
            }

            if (length > 2) {
                mBinding.digit3.text = text[2].toString()
                mBinding.digit3.drawable =
                    ResourceUtils.getDrawable(R.color.r)
            } else {
                mBinding.digit3.text = ""
                mBinding.digit3.drawable =
                    ResourceUtils.getDrawable(R.drawable.T)
            }

            if (length > 3) {
                mBinding.digit4.text = text[3].toString()
                mBinding.digit4.drawable =
                    ResourceUtils.getDrawable(R.color.r)
                // Runs on every change while the length is at least four, so the full text is sent
                // even past four characters. Deleting back down to four submits again.
                verifyCode(text)
            } else {
                mBinding.digit4.text = ""
                mBinding.digit4.drawable =
                    ResourceUtils.getDrawable(R.drawable.T)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun notifyEvent(event: RefreshEvent) {
        // Resubmits whatever is in the input, trimmed in the same way, when a RefreshEvent
        // arrives. ValidateCaptchaActivity posts this event after a captcha passes.
        verifyCode(mBinding.input.text.toString().trim())
    }

    override fun showState(newState: Int) {
        // The presenter's state becomes the returned result, and the screen closes at once.
        resultCode = newState
        onBackPressed()
    }

    override fun onBundleReady(bundle: Bundle) {
        super.onBundleReady(bundle)
        // The non-null assertions throw if an extra is missing; both launchers below always put
        // all three strings.
        mVerifyId = bundle.getString("code")!!
        mParameter = bundle.getString("parameter_main")!!
        mSubParameter = bundle.getString("parameter_sub")!!
        // A missing state falls back to 0, which matches no branch in verifyCode.
        state = bundle.getInt("-STATE-", 0)
        Logger.debug(ValidateActivity::class.java.simpleName, "verifyId $mVerifyId mParameter $mParameter mSubParameter $mSubParameter")
    }

    override fun needsBundle(): Boolean = true

    override fun handleError(throwable: Throwable, errorCode: Int, message: String) {
        when (errorCode) {
            // Closes with whatever resultCode holds at that moment.
            200017 -> {
                onBackPressed()
            }
            200020 -> {
                // Clearing the text fires the watcher, which blanks all four boxes so the user can
                // retype.
                mBinding.input.setText("")
            }
        }
    }

    private fun verifyCode(code: String) {
        n_2.t("verifyId $mVerifyId fullPhone $mParameter mState $state")

        when (state) {
            10 -> presenter?.verifyPhoneCode(mVerifyId, code, mParameter)
            11 -> presenter?.verifyEmailCode(mVerifyId, code, mParameter)
            100 -> presenter?.updatePhone(mVerifyId, code, mParameter)
            101 -> presenter?.updateEmail(mVerifyId, code, mParameter)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Request code 254 is the one every launcher in these files uses. A child that returns 261
        // closes this screen too, passing on the current resultCode.
        if (requestCode == 254 && resultCode == 261) {
            onBackPressed()
            return
        }
    }

    override fun onBackPressed() {
        val intent = Intent()
        val data = Bundle()
        n_2.t("mResultCode $resultCode")
        data.putInt("Result", resultCode)
        intent.putExtras(data)
        // The result code is fixed at 256; callers must read the "Result" extra to learn what
        // happened.
        setResult(256, intent)
        super.onBackPressed()
    }

    override fun setupBackButton() {
        super.setupBackButton()
        // The boxes only follow the input after this listener is attached here.
        mBinding.input.addTextChangedListener(mBack)
        // The cursor is hidden each time the input gains focus, because the boxes show the typed
        // characters.
        mBinding.input.onFocusChangeListener = View.OnFocusChangeListener { v: View?, hasFocus: Boolean -> if (hasFocus) mBinding.input.setCursorVisible(false) }
    }

    override fun initViews() {
        super.initViews()
        getTitleBar()?.text = ResourceUtils.getString(R.string.oc)

        // Show the phone number in international format when a sub parameter is present.
        if (!StringUtils.isEmptyText(mSubParameter)) {
            val phoneUtil = PhoneNumberUtil.getInstance()
            val userSettingsInfo = UserSettingsManager.getUserSettingsInfo()
            val code: String
            // The user's saved country wins; otherwise the region comes from CountryUtils, and its
            // shortName is used as the parsing region.
            if (TextUtils.isEmpty(userSettingsInfo.MY_SELECT_COUNTRY)) {
                val country = CountryUtils.getCurrentCountry()
                code = country.shortName
            } else {
                code = userSettingsInfo.MY_SELECT_COUNTRY
            }
            // The region lets a number without a leading plus sign be read as a national number.
            val phoneNumber = phoneUtil.parse(mSubParameter, code)
            val internationalFormat = phoneUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL)
            mBinding.phone.text = internationalFormat
        } else {
            mBinding.phone.text = mParameter
        }
    }

    companion object ValidateLauncher {
        /**
         * parameter becomes mParameter and subParameter becomes mSubParameter; a non-empty
         * subParameter makes initViews show the formatted phone number instead of parameter.
         */
        fun startForResult(state: Int, activity: BaseActivity, code: String, parameter: String, subParameter: String) {
            val intent = Intent(activity, ValidateActivity::class.java)
            val bundle = Bundle()
            bundle.putString("code", code)
            bundle.putString("parameter_main", parameter)
            bundle.putString("parameter_sub", subParameter)
            bundle.putInt("-STATE-", state)
            intent.putExtras(bundle)
            activity.startActivityForResult(intent, 254)
        }

        fun startFromFragment(state: Int, fragment: Fragment, code: String, parameter: String, subParameter: String) {
            val intent = Intent(fragment.context, ValidateActivity::class.java)
            val bundle = Bundle()
            bundle.putString("code", code)
            bundle.putString("parameter_main", parameter)
            bundle.putString("parameter_sub", subParameter)
            bundle.putInt("-STATE-", state)
            intent.putExtras(bundle)
            fragment.startActivityForResult(intent, 254)
        }
    }

    override fun createPresenter(): AccountVerifyPresenter {
        // The presenter gets this activity both through its constructor and through attachView.
        val presenter = AccountVerifyPresenter(this)
        presenter.attachView(this)
        return presenter
    }

    override fun createBinding(layoutInflater: LayoutInflater): ValidateBinding = ValidateBinding.inflate(layoutInflater)

    override fun showInviterStatus(hasSetInviter: Boolean, isEmailVerifyToLogin: Boolean) {
        Logger.warn("hasSetInviter: $hasSetInviter")
        // Set before any branch, so every exit from here reports 257.
        resultCode = 257
        // The email-login path needs both the flag from the presenter and the application setting.
        if (isEmailVerifyToLogin && PingMeApplication.mApp.userSessionManager.loadCurrentUser().phone.isNullOrBlank()) {
            if (!hasSetInviter) {
                AlertDialogBuilder(this)
                    .setIcon(AppRouter.getNoticeIconResId())
                    .setTitle(R.string.L8)
                    .setMessage(R.string.M8)
                    .setPositiveButton(R.string.k3){
                            dialog: DialogInterface?, _: Int ->
                        dialog?.dismiss()
                        // Sets a flag through UserSettingsManager before closing.
                        UserSettingsManager.setShowUnlockExclusiveRewards(true)
                        onBackPressed()
                    }.setNegativeButton(R.string.jd){ dialog: DialogInterface?, _: Int ->
                        dialog?.dismiss()
                        // Starts RegisterActivity with state 10 and then closes this screen right
                        // away.
                        RegisterActivity.start(this, ResourceUtils.getString(R.string.oc), 10)
                        onBackPressed()
                    }.create().show()
            } else {
                onBackPressed()
            }
        } else {
            if (!hasSetInviter) {
                // Here the screen stays open. It closes only if the invite screen returns 261 to
                // onActivityResult under request code 254.
                InviteCodeActivity.start(this, true)
            } else {
                onBackPressed()
            }
        }
    }
}
