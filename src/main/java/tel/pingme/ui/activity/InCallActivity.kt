/*
 * Runs the screen for a call in progress and connects it to InCallPresenter. The companion start
 * puts a QRatesVO into the launch extras, and onBundleReady unpacks it. onRefresh then asks the
 * presenter to dial, load rates and load the caller id. The presenter reports back through the
 * SilentCallView callbacks, which write into the view binding. setupBackButton wires the buttons
 * to the presenter and restyles them from its boolean replies. animatePanel and AnimationListener
 * cross-fade between the control panel and the keypad, sharing typedNumber and resultSpannable so
 * the title can switch between the typed keys and the last result. initViews and onRefresh read
 * mQRatesVO, so onBundleReady must run before them, or the lateinit access throws.
 */
package tel.pingme.ui.activity

import android.Manifest
import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.SpannableString
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import u3.AdBannerView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.LogUtils
import app.ui.view.SilentCallView
import logging.Logger
import tel.pingme.R
import tel.pingme.base.BaseMvpActivity
import tel.pingme.been.QRatesVO
import tel.pingme.greendao.manager.UserSettingsManager
import tel.pingme.init.PingMeApplication
import tel.pingme.mvpframework.presenter.InCallPresenter
import tel.pingme.service.InCallForegroundService
import tel.pingme.ui.adapter.ColorAdjuster
import tel.pingme.ui.adapter.KeypadAdapter
import tel.pingme.utils.AdHelper
import tel.pingme.utils.AudioSensorBinder
import tel.pingme.utils.CallDialogUtils
import tel.pingme.utils.ClickUtils
import tel.pingme.utils.ResourceUtils
import tel.pingme.utils.ScreenUtils
import tel.pingme.utils.ServiceUtils
import util.StringUtils
import tel.pingme.widget.EmptyAnimatorListener
import tel.pingme.widget.WrapContentGridLayoutManager
import app.binding.ActivityInCallBinding

class InCallActivity : BaseMvpActivity<InCallPresenter, ActivityInCallBinding>(), SilentCallView {

    companion object {
        /**
         * Builds an implicit intent by action string, limited by setPackage to this app's own
         * package. NEW_TASK is required because startActivity is called on the application object
         * rather than an activity. SINGLE_TOP reuses an instance already on top instead of
         * stacking a second call screen.
         */
        fun start(qRates: QRatesVO) {
            val intent = Intent("tel.pingme.ui.activity.InCall").apply {
                this.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                setPackage(PingMeApplication.mApp.packageName)
                setExtrasClassLoader(QRatesVO::class.java.classLoader)
                putExtras(Bundle().apply {
                    // The key must match the one read in onBundleReady. Otherwise the screen
                    // throws on launch.
                    putParcelable("-qRates_key-", qRates)
                })
            }
            PingMeApplication.mApp.startActivity(intent)
        }
    }

    private var lastResult: String? = null
    /**
     * Holds the first line of the latest result. AnimationListener puts it back into the title
     * when the keypad closes, replacing the typed keys.
     */
    var resultSpannable: SpannableString = SpannableString("")
        private set
    /**
     * Grows by one character for every digit or sign pressed. Nothing here shortens it, so
     * reopening the keypad shows the whole sequence typed during the call.
     */
    var typedNumber = ""
    /**
     * Stays empty until the contact lookup callback in initViews fills it. It is the label handed
     * to startInCallService.
     */
    private var dialString = ""
    private var adBanner: AdBannerView? = null
    private lateinit var mQRatesVO: QRatesVO

    override fun createPresenter(): InCallPresenter =
        InCallPresenter(this).apply { attachView(this@InCallActivity) }

    override fun createBinding(layoutInflater: LayoutInflater): ActivityInCallBinding =
        ActivityInCallBinding.inflate(layoutInflater)

    /**
     * Each call is skipped when presenter is null. Dialing is requested before the rate and caller
     * id lookups.
     */
    override fun onRefresh() {
        presenter?.placeCall(mQRatesVO.telCode, mQRatesVO.destNum)
        presenter?.requestRateNotice(mQRatesVO)
        presenter?.requestCallerId(mQRatesVO)
    }

    override fun needsBundle(): Boolean = true

    /**
     * A missing QRatesVO aborts with an exception, so the screen never runs without a destination.
     */
    override fun onBundleReady(bundle: Bundle) {
        mQRatesVO = (bundle.getParcelable<QRatesVO>("-qRates_key-")
            ?: throw IllegalStateException("qRatesVO 不能为空！！！"))
    }


    /**
     * May run many times per call. The service start is guarded so it happens only while
     * InCallForegroundService is not running and the RECORD_AUDIO check returns
     * PERMISSION_GRANTED.
     */
    override fun showResult(result: String) {
        lastResult = result
        if (!ServiceUtils.isServiceRunning(this, InCallForegroundService::class.java) && ContextCompat.checkSelfPermission(
                this, Manifest.permission.RECORD_AUDIO
            ) == PackageManager.PERMISSION_GRANTED
        )
            presenter?.startForegroundCallService(dialString)
        // The split keeps the newline in the subtitle. For example, "Calling\n0.02/min" gives the
        // title "Calling" and the subtitle "\n0.02/min". A result without a newline leaves the
        // subtitle holding its previous text.
        if (result.contains("\n")) {
            val index = result.indexOf("\n")
            resultSpannable = SpannableString(result.substring(0, index))
            binding.title.text = resultSpannable
            binding.subtitle.text = result.substring(index, result.length)
        } else {
            resultSpannable = SpannableString(result)
            binding.title.text = resultSpannable
        }
    }

    override fun goBack() {
        presenter?.endCall()
        onBackPressed()
    }

    /**
     * The first tick enables the record button, which initViews disabled. Recording can therefore
     * start only once the timer is running.
     */
    override fun showTime(time: String) {
        binding.callStatus.text = time
        binding.record.setEnabled(true)
    }

    override fun handleError(ex: Throwable, code: Int, msg: String) {
        Logger.e(ex)
    }

    override fun onDestroy() {
        // The presenter is released before the base teardown, while the views still exist.
        presenter?.stopCallService()
        super.onDestroy()
    }

    /**
     * An empty value hides the field. Otherwise the value is shown, and if the saved caller id
     * setting is a key in the app's callerIdNames, a second line is added. For example, "+1 555"
     * with the name "Work" becomes "+1 555\n", then the caller id label, a space and "Work".
     */
    override fun onGetCallerIdSuccess(value: String) {
        if (StringUtils.isEmpty(value)) {
            binding.callerId.visibility = View.GONE
        } else {
            binding.callerId.visibility = View.VISIBLE
            binding.callerId.text = value
            val callerName = UserSettingsManager.getUserSettingsInfo().MY_CALLER_ID
            if (PingMeApplication.mApp.numberNames
                    .containsKey(callerName)
            ) {
                binding.callerId.text = value + "\n" + ResourceUtils.getString(R.string.caller_id_label) + " " +
                        PingMeApplication.mApp.numberNames[callerName]
            }
        }
    }

    /**
     * Swaps both the icon size and the drawable, so the on and off icons can differ in dimensions
     * as well as in image.
     */
    override fun setResultFlag(success: Boolean) {
        if (success) {
            binding.record.setDrawableWidth(ResourceUtils.getDimension(R.dimen.record_icon_size_on).toFloat())
            binding.record.setDrawableHeight(ResourceUtils.getDimension(R.dimen.record_icon_size_on).toFloat())
            binding.record.setDrawable(R.drawable.ic_record_on)
            binding.recordLabel.setText(R.string.recording_on)
        } else {
            binding.record.setDrawableWidth(ResourceUtils.getDimension(R.dimen.record_icon_size_off).toFloat())
            binding.record.setDrawableHeight(ResourceUtils.getDimension(R.dimen.record_icon_size_off).toFloat())
            binding.record.setDrawable(R.drawable.ic_record_off)
            binding.recordLabel.setText(R.string.recording_off)
        }
    }

    override fun showSpannableText(text: SpannableString) {
        binding.rateInfo.text = text
    }

    override fun initViews() {
        super.initViews()
        lifecycle.addObserver(AudioSensorBinder())
        var img = R.mipmap.ic_default_avatar
        // The callback builds dialString. With telCode 1 and destNum 5550100, the contact "Ann"
        // gives "Ann (+1) 5550100", and an empty name gives "(+1) 5550100".
        CallDialogUtils.lookupContactName(this, this, mQRatesVO.telCode, mQRatesVO.destNum) {
            dialString = if (TextUtils.isEmpty(it)) "(+${mQRatesVO.telCode}) ${mQRatesVO.destNum}"
            else "$it (+${mQRatesVO.telCode}) ${mQRatesVO.destNum}"
        }
        binding.avatar.setImageResource(img)
        // All seven call buttons get the same pressed colour through their own ColorAdjuster.
        binding.speaker.addAdjuster(ColorAdjuster(ResourceUtils.getColor(R.color.in_call_button_pressed)))
        binding.showKeypad.addAdjuster(ColorAdjuster(ResourceUtils.getColor(R.color.in_call_button_pressed)))
        binding.mute.addAdjuster(ColorAdjuster(ResourceUtils.getColor(R.color.in_call_button_pressed)))
        binding.bluetooth.addAdjuster(ColorAdjuster(ResourceUtils.getColor(R.color.in_call_button_pressed)))
        binding.hangUp.addAdjuster(ColorAdjuster(ResourceUtils.getColor(R.color.in_call_button_pressed)))
        binding.hideKeypad.addAdjuster(ColorAdjuster(ResourceUtils.getColor(R.color.in_call_button_pressed)))
        binding.record.addAdjuster(ColorAdjuster(ResourceUtils.getColor(R.color.in_call_button_pressed)))
        // Stays disabled until showTime reports the first call time.
        binding.record.setEnabled(false)
        // Lays the keypad out as a three-column grid.
        binding.keypad.layoutManager = WrapContentGridLayoutManager(this, 3)
        binding.keypad.setHasFixedSize(true)
        binding.keypad.adapter =
            KeypadAdapter(this, object : KeypadAdapter.OnKeyPadListener {
                override fun onNumber(number: Int) {
                    try {
                        // The key is sent before the text is updated. If sendDigit throws,
                        // typedNumber and the title stay unchanged and the exception is only
                        // logged.
                        presenter?.sendDialDigit(number)
                        typedNumber = StringBuffer(typedNumber).append(number).toString()
                        binding.title.text = typedNumber
                        // Hides the result's second line while the typed keys are in the title.
                        // AnimationListener shows it again on close if it has text.
                        binding.subtitle.visibility = View.GONE
                    } catch (ex: Exception) {
                        LogUtils.w(ex)
                    }

                }

                override fun onSign(sign: String) {
                    try {
                        presenter?.sendDialSign(sign)
                        typedNumber = StringBuffer(typedNumber).append(sign).toString()
                        binding.title.text = typedNumber
                        binding.subtitle.visibility = View.GONE
                    } catch (ex: Exception) {
                        LogUtils.w(ex)
                    }
                }

                override fun onDelete() {}

                override fun onConfirm() {}
            }, false)
        // The handshake settings decide both whether a banner appears and whether recording is
        // offered.
        val settingsVO = PingMeApplication.mApp.cacheDaoManager.getHandShakingVO()
        val adId = settingsVO.adUnits.bannerUnitId2
        if (!StringUtils.isEmpty(adId)) {
            adBanner = AdBannerView(this)
            adBanner!!.setAdUnitId(adId)
            AdHelper.loadBanner(this, adBanner!!)
            val params =
                RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE)
            // The top margin equals the status bar height, so the top-aligned banner starts below
            // the status bar.
            params.setMargins(0, ScreenUtils.getStatusBarHeight(), 0, 0)
            // Inserted at child index 1, so it is drawn above the container's first child and
            // below any later ones.
            binding.container.addView(adBanner, 1, params)
        }
        if (settingsVO.canRecord) {
            binding.recordLayout.visibility = View.VISIBLE
        } else {
            binding.recordLayout.visibility = View.GONE
        }
    }

    override fun setupBackButton() {
        super.setupBackButton()
        binding.hangUp.setOnClickListener { presenter?.hangUp() }
        binding.showKeypad.setOnClickListener { animatePanel(true) }
        binding.mute.setOnClickListener {
            // toggleMute returns the new state. A null presenter counts as off and shows the off
            // style.
            if (presenter?.toggleMute() ?: false) {
                binding.mute.setDrawable(ResourceUtils.getDrawable(R.mipmap.ic_mute_on))
                binding.mute.setSolid(ResourceUtils.getColor(R.color.in_call_button_active))
            } else {
                binding.mute.setDrawable(ResourceUtils.getDrawable(R.mipmap.ic_mute_off))
                binding.mute.setSolid(ResourceUtils.getColor(R.color.in_call_button_normal))
            }
        }
        binding.speaker.setOnClickListener {
            if (presenter?.toggleSpeaker() ?: false) {
                binding.speaker.setDrawable(ResourceUtils.getDrawable(R.mipmap.ic_speaker_on))
                binding.speaker.setSolid(ResourceUtils.getColor(R.color.in_call_button_active))
            } else {
                binding.speaker.setDrawable(ResourceUtils.getDrawable(R.mipmap.ic_speaker_off))
                binding.speaker.setSolid(ResourceUtils.getColor(R.color.in_call_button_normal))
            }
        }
        binding.bluetooth.setOnClickListener {
            // isFastClick throttles repeated taps, and a null presenter skips the toggle entirely.
            if (!ClickUtils.isFastClick() && null != presenter) {
                try {
                    if (presenter?.toggleBluetooth() ?: false) {
                        binding.bluetooth.setDrawable(ResourceUtils.getDrawable(R.mipmap.ic_bluetooth_on))
                        binding.bluetooth.setSolid(ResourceUtils.getColor(R.color.in_call_button_active))
                    } else {
                        binding.bluetooth.setDrawable(ResourceUtils.getDrawable(R.mipmap.ic_bluetooth_off))
                        binding.bluetooth.setSolid(ResourceUtils.getColor(R.color.in_call_button_normal))
                    }
                } catch (e: Exception) {
                    LogUtils.w(e)
                    binding.bluetooth.setDrawable(ResourceUtils.getDrawable(R.mipmap.ic_bluetooth_off))
                    binding.bluetooth.setSolid(ResourceUtils.getColor(R.color.in_call_button_normal))
                }
            }
        }
        binding.hideKeypad.setOnClickListener { animatePanel(false) }
        binding.record.setOnClickListener {
            try {
                // Only requests the toggle. The icon changes later, when the presenter calls
                // setResultFlag.
                presenter?.recordCallEvent(mQRatesVO.telCode, mQRatesVO.destNum)
            } catch (e: Exception) {
                LogUtils.w(e)
            }
        }
    }

    /**
     * The offset runs from 0 to 1 when showing and from 1 to 0 when hiding, over 200 ms. For
     * example, when hiding at the quarter point, the offset is 0.75: the keypad alpha is 0.75, and
     * the control panel alpha and scale are 0.25. Showing scales only the keypad; hiding scales
     * only the control panel.
     */
    private fun animatePanel(showKeypad: Boolean) {
        val animation = ValueAnimator.ofFloat(0f, 1f)

        animation.addUpdateListener { valueAnimator ->
            val offset =
                if (showKeypad) valueAnimator.animatedValue as Float else 1 - valueAnimator.animatedValue as Float
            binding.controlPanel.alpha = 1 - offset
            binding.keypad.alpha = offset
            binding.hideKeypad.alpha = offset
            binding.hideKeypad.scaleX = offset
            binding.hideKeypad.scaleY = offset
            if (showKeypad) {
                binding.keypad.scaleX = offset
                binding.keypad.scaleY = offset
            } else {
                binding.controlPanel.scaleX = 1 - offset
                binding.controlPanel.scaleY = 1 - offset
            }
        }
        animation.duration = 200L
        // The listener changes visibility at the edges, so views appear before they fade in and
        // disappear only after they fade out.
        animation.addListener(
            AnimationListener(
                showKeypad,
                this
            )
        )
        animation.start()
    }

    /**
     * 0 shows connecting, and 1 to 4 all show ringing. 5 brings the record row to full opacity,
     * and 6 shows ended. Any other value leaves the screen unchanged.
     */
    override fun setState(state: Int) {
        when (state) {
            0 -> binding.callStatus.text = ResourceUtils.getString(R.string.call_connecting) + "..."
            1, 2, 3, 4 -> binding.callStatus.text =
                ResourceUtils.getString(R.string.call_ringing) + "..."
            5 -> binding.recordLayout.setAlpha(1f)
            6 -> binding.callStatus.text = ResourceUtils.getString(R.string.call_ended)
        }

    }


    override fun onBackPressed() {
        // Gives the presenter a chance to hang up before the base class handles back.
        presenter?.hangUp()
        super.onBackPressed()
    }

    // The back key is swallowed while the call screen is shown
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean =
        if (keyCode == KeyEvent.KEYCODE_BACK) true else super.onKeyDown(keyCode, event)


    /**
     * Restores the hang-up button to full opacity and makes it clickable again.
     */
    override fun onVisibleChanged() {
        binding.hangUp.setAlpha(1f)
        binding.hangUp.setEnabled(true)
    }

    /**
     * Holds the activity to reach its binding and shared fields. isShowing tells it which
     * direction the panel is animating.
     */
    private class AnimationListener(
        private val isShowing: Boolean,
        private val baseActivity: InCallActivity
    ) : EmptyAnimatorListener() {

        override fun onAnimationStart(animation: Animator) {
            super.onAnimationStart(animation)
            if (isShowing) {
                baseActivity.binding.hideKeypad.visibility = View.VISIBLE
                baseActivity.binding.keypad.visibility = View.VISIBLE
                // Reopening the keypad puts the typed keys back into the title, unless nothing has
                // been typed yet.
                if (!StringUtils.isEmpty(baseActivity.typedNumber)) {
                    baseActivity.binding.title.text = baseActivity.typedNumber
                    baseActivity.binding.subtitle.visibility = View.GONE
                }
            }
        }

        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            if (!isShowing) {
                baseActivity.binding.hideKeypad.visibility = View.GONE
                baseActivity.binding.keypad.visibility = View.GONE
                // Puts the saved result back into the title. The subtitle is shown again only if
                // it has text and was hidden while typing.
                baseActivity.binding.title.text = baseActivity.resultSpannable
                if (!TextUtils.isEmpty(baseActivity.binding.subtitle.text) && baseActivity.binding.subtitle.visibility == View.GONE)
                    baseActivity.binding.subtitle.visibility = View.VISIBLE
            }
        }
    }
}
