/*
 * Serves account and contact data as RxJava Observables, mostly by passing calls straight to
 * PingMeApplication.mApp.domain and, for counts and lists, by wrapping reads from the app's recent
 * and contact managers in Observable.create. Those local reads run on subscription, in the
 * subscribing thread, and emit one value. The contact search merges local phone matches with cloud
 * contact matches.
 */
package app.repository

import com.coorchice.library.utils.LogUtils
import contract.CallRateSource
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import app.model.ContactVO
import app.model.RecentVO
import tel.pingme.been.QRatesVO
import tel.pingme.been.VerificationVO
import tel.pingme.init.PingMeApplication
import tel.pingme.utils.ContactUtils
import tel.pingme.utils.FormatUtils

class AccountRepository : CallRateSource {

    fun checkPhoneNumber(phoneNumber: String): Observable<VerificationVO> {
        return PingMeApplication.mApp.domain.checkPhoneNumber(phoneNumber)
    }

    /**
     * The fetched balance string goes through formatStringToTwoDecimals before subscribers see it,
     * and errors from fetchBalance pass through map unchanged.
     */
    fun getBalance(): Observable<String> {
        return PingMeApplication.mApp.domain.fetchBalance().map {
            FormatUtils.helper.formatStringToTwoDecimals(it)
        }
    }


    fun getCallRates(toCall: String): Observable<QRatesVO> {
        return PingMeApplication.mApp.domain
            .fetchCallRates(toCall)
    }


    /**
     * Emits the number of unread recents that recentManager holds when the Observable is
     * subscribed.
     */
    fun getBalanceCount(): Observable<Int> {
        return Observable.create(ObservableOnSubscribe<Int> { emitter ->
            emitter.onNext(PingMeApplication.mApp.recentManager.getUnreadRecents().size)
        })
    }

    fun queryPhoneRegistration(phoneNumber: String): Observable<VerificationVO> {
        return PingMeApplication.mApp.domain.checkPhoneAvailable(phoneNumber)
    }

    fun getRateList(): Observable<List<RecentVO>> {
        return Observable.create(ObservableOnSubscribe<List<RecentVO>> { emitter ->
            emitter.onNext(PingMeApplication.mApp.recentManager.getRecentsForHost())
            emitter.onComplete()
        })
    }

    fun searchContactList(q: String): Observable<List<ContactVO>> {
        return Observable.create(ObservableOnSubscribe<List<ContactVO>> { emitter ->
            val contactSessions = PingMeApplication.mApp.contactManager.searchByPhone(q)
            val cloudContactList = PingMeApplication.mApp.cloudContactDaoManager.searchContactVos(q)
            val contactVOList: MutableList<ContactVO> = ArrayList(contactSessions)

            // A single local match whose phone starts with q and whose name is non-blank widens
            // the result to every local contact with that name. For example, q "555" matching one
            // entry named N gives all local entries named N, marked by markRegisteredContacts,
            // then the cloud matches. Any other case returns the local matches followed by the
            // cloud matches.
            if (contactVOList.size == 1 && (contactVOList[0].getPhone().startsWith(q) && !FormatUtils.helper.isBlank(
                    contactVOList[0].getName()
                ))
            ) {
                val cSList = PingMeApplication.mApp.contactManager
                    .findByName(contactVOList[0].getName())
                LogUtils.i("size " + cSList.size + " cSList " + cSList)
                val fadeContactList: MutableList<ContactVO> = ContactUtils.instance.markRegisteredContacts(cSList).toMutableList()
                if (cloudContactList.isNotEmpty())
                    fadeContactList.addAll(cloudContactList)
                emitter.onNext(fadeContactList)
            } else {
                contactVOList.addAll(cloudContactList)
                emitter.onNext(contactVOList)
            }

            emitter.onComplete()
        })
    }

}
