/*
 * Drives a screen where the user enters a phone number or email, asks VerificationPresenter2 to
 * send a code, and opens ValidateActivity to enter it. The presenter's countdown property holds a
 * status code. Values below 10 are set by the tab clicks. The values 100, 101, 1000 and 1001
 * choose the title and which input setVerifyStatus shows. After a successful request, the login
 * button's tag caches "verifyid&target&phone", so a repeat tap with the same target reopens
 * validation without a new request. A success result from ValidateActivity sets verified, and back
 * navigation then posts an EventBus event and returns result 259.
 */
package tel.pingme.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.Choreographer
import android.view.View
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.o_2
import com.blankj.utilcode.util.s_2
import com.coorchice.library.SuperTextView

import event.EnabledEvent
import event.VisibilityEvent

import org.greenrobot.eventbus.EventBus

import app.dialog.MessageDialogBuilder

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
import tel.pingme.widget.MyTextView
import tel.pingme.widget.SimpleTextWatcher

import app.ui.view.VerificationView

/**
 * Implements VerificationView so the presenter can call back with countdown ticks, request results
 * and errors. Most screen state lives in widget visibility and view tags rather than fields.
 */
@SuppressLint("SetTextI18n")
class RegisterActivityPingMeUpdateOld : BaseMvpActivity<VerificationPresenter2, LayoutBinding>(), VerificationView {
	override fun createBinding(layoutInflater: android.view.LayoutInflater) = LayoutBinding.inflate(layoutInflater, getLayoutId())

	override fun needsBundle(): Boolean = true

	/**
	 * Chooses which field requestCode and the login click read. It is set by the tab clicks and by
	 * showPhoneInput/showEmailInput.
	 */
	private var mode = 0 // 0: phone, 1: email
	/**
	 * Set only in onActivityResult when ValidateActivity reports 257, and read in onBackPressed to
	 * decide whether to post an event.
	 */
	private var verified: Boolean = false
	
	//<editor-fold desc="model">
	override fun getLayoutId(): Int = 2131492924
	//</editor-fold>
	

//<editor-fold desc="view">
	override fun onPostCreated() {
		// Shows the "-FROM-" extra that Starter.start put into the bundle.
		getStatusBar()?.text = requiredBundle.getString("-FROM-")
	}

	override fun onRefresh() {
		super.onRefresh()
		// Re-applies the status from the launch bundle, which also overwrites presenter.countdown
		// and clears the phone field.
		setVerifyStatus(requiredBundle.getInt("-CURRENT_STATUS-"))
	}

	override fun showConfig(vo: ConfigVO) {
		super.showConfig(vo)
	}

	override fun initViews() {
		super.initViews()
		findViewById<LinearLayout>(R.id.indicator).visibility = View.GONE
	}

	override fun setupBackButton() {
		super.setupBackButton()
		getStatusBar()?.setOnClickListener { 
			finish()
		}
		
		// Editing either field invalidates the cached request: resetState clears the login tag and
		// cancels every countdown, so the next tap sends a new request.
		findViewById<EditText>(R.id.etPhone).addTextChangedListener(object: SimpleTextWatcher() {
			override fun afterTextChanged(s: Editable) {
				resetState()
				if(findViewById<LinearLayout>(R.id.ll_verification).visibility == View.VISIBLE) {
					findViewById<LinearLayout>(R.id.ll_verification).visibility  = View.GONE
				}
			}
		})
		findViewById<EditText>(R.id.etEmail).addTextChangedListener(object: SimpleTextWatcher() {
			override fun afterTextChanged(s: Editable) {
				super.afterTextChanged(s)
				resetState()
				if(findViewById<LinearLayout>(R.id.ll_verification).visibility == View.VISIBLE) {
					findViewById<LinearLayout>(R.id.ll_verification).visibility  = View.GONE
				}
			}
		})
		
		// The full reset runs only when switching over from email (phone underline hidden);
		// tapping the already selected tab only re-applies the status.
		findViewById<RelativeLayout>(R.id.rl_phoneNumber).setOnClickListener {
			mode = 0
			if (findViewById<View>(R.id.phoneUnderline).visibility == View.GONE) {
				findViewById<View>(R.id.phoneUnderline).visibility = View.VISIBLE
				findViewById<View>(R.id.emailUnderline).visibility = View.GONE
				findViewById<LinearLayout>(R.id.ll_email).visibility = View.GONE
				findViewById<LinearLayout>(R.id.ll_phone).visibility = View.VISIBLE
				findViewById<EditText>(R.id.etEmail).setText("")
				resetVerification()
				findViewById<LinearLayout>(R.id.ll_verification).visibility = View.GONE
				resetSendStates()
				findViewById<SuperTextView>(R.id.login).tag = null
			}
			// Here countdown holds the status code, not seconds; for example countdown 1000 is not
			// below 10, so setVerifyStatus(101) runs. The !! throws if the presenter is null.
			if (presenter?.countdown!! < 10) {
				setVerifyStatus(0)
			} else {
				setVerifyStatus(101)
			}
			
		}
		findViewById<RelativeLayout>(R.id.rl_email).setOnClickListener {
			mode = 1
			if (findViewById<View>(R.id.emailUnderline).visibility == View.GONE) {
				findViewById<View>(R.id.emailUnderline).visibility = View.VISIBLE
				findViewById<View>(R.id.phoneUnderline).visibility = View.GONE
				findViewById<LinearLayout>(R.id.ll_phone).visibility = View.GONE
				findViewById<LinearLayout>(R.id.ll_email).visibility = View.VISIBLE
				findViewById<EditText>(R.id.etPhone).setText("")
				resetVerification()
				findViewById<LinearLayout>(R.id.ll_verification).visibility = View.GONE
				resetSendStates()
				findViewById<SuperTextView>(R.id.login).tag = null
			}
			if (presenter?.countdown!! < 10) {
				setVerifyStatus(1)
			} else {
				setVerifyStatus(100)
			}
		}
		
		findViewById<MyTextView>(R.id.countryRegion).setOnClickListener {
			// Open SelectCountryActivity
			SelectCountryActivity.start(this, ResourceUtils.helper.getString2(2131690444))
		}
		
		// Changing delivery method reloads a loaded web view and drops the cached request, so the
		// next tap asks again with the new type.
		findViewById<RadioGroup>(R.id.rg_mode).setOnCheckedChangeListener { group, checkedId ->
			if (!TextUtils.isEmpty(findViewById<WebView>(R.id.webView).url)) {
				findViewById<WebView>(R.id.webView).reload()
			}
			resetState()
			resetVerification()
		}

		//登录
		enableLoginButton()

		// Validates the input, then either reuses a cached request or asks the presenter for a new
		// code.
		findViewById<SuperTextView>(R.id.login).setOnClickListener {
			if (mode == 0) { // phone
				if (TextUtils.isEmpty(findViewById<EditText>(R.id.etPhone).text.toString().trim())) {
					DeviceHelper.showMessage(2131690287)
					return@setOnClickListener
				}
				//首先查看是否存在发过请求的验证信息，如果存在的话
				if (it.tag != null && it.tag is String) {
					val tag = it.tag as String

					val split = tag.split("&")
					// Reuse needs at least three parts and a middle part equal to the trimmed tel
					// code plus the raw phone text. For example, with tel code "86" and phone
					// "1234", the tag "v9&861234&1234" matches.
					if (split.size > 2 && split[1] == "${presenter?.getTrimmedTelCode()}${
							findViewById<EditText>(R.id.etPhone).text
						}") {
						// 跳到验证的界面
						// 免请求
						ValidateActivity.startForResult(presenter?.countdown!!, this, split[0], split[1], split[2])
					} else {
						// Type 1 is SMS and type 2 is voice. If preRequestToVerifySuccess
						// unchecked both buttons, nothing is sent.
						if (findViewById<RadioGroup>(R.id.rg_mode).checkedRadioButtonId == R.id.rb_sms) {
							o_2.t("rb_sms")
							requestCode(1)
						} else if (findViewById<RadioGroup>(R.id.rg_mode).checkedRadioButtonId == R.id.rb_voice_mail) {
							o_2.t("rb_voice_mail")
							requestCode(2)
						}
					}
				} else {
					if (findViewById<RadioGroup>(R.id.rg_mode).checkedRadioButtonId == R.id.rb_sms) {
						requestCode(1)
					} else if (findViewById<RadioGroup>(R.id.rg_mode).checkedRadioButtonId == R.id.rb_voice_mail) {
						requestCode(2)
					}
				}
			} else { // email
				val email = findViewById<EditText>(R.id.etEmail).text.toString().trim()
				if (TextUtils.isEmpty(email)) {
					DeviceHelper.showMessage(2131690286)
					return@setOnClickListener
				}
				// If s_2.a returns false for the trimmed email, a message is shown and no request
				// is made.
				if (!s_2.a(email)) {
					DeviceHelper.showMessage(2131690269)
					return@setOnClickListener
				}
				if (it.tag != null && it.tag is String) {
					val tag = it.tag as String
					val split = tag.split("&")
					// The email tag is written as "id&email&". Kotlin's split keeps the trailing
					// empty part, so it yields three parts and passes the size check.
					if (split.size > 2 && split[1] == email) {
						ValidateActivity.startForResult(presenter?.countdown!!, this, split[0], split[1], "")
					} else {
						// Type 3 matches the countdown type started in
						// onRequestToVerifyByEmailSuccess and cancelled in resetSendStates.
						requestCode(3) //邮box
					}
				} else {
					requestCode(3) //邮box
				}
			}
		}

		
		// The keyboard observer is attached after a 200 ms frame delay. On hide, the email message
		// appears only for a non-empty email, and nothing happens when both fields are empty.
		Choreographer.getInstance().postFrameCallbackDelayed({
			KeyboardHeightObserver.attachWithCallback(
				findViewById<View>(android.R.id.content),
				object : KeyboardHeightObserver.KeyboardHeightCallback {
					override fun onKeyboardHidden() {
						o_2.t("softHide")
						if (TextUtils.isEmpty(findViewById<EditText>(R.id.etPhone).text.toString().trim()) && TextUtils.isEmpty(
								findViewById<EditText>(R.id.etEmail).text.toString().trim()
							)
						) {
							return
						}
						if (!TextUtils.isEmpty(findViewById<EditText>(R.id.etEmail).text.toString()
								.trim()) && !s_2.a(
								findViewById<EditText>(R.id.etEmail).text.toString().trim()
							)
						) {
							DeviceHelper.showMessage(2131690269)
						}
					}

					override fun onKeyboardShown() {
						o_2.t("softShow")
					}
				}
			)
		}, 200)

		UiUtils.instance.setupWebView(findViewById(R.id.webView), this)
	}
	/**
	 * The phone text is sent untrimmed and the email trimmed. The type comes from the caller: 1, 2
	 * or 3.
	 */
	private fun requestCode(type: Int) {
		presenter?.requestVerificationCode(
			if (mode == 0) findViewById<EditText>(R.id.etPhone).text.toString() else findViewById<EditText>(
				R.id.etEmail
			).text.toString().trim(), type)
	}

	/**
	 * Cancels all three countdown types, whichever one is running.
	 */
	private fun resetSendStates() {
		presenter?.cancelCountdown(1)
		presenter?.cancelCountdown(2)
		presenter?.cancelCountdown(3)
	}

	private fun enableLoginButton() {
		findViewById<SuperTextView>(R.id.login).isEnabled = true
		findViewById<SuperTextView>(R.id.login).setSolid(ResourceUtils.helper.getColor2(2131099671))
		findViewById<SuperTextView>(R.id.login).setTextColor(ResourceUtils.helper.getColor2(2131099898))
	}
	
	/**
	 * Besides the input, this swaps the tab headers so only the email tab is visible.
	 */
	private fun showEmailInput() {
		mode = 1
		findViewById<EditText>(R.id.etEmail).hint = ResourceUtils.helper.getString2(2131689614)
		findViewById<EditText>(R.id.etEmail).inputType = EditorInfo.TYPE_CLASS_TEXT or EditorInfo.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
		
		findViewById<LinearLayout>(R.id.ll_email).visibility = View.VISIBLE
		findViewById<LinearLayout>(R.id.ll_phone).visibility = View.GONE
		findViewById<RelativeLayout>(R.id.rl_phoneNumber).visibility = View.GONE
		findViewById<RelativeLayout>(R.id.rl_email).visibility = View.VISIBLE
	}
	
	private fun showPhoneInput() {
		mode = 0
		findViewById<EditText>(R.id.etPhone).hint = ResourceUtils.helper.getString2(2131689616)
		findViewById<EditText>(R.id.etPhone).inputType = EditorInfo.TYPE_CLASS_NUMBER
		
		findViewById<LinearLayout>(R.id.ll_phone).visibility = View.VISIBLE
		findViewById<LinearLayout>(R.id.ll_email).visibility = View.GONE
		findViewById<RelativeLayout>(R.id.rl_phoneNumber).visibility = View.VISIBLE
		findViewById<RelativeLayout>(R.id.rl_email).visibility = View.GONE
	}

	@SuppressLint("SetTextI18n")
	fun setVerifyStatus(mode: Int) {
		presenter?.countdown = mode
		findViewById<EditText>(R.id.etPhone).setText("")
		findViewById<SuperTextView>(R.id.title_text).visibility = View.VISIBLE
		
		when (mode) {
			100 -> {
				findViewById<SuperTextView>(R.id.title_text).setText(ResourceUtils.helper.getString2(2131689943))
				findViewById<TextView>(R.id.loginText).setText(ResourceUtils.helper.getString2(2131690228))
				showPhoneInput()
				findViewById<SuperTextView>(R.id.login)
			}

			101 -> {
				findViewById<SuperTextView>(R.id.title_text).setText(ResourceUtils.helper.getString2(2131689942))
				findViewById<TextView>(R.id.loginText).setText(ResourceUtils.helper.getString2(2131690228))
				showEmailInput()
			}

			1000 -> {
				findViewById<SuperTextView>(R.id.title_text).setText(ResourceUtils.helper.getString2(2131690035))
				findViewById<TextView>(R.id.loginText).setText(ResourceUtils.helper.getString2(2131690228))
				showPhoneInput()
			}

			1001 -> {
				findViewById<SuperTextView>(R.id.title_text).setText(ResourceUtils.helper.getString2(2131690034))
				findViewById<TextView>(R.id.loginText).setText(ResourceUtils.helper.getString2(2131690228))
				showEmailInput()
			}
		}
	}

	/**
	 * Hides the methods the result disables and then checks one, preferring SMS when both are
	 * allowed. When neither is allowed, no button stays checked.
	 */
	override fun preRequestToVerifySuccess(result: PreRequestToVerifyVO) {
		if (!result.sms) {
			findViewById<RadioButton>(R.id.rb_sms).isChecked = false
			findViewById<RadioButton>(R.id.rb_sms).visibility = View.GONE
			findViewById<TextView>(R.id.tv_sms).visibility = View.GONE
		} else {
			findViewById<RadioButton>(R.id.rb_sms).visibility = View.VISIBLE
			findViewById<TextView>(R.id.tv_sms).visibility = View.VISIBLE
		}

		if (!result.voiceCall) {
			findViewById<RadioButton>(R.id.rb_voice_mail).isChecked = false
			findViewById<RadioButton>(R.id.rb_voice_mail).visibility = View.GONE
			findViewById<TextView>(R.id.tv_voice_mail).visibility = View.GONE
		} else {
			findViewById<RadioButton>(R.id.rb_voice_mail).visibility = View.VISIBLE
			findViewById<TextView>(R.id.tv_voice_mail).visibility = View.VISIBLE
		}

		if (result.sms) {
			findViewById<RadioButton>(R.id.rb_sms).isChecked = true
		} else if (result.voiceCall ) {
			findViewById<RadioButton>(R.id.rb_voice_mail).isChecked = true
		}
	}

	/**
	 * The previous CountryInfo is kept in the view tag to compare tel codes. On the first load,
	 * previous is null, so null != telCode and the state resets. Method availability is fetched
	 * again for the new code each time.
	 */
	override fun onGetCountryInfoSuccess(result: CountryInfo) {
		val previous = findViewById<MyTextView>(R.id.countryRegion).tag as? CountryInfo
		findViewById<MyTextView>(R.id.countryRegion).setText("${result.name} (+${result.telCode})")
		findViewById<MyTextView>(R.id.countryRegion).tag = result
		if (previous?.telCode != result.telCode) {
			resetState()
		}
		presenter?.preRequestToVerify(result.telCode)
		resetVerification()
	}

	private fun resetVerification() {
	}

	//将登录按钮重置
	fun resetState() {
		findViewById<TextView>(R.id.timer).visibility = View.GONE
		resetSendStates()
		findViewById<SuperTextView>(R.id.login).tag = null
	}

	/**
	 * Each tick shows, for example, "(42s)". At zero or below, the cache is cleared and the button
	 * is re-enabled.
	 */
	override fun countdown(type: Int, secondsRemaining: Long) {
		if (secondsRemaining > 0) {
			findViewById<TextView>(R.id.timer).setText("(${secondsRemaining}s)")
		} else {
			resetState()
			enableLoginButton()
		}
	}

	@SuppressLint("SetTextI18n")
	override fun showVerifyDetail(vo: RequestToVerifyVO, detailMessage: String) {
		findViewById<LinearLayout>(R.id.ll_verification).visibility = View.VISIBLE

		if (findViewById<WebView>(R.id.webView).visibility == View.VISIBLE) {
			MessageDialogBuilder(this)
				.setMessage(detailMessage)
				.setPositiveDefault { dialog, _ -> dialog.dismiss() }
				.build()
				.show()
		}
		o_2.t(findViewById<WebView>(R.id.webView).url)
		findViewById<WebView>(R.id.webView).loadUrl(vo.url)
	}

	/**
	 * Shows the error message, then reloads the web view.
	 */
	override fun onError2(it: Throwable) {
		MessageDialogBuilder(this)
			.setMessage(it.message)
			.setPositiveDefault { dialog, _ -> dialog.dismiss() }
			.build()
			.show()
		findViewById<WebView>(R.id.webView).reload()
	}

	/**
	 * Opens validation with status 101 passed through, or with 4 when the status is 1001. Any
	 * other status opens nothing but still starts the timer and caches the tag.
	 */
	override fun onRequestToVerifyByEmailSuccess(result: RequestToVerifyVO, email: String) {
		findViewById<TextView>(R.id.timer).visibility = View.VISIBLE
		presenter?.startCountdown(3)
		when (presenter?.countdown) {
			101 -> {
				ValidateActivity.startForResult(presenter?.countdown!!, this, result.verifyid, email, "")
			}
			1001 -> {
				ValidateActivity.startForResult(4, this, result.verifyid, email, "")
			}
		}
		findViewById<SuperTextView>(R.id.login).tag = "${result.verifyid}&$email&"
	}

	/**
	 * Passes the status, the verify id, the presenter's phone value and the raw field text, then
	 * caches all three for reuse by the login click.
	 */
	override fun onRequestToVerifyByPhoneSuccess(result: RequestToVerifyVO, phone: String, type: Int) {
		findViewById<TextView>(R.id.timer).visibility = View.VISIBLE
		presenter?.startCountdown(type)
		val phones = findViewById<EditText>(R.id.etPhone).text.toString()
		val mode = presenter?.countdown == 1000

		ValidateActivity.startForResult(presenter?.countdown!!, this, result.verifyid, phone, phones)
		findViewById<SuperTextView>(R.id.login).tag = "${result.verifyid}&$phone&$phones"
	}

	//</editor-fold>

	//<editor-fold desc="presenter">
	override fun createPresenter(): VerificationPresenter2 {
		// Receives the same "-CURRENT_STATUS-" extra that onRefresh applies.
		val p = VerificationPresenter2(this, requiredBundle.getInt("-CURRENT_STATUS-"))
		p.attachView(this)
		return p
	}
	//</editor-fold>

	
	//<editor-fold desc="other">
	override fun onResume() {
		super.onResume()
		if(mode == 0) {
			presenter?.loadCountryInfo()
		}
	}
	
	/**
	 * When verified, this posts VisibilityEvent for statuses below 10 and EnabledEvent otherwise.
	 * Result 259 is set in every case before finishing.
	 */
	override fun onBackPressed() {
		resetSendStates()
		o_2.t(presenter?.countdown, verified)
		if (verified) {
			 if (presenter?.countdown!! < 10) {
                            EventBus.getDefault().post(VisibilityEvent(verified))
                        } else {
                             EventBus.getDefault().post(EnabledEvent(verified))
                        }
		}
		setResult(259)
		super.onBackPressed()
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)

		// Only request 254 with result 256 is handled. The "Result" extra defaults to 258, and
		// only 257 counts as success. Success closes the screen through onBackPressed.
		if (requestCode == 254 && resultCode == 256) {
			o_2.t("验证信息返回，检查是否已验证成功")
			if (data != null && data.extras != null) {
				if (data.extras!!.getInt("Result", 258) ==
					257) {
					o_2.t("验证成功")
					this.verified = true
					onBackPressed()
				} else {
					o_2.K("验证失败")
				}
			} else {
				o_2.K("验证失败")
			}
		}
	}
	
	companion object Starter {
		/**
		 * Launches for result with request code 254, carrying the "-FROM-" and "-CURRENT_STATUS-"
		 * extras that onPostCreated, onRefresh and createPresenter read.
		 */
		fun start(activity: Activity, from: String, currentStatus: Int) {
			val intent = Intent(activity, RegisterActivityPingMeUpdateOld::class.java).apply {
				putExtras(Bundle().apply {
					putString("-FROM-", from)
					putInt("-CURRENT_STATUS-", currentStatus)
				})
			}
			activity.startActivityForResult(intent, 254)
		}
	}
	//</editor-fold>
}
