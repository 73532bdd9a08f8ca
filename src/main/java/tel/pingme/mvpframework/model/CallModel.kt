/*
 * Turns call actions into RxJava Observables for the presenter layer: it places a SIP call through
 * the application's pjsua2 service, builds a RecentVO history entry for a dialed number, and
 * formats the rate and duration text with bold spans. Each body runs inside Observable.create, so
 * it starts only on subscription. All state is read from application singletons rather than held
 * here.
 */
package tel.pingme.mvpframework.model

import android.Manifest
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import exception.CallFailureException
import exception.PermissionException
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import locale.LocaleChecker
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.been.QRatesVO
import app.model.RecentVO
import tel.pingme.greendao.manager.UserSettingsManager
import tel.pingme.init.PingMeApplication
import tel.pingme.utils.CountryUtils
import tel.pingme.utils.NetworkUtils
import tel.pingme.utils.ResourceUtils
import util.StringUtils

class CallModel {

    /**
     * Checks run in order: empty number, missing pjsua2 service, missing SIP session, then the
     * session id. The first failure emits a CallFailureException error, except that an empty number emits
     * false instead.
     */
    fun callNumber(telCode: String, number: String, activity: BaseActivity): Observable<Boolean> {
        return Observable.create { emitter: ObservableEmitter<Boolean> ->
            if (StringUtils.isEmpty(number)) {
                emitter.onNext(false)
            } else {
                val pjsuaService = PingMeApplication.mApp.statusProvider
                if (pjsuaService == null) {
                    emitter.onError(CallFailureException("pjsua2Service is null"))
                } else {
                    val sipAccount = PingMeApplication.mApp.sipSessionManager.currentSipSession
                    if (sipAccount == null) {
                        emitter.onError(CallFailureException("sipAccount has not created"))
                    } else {
                        // An id of -1 skips the call and goes straight to onComplete; a null id or
                        // any other id goes on to place the call.
                        if (sipAccount.id == null || sipAccount.id != -1L) {

                            // With no network ("N"), an error is emitted and no call is placed;
                            // otherwise callNumber is built from telCode and
                            // number.
                            val callNumber = if (NetworkUtils.networkType() == "N") {
                                emitter.onError(CallFailureException("NO NETWORK"))
                                return@create
                            } else {
                                val builtNumber = StringUtils.buildCallNumber(telCode, number)
                                if (StringUtils.isEmpty(builtNumber)) {
                                    emitter.onError(CallFailureException("call number is empty !!!"))
                                    return@create
                                }
                                builtNumber
                            }
                            // 1: call placed, -1: Bluetooth permission missing, 0: call failed
                            val callResult = PingMeApplication.mApp.statusProvider?.startCall(callNumber)

                            if (callResult != null && callResult == 1) {
                                emitter.onNext(true)
                            } else if (callResult != null && callResult == -1) {
                                // This is thrown inside the create block, so RxJava delivers the
                                // PermissionException to the subscriber's onError.
                                throw PermissionException(Manifest.permission.BLUETOOTH_CONNECT)
                            } else if (callResult != null && callResult == 0) {
                                emitter.onError(CallFailureException("$callNumber call fail"))
                            }
                        }
                        emitter.onComplete()
                    }
                }
            }
        }
    }

    /**
     * destCountry comes from the current country when its trimTelCode equals telCode. Otherwise
     * the country is switched to telCode first and then read back from MY_SELECT_COUNTRY, so those
     * two steps must stay in this order.
     */
    fun getRecentCall(telCode: String, number: String): Observable<RecentVO> {
        return Observable.create { emitter ->
            val recentVO = RecentVO()
            val unknownName = ResourceUtils.getString(android.R.string.unknownName)
            val currentCountry = CountryUtils.currentCountry()

            if (currentCountry.trimTelCode == telCode) {
                recentVO.destCountry = currentCountry.shortName.uppercase()
            } else {
                CountryUtils.setCountry(telCode)
                recentVO.destCountry =
                    UserSettingsManager.getUserSettingsInfo().MY_SELECT_COUNTRY
            }

            recentVO.name = unknownName

            // Numbers starting with "00", or starting with "011" and at least 12 characters long
            // (such as "01144123456789"), are shown as typed; a shorter "011" number falls through
            // to the contact lookup.
            if (number.startsWith("00") || (number.startsWith("011") && number.length >= 12)) {
                recentVO.displayInCallDialer = number

            } else if (!StringUtils.isEmpty(
                    PingMeApplication.mApp.contactManager.findNameByPhone(telCode, number)
                )
            ) {
                val contactName =
                    PingMeApplication.mApp.contactManager.findNameByPhone(telCode, number)
                // A contact name equal to the platform's unknownName string counts as no contact,
                // so name stays unknownName.
                if (contactName == unknownName) {
                    recentVO.displayInCallDialer = "(+$telCode) $number"
                } else {
                    recentVO.name = contactName
                    recentVO.displayInCallDialer = "$contactName\n(+$telCode) $number"
                }
            } else {
                recentVO.displayInCallDialer = "(+${telCode}) ${number}"
            }
            // phone trims the number and strips every space: telCode "1" with " 415 555 0100"
            // gives "+1 4155550100".
            recentVO.phone = "+${telCode} ${number.trim().replace(" ", "")}"

            emitter.onNext(recentVO)
            emitter.onComplete()
        }
    }

    fun getCallCostText(qRatesVO: QRatesVO): Observable<SpannableString> {
        return Observable.create { emitter ->

            val line = UserSettingsManager.getLineForNumber(qRatesVO.destNum)
            var lineName: String
            when (line) {
                114 -> lineName = ResourceUtils.getString(R.string.line_name_114)
                116 -> lineName = ResourceUtils.getString(R.string.line_name_116)
                else -> lineName = ResourceUtils.getString(R.string.line_name_default)
            }

            // This separator between the rate label and the line name is empty for left-to-right
            // locales and one space otherwise.
            val spaceText = if (LocaleChecker.isLtr()) "" else " "
            val sb = StringBuffer()
            sb.append(ResourceUtils.getString(R.string.call_rate_label)).append(spaceText).append(lineName)
                .append(": ").append(StringUtils.formatRates(qRatesVO.rates)).append(" ")
                    .append("Coin(s)").append("/").append(ResourceUtils.getString(R.string.rate_time_unit)).append("\n")
                .append(ResourceUtils.getString(R.string.call_duration_label)).append(": ")

            if (line == 200) {
                sb.append(" ").append(ResourceUtils.getString(R.string.line_200_duration))
            } else {
                sb.append(StringUtils.formatDuration(qRatesVO.seconds * 1000L))
            }

            val costText = sb.toString()

            // One bold span runs from the first ':' up to the newline, covering the rate line's
            // value, and the other runs from the last ':' to the end, covering the duration.
            val ss = SpannableString(costText)
                ss.setSpan(
                StyleSpan(Typeface.BOLD),
                costText.indexOf(":"),
                    costText.indexOf("\n"),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
                ss.setSpan(
                StyleSpan(Typeface.BOLD),
                costText.lastIndexOf(":"),
                    costText.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            emitter.onNext(ss)
            emitter.onComplete()
        }
    }
}
