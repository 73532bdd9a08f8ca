/*
 * Backs the call screen: it builds the bold rate text, starts an outgoing call, composes the
 * caller entry for the dialer, and reports a call through cancelCalling. The class keeps no state
 * of its own, and everything goes through the PingMeApplication.mApp singleton. callLegOut and
 * searchCaller do their work inside Observable.create, so nothing runs until subscription, on
 * whatever scheduler the subscriber chooses.
 */
package app.repository

import android.Manifest
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import app.model.RecentVO
import exception.CallFailureException
import exception.MissingPermissionException
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber
import io.reactivex.Observable
import logging.Logger
import permission.PermissionChecker
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.been.QRatesVO
import tel.pingme.been.VerificationVO
import tel.pingme.init.PingMeApplication
import tel.pingme.utils.FormatUtils
import tel.pingme.utils.NetworkUtils
import tel.pingme.utils.ResourceUtils
import util.StringUtils

internal class CallRepository {

    /**
     * With isApp true nothing is fetched and the text is built from null, which shows a zero rate
     * and unlimited time; otherwise each fetched rate result is mapped to its own text.
     */
    fun getRateText(destCall: String, destTel: String, isApp: Boolean) : Observable<SpannableString> {
        if(isApp){
            // app calls: the rates are not fetched
            return Observable.create {
                it.onNext(buildRateText(null))
            }
        }else{
            return PingMeApplication.mApp.domain.fetchAnswerRates(destCall, destTel)
                .map {
                    buildRateText(it)
                }
        }
    }

    /**
     * Checks run in this order: a blank srcCall emits false without an error, while a missing
     * status provider or SIP session, no network, or a blank dial string each end in onError. The
     * code returned by startCall is then mapped: 1 to true, -1 to MissingPermissionException and 0
     * to CallFailureException.
     */
    fun callLegOut(
        srcCall: String,
        telCode: String,
        destCall: String,
        destTel: String,
        country: String,
        destCountry: String,
        isApp : Boolean,
        activity: BaseActivity
    ): Observable<Boolean> {
        return Observable.create { emitter ->
            var tSip = srcCall
            if (FormatUtils.helper.isBlank(tSip)) {
                emitter.onNext(false)
            } else {
                if (null == PingMeApplication.mApp.statusProvider) {
                    emitter.onError(CallFailureException("Service is null"))
                } else {
                    val sipAccount = PingMeApplication.mApp.sipSessionManager.currentSipSession
                    if(sipAccount==null){
                        emitter.onError(CallFailureException("sipAccount has not created"))
                    }else{
                        val tSipId = sipAccount.id
                        // no call is placed for the account with id -1
                        if (tSipId == null || tSipId.toLong() != -1L) {
                            val networkType = NetworkUtils.instance.networkType()
                            // no network: report an error
                            if ("N" == networkType) {
                                emitter.onError(CallFailureException("NO NETWORK"))
                                return@create
                            } else {
                                // The dial string built from all the route fields replaces
                                // srcCall, so it is this string, not the raw number, that is
                                // logged and dialled.
                                tSip = FormatUtils.helper.buildChatMessageId(srcCall,telCode,destCall,destTel,country,destCountry,isApp)
                                Logger.log("call -> $tSip")
                                if (FormatUtils.helper.isBlank(tSip)) {
                                    emitter.onError(CallFailureException("call number is empty !!!"))
                                    return@create
                                }
                            }
                            // If statusProvider is null by now, ret is null, no branch matches and
                            // only onComplete follows.
                            val ret = PingMeApplication.mApp.statusProvider?.startCall(tSip)
                            if (ret == 1) {
                                emitter.onNext(true)
                            } else if (ret ==-1) {
                                // RxJava catches a throw inside Observable.create and delivers it
                                // to the subscriber as onError.
                                throw MissingPermissionException(Manifest.permission.BLUETOOTH_CONNECT)
                            } else if (ret == 0) {
                                emitter.onError(CallFailureException("$tSip call fail"))
                            }
                        }
                        // The create emitter ignores this call after an onError, so it only ends
                        // the successful or unmatched paths.
                        emitter.onComplete()
                    }
                }
            }
        }
    }

    fun searchCaller(number: String, telCode: String, country: String, callerName: String): Observable<RecentVO> {
        return Observable.create { emitter ->
            val recent = RecentVO()
            recent.destCountry = country
            var phoneNumber: Phonenumber.PhoneNumber? = null
            // A parse failure is only printed and leaves phoneNumber null, which steers a number
            // without '+' to the plain telCode + number layout.
            try {
                phoneNumber = PhoneNumberUtil.getInstance().parse(telCode + number, recent.destCountry)
            } catch (e: NumberParseException) {
                e.printStackTrace()
            }
            val recentContact =  ResourceUtils.helper.getString2(android.R.string.unknownName)

            recent.name = recentContact
            // && binds tighter than ||, so a "00" prefix always keeps the raw number but "011"
            // does so only at 12 or more characters; "01144207946" (11 characters) falls through.
            if (number.startsWith("00") || number.startsWith("011") && number.length >= 12) {
                recent.displayInCallDialer = number
            } else {
                if (number.startsWith("+")) {
                    var queryContactVO: String = recentContact
                    if (PermissionChecker.isGranted(
                            PingMeApplication.mApp,
                            Manifest.permission.READ_CONTACTS
                        )
                    ) {
                        queryContactVO =
                            PingMeApplication.mApp.contactManager.findNameByPhone(telCode, number)
                    }
                    // A result equal to the unknown-name string, which is also the value kept when
                    // READ_CONTACTS is denied, counts as no match and shows the number alone.
                    if (queryContactVO == recentContact) {
                        recent.displayInCallDialer = number
                    } else {
                        recent.name =queryContactVO
                        recent.displayInCallDialer = "$queryContactVO\n$number"
                    }
                } else if (null != phoneNumber &&!FormatUtils.helper.isBlank(telCode)) {
                    val queryContactVO = PingMeApplication.mApp.contactManager.findNameByPhone(telCode, number)
                    if (queryContactVO == recentContact) {
                        // For example, a parsed country code 44 and number "2079460000" show
                        // "(+44) 2079460000" when no contact matches.
                        recent.displayInCallDialer = "(+" + phoneNumber.countryCode + ") " + number
                    } else {
                        recent.name = queryContactVO
                        // An empty contact name falls back to callerName, and then to the number
                        // alone.
                        if (StringUtils.isEmpty(queryContactVO)) {
                            if (StringUtils.isEmpty(callerName)) {
                                recent.displayInCallDialer = "(+" + phoneNumber.countryCode + ") " + number
                            } else {
                                recent.displayInCallDialer = callerName + "\n" + "(+" + phoneNumber.countryCode + ") " + number
                            }
                        } else {
                            recent.displayInCallDialer = queryContactVO + "\n" + "(+" + phoneNumber.countryCode + ") " + number
                        }
                    }
                } else {
                    // Here phoneNumber is null or telCode is blank, so the display is telCode and
                    // number joined as given.
                    if (null != phoneNumber &&!FormatUtils.helper.isBlank(telCode)) {
                        recent.displayInCallDialer = "(+" + phoneNumber.countryCode + ") " + number
                    } else {
                        recent.displayInCallDialer = telCode + number
                    }
                }
            }
            var call = number.trim().replace(" ","")

            // For example, telCode "44" and " 20 7946 0000" give "+44 2079460000"; an empty
            // telCode gives " 2079460000" with a leading space.
            recent.phone= if (StringUtils.isEmpty(telCode))" $call" else "+${telCode} $call"
            emitter.onNext(recent)
            emitter.onComplete()
        }
    }

    fun reportCall(destNum: String, callNum: String, callId: String):Observable<VerificationVO>{
        return PingMeApplication.mApp.domain.cancelCalling(destNum, callNum, callId)
    }

    // rate and remaining time text, both values in bold
    private fun buildRateText(qRatesVO: QRatesVO?) : SpannableString{
        val res = ResourceUtils.helper
        val rates = StringBuffer(res.getString2(R.string.AnswerRate))
            .append(":")
        // A null result shows as a zero rate with five decimals.
        val coins = FormatUtils.helper.formatToFiveDecimals(qRatesVO?.rates ?: 0.0f)
        rates
            .append(coins)
            .append(" ")
            .append("Coins")
            .append("/")
            .append(res.getString2(R.string.mins))
            .append("\n")
            .append(res.getString2(R.string.remaining_time))
            .append(":")

        if(null!=qRatesVO) {
            // Seconds become milliseconds, so 90 becomes 90000.
            rates.append(FormatUtils.helper.formatDurationText(qRatesVO.seconds * 1000L))
        }
        else{
            rates.append(" ").append(res.getString2(R.string.unlimited))
        }

        val rateStr = rates.toString()
        val sp = SpannableString(rateStr)
        // The bold ranges are found by the first ':', the first newline and the last ':', so they
        // fall on the values only while the localized labels contain neither character; this range
        // covers the coin rate.
        val ratesStartIndex = rateStr.indexOf(":")+1
        val ratesEndIndex = rateStr.indexOf("\n")
        sp.setSpan(StyleSpan(Typeface.BOLD), ratesStartIndex, ratesEndIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        // This range starts at the colon itself, so the colon is bold along with the remaining
        // time.
        val remainSTartIndex = rateStr.lastIndexOf(":")
        val remainEndIndex = rateStr.length
        sp.setSpan(StyleSpan(Typeface.BOLD), remainSTartIndex, remainEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        return sp
    }
}
