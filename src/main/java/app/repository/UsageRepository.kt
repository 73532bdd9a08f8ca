/*
 * Serves usage histories (calls, payments, SMS, subscriptions) and phone checks from the shared
 * domain object. Call and subscription results are rewritten in place before they are emitted, so
 * that numbers and tel codes carry a leading "+".
 */
package app.repository

import com.wang.avi.R
import io.reactivex.Observable
import tel.pingme.been.CallListVO
import tel.pingme.been.NormalSmsListVO
import tel.pingme.been.PaymentListVO
import tel.pingme.been.SubscribeVO
import tel.pingme.been.SubscriptionVO
import tel.pingme.been.VerificationVO
import tel.pingme.init.PingMeApplication
import tel.pingme.utils.FormatUtils
import text.chinese.ChineseUtils
import tel.pingme.utils.ResourceUtils

class UsageRepository {

    fun getPhoneVerification(phoneNumber: String): Observable<VerificationVO> {
        return PingMeApplication.mApp.domain.checkPhoneNumber(phoneNumber)
    }

    fun getPhoneStatus(phoneNumber: String): Observable<VerificationVO> {
        return PingMeApplication.mApp.domain.checkPhoneAvailable(phoneNumber)
    }

    /**
     * Each call entry is normalized. A destNum such as "15550100" becomes "+15550100", while one
     * already starting with "+" stays as it is.
     */
    fun getCallList(date: String, cursor: Int): Observable<CallListVO> {
        return PingMeApplication.mApp.domain.fetchCallList(date, cursor)
            .map { callVO ->
                callVO.apply {
                    callList.forEach {
                        if (!it.destNum.startsWith("+")) it.destNum = "+" + it.destNum
                        // The cases are checked in order. A blank source becomes the localized
                        // "unknown" text. Numbers LocaleChecker flags as special are kept
                        // unchanged before any "+" is added. Everything else gets a "+" prefix if
                        // it lacks one.
                        it.srcNum = when {
                            FormatUtils.isBlank(it.srcNum) -> ResourceUtils.getString(R.string.unknown)
                            locale.LocaleChecker.isSpecialNumber(it.srcNum) -> it.srcNum
                            !it.srcNum.startsWith("+") -> "+" + it.srcNum
                            else -> it.srcNum
                        }
                    }
                }
            }
    }

    fun getPaymentList(date: String, cursor: Int): Observable<PaymentListVO> {
        return PingMeApplication.mApp.domain.fetchPaymentList(date, cursor)
    }

    fun getNormalSmsList(date: String, cursor: Int): Observable<NormalSmsListVO> {
        return PingMeApplication.mApp.domain.fetchNormalSmsList(date, cursor)
    }

    fun getSubscriptionList(date: String, cursor: Int): Observable<SubscriptionVO> {
        return PingMeApplication.mApp.domain.fetchSubscriptions(date, cursor)
            .map { subscriptionVO ->
                subscriptionVO.apply {
                    list.forEach{
                        // A telCode such as "44" becomes "+44"; one that already has "+" is left
                        // as is.
                        if (!it.telCode.startsWith("+")) it.telCode = "+" + it.telCode
                    }
                }
            }
    }

    fun getSubscribe(historyId: String, date: String): Observable<SubscribeVO> {
        return PingMeApplication.mApp.domain.reSubscribeNumber(historyId, date)
    }

}
