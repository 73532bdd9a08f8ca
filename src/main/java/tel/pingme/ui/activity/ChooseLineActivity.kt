/*
 * Lets the user pick which calling line (tariff) to use for a number and then start a call, acting
 * as the view for a CallRatesPresenter that holds the rates, the selected tariff id and several
 * mode flags. It must be launched through start, because createPresenter reads back the extras
 * that start puts in. Clicks on the four line rows pass a tariff id to the presenter, which calls
 * back into selectTab, showTime and the other view methods to redraw. After creation, onPostCreate
 * shows one row per offered line and sizes a spacer. On leaving, onBackPressed stores the chosen
 * line for the number and may hand the rates back to the caller.
 */
package tel.pingme.ui.activity

import android.annotation.SuppressLint
import android.app.ActivityOptions
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.view.Choreographer
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.blankj.utilcode.util.n_2
import io.reactivex.Observable
import java.util.Locale
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.base.BaseMvpActivity
import tel.pingme.been.QRatesVO
import tel.pingme.greendao.manager.UserSettingsManager
import tel.pingme.init.PingMeApplication
import tel.pingme.mvpframework.presenter.CallRatesPresenter
import tel.pingme.utils.CountryUtils
import tel.pingme.utils.ResourceUtils
import util.StringUtils
import tel.pingme.widget.LoadingDialog
import tel.pingme.widget.RegisterPromptDialog
import app.ui.view.TimerSelectionView
import logging.Logger
import exception.RatesException
import io.reactivex.functions.Consumer
import u3.h_2 as AdBannerView
import u3.ManagerCModule as BannerRequest
import viewbinding.ActivityChooseLineBinding

class ChooseLineActivity : BaseMvpActivity<CallRatesPresenter, ActivityChooseLineBinding>(), TimerSelectionView {

    companion object {
        @SuppressLint("RestrictedApi")
        fun start(activity: BaseActivity, result: QRatesVO, number: String, options: ActivityOptions?, callImmediately:Boolean) {
            val intent = Intent(activity, ChooseLineActivity::class.java)
            val bundle = Bundle().apply {
                putParcelable("-QRatesVO-", result)
                putString("-NumberInfo-", number)
                putBoolean("-callImmediately-", callImmediately)
            }
            intent.putExtras(bundle)

            if (options != null) {
                activity.startActivityForResult(intent, 254, options.toBundle())
            } else {
                activity.startActivityForResult(intent, 254)
            }
        }
    }

    override fun createPresenter(): CallRatesPresenter {
        // These reads use !!, so an activity started without the extras from start fails here
        // rather than running without rates.
        val result: QRatesVO = requiredBundle.getParcelable<QRatesVO>("-QRatesVO-")!!
        val number: String = requiredBundle.getString("-NumberInfo-")!!
        val callImmediately: Boolean = requiredBundle.getBoolean("-callImmediately-")
        return CallRatesPresenter(this, result, number, callImmediately).also { it.attachView(this) }
    }

    override fun needsBundle(): Boolean = true

    override fun createBinding(layoutInflater: LayoutInflater) = ActivityChooseLineBinding.inflate(layoutInflater)

    override fun setupBackButton() {
        // Each row passes its fixed tariff id to the presenter; 300 is the id that the rest of
        // this class compares against, since ids below it take the rate-loading path.
        binding.standardLine.setOnClickListener {
            presenter?.selectTariff(116)
        }
        binding.economicLine.setOnClickListener {
            presenter?.selectTariff(114)
        }
        binding.freeLine.setOnClickListener {
            presenter?.selectTariff(200)
        }
        binding.callbackLine.setOnClickListener {
            presenter?.selectTariff(300)
        }

        binding.closeButton.setOnClickListener {
            setFinished(true)
        }
        // Does nothing while the presenter is in callback mode. A logged-out user gets a register
        // prompt; otherwise ids below 300 load rates and 300 or above place the call directly.
        // With no presenter the id falls back to -1, but the presenter calls are skipped as well.
        binding.callButton.setOnClickListener {
            if (presenter?.callbackMode != true) {
                if (!PingMeApplication.mApp.userSessionManager.isRegistered()) {
                    RegisterPromptDialog(this, ResourceUtils.getString(R.string.Ea))
                        .showDialog()
                } else {
                    if ((presenter?.tariffId ?: -1) < 300) {
                        presenter?.loadRates()
                    } else {
                        presenter?.placeCall()
                    }
                }
            }
        }
    }

    override fun showSpannableText(string: SpannableString) {
        binding.numberText.text = string
    }

    override fun showTime(t: String) {
        binding.callButton.text = t
    }

    override fun showPreview(v: AdBannerView) {
        // Each call adds another banner to adContainer, and nothing in this class removes earlier
        // ones.
        binding.adContainer.addView(v)
        v.loadAd(BannerRequest.Builder().build())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // For 259 in callback mode the screen just closes. Otherwise, when logged in, the country
        // code is the text before the first space with plus signs removed (for "+44 20 1234" that
        // is "44"); it is saved and the Observable completes. When logged out, the Observable
        // emits one item and never completes.
        if (resultCode == 259) {
            if (presenter?.callbackMode == true) {
                onBackPressed()
            } else {
                subscribeNoReset(
                    "saveTelCode",
                    Observable.create<Any> { emitter ->
                        if (isLoggedIn()) {
                            CountryUtils.selectCountryByTelCode(binding.numberText.text.toString().replace("+", "").split(" ")[0])
                            emitter.onComplete()
                        } else {
                            emitter.onNext(Any())
                        }
                    },
                    { Logger.info("has not registered") },
                    { Logger.error(it) },
                    { onBackPressed() }
                )
            }
        } else if (resultCode == 265) {
            setResult(265)
            finish()
        }
    }

    override fun onBackPressed() {
        // A back press while rating is not allowed is used up to allow it again, so a second press
        // is needed to leave.
        if (presenter?.rateAllowed == false) {
            presenter?.rateAllowed = true
            return
        }
        val phoneNumber = presenter?.phoneNumber ?: ""

        // The line is stored for the number even when no tariff is chosen, in which case -1 is
        // saved.
        UserSettingsManager.setLineForNumber(phoneNumber, presenter?.tariffId ?: -1)
        // The caller gets result 260 with the rates only in callback mode with a tariff below 300
        // and a non-empty destination number; in every other case no result is set here.
        if (presenter?.callbackMode == true && (presenter?.tariffId ?: -1) < 300) {
            val number = presenter?.rates?.fullDestNum
            if (number != null && number.isNotEmpty()) {
                val intent = Intent().apply {
                    val bundle = Bundle().apply { putParcelable("-QRatesVO-", presenter!!.rates) }
                    putExtras(bundle)
                }
                setResult(260, intent)
            }
        }
        super.onBackPressed()

    }

    /**
     * Both branches leave the screen. True first clears callback mode and hides any loading
     * dialog, so the back handling sees a plain state.
     */
    override fun setFinished(finish: Boolean) {
        if (finish) {
            presenter?.callbackMode = false
            LoadingDialog.dismissDialog(this)
            onBackPressed()
        } else {
            onBackPressed()
        }
    }

    override fun onRefresh() {
        super.onRefresh()
        presenter?.loadRates()
    }

    override fun onResume() {
        super.onResume()
        // onStop clears this flag, so it closes the screen only if it was set again after the most
        // recent stop.
        if (presenter?.adDismissed == true) {
            setFinished(true)
        }
    }

    override fun onStop() {
        super.onStop()
        n_2.t("onStop")
        presenter?.adDismissed = false
    }

    override fun onNetworkError(it: RatesException, error: Consumer<Throwable>) {
        presenter?.promptWatchAd(it, error)
    }

    override fun onGetCallerIdSuccess(callerId: String) {
        binding.callId.visibility = View.VISIBLE
        binding.callId.text = callerId
        // Builds a lookup key from the shown caller id by removing plus signs, brackets, the two
        // localized labels with their colons, and all spaces. The name row stays hidden unless
        // callerNames has an entry for that key.
        var k = callerId.replace("+", "").replace("(", "").replace(")", "")
        k = k.replace(ResourceUtils.getString(R.string.l0) + ":", "")
            .replace(ResourceUtils.getString(R.string.m0) + ":", "")
            .replace(" ", "")
        binding.callerName.visibility = View.GONE
        if (!StringUtils.isEmpty(k)) {
            val name = PingMeApplication.mApp.numberNames.get(k)
            if (name != null) {
                binding.callerName.visibility = View.VISIBLE
                binding.callerName.text = name
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Callback mode is cleared before the default key handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            presenter?.callbackMode = false
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // These presenter calls run after creation, so the views they fill already exist.
        presenter?.loadCallerId()
        presenter?.loadTitle()
        presenter?.markSelected(binding.callId)
        presenter?.checkTariffSelection()

        // Starts at four, one per row type, and drops by one for each offered line; every id other
        // than 116, 114 and 200 goes to the callback row.
        var noTariffCount = 4
        val rates = presenter?.rates
        val lines = rates?.lines

        if (rates != null && lines != null && lines.isNotEmpty()) {
            n_2.w(rates)
            rates!!.lines.forEach { item ->
                when (item.tariffId) {
                    116 -> {
                        noTariffCount--
                        binding.standardLayout.visibility = View.VISIBLE
                        presenter?.bindLineView(binding.standardLine, item, ResourceUtils.getString(R.string.rd).uppercase(Locale.ROOT))

                    }

                    114 -> {
                        noTariffCount--
                        binding.economicLayout.visibility = View.VISIBLE
                        presenter?.bindLineView(binding.economicLine, item, ResourceUtils.getString(R.string.eb).uppercase(Locale.ROOT))
                    }

                    200 -> {
                        noTariffCount--
                        binding.freeLayout.visibility = View.VISIBLE
                        presenter?.bindLineView(binding.freeLine, item, ResourceUtils.getString(R.string.rb).uppercase(Locale.ROOT))
                    }

                    else -> {
                        noTariffCount--
                        binding.callbackLayout.visibility = View.VISIBLE
                        presenter?.bindLineView(binding.callbackLine, item, ResourceUtils.getString(R.string.Fa).uppercase(Locale.ROOT))

                    }
                }
            }
        }

        updateLineWidths()
        // The spacer takes the weight of every line type that is not offered
        binding.spacer.layoutParams = (0 + (noTariffCount * 1f + 0.7f)).let {
            LinearLayout.LayoutParams(1, 0, it).apply {}
        }
    }

    private fun updateLineWidths() {
        // The reference width comes from the first visible row in the order standard, economic,
        // free, callback, and falls back to the callback row when none is visible.
        val w = if (binding.standardLayout.visibility == View.VISIBLE)
            binding.standardLine.measuredWidth
        else if (binding.economicLayout.visibility == View.VISIBLE)
            binding.economicLine.measuredWidth
        else if (binding.freeLayout.visibility == View.VISIBLE)
            binding.freeLine.measuredWidth
        else
            binding.callbackLine.measuredWidth
        if (w == 0) {
            // Not measured yet, try again on a later frame
            Choreographer.getInstance().postFrameCallbackDelayed({ updateLineWidths() }, 20)
        } else {
            // All four rows get the same drawable width, whichever row supplied the measure, so
            // their drawables line up; the container is then laid out and redrawn.
            val width = w.toFloat()
            binding.standardLine.setDrawableWidth(width * 1.0f)
            binding.economicLine.setDrawableWidth(width * 1.0f)
            binding.freeLine.setDrawableWidth(width * 1.0f)
            binding.callbackLine.setDrawableWidth(width * 1.0f)
            binding.lineContainer.requestLayout()
            binding.lineContainer.postInvalidate()
        }
    }

    override fun initViews() {
        super.initViews()
        // Callback mode gets a button of dimension p with a thin stroke; otherwise the button is
        // dimension s with a drawable filling it. In both cases a corner radius of half the size
        // makes it round, e.g. a size of 120 px gives a radius of 60.
        if (presenter?.callbackMode == true) {
            val size = ResourceUtils.getDimensionPixelSize(R.dimen.p)
            val lp = LinearLayout.LayoutParams(size, size)
            lp.setMargins(0, ResourceUtils.getDimensionPixelSize(R.dimen.A), 0, 0)
            binding.callButton.layoutParams = lp
            binding.callButton.setCorner(size.toFloat() / 2.0f)
            binding.callButton.setStrokeWidth(1f)
        } else {
            val size = ResourceUtils.getDimensionPixelSize(R.dimen.s)
            val lp = LinearLayout.LayoutParams(size, size)
            lp.setMargins(0, ResourceUtils.getDimensionPixelSize(R.dimen.z), 0, 0)
            binding.callButton.layoutParams = lp
            binding.callButton.layoutParams = lp
            binding.callButton.setCorner(size.toFloat() / 2.0f)
            binding.callButton.setShowState(true)
            binding.callButton.setDrawable(ResourceUtils.getDrawable(R.mipmap.Y))
            binding.callButton.setDrawableWidth(1.0f * size.toFloat())
            binding.callButton.setDrawableHeight(1.0f * size.toFloat())
        }
    }

    /**
     * A row gets the shown state, selectId and green text only when its fixed id equals the
     * presenter's tariff id; all other rows get noSelectId and grey, so at most one row looks
     * selected.
     */
    override fun selectTab(index: Int, selectId: Int, noSelectId: Int) {
        binding.standardLine.setShowState2(presenter?.tariffId == 116)
        binding.economicLine.setShowState2(presenter?.tariffId == 114)
        binding.freeLine.setShowState2(presenter?.tariffId == 200)
        binding.callbackLine.setShowState2(presenter?.tariffId == 300)

        binding.standardLine.setDrawable(if (presenter?.tariffId == 116) selectId else noSelectId)
        binding.economicLine.setDrawable(if (presenter?.tariffId == 114) selectId else noSelectId)
        binding.freeLine.setDrawable(if (presenter?.tariffId == 200) selectId else noSelectId)
        binding.callbackLine.setDrawable(if (presenter?.tariffId == 300) selectId else noSelectId)
        val green = ResourceUtils.getColor(R.color.b0)
        val grey = ResourceUtils.getColor(R.color.p)
        binding.standardLine.setTextColor(if (presenter?.tariffId == 116) green else grey)
        binding.economicLine.setTextColor(if (presenter?.tariffId == 114) green else grey)
        binding.freeLine.setTextColor(if (presenter?.tariffId == 200) green else grey)
        binding.callbackLine.setTextColor(if (presenter?.tariffId == 300) green else grey)
    }
}
