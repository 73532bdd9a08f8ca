/*
 * Provides call-related Observables built with Observable.create, where each helper receives the
 * emitter and pushes its own result. One helper checks whether a call may be placed and also
 * starts the SIP call. Another builds a RecentVO describing the callee, and a third builds the
 * styled rate text. The call check reads the application's status provider, the current SIP
 * session and the network type in that order, and fails with CallFailureException at the first
 * missing piece. The contact and rate helpers read country and number settings from
 * UserSettingsPrefs.
 */
package app.repository

import android.Manifest
import android.graphics.Typeface
import android.text.SpannableString
import android.text.style.StyleSpan
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import exception.CallFailureException
import exception.MissingPermissionException
import app.message.UserSettingsPrefs
import app.model.RecentVO
import text.chinese.ChineseUtils
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.been.QRatesVO
import tel.pingme.init.PingMeApplication
import tel.pingme.utils.CountryUtils
import tel.pingme.utils.FormatUtils
import tel.pingme.utils.NetworkUtils
import tel.pingme.utils.ResourceUtils

class CallRepository2 {

    /**
     * Checks run in order: blank number, missing status provider, missing SIP session, then
     * network and target id. startCall is invoked only when all of them pass.
     */
    private fun checkCallAllowed(number: String, telCode: String, emitter: ObservableEmitter<Boolean>) {
        if (FormatUtils.helper.isBlank(number)) {
            // A blank number is reported as a false value rather than as an error.
            emitter.onNext(false)
            return
        }
        if (PingMeApplication.mApp.statusProvider == null) {
            emitter.onError(CallFailureException("pjsua2Service is null"))
            return
        }
        val account = PingMeApplication.mApp.sipSessionManager.currentSipSession
        if (account == null) {
            emitter.onError(CallFailureException("sipAccount has not created"))
            return
        }

        // An account id of -1 completes without placing a call
        if (account.id != -1L) {
            val destId: String
            // A network type of "N" fails the call before any target id is built.
            if (NetworkUtils.helper.getNetworkType() == "N") {
                emitter.onError(CallFailureException("NO NETWORK"))
                destId = ""
                return
            } else {
                destId = FormatUtils.helper.buildCallRecordId(telCode, number)
                if (FormatUtils.helper.isBlank(destId)) {
                    emitter.onError(CallFailureException("call number is empty !!!"))
                    return
                }
            }

            // A result of 1 emits true. A result of -1 throws MissingPermissionException for
            // BLUETOOTH_CONNECT, which Observable.create delivers to the subscriber as an error. A
            // result of 0 emits a CallFailureException. Null or any other value emits nothing and
            // falls through to completion.
            val result: Int? = PingMeApplication.mApp.statusProvider?.startCall(destId)
            if (result != null && 1 == result) {
                emitter.onNext(true)
            } else
                if (result != null && -1 == result) {
                    throw MissingPermissionException(Manifest.permission.BLUETOOTH_CONNECT)
                } else if (result != null && 0 == result) {
                    emitter.onError(CallFailureException("$destId call fail"))
                }
        }
        // After an earlier onError this call has no effect, because the emitter is already
        // terminated.
        emitter.onComplete()
    }

    private fun buildContactInfo(telCode: String, number: String, emitter: ObservableEmitter<RecentVO>) {
        val recent = RecentVO()
        // If the callee's telCode matches the country currently selected in settings, that
        // country's short name is used, upper-cased. Otherwise selectCountryByTelCode is called
        // and the setting is read again rather than reusing the earlier lookup.
        val country = CountryUtils.findCountryByShortName(UserSettingsPrefs.getUserSettingsInfo().MY_SELECT_COUNTRY)
        // set dest country
        if (country.telCode == telCode)
            recent.destCountry = country.shortName.toUpperCase()
        else {
            CountryUtils.selectCountryByTelCode(telCode)
            recent.destCountry = UserSettingsPrefs.getUserSettingsInfo().MY_SELECT_COUNTRY
        }
        // set display name
        val unknownName = ResourceUtils.helper.getString2(android.R.string.unknownName)
        recent.name = unknownName
        // Numbers with an international prefix are shown as typed: "00…", or "011…" with at least
        // 12 characters. For example, "01144123456789" (14 characters) is shown raw, while
        // "0114412" falls through to the contact lookup.
        if (number.startsWith("00") || (number.startsWith("011") && number.length >= 12))
            recent.displayInCallDialer = number
        else if (FormatUtils.helper.isBlank(PingMeApplication.mApp.contactManager.findNameByPhone(telCode, number)))
            recent.displayInCallDialer = "(+" + telCode + ") " + number
        else {
            val name = PingMeApplication.mApp.contactManager.findNameByPhone(telCode, number)
            if (name == unknownName)
                recent.displayInCallDialer = "(+" + telCode + ") " + number
            else {
                recent.name = name
                recent.displayInCallDialer = name + "\n(+" + telCode + ") " + number
            }
        }
        // set dest phone
        recent.phone = "+$telCode ${number.trim().replace(" ", "")}"
        emitter.onNext(recent)
        emitter.onComplete()
    }

    private fun buildRateText(qRatesVO: QRatesVO, emitter: ObservableEmitter<SpannableString>) {
        val destPhoneType = UserSettingsPrefs.getNumberSetting(qRatesVO.destNum)
        // A number setting of 114 selects the economicLine text, 116 selects standardLine, and any
        // other value selects landline.
        var callType =
            when (destPhoneType) {
                114 -> {
                    ResourceUtils.helper.getString2(R.string.economicLine)
                }
                116 -> {
                    ResourceUtils.helper.getString2(R.string.standardLine)
                }
                else -> {
                    ResourceUtils.helper.getString2(R.string.landline)
                }
            }

        // No space is put between the cost label and the line type under a Chinese locale.
        val languageSpace = if (!ChineseUtils.isChineseLocale()) {
            " "
        } else {
            ""
        }

        // Builds two lines: "<call_cost> <type>:<rate> Coins/<minute>" and
        // "<calc_my_remain_call_duration>:<duration>", with the rate formatted to five decimals.
        val costBuffer = StringBuffer(
            ResourceUtils.helper.getString2(R.string.call_cost)
        ).append(languageSpace).append(callType).append(":")
            .append(
                FormatUtils.helper
                    .formatToFiveDecimals(qRatesVO.rates)
            ).append(" ").append("Coins")
            .append("/").append(ResourceUtils.helper.getString2(R.string.minute)).append("\n")
            .append(
                ResourceUtils.helper
                    .getString2(R.string.calc_my_remain_call_duration)
            ).append(":")

        // A number setting of 200 shows the unknown text instead of a remaining duration.
        // Otherwise seconds are converted to milliseconds for formatDurationText.
        if (destPhoneType == 200) {
            costBuffer.append(" ").append(ResourceUtils.helper.getString2(R.string.unknown))
        } else {
            costBuffer.append(
                FormatUtils.helper.formatDurationText(qRatesVO.seconds * 1000L)
            )
        }
        val rateText = costBuffer.toString()
        val rateSpannableString = SpannableString(rateText)
        // The first bold span runs from the first colon to the newline, covering the rate. The
        // second runs from the last colon to the end, covering the duration. Both assume the
        // resource labels contain no colon of their own.
        rateSpannableString.setSpan(
            StyleSpan(Typeface.BOLD),
            rateText.indexOf(":"),
            rateText.indexOf("\n"),
            SpannableString.SPAN_INCLUSIVE_EXCLUSIVE
        )
        rateSpannableString.setSpan(
            StyleSpan(Typeface.BOLD),
            rateText.lastIndexOf(":"),
            rateText.length,
            SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        emitter.onNext(rateSpannableString)
        emitter.onComplete()
    }

    fun canCall(telCode: String, number: String, activity: BaseActivity): Observable<Boolean> {
        return Observable.create { emitter ->
            checkCallAllowed(number, telCode, emitter)
        }
    }

    fun getContactInfo(telCode: String, number: String): Observable<RecentVO> {
        return Observable.create { emitter ->
            buildContactInfo(telCode, number, emitter)
        }
    }

    fun getRateText(qRatesVO: QRatesVO): Observable<SpannableString> {
        return Observable.create { emitter ->
            buildRateText(qRatesVO, emitter)
        }
    }
}
