/*
 * Forwards phone-verification queries to the shared domain object. The list is paged by a
 * year-month and a next-page token, and the subscription detail is fetched per history id and
 * date.
 */
package app.repository

import io.reactivex.Observable
import tel.pingme.been.SubscribeVO
import tel.pingme.been.VerificationPhoneVO
import tel.pingme.init.PingMeApplication

class PhoneVerificationRepository {

    fun getVerificationPhones(ym: String, nextPage: String): Observable<VerificationPhoneVO> {
        return PingMeApplication.mApp.domain.fetchVerificationPhones(ym, nextPage)
    }

    fun getSubscribeDetail(historyId: String, date: String): Observable<SubscribeVO> {
        return PingMeApplication.mApp.domain.subscribeVirtualPhone(historyId, date)
    }

}
