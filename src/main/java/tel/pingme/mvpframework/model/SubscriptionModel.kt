/*
 * Passes list and number requests straight through to the app-wide domain object and returns its
 * Observable as is. Paged lists of calls, SMS, payments and subscriptions each take a date and a
 * page number. The verification-phone list, the blacklist calls and the resubscribe calls go to
 * their own domain methods.
 */
package tel.pingme.mvpframework.model

import io.reactivex.Observable
import tel.pingme.been.CallListVO
import tel.pingme.been.NormalSmsListVO
import tel.pingme.been.PaymentListVO
import tel.pingme.been.SubscribeVO
import tel.pingme.been.SubscriptionVO
import tel.pingme.been.VerificationPhoneVO
import tel.pingme.been.VerificationVO
import tel.pingme.init.PingMeApplication

class SubscriptionModel {
    /**
     * This is a getter, so the domain is read from the application on each call rather than
     * captured when the model is built.
     */
    private val domain get() = PingMeApplication.mApp.domain

    fun getCallList(date: String, page: Int): Observable<CallListVO> = domain.fetchCallList(date, page)

    fun getNormalSmsList(date: String, page: Int): Observable<NormalSmsListVO> = domain.fetchNormalSmsList(date, page)

    fun getPaymentList(date: String, page: Int): Observable<PaymentListVO> = domain.fetchPaymentList(date, page)

    fun getSubscriptionList(date: String, page: Int): Observable<SubscriptionVO> = domain.fetchSubscriptions(date, page)

    /**
     * Paging here uses a string token for the next page, unlike the other lists, which take an Int
     * page.
     */
    fun getVerificationPhoneList(ym: String, nextPage: String): Observable<VerificationPhoneVO> = domain.fetchVerificationPhones(ym, nextPage)

    fun addPhoneToBlacklist(phoneNumber: String): Observable<VerificationVO> = domain.checkPhoneNumber(phoneNumber)

    fun removePhoneFromBlacklist(phoneNumber: String): Observable<VerificationVO> = domain.checkPhoneAvailable(phoneNumber)

    fun reSubscribe(historyId: String, date: String, phone: String, telCode: String): Observable<SubscribeVO> =
        domain.reSubscribeNumber(historyId, date)

    fun reSubscribeVerificationCode(historyId: String, date: String): Observable<SubscribeVO> = domain.subscribeVirtualPhone(historyId, date)
}
