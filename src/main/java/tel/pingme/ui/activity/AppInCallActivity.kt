/*
 * Runs the screen for one app-to-app call: the static helpers package the call details into a
 * Bundle and either start this activity, post a notification, or broadcast to an already open call
 * screen. Once the activity is created, onBundleReady copies the extras into fields, initViews
 * builds the buttons and keypad, and the first onResume starts the call through AppInCallPresenter
 * after a short frame delay. From then on the presenter drives the UI through the CallTimerView
 * callbacks (setState, showTime, showResult, showSpannableText, setResultFlag, showKey), while the
 * buttons send user actions back to it. The keypad and answer animations only toggle view alpha,
 * scale and visibility; the only call state they share is keypadInput and displayText.
 */
package tel.pingme.ui.activity

import android.Manifest
import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.TextUtils
import android.view.Choreographer
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import app.ui.view.CallTimerView
import logging.Logger
import tel.pingme.R
import tel.pingme.base.BaseMvpActivity
import tel.pingme.greendao.manager.UserSettingsManager
import tel.pingme.init.PingMeApplication
import tel.pingme.mvpframework.presenter.AppInCallPresenter
import tel.pingme.service.AppInCallForegroundService
import tel.pingme.ui.adapter.ColorAdjuster
import tel.pingme.ui.adapter.KeypadAdapter
import tel.pingme.utils.AppUtils
import tel.pingme.utils.AudioSensorBinder
import tel.pingme.utils.DeviceHelper
import tel.pingme.utils.NotificationUtil
import tel.pingme.utils.ResourceUtils
import tel.pingme.utils.ServiceUtils
import util.StringUtils
import tel.pingme.widget.EmptyAnimatorListener
import tel.pingme.widget.WrapContentGridLayoutManager
import app.binding.AppInCallBinding

class AppInCallActivity : BaseMvpActivity<AppInCallPresenter, AppInCallBinding>(), CallTimerView {

    companion object {

        /**
         * Does nothing for a null bundle. FLAG_ACTIVITY_NEW_TASK is required because the start
         * comes from the application context, not from an activity. SINGLE_TOP reuses an instance
         * that is already on top instead of stacking a second one.
         */
        fun launchActivity(bundle: Bundle?) {
            if (bundle != null) {
                val intent = Intent()
                intent.setClass(PingMeApplication.mApp, AppInCallActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                intent.setPackage(PingMeApplication.mApp.packageName)
                intent.putExtras(bundle)
                PingMeApplication.mApp.startActivity(intent)
            }
        }

        /**
         * Returns true when the call screen was started or a notification was posted, and false
         * when a call screen is already in the stack. The extra keys written here must match the
         * ones onBundleReady reads, or the fields fall back to empty strings and false.
         */
        fun placeCall(
            callId: String,
            destNum: String,
            destTelCode: String,
            callNum: String,
            callerName: String,
            telCode: String,
            countryCode: String,
            destCountryCode: String,
            isFreeLine: Boolean
        ): Boolean {
            val bundle = Bundle().apply {
                putString("-CALL_ID-", callId)
                putString("-DEST_NUM-", destNum)
                putString("-DEST_TEL_NUM-", destTelCode)
                putString("-CALL_NUM-", callNum)
                putString("-CALLER_NAME-", callerName)
                putString("-CALL_TEL_CODE-", telCode)
                putString("-COUNTRY_CODE-", countryCode)
                putString("-DEST_COUNTRY_CODE-", destCountryCode)
                putBoolean("-IS_FREE_LINE-", isFreeLine)
            }
            val simpleName = InCallActivity::class.java.simpleName
            // A new call screen is opened only when neither InCallActivity nor this activity is in
            // the stack; otherwise the call goes to the open screen through a broadcast.
            if (!AppUtils.isInStack(simpleName) && !AppUtils.isInStack(AppInCallActivity::class.java.simpleName)) {
                // Android 10 (API 29) blocks activity starts from the background, so this case
                // wraps the intent in a notification and the user opens it from there.
                if (AppUtils.isAppInBackground() && Build.VERSION.SDK_INT >= 29) {
                    // App in background on Android 10+: show a notification instead of starting the activity
                    Logger.log("Android10以上版本且在后台运行")
                    AppUtils.saveCallInfo(callNum, callerName, telCode, destTelCode, destNum)
                    val intent = Intent().apply {
                        setClass(PingMeApplication.mApp, AppInCallActivity::class.java)
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                        setPackage(PingMeApplication.mApp.packageName)
                        putExtras(bundle)
                    }
                    NotificationUtil.showIncomingNotification(PingMeApplication.mApp, intent, telCode, callNum, callerName, destTelCode, destNum)
                    return true
                } else {
                    Logger.log("不在通话中")
                    AppUtils.saveCallInfo(callNum, callerName, telCode, destTelCode, destNum)
                    val intent = Intent().apply {
                        setClass(PingMeApplication.mApp, AppInCallActivity::class.java)
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                        setPackage(PingMeApplication.mApp.packageName)
                        putExtras(bundle)
                    }
                    PingMeApplication.mApp.startActivity(intent)
                    return true
                }
            } else {
                // Flags the bundle so the receiving screen answers without waiting for a tap;
                // showSpannableText reads this flag and performs the answer click.
                Logger.log("前台正在通话中 发送广播提示有新来电")
                val intent = Intent().apply {
                    action = "tel.pingme.service.CALL_NEW_CALL_IS_COMING"
                    setPackage(PingMeApplication.mApp.packageName)
                    val bundleNew = bundle
                    bundleNew.putBoolean("_SHOULD_ANSWER_IMMEDIATELY_", true)
                    putExtras(bundleNew)
                }
                androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(PingMeApplication.mApp).sendBroadcast(intent)
                return false
            }
        }
    }

    /**
     * Set by hang-up and by state 6; nothing shown here reads it.
     */
    private var hungUp = false
    private lateinit var mCallId: String
    lateinit var mPhone: String
    lateinit var mCallerName: String
    lateinit var mTelCode: String
    lateinit var mCountry: String
    lateinit var mDestNum: String
    lateinit var mDestTel: String
    lateinit var mDestCountry: String
    private var isFreeLine = false
    var shouldAnswerImmediately = false
        private set
    var displayText: SpannableString? = null
        private set
    /**
     * Limits the call start in onResume to the first resume of this instance, so coming back from
     * the background does not start the call again.
     */
    private var firstResume = true
    /**
     * Digits and signs typed on the keypad, collected in order; each new key is appended, e.g.
     * "12" then "#" gives "12#".
     */
    var keypadInput = ""
    /**
     * Empty until setState(5) fills it, so showResult sends an empty label if it runs before the
     * call connects.
     */
    private var callLabel = ""

    fun isFreeLine(): Boolean {
        return isFreeLine
    }

    override fun createPresenter(): AppInCallPresenter {
        val presenter = AppInCallPresenter(this)
        presenter.attachView(this)
        return presenter
    }

    override fun createBinding(inflater: LayoutInflater): AppInCallBinding {
        return AppInCallBinding.inflate(inflater)
    }

    override fun onBundleReady(bundle: Bundle) {
        super.onBundleReady(bundle)
        // Every key defaults to an empty string, so the lateinit fields are always set once this
        // runs. initViews reads mDestTel and mDestNum, so this must run before it or those reads
        // throw.
        mCallId = bundle.getString("-CALL_ID-", "")
        mPhone = bundle.getString("-CALL_NUM-", "")
        mCallerName = bundle.getString("-CALLER_NAME-", "")
        mTelCode = bundle.getString("-CALL_TEL_CODE-", "")
        mCountry = bundle.getString("-COUNTRY_CODE-", "")
        mDestNum = bundle.getString("-DEST_NUM-", "")
        mDestTel = bundle.getString("-DEST_TEL_NUM-", "")
        mDestCountry = bundle.getString("-DEST_COUNTRY_CODE-", "")
        isFreeLine = bundle.getBoolean("-IS_FREE_LINE-", false)
        shouldAnswerImmediately = bundle.getBoolean("_SHOULD_ANSWER_IMMEDIATELY_", false)
    }

    /**
     * Tells the base activity that this screen needs its intent extras, which is what leads to
     * onBundleReady being called.
     */
    override fun needsBundle(): Boolean {
        return true
    }

    override fun showResult(result: String) {
        // The call label goes to the presenter only when the foreground call service is not
        // running and microphone permission is granted; otherwise this step is skipped and only
        // the text is updated.
        if (!ServiceUtils.isServiceRunning(this, AppInCallForegroundService::class.java)) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.RECORD_AUDIO
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                presenter?.startForegroundCall(callLabel)
            }
        }
        // The first line goes to infoText and is kept in displayText so hiding the keypad can
        // restore it. The second line goes to infoSubText. For example, "Alice\n+1 555" gives
        // "Alice" and "+1 555". A result with three or more lines matches neither case and leaves
        // the views unchanged.
        if (result.contains("\n")) {
            val results = result.split("\n").toTypedArray()
            when (results.size) {
                1 -> {
                    displayText = SpannableString(results[0])
                    binding.infoText.text = displayText
                }
                2 -> {
                    displayText = SpannableString(results[0])
                    binding.infoText.text = displayText
                    binding.infoSubText.text = SpannableString(results[1])
                }
            }
        } else {
            displayText = SpannableString(result)
            binding.infoText.text = displayText
        }
    }

    /**
     * Lets the presenter learn the call is over on every exit path, including showKey, before the
     * activity actually closes.
     */
    override fun finish() {
        presenter?.onCallEnded(mPhone, mTelCode)
        super.finish()
    }


    /**
     * Runs on each timer tick; the record button stays disabled from initViews until the first
     * tick arrives.
     */
    override fun showTime(time: String) {
        binding.statusText.text = time
        binding.recordButton.isEnabled = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter?.registerCallReceiver()
    }

    override fun onDestroy() {
        presenter?.onViewDestroyed()
        DeviceHelper.reenableKeyguard()
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Consumes the back key so the call screen cannot be left with back; leaving goes through
        // hang-up or showKey.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onResume() {
        super.onResume()
        if (firstResume) {
            firstResume = false
            // Starts the call about 150 ms after the first resume, on a frame callback, so the
            // views are laid out before the presenter begins.
            Choreographer.getInstance().postFrameCallbackDelayed(
                { frameTimeNanos: Long -> startCallUpdates(frameTimeNanos) },
                150L
            )
        }
    }

    override fun onStart() {
        super.onStart()
        setupIcons()
    }

    override fun setState(state: Int) {
        com.blankj.utilcode.util.n_2.t(state)
        when (state) {
            // States 0 to 4 all show the same connecting text, 5 means connected, 6 means ended,
            // and any other value is ignored.
            0, 1, 2, 3, 4 -> {
                binding.statusText.text = ResourceUtils.getString(R.string.connecting) + "..."
            }
            5 -> {
                // Builds the label from the formatted number, then the code and raw number; for
                // example, code "1" and number "5551234" give "<formatted> (+1) 5551234".
                callLabel = PingMeApplication.mApp.contactManager.findNameByPhone(
                    mTelCode,
                    mPhone
                ) + " (+" + mTelCode + ") " + mPhone
                binding.recordLayout.alpha = 1f
                // Fades the controls in over 400 ms. Speaker and mute are only enabled when the
                // fade ends, so they cannot be tapped while still fading.
                val animator =
                    ValueAnimator.ofFloat(0f, 1f)
                animator.duration = 400L
                animator.addListener(object : EmptyAnimatorListener() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        binding.speakerButton.isEnabled = true
                        binding.muteButton.isEnabled = true
                    }
                })
                animator.addUpdateListener { animation: ValueAnimator ->
                    applyAlpha(
                        animation
                    )
                }
                animator.start()
                presenter?.onCallConnected(mDestNum, mPhone, mCallId)
            }
            6 -> {
                hungUp = true
                binding.statusText.text = ResourceUtils.getString(R.string.call_ended)
            }
            else -> {

            }
        }
    }

    override fun setupBackButton() {
        super.setupBackButton()
        // Wires every call control here. The record button is routed to onAcceptClick, and the
        // answer button runs the scale-out animation before the presenter is notified.
        binding.answerButton.setOnClickListener { view ->
            animateOutButtons(
                view
            )
        }
        binding.hangUpButton.setOnClickListener { view ->
            onCancelClick(
                view
            )
        }
        binding.muteButton.setOnClickListener { view ->
            toggleMuteButton(
                view
            )
        }
        binding.speakerButton.setOnClickListener { view ->
            toggleSpeakerButton(
                view
            )
        }
        binding.keypadButton.setOnClickListener { view ->
            showKeypad(
                view
            )
        }
        binding.hideKeypadButton.setOnClickListener { view ->
            hideKeypad(
                view
            )
        }
        binding.recordButton.setOnClickListener { view ->
            onAcceptClick(
                view
            )
        }
    }

    /**
     * True switches the record button to the larger recording icon and label; false restores the
     * idle icon and label.
     */
    override fun setResultFlag(flag: Boolean) {
        if (flag) {
            binding.recordButton.setDrawableWidth(ResourceUtils.getDimension(R.dimen.record_icon_active_size).toFloat())
            binding.recordButton.setDrawableHeight(ResourceUtils.getDimension(R.dimen.record_icon_active_size).toFloat())
            binding.recordButton.setDrawable(R.drawable.ic_recording)
            binding.recordText.text = ResourceUtils.getString(R.string.recording)
        } else {
            binding.recordButton.setDrawableWidth(ResourceUtils.getDimension(R.dimen.record_icon_size).toFloat())
            binding.recordButton.setDrawableHeight(ResourceUtils.getDimension(R.dimen.record_icon_size).toFloat())
            binding.recordButton.setDrawable(R.drawable.ic_record)
            binding.recordText.text = ResourceUtils.getString(R.string.record)
        }
    }

    override fun showSpannableText(result: SpannableString) {
        binding.callerText.text = result
        // When the call arrived flagged to answer immediately, answering is triggered here. This
        // point is used because animateOutButtons ignores taps until callerText is non-empty.
        if (shouldAnswerImmediately) {
            binding.answerButton.performClick()
        }
    }

    override fun initViews() {
        super.initViews()
        // Ties AudioSensorBinder to this activity's lifecycle so it follows the screen's start and
        // stop.
        lifecycle.addObserver(AudioSensorBinder())
        binding.answerButton.addAdjuster(ColorAdjuster(R.color.button_pressed))
        binding.hangUpButton.addAdjuster(ColorAdjuster(R.color.button_pressed))
        binding.muteButton.addAdjuster(ColorAdjuster(R.color.button_pressed))
        binding.speakerButton.addAdjuster(ColorAdjuster(R.color.button_pressed))
        binding.recordButton.addAdjuster(ColorAdjuster(R.color.button_pressed))
        binding.recordButton.isEnabled = false
        binding.keypadButton.addAdjuster(ColorAdjuster(R.color.button_pressed))
        binding.hideKeypadButton.addAdjuster(ColorAdjuster(R.color.button_pressed))
        // Example: mDestTel "44" and mDestNum "2071234" give "<call_to>: (+44) 2071234". The same
        // two values joined, "442071234", are the key used to find a saved caller name.
        val str =
            ResourceUtils.getString(R.string.call_to) + ": (+" + mDestTel + ") " + mDestNum
        binding.lineText.text = str
        UserSettingsManager.getUserSettingsInfo()
        val callerInDB = mDestTel + mDestNum
        if (PingMeApplication.mApp.numberNames.containsKey(callerInDB)) {
            val name = PingMeApplication.mApp.numberNames[callerInDB]
            binding.lineText.text =
                str + "\n" + ResourceUtils.getString(R.string.line_remark) + " " + name
        }

        // Each key press goes to the presenter first and is then appended to keypadInput and shown
        // in infoText, hiding the subtitle while typing. Delete and confirm do nothing.
        val keypadAdapter: KeypadAdapter =
            KeypadAdapter(this, object : KeypadAdapter.OnKeyPadListener {
                override fun onDelete() {
                }

                override fun onNumber(number: Int) {
                    presenter?.onNumberClick(number)
                    keypadInput = StringBuffer(keypadInput).append(number).toString()
                    binding.infoText.text = keypadInput
                    binding.infoSubText.visibility = View.GONE
                }

                override fun onSign(sign: String) {
                    presenter?.onSignClick(sign)
                    keypadInput = StringBuffer(keypadInput).append(sign).toString()
                    binding.infoText.text = keypadInput
                    binding.infoSubText.visibility = View.GONE
                }

                override fun onConfirm() {
                }
            }, false)
        binding.keypadList.layoutManager = WrapContentGridLayoutManager(this, 3)
        binding.keypadList.setHasFixedSize(true)
        binding.keypadList.adapter = keypadAdapter

        // The record controls stay in their layout default state unless the current user has
        // canRecord; this code only ever makes them visible.
        val currentUser = PingMeApplication.mApp.userSessionManager.queryUser()
        if (PingMeApplication.mApp.cacheDaoManager.getHandShakingVO().canRecord) {
            binding.recordLayout.visibility = View.VISIBLE
        }
    }

    private fun animateOutButtons(view: View) {
        // Taps are ignored until showSpannableText has filled callerText, so the call cannot be
        // answered before the caller info is shown.
        if (StringUtils.isEmpty(binding.callerText.text.toString())) {
            return
        }
        val animator = ValueAnimator.ofFloat(1f, 0f)
        animator.duration = 400L
        animator.addUpdateListener { animation: ValueAnimator -> applyScale(animation) }
        // Both buttons are disabled while the answer button shrinks from scale 1 to 0, which
        // blocks double taps. When it ends, the answer button and hint are removed, and the
        // presenter is notified after 2000 ms for an auto-answered call or after 10 ms otherwise.
        animator.addListener(object : EmptyAnimatorListener() {
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                binding.answerButton.isEnabled = false
                binding.hangUpButton.isEnabled = false
            }

            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                binding.answerButton.isEnabled = true
                binding.hangUpButton.isEnabled = true
                binding.answerHint.visibility = View.GONE
                binding.answerButton.visibility = View.GONE
                val delay = if (shouldAnswerImmediately) 2000L else 10L
                Choreographer.getInstance().postFrameCallbackDelayed({ frameTimeNanos: Long ->
                    notifyPresenter(frameTimeNanos)
                }, delay)
            }
        })
        animator.start()
    }

    /**
     * Passes every call field to the presenter's reportCallEnd; the frame time is not used.
     */
    private fun notifyPresenter(frameTimeNanos: Long) {
        presenter?.makeCall(mPhone, mTelCode, mDestNum, mDestTel, mCountry, mDestCountry, isFreeLine)
    }

    /**
     * Shrinks the answer button and its hint together, using the animated value as both X and Y
     * scale.
     */
    private fun applyScale(animation: ValueAnimator) {
        val value = animation.animatedValue as Float
        binding.answerButton.scaleX = value
        binding.answerButton.scaleY = value
        binding.answerHint.scaleX = value
        binding.answerHint.scaleY = value
    }

    /**
     * Sets the flag, reports the cancel to the server and ends the call through the presenter; the
     * screen closes when the ended call reaches showKey.
     */
    private fun onCancelClick(view: View) {
        hungUp = true
        presenter?.cancelCall(mDestNum, mPhone, mCallId)
        presenter?.endCall()
    }

    /**
     * Flips the microphone's mute through the presenter and shows the new state, "off" when there
     * is no presenter.
     */
    private fun toggleMuteButton(view: View) {
        val mute = presenter?.toggleRecording() ?: false
        if (mute) {
            binding.muteButton.setDrawable(ResourceUtils.getDrawable(R.mipmap.ic_mute_on))
            binding.muteButton.setSolid(ResourceUtils.getColor(R.color.toggle_on))
        } else {
            binding.muteButton.setDrawable(ResourceUtils.getDrawable(R.mipmap.ic_mute_off))
            binding.muteButton.setSolid(ResourceUtils.getColor(R.color.toggle_off))
        }
    }

    /**
     * Same pattern as the mute button, using the presenter's isSpeakerOn state.
     */
    private fun toggleSpeakerButton(view: View) {
        val speakerOn = presenter?.toggleSpeaker() ?: false
        if (speakerOn) {
            binding.speakerButton.setDrawable(ResourceUtils.getDrawable(R.mipmap.ic_speaker_on))
            binding.speakerButton.setSolid(ResourceUtils.getColor(R.color.toggle_on))
        } else {
            binding.speakerButton.setDrawable(ResourceUtils.getDrawable(R.mipmap.ic_speaker_off))
            binding.speakerButton.setSolid(ResourceUtils.getColor(R.color.toggle_off))
        }
    }

    private fun showKeypad(view: View) {
        animateKeypad(true)
    }

    private fun hideKeypad(view: View) {
        animateKeypad(false)
    }

    private fun onAcceptClick(view: View) {
        presenter?.recordCallEvent(mDestTel, mDestNum, mTelCode, mPhone)
    }

    /**
     * Starts the call and then the call service, in that order, using the fields from
     * onBundleReady.
     */
    private fun startCallUpdates(frameTimeNanos: Long) {
        presenter?.initSystemCall(mPhone, mTelCode, mCountry, mCallerName)
        presenter?.sendPhoneNumberDtmf(mDestNum, mDestTel, isFreeLine)
    }

    private fun applyAlpha(animation: ValueAnimator) {
        val value = animation.animatedValue as Float
        binding.controlsLayout.alpha = value
    }

    /**
     * Runs on every onStart, so the answer icon and background are set again each time the screen
     * returns to view.
     */
    private fun setupIcons() {
        binding.answerButton.setDrawable(R.mipmap.ic_answer)
        binding.backgroundImage.setImageResource(R.mipmap.bg_in_call)
    }

    /**
     * Both directions animate 0 to 1 over 200 ms; applyKeypadAnimation reverses the value when
     * hiding. Views are shown at the start of a show and removed only at the end of a hide, so
     * they stay visible during the fade.
     */
    private fun animateKeypad(show: Boolean) {
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.addUpdateListener { animation: ValueAnimator -> applyKeypadAnimation(show, animation) }
        animator.duration = 200L
        animator.addListener(object : EmptyAnimatorListener() {
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                if (show) {
                    binding.hideKeypadButton.visibility = View.VISIBLE
                    binding.keypadList.visibility = View.VISIBLE
                    if (!StringUtils.isEmpty(keypadInput)) {
                        binding.infoText.text = keypadInput
                        binding.infoSubText.visibility = View.GONE
                    }
                }
            }

            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                if (!show) {
                    binding.hideKeypadButton.visibility = View.GONE
                    binding.keypadList.visibility = View.GONE
                    // Restores the text from the last showResult in place of the typed digits, and
                    // brings the subtitle back only if it has text.
                    binding.infoText.text = displayText
                    if (!TextUtils.isEmpty(binding.infoSubText.text) && binding.infoSubText.visibility == View.GONE) {
                        binding.infoSubText.visibility = View.VISIBLE
                    }
                }
            }
        })
        animator.start()
    }

    private fun applyKeypadAnimation(show: Boolean, animation: ValueAnimator) {
        // When hiding, the value is reversed: an animated value of 0.25 gives 0.75 for the keypad
        // and 0.25 for the controls' alpha and scale. When showing, 0.25 gives keypad alpha 0.25
        // and controls alpha 0.75.
        val value = if (show) animation.animatedValue as Float else 1 - (animation.animatedValue as Float)
        binding.controlsLayout.alpha = 1 - value
        binding.keypadList.alpha = value
        binding.hideKeypadButton.alpha = value
        binding.hideKeypadButton.scaleX = value
        binding.hideKeypadButton.scaleY = value
        if (show) {
            binding.keypadList.scaleX = value
            binding.keypadList.scaleY = value
        } else {
            binding.controlsLayout.scaleX = 1 - value
            binding.controlsLayout.scaleY = 1 - value
        }
    }

    /**
     * An empty key and this call's own id both close the screen; any other key is ignored.
     */
    override fun showKey(key: String) {
        if (StringUtils.isEmpty(key) || key == mCallId) {
            // finish when the key is empty or matches this call's id
            Logger.log("AppInCall goBack !!!")
            finish()
        }
    }
}
