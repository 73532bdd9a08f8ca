/*
 * Drives a rates screen for one dialled number. It holds the current rates and the selected tariff
 * line, formats the title and line buttons, and either counts down before acting or shows a
 * banner. When callbackMode is true, the end of the countdown or a line choice sends tariff id 300
 * to placeCall and any other id to loadRates. loadRates stores the fetched rates and sets
 * callbackMode, while checkTariffSelection keeps tariffId pointing at a line that rates actually
 * offers. Requests are subscribed under string tags such as "qRates" and "time", and
 * cancelSubscription with the same tag stops a pending one before it is restarted.
 */
package tel.pingme.mvpframework.presenter

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.blankj.utilcode.util.n_2
import com.coorchice.library.SuperTextView
import app.ui.view.TimerSelectionView
import exception.ApiException
import exception.RatesException
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import j4.c_2
import j4.d_2
import logging.Logger
import io.reactivex.functions.Consumer
import tel.pingme.R
import app.base.BasePresenter
import tel.pingme.base.BaseActivity
import tel.pingme.been.QRatesVO
import tel.pingme.been.RatesItem
import tel.pingme.been.SendCallbackVO
import app.model.RecentVO
import tel.pingme.greendao.manager.UserSettingsManager
import tel.pingme.init.PingMeApplication
import tel.pingme.mvpframework.model.QRatesModel
import tel.pingme.utils.AdHelper
import tel.pingme.utils.AdManager
import tel.pingme.utils.AppRouter
import tel.pingme.utils.CountryUtils
import tel.pingme.utils.ResourceUtils
import tel.pingme.utils.ScreenUtils
import util.StringUtils
import tel.pingme.utils.ToastUtils2
import tel.pingme.widget.customDialogBuilder.MessageDialogBuilder
import u3.a_2
import u3.h_2
import u3.k_2
import u3.l_2
import java.util.concurrent.TimeUnit

/**
 * UI calls go through the nullable view property, so each one is skipped when view is null.
 */
class CallRatesPresenter(
    activity: BaseActivity,
    rates: QRatesVO,
    number: String,
    callbackMode: Boolean,
) : BasePresenter<TimerSelectionView>(activity) {
    /**
     * Drawable for the highlighted line. markSelected switches it to the caller-id variant, and it
     * is passed to both bindLineView and selectTab, so later redraws pick up the change.
     */
    private var selectedDrawable = R.mipmap.ic_line_selected
    var rates: QRatesVO
    private val ratesRepository = QRatesModel()
    /**
     * Countdown length in seconds, also used to compute the values that startCountdownOrBanner
     * shows.
     */
    private val countdownSeconds = 4L
    private val normalDrawable = R.drawable.bg_line_normal
    /**
     * loadRates resets this to true, and it is cleared only when the rates request fails with
     * return code 100026 and buttonStatus 2.
     */
    var rateAllowed = true
    var callbackMode = false
    /**
     * Selected tariff line id. Only this class writes it, through init, checkTariffSelection and
     * selectTariff.
     */
    var tariffId = -1
        private set
    val phoneNumber: String
    /**
     * Set by the dismissal listener registered in loadInterstitialAd, and nothing here resets it.
     */
    var adDismissed = false

    init {
        this.rates = rates
        phoneNumber = number
        this.callbackMode = callbackMode
        // Passes rates.defaultLine along with the number, and whatever savedLineIndex returns
        // becomes the starting tariffId.
        tariffId = UserSettingsManager.getLineForNumberOrDefault(number, rates.defaultLine)
        n_2.t(
            number,
            rates.defaultLine,
            tariffId,
        )
    }

    /**
     * Sends a callback request built from phoneNumber, the current country's trimmed tel code and
     * the saved caller id. The country is read once here, so the recent entry written later uses
     * the same country as the request.
     */
    fun placeCall() {
        getView()?.showLoading()
        val countryInfo = CountryUtils.currentCountry()
        val sendCallbackObservable: Observable<*> =
            PingMeApplication.mApp
                .domain
                .sendCallback(
                    phoneNumber,
                    countryInfo.trimTelCode,
                    UserSettingsManager.getUserSettingsInfo().MY_CALLER_ID,
                )
        getActivity().subscribeSimple(
            "callBack",
            sendCallbackObservable,
            { response: Any ->
                val sendCallbackVO = response as SendCallbackVO
                getView()?.hideLoading()
                // Shows the server tip. The recent-call entry is written only when the confirm
                // button is pressed, and the view then gets setFinished(false).
                MessageDialogBuilder(getActivity())
                    .setMessage(sendCallbackVO.tip)
                    .setConfirmButton(
                        { dialog: DialogInterface, _: Int ->
                            dialog.dismiss()
                            val recentVO = RecentVO()
                            recentVO.destCountry = countryInfo.shortName
                            // Stored in the form "+44 12345" for tel code 44 and number 12345,
                            // matching the title format.
                            recentVO.phone = "+" + countryInfo.trimTelCode + " " + phoneNumber
                            recentVO.duringTime = -1001L
                            recentVO.isOutCalling = true
                            recentVO.timeStamp = System.currentTimeMillis()
                            val pingMeApplication =
                                PingMeApplication.mApp
                            recentVO.name =
                                pingMeApplication.contactManager.findNameByPhone(
                                    countryInfo.trimTelCode,
                                    phoneNumber,
                                )
                            pingMeApplication.recentManager.saveRecent(recentVO)
                            getView()?.setFinished(false)
                        },
                    )
                    .create().show()
            },
            { throwable: Throwable ->
                getView()?.hideLoading()
                Logger.logError(throwable)
                getView()?.setFinished(true)
            },
        )
    }

    /**
     * Without callbackMode the title is "+<tel code> <number>". It is built inside
     * Observable.create, so a failing lookup reaches the error handler, which falls back to
     * showing the bare number.
     */
    fun loadTitle() {
        if (!callbackMode) {
            val observable = Observable.create { emitter: ObservableEmitter<SpannableString> ->
                val stringBuilder = StringBuilder()
                stringBuilder.append(
                    "+" + CountryUtils.findByCode(
                        UserSettingsManager.getUserSettingsInfo().MY_SELECT_COUNTRY,
                    ).trimTelCode,
                )
                stringBuilder.append(" $phoneNumber")
                val string = stringBuilder.toString()
                val spannableString = SpannableString(string)
                spannableString.setSpan(
                    AbsoluteSizeSpan(ResourceUtils.accessor.dimensionPx(R.dimen.title_text_size)),
                    0,
                    string.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE,
                )
                // Colours only the tel-code part. For "+44 12345", indexOf(" ") is 3, so the
                // colour span covers "+44", while the size span covers all 9 characters.
                spannableString.setSpan(
                    ForegroundColorSpan(ResourceUtils.accessor.colorValue(R.color.title_code_color)),
                    0,
                    string.indexOf(" "),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE,
                )
                emitter.onNext(spannableString)
                emitter.onComplete()
            }
            getActivity().subscribeSimple(
                "crateTitle",
                observable,
                { spannableString: SpannableString -> getView()?.showSpannableText(spannableString) },
                { throwable: Throwable ->
                    Logger.logError(throwable)
                    getView()?.showSpannableText(SpannableString(phoneNumber))
                },
            )
        } else {
            // In callbackMode the title is replaced only when rates offers exactly one line;
            // otherwise the title is left unchanged.
            if (rates.lines.size == 1) {
                getView()?.showSpannableText(SpannableString(ResourceUtils.accessor.getString(R.string.single_line_title)))
            }
        }
    }

    /**
     * On error the view still receives text, built from string resources as "<caller_id>:
     * <caller_id_default>".
     */
    fun loadCallerId() {
        getActivity().subscribeSimple(
            "getCallerId",
            AppRouter.observeCallerIdText(),
            { string: String -> getView()?.onGetCallerIdSuccess(string) },
            { throwable: Throwable? ->
                n_2.k(throwable)
                val resourceHelper = ResourceUtils.accessor
                getView()?.onGetCallerIdSuccess(
                    resourceHelper.getString(R.string.caller_id) + ": " + resourceHelper.getString(R.string.caller_id_default),
                )
            },
        )
    }

    fun markSelected(callId: SuperTextView) {
        selectedDrawable = R.mipmap.ic_line_selected_caller_id
    }


    //开启倒计时或者广告预览
    fun startCountdownOrBanner() {
        // With callbackMode the view shows a countdown and then acts automatically; without it, at
        // most a banner preview is shown.
        if (callbackMode) {
            // doOnSubscribe shows "4" at once. interval ticks 0 to 4, each delayed one second and
            // mapped to 4 minus the tick, so the view gets 4, 3, 2, 1, 0 at seconds 1 to 5 before
            // completion fires. selectTariff cancels the "time" tag to stop this countdown.
            getActivity().subscribeNoReset(
                "time",
                Observable.interval(0, 1, TimeUnit.SECONDS).delay(1, TimeUnit.SECONDS)
                    .doOnSubscribe { getView()?.showTime(countdownSeconds.toString()) }
                    .take(countdownSeconds + 1).map { countdownSeconds - it },
                { aLong: Long -> getView()?.showTime(aLong.toString()) },
                { throwable: Throwable ->
                    Logger.logError(
                        throwable,
                    )
                },
                {
                    // On completion, tariff 300 places the callback directly, and any other tariff
                    // fetches rates for that line.
                    if (tariffId == 300) {
                        placeCall()
                    } else {
                        loadRates()
                    }
                },
            )
        } else {
            val pingmeApp = PingMeApplication.mApp
            val bannerUnitId = pingmeApp.cacheDaoManager.getConfig().adUnits.bannerUnitId3
            // The banner is added only when a unit id is configured, AdManager reports ads
            // initialised and the config's isMembership is false.
            if (!StringUtils.isEmpty(bannerUnitId) && AdManager.isAdsInitialized() && !pingmeApp.cacheDaoManager.getConfig().isMembership) {
                val adBannerView = h_2(getActivity())
                adBannerView.setAdUnitId(bannerUnitId)
                AdHelper.attachBanner(getActivity(), adBannerView)
                val marginLayoutParams = RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                )
                // -1 is RelativeLayout.TRUE, which pins the banner to the bottom; the top margin
                // equals the status-bar height.
                marginLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1)
                marginLayoutParams.setMargins(0, ScreenUtils.statusBarHeight(), 0, 0)
                adBannerView.layoutParams = marginLayoutParams
                getView()?.showPreview(adBannerView)
            }
        }
    }

    fun checkTariffSelection() {
        if (tariffId == 114) {
            var bl = false
            var bl2 = false
            if (rates.lines.size > 0) {
                for (ratesItem in rates.lines) {
                    if (ratesItem.tariffId == 114) {
                        bl = true
                    }
                    if (ratesItem.tariffId == 116) {
                        bl2 = true
                    }
                }
            }
            Logger.logDebug(bl2.toString() + "---" + bl)
            // Preference order is fixed as 114, then 116, then 200, regardless of the order of the
            // lines.
            tariffId = if (bl) {
                114
            } else if (bl2) {
                116
            } else {
                200
            }
        }
        // Runs for every id, including the remapped one. An empty lines list always ends on
        // rates.defaultLine.
        for (ratesItem in rates.lines) {
            if (tariffId == ratesItem.tariffId) {
                return
            }
        }
        tariffId = rates.defaultLine
    }

    /**
     * Renders one tariff button as two rows: the line name with " LINE" removed, then the
     * formatted rate, "Coins" and the rate unit string. The newline is always appended, so
     * firstPosition is never -1. For "GOLD LINE", firstPosition is 4, and "GOLD" is set bold at
     * line_name_text_size while the rate row is normal at line_rate_text_size.
     */
    fun bindLineView(
        view: SuperTextView,
        item: RatesItem,
        line: String,
    ) {
        val stringBuilder = StringBuilder()
        stringBuilder.append(line.replace(" LINE", ""))
        stringBuilder.append("\n")
        stringBuilder.append(StringUtils.formatRate(item.rates))
        stringBuilder.append(" ")
        stringBuilder.append("Coins")
        stringBuilder.append("/")
        stringBuilder.append(ResourceUtils.accessor.getString(R.string.rate_unit))
        val sb = stringBuilder.toString()
        val spannableString = SpannableString(sb)
        val firstPosition = sb.indexOf("\n")
        spannableString.setSpan(
            StyleSpan(Typeface.BOLD),
            0,
            firstPosition,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE,
        )
        spannableString.setSpan(
            StyleSpan(Typeface.NORMAL),
            firstPosition,
            sb.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE,
        )
        spannableString.setSpan(
            AbsoluteSizeSpan(ResourceUtils.accessor.dimensionPx(R.dimen.line_name_text_size)),
            0,
            firstPosition,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE,
        )
        spannableString.setSpan(
            AbsoluteSizeSpan(ResourceUtils.accessor.dimensionPx(R.dimen.line_rate_text_size)),
            firstPosition,
            sb.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE,
        )
        view.text = spannableString
        // Selection compares the item's tariffId with the current tariffId, so the highlight
        // follows tariffId only when this method runs again.
        val tabSelected = item.tariffId == tariffId
        view.setShowState2(tabSelected)
        if (tabSelected) {
            view.setDrawable(selectedDrawable)
            view.setTextColor(ResourceUtils.accessor.colorValue(R.color.line_selected_text))
        } else {
            view.setDrawable(normalDrawable)
            view.setTextColor(ResourceUtils.accessor.colorValue(R.color.line_normal_text))
        }
    }

    /**
     * Re-fetches rates for the current tariffId. Any earlier "qRates" request is cancelled first
     * so only one is pending, and rateAllowed is reset so an earlier 100026 result does not carry
     * over.
     */
    fun loadRates() {
        rateAllowed = true
        getActivity().cancelSubscription("qRates")
        getView()?.showLoading()
        val observable =
            ratesRepository.fetchQRates(phoneNumber, tariffId.toString())
                .doOnSubscribe {
                    UserSettingsManager.setLineForNumber(
                        phoneNumber,
                        tariffId,
                    )
                }
                .doOnNext({ t: QRatesVO ->
                    if (phoneNumber != t.destNum) {
                        UserSettingsManager.setLineForNumber(t.destNum, tariffId)
                    }
                })
        getActivity().subscribeSimple(
            "qRates",
            observable,
            {
                qRatesVO: QRatesVO ->
                getView()?.hideLoading()
                // An empty tryHighRateHint accepts the new rates at once. Otherwise the user
                // either confirms the hint or picks share, which ends the screen through
                // shareNumber. Accepting on either path stores rates, sets callbackMode and calls
                // setFinished(false).
                if (StringUtils.isEmpty(qRatesVO.tryHighRateHint)) {
                    rates = qRatesVO
                    callbackMode = true
                    getView()?.setFinished(false)
                } else {
                    MessageDialogBuilder(getActivity())
                        .setMessage(qRatesVO.tryHighRateHint)
                        .setConfirmButton(
                            R.string.accept_rate
                        ) { dialog: DialogInterface?, _: Int ->
                            dialog?.dismiss()
                            rates = qRatesVO
                            callbackMode = true
                            getView()?.setFinished(false)
                        }
                        .setCancelButton(
                            R.string.share
                        ) { dialog: DialogInterface?, _: Int ->
                            dialog?.dismiss()
                            shareNumber()
                        }
                        .create().show()
                }
            },
            { throwable: Throwable? ->
                if (throwable is ApiException) {
                    // 300022 offers share or cancel, and both end the screen. 100026 with
                    // buttonStatus 2 only clears rateAllowed. Any other API code, or any other
                    // exception, calls setFinished(true).
                    when (throwable.returnCode
                    ) {
                        300022 -> {
                            getView()?.hideLoading()
                            MessageDialogBuilder(getActivity())
                                .setMessage(throwable.message)
                                .setConfirmButton(
                                    R.string.share
                                ) { dialog: DialogInterface?, _: Int ->
                                    dialog?.dismiss()
                                    shareNumber()
                                }
                                .setCancelButton(
                                    R.string.cancel
                                ) { dialog: DialogInterface?, _: Int ->
                                    dialog?.dismiss()
                                    getView()?.setFinished(true)
                                }.create().show()
                        }

                        100026 -> {
                            getView()?.hideLoading()
                            if (throwable.buttonStatus == 2) {
                                rateAllowed = false
                            }
                        }

                        else -> {
                            getView()?.setFinished(true)
                        }
                    }
                } else {
                    getView()?.setFinished(true)
                }
            },
            300022,
        )
    }

    /**
     * Records the chosen tariff and updates the tabs with the current drawables. Only in
     * callbackMode does it stop the "time" countdown and act at once: 300 places the callback and
     * any other id reloads rates. Outside callbackMode the choice is only stored.
     */
    fun selectTariff(index: Int) {
        tariffId = index
        getView()?.selectTab(index, selectedDrawable, normalDrawable)
        if (index == 300) {
            if (callbackMode) {
                getActivity().cancelSubscription("time")
                placeCall()
            }
        } else if (callbackMode) {
            getActivity().cancelSubscription("time")
            loadRates()
        }
    }

    /**
     * Shares text such as "(+44) 12345" after the share_number_message string, opens a chooser,
     * and ends the screen right after launching it.
     */
    private fun shareNumber() {
        val str = "(+" + CountryUtils.findByCode(
            UserSettingsManager.getUserSettingsInfo().MY_SELECT_COUNTRY,
        ).trimTelCode + ") $phoneNumber"
        val intent = ToastUtils2.shareIntent()
        intent.putExtra("android.intent.extra.TEXT", ResourceUtils.accessor.getString(R.string.share_number_message) + str)
        getActivity().startActivity(Intent.createChooser(intent, ResourceUtils.accessor.getString(R.string.share_chooser_title)))
        getView()?.setFinished(true)
    }

    /**
     * Registers listeners that change this presenter's state: the override taking loadAdError
     * replaces rates with the exception's qRatesVO, and the no-argument b override sets
     * adDismissed. The remaining overrides only pass a message to n_2.t.
     */
    private fun loadInterstitialAd(e: RatesException) {
        AdManager.setRewardedListener(object : d_2() {
            override fun b(adLoaded: c_2) {
                n_2.t("onAdLoaded")
            }

            override fun a(loadAdError: l_2) {
                n_2.t("onAdFailedToLoad $loadAdError")
                rates = e.qRatesVO
            }
        })
        AdManager.setWatchVideoAdListener(object : k_2() {
            override fun c(adError: a_2) {
                n_2.t("onAdFailedToShowFullScreenContent.")
            }

            override fun b() {
                n_2.t("Ad dismissed fullscreen content.")
                adDismissed = true
            }

            override fun e() {
                n_2.t("Ad showed fullscreen content.")
            }

            override fun d() {
                n_2.t("Ad recorded an impression.")
            }

            override fun a() {
                n_2.t("Ad was clicked.")
            }
        })
    }

    /**
     * Shows exactly one dialog. If a rewarded ad is ready, the watchAdsHint dialog's cancel button
     * sets returnCode to 1 and hands the exception to onError. If none is ready, the message
     * dialog's confirm button does the same. Choosing to watch the ad forwards nothing to onError.
     */
    fun promptWatchAd(e: RatesException, onError: Consumer<Throwable>) {
        if (AdManager.hasRewardedAd()) {

            MessageDialogBuilder(getActivity())
                .setMessage(e.qRatesVO.watchAdsHint)
                .setCancelButton(
                    R.string.cancel
                ) { dialog: DialogInterface, which: Int ->
                    e.returnCode = 1
                    onError.accept(e)
                    dialog.dismiss()
                }
                .setConfirmButton(R.string.watch_ad
                ) { dialog: DialogInterface, which: Int ->
                    loadInterstitialAd(e)
                    AdManager.showRewardedAd(getActivity())
                    dialog.dismiss()
                }
                .create().show()

        } else {
            MessageDialogBuilder(getActivity())
                .setMessage(e.message)
                .setConfirmButton({ dialog: DialogInterface?, _: Int ->
                    e.returnCode = 1
                    onError.accept(e)
                    dialog!!.dismiss()
                }).create().show()
        }
    }
}
