/*
 * Presenter for choosing the line (tariff) before a call to one number. It seeds the selection
 * from a per-number setting, renders the title, caller id and rate buttons, and finishes through
 * either a callback request (tariff 300) or a rates request. Activity subscriptions are keyed by
 * tags ("time", "qRates", "callBack" and others), so the countdown can be cancelled by tag when
 * the user picks a line. Each flow ends in getView()?.onChooseFinished: false after an accepted
 * callback or adopted rates, true after an error, a cancel or a share.
 */
package tel.pingme.mvpframework.presenter

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.widget.RelativeLayout
import exception.ApiException
import exception.RatesException
import io.reactivex.functions.Consumer
import com.blankj.utilcode.util.o_2
import com.coorchice.library.SuperTextView
import com.google.android.gms.ads.g_2
import contract.ChooseLineView
import app.dialog.MessageDialogBuilder
import i3.e_2
import i3.f_2
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import logging.Logger
import app.message.UserSettingsPrefs
import app.model.RecentVO
import app.base.BasePresenter
import app.repository.CallerIdRepository2
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.been.QRatesVO
import tel.pingme.been.RatesItem
import tel.pingme.init.PingMeApplication
import tel.pingme.utils.AdManager
import tel.pingme.utils.CountryUtils
import tel.pingme.utils.DeviceHelper
import tel.pingme.utils.FormatUtils
import tel.pingme.utils.LinkHelper
import tel.pingme.utils.ResourceUtils
import tel.pingme.utils.ViewUtils
import x3.c_2
import x3.d_2

class CallRatePresenter(activity: BaseActivity, var rates: QRatesVO, val number: String, var highRateEnabled: Boolean) : BasePresenter<ChooseLineView>(activity) {

    /**
     * Read from the per-number setting that requestRates saves, so a later screen for the same
     * number starts on the last requested line; rates.defaultLine is passed along to
     * getNumberSetting.
     */
    private var selectedTariff: Int = UserSettingsPrefs.instance.getNumberSetting(number, rates.defaultLine)
    private val rateService: CallerIdRepository2 = CallerIdRepository2()
    /**
     * Mutable, unlike normalBackground: applySelectedStyle swaps it, and the next
     * setSelectedTariff refresh or bindRateItem call picks up the new drawable.
     */
    private var selectedBackground: Int = R.drawable.shape_gradient_btn_normal2
    private val normalBackground = R.drawable.shape_gradient_btn_normal
    /**
     * The countdown shows 4, 3, 2, 1, 0 before it dispatches the request.
     */
    private val countdownSeconds: Long = 4
    /**
     * Set to true only by the listener that loadAd registers.
     */
    var adDismissed: Boolean = false
    var adLoaded: Boolean = false
        private set

    init {
        o_2.t(number, rates.defaultLine, selectedTariff)
    }

    /**
     * Always stores the tariff and refreshes the buttons. Only when highRateEnabled does it cancel
     * the "time" countdown and dispatch at once, so the user skips the rest of the wait. Tariff
     * 300 goes to requestCallBack and every other value goes to requestRates. When highRateEnabled
     * is false, the choice is only recorded.
     */
    fun setSelectedTariff(tariff: Int) {
        selectedTariff = tariff
        getView()?.refreshLines(tariff, selectedBackground, normalBackground)
        if (tariff == 300) {
            if (highRateEnabled) {
                getActivity().cancelSubscription("time")
                requestCallBack()
            }
        } else {
            if (highRateEnabled) {
                getActivity().cancelSubscription("time")
                requestRates()
            }
        }

    }

    fun getSelectedTariff(): Int {
        return selectedTariff
    }

    private fun shareNumber() {
        // The local val shadows the number property, hence this@CallRatePresenter. For telCode 1
        // and number 5550100 the shared text ends with "(+1) 5550100".
        val number = "(+" + CountryUtils.findCountryByShortName(UserSettingsPrefs.instance.getUserSettingsInfo().MY_SELECT_COUNTRY).telCode + ") " + this@CallRatePresenter.number
        val share = DeviceHelper.createShareIntent()
        val kEmailSubject = ResourceUtils.getString(R.string.app_name)
        share.putExtra(Intent.EXTRA_TEXT, ResourceUtils.getString(R.string.share_number_to_friend) + number)
        // The chooser is titled with the app name, and the screen then finishes with true.
        getActivity().startActivity(Intent.createChooser(share, kEmailSubject))
        getView()?.onChooseFinished(true)
    }

    /**
     * The country is looked up once here and reused in the dialog callback, so the saved recent
     * entry matches the telCode that was sent.
     */
    fun requestCallBack() {
        getView()?.hideLoading()
        val country = CountryUtils.findCountryByShortName(UserSettingsPrefs.instance.getUserSettingsInfo().MY_SELECT_COUNTRY)
        val telCode = country.telCode
        getActivity().subscribeSimple("callBack", PingMeApplication.mApp.domain.sendCallback(number, telCode, UserSettingsPrefs.instance.getUserSettingsInfo().MY_CALLER_ID)
                , { result ->
            getView()?.showLoading()
            // The recent entry is written only when the user confirms the dialog showing
            // result.tip. Dismissing it another way saves nothing and does not call
            // onChooseFinished.
            val dialog = MessageDialogBuilder(getActivity()).setMessage(result.tip).setPositiveDefault { dialog, _ ->
                dialog.dismiss()
                val recent = RecentVO()
                recent.destCountry = country.shortName
                // Same "+code number" form as loadTitle, e.g. "+1 5550100".
                recent.phone = "+${country.telCode} $number"
                // The fixed marker -1001 is stored in place of a duration for entries created by
                // this callback flow.
                recent.duringTime = -1001L
                recent.isOutCalling = true
                recent.timeStamp = System.currentTimeMillis()
                recent.name = PingMeApplication.mApp.contactManager.findNameByPhone(country.telCode, number)
                PingMeApplication.mApp.recentManager.saveRecent(recent)
                getView()?.onChooseFinished(false)
            }.build()
            dialog.show()
        }, {
            // On any failure the error is logged, and the screen finishes with true without a
            // dialog.
            getView()?.showLoading()
            Logger.e(it)
            getView()?.onChooseFinished(true)
        })
    }

    fun loadTitle() {
        // Without the high-rate flag, the title is the dialled number. Its whole length is sized
        // FONT_28, and the text before the first space (the "+code" prefix) is green. For "+1
        // 5550100" the green span covers indices 0 to 2, i.e. "+1".
        if (!highRateEnabled) {
            getActivity().subscribeSimple("crateTitle", Observable.create<SpannableString> { e ->
                val country = CountryUtils.findCountryByShortName(UserSettingsPrefs.instance.getUserSettingsInfo().MY_SELECT_COUNTRY)
                val phone = "+" + country.telCode + " " + number
                val spannableString = SpannableString(phone)
                spannableString.setSpan(AbsoluteSizeSpan(ResourceUtils.getDimensionPixels(R.dimen.FONT_28)), 0, phone.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                spannableString.setSpan(ForegroundColorSpan(ResourceUtils.getColor(R.color.primary_green)), 0, phone.indexOf(" "), Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                e.onNext(spannableString)
                e.onComplete()
            }, { charSequence -> getView()?.showTitle(charSequence) }, {
                Logger.e(it)
                //如果国家代码取的不对，就显示原来的号码
                getView()?.showTitle(SpannableString(number))
            })
        } else {
            // With the high-rate flag, a title is shown only when exactly one line is offered.
            // Otherwise showTitle is not called at all.
            if (rates.lines.size == 1) {
                getView()?.showTitle(SpannableString(ResourceUtils.getString(R.string.recommend_line)))
            }
        }
    }

    fun loadCallerId() {
        // On failure the caller-id slot shows "<caller>: <no internet connection>" rather than
        // staying empty.
        getActivity().subscribeSimple("getCallerId", rateService.getCallerId(), { callerId -> getView()?.showCallerId(callerId) }, {
            Logger.e(it)
            val tip = ResourceUtils.getString(R.string.caller) + ": " + ResourceUtils.getString(R.string.no_internet_connection)
            getView()?.showCallerId(tip)
        })
    }

    /**
     * The callId argument is not used. Only the drawable for the selected button changes.
     */
    fun applySelectedStyle(callId: SuperTextView) {
        //切换背景
        selectedBackground = R.drawable.shape_gradient_btn_normal3
    }

    fun startCountdown() {
        //如果使用高质量线路则不显示广告
        if (highRateEnabled) {
            // Uses the same "time" tag that setSelectedTariff cancels. interval(0,1s) emits 0,1,2…
            // and delay(1s) shifts each emission by a second. take(5) and the map 4 - n then give
            // 4,3,2,1,0 at roughly 1s through 5s, after doOnSubscribe has already shown "4".
            getActivity().subscribeNoReset("time", Observable.interval(0, 1, TimeUnit.SECONDS)
                    .delay(1, TimeUnit.SECONDS)
                    .doOnSubscribe {
                        getView()?.showCountdown(countdownSeconds.toString())
                    }
                    .take(countdownSeconds + 1)
                    .map { aLong -> countdownSeconds - aLong }, { aLong -> getView()?.showCountdown(aLong.toString()) }, { Logger.e(it) }, {
                // selectedTariff is read at completion, so a tariff set during the countdown
                // without the high-rate flag still decides the request.
                if (selectedTariff == 300) {
                    requestCallBack()
                } else {
                    requestRates()
                }
            })
        } else {
            // With no high-rate flag, a banner replaces the countdown. It is added only if
            // bannerUnitId3 is non-empty, ads are initialized and the cached config is not a
            // membership. If any check fails, nothing is shown.
            val cache = PingMeApplication.mApp.cacheDaoManager.getConfig()
            val bannerUnitId3 = cache.adUnits.bannerUnitId3
            if (!FormatUtils.helper.isEmpty(bannerUnitId3) && AdManager.isAdsInitialized() && !PingMeApplication.mApp.cacheDaoManager.getConfig().isMembership) {
                val mAdView = e_2(getActivity())
                mAdView.setAdUnitId(bannerUnitId3)
                LinkHelper.loadBanner(getActivity(), mAdView)
                val params = RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                )
                // Pinned to the parent's bottom, with a top margin equal to the status bar height.
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
                params.setMargins(0, ViewUtils.instance.getStatusBarHeight(), 0, 0)
                mAdView.setLayoutParams(params)
                getView()?.showAdBanner(mAdView)
            }
        }
    }

    fun resolveDefaultLine() {
        // A stored 114 is resolved against the offered lines: 114 if listed, else 116, else 200.
        // For example, lines [116, 200] give 116.
        if (selectedTariff == 114) {
            var supportNeo = false
            var supportStandard = false
            if (rates.lines != null && rates.lines.size > 0) {
                for (item in rates.lines) {
                    if (item.tariffId == 114) {
                        supportNeo = true
                    }
                    if (item.tariffId == 116) {
                        supportStandard = true
                    }
                }
            }
            Logger.d(supportStandard.toString() + "---" + supportNeo.toString())
            if (supportNeo) {
                selectedTariff = 114
            } else if (supportStandard) {
                selectedTariff = 116
            } else {
                selectedTariff = 200
            }
        }
        // A second pass keeps the tariff only if some offered line has that id; otherwise
        // rates.defaultLine is used. For example, 114 with lines [300] becomes 200 in the first
        // pass, is not listed, and so falls back to the default line.
        var support = false
        for (item in rates.lines) {
            if (selectedTariff == item.tariffId) {
                support = true
                break
            }
        }
        //当前线路不在可选线路中时，使用默认线路
        if (!support) {
            selectedTariff = rates.defaultLine
        }
    }

    fun bindRateItem(view: SuperTextView, item: RatesItem, line: String) {
        // Builds two lines: the line name without " LINE", then the rate from formatToFiveDecimals
        // followed by " Coins/<min>". For "PREMIUM LINE" the first line is "PREMIUM". The "\n" is
        // always appended, so index is never -1.
        val sb = StringBuffer().append(line.replace(" LINE", "")).append("\n").append(FormatUtils.helper.formatToFiveDecimals(item.rates)).append(" ").append("Coins")
        sb.append("/").append(ResourceUtils.getString(R.string.min))
        val tariff = sb.toString()
        val tariffText = SpannableString(tariff)
        val index = tariff.indexOf("\n")
        // The name part (0 to index) is bold at FONT_26, and the rate part (index to end) is
        // normal at FONT_21.
        tariffText.setSpan(StyleSpan(Typeface.BOLD), 0, index, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        tariffText.setSpan(StyleSpan(Typeface.NORMAL), index, tariff.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        tariffText.setSpan(AbsoluteSizeSpan(ResourceUtils.getDimensionPixels(R.dimen.FONT_26)), 0, index, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        tariffText.setSpan(AbsoluteSizeSpan(ResourceUtils.getDimensionPixels(R.dimen.FONT_21)), index, tariff.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        view.setText(tariffText)
        // The button is highlighted only when its tariffId equals the current selection, so
        // resolveDefaultLine should have run first for one button to be selected.
        val selected = item.tariffId == selectedTariff
        view.setShowState2(selected)
        if (selected) {
            view.setDrawable(selectedBackground)
            view.setTextColor(ResourceUtils.getColor(R.color.white))
        } else {
            view.setDrawable(normalBackground)
            view.setTextColor(ResourceUtils.getColor(R.color.coin_price_color))
        }
    }

    fun requestRates() {
        // Any earlier rates request is cancelled first, so only the latest selection's result
        // reaches the view.
        getActivity().cancelSubscription("qRates")
        getView()?.hideLoading()
        getActivity().subscribeSimple("qRates", rateService.getRates(number, selectedTariff.toString()).doOnSubscribe {
            // The choice is saved when the request is subscribed, before any response, so it is
            // kept even if the request fails.
            UserSettingsPrefs.instance.saveNumberSetting(number, selectedTariff)
        }.doOnNext { result ->
            //服务器返回的号码与当前号码不同时，也保存所选线路
            if (number != result.destNum) {
                UserSettingsPrefs.instance.saveNumberSetting(result.destNum, selectedTariff)
            }
        }, { result: QRatesVO ->
            getView()?.showLoading()
            // An empty tryHighRateHint adopts the new rates and turns on the high-rate flag
            // without asking. A non-empty hint asks the user to continue (same effect) or to share
            // the number instead.
            if (FormatUtils.helper.isEmpty(result.tryHighRateHint)) {
                rates = result
                //直接使用高质量线路
                highRateEnabled = true
                getView()?.onChooseFinished(false)
            } else {
                val dialog = MessageDialogBuilder(getActivity()).setMessage(result.tryHighRateHint)
                        .setPositiveButtonWithListener(R.string.continue_login) { dialog, _ ->
                            dialog?.dismiss()
                            rates = result
                            highRateEnabled = true
                            getView()?.onChooseFinished(false)
                        }
                        .setNegativeButton(R.string.share) { dialog, _ ->
                            dialog?.dismiss()
                            shareNumber()
                        }.build()
                dialog.show()
            }

        }, { t: Throwable? ->
            if (t is ApiException) {
                // Only ApiException code 300022 gets a dialog offering share or cancel. Every
                // other error finishes the screen with true.
                if (t.returnCode == 300022) {
                    getView()?.showLoading()
                    val dialog = MessageDialogBuilder(getActivity()).setMessage(t.message).setPositiveButtonWithListener(R.string.share) { dialog, _ ->
                        dialog?.dismiss()
                        shareNumber()
                    }.setNegativeButton(R.string.cancel) { dialog, _ ->
                        dialog?.dismiss()
                        getView()?.onChooseFinished(true)
                    }.build()
                    dialog.show()
                } else {
                    getView()?.onChooseFinished(true)
                }
            } else {
                getView()?.onChooseFinished(true)
            }
        }, 300022)
    }

    /**
     * Registers both listeners on AdManager and is called just before showRewardedAd, so they are
     * in place when the ad runs. Override a of the first listener replaces rates with the
     * exception's qRatesVO. Override b of the second sets adDismissed.
     */
    private fun loadAd(e: RatesException) {
        AdManager.setRewardedListener(object : d_2() {
            override fun b(ad: c_2) {
                o_2.t("onAdLoaded")
            }

            override fun a(error: g_2) {
                o_2.t("onAdFailedToLoad $error")
                rates = e.qRatesVO
            }
        })
        AdManager.setWatchVideoAdListener(object : f_2() {
            override fun b() {
                o_2.t("Ad dismissed fullscreen content.")
                adDismissed = true
            }

            override fun c(adError: com.google.android.gms.ads.a_2) {
                o_2.t("onAdFailedToShowFullScreenContent.")
            }

            override fun e() {
                o_2.t("Ad showed fullscreen content.")
            }

            override fun d() {
                o_2.t("Ad recorded an impression.")
            }

            override fun a() {
                o_2.t("Ad was clicked.")
            }
        })
    }

    fun requestWatchAds(e: RatesException, onError: Consumer<Throwable>) {
        // Both branches end, on the negative or default button, by setting returnCode to 1 and
        // passing the same exception to onError. Only the watch_ad button skips onError and shows
        // the rewarded ad instead.
        if (AdManager.hasRewardedAd()) {
            // The !! throws if the exception carries no qRatesVO.
            val message = e.qRatesVO!!.watchAdsHint
            val dialog = MessageDialogBuilder(getActivity()).setMessage(message)
                    .setNegativeButton(R.string.cancel) { dialog, _ ->
                        e.returnCode = 1
                        onError.accept(e)
                        dialog.dismiss()
                    }
                    .setPositiveButtonWithListener(R.string.watch_ad) { dialog: DialogInterface, _: Int ->
                        loadAd(e)
                        AdManager.showRewardedAd(getActivity())
                        dialog.dismiss()
                    }.build()
            dialog.show()
        } else {
            val dialog = MessageDialogBuilder(getActivity()).setMessage(e.message).setPositiveDefault { dialog, _ ->
                e.returnCode = 1
                onError.accept(e)
                dialog.dismiss()
            }.build()
            dialog.show()
        }
    }
}
