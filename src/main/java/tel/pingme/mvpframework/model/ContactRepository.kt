/*
 * Provides contact, rate and balance data for the calling screens as RxJava Observables. Server
 * queries come straight from the application's API service, and the balance is formatted on the
 * way. Counts, recents and contact search are read locally inside Observable.create.
 * searchContacts merges local address-book matches with cloud-contact matches into one list.
 */
package tel.pingme.mvpframework.model

import com.coorchice.library.utils.LogUtils
import app.ui.view.CountryInfoPickerView
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import tel.pingme.been.QRatesVO
import tel.pingme.been.VerificationVO
import app.model.ContactVO
import app.model.RecentVO
import tel.pingme.init.PingMeApplication
import tel.pingme.utils.ContactConverter
import util.StringUtils

class ContactRepository : CountryInfoPickerView {

    fun fetchContactByPhone(phoneNumber: String): Observable<VerificationVO> =
        PingMeApplication.mApp.domain.checkPhoneNumber(phoneNumber)

    /**
     * Each balance the server returns is turned into a string by StringUtils.formatFloat2 before
     * it reaches subscribers.
     */
    fun fetchFormattedBalance(): Observable<String> =
        PingMeApplication.mApp.domain.fetchBalance()
            .map {
                StringUtils.formatFloat2(it)
            }

    fun fetchRates(toCall: String): Observable<QRatesVO> =
        PingMeApplication.mApp.domain.fetchCallRates(toCall)

    /**
     * The count of unread recents, from the recent manager that observeRecentList also reads; no
     * completion is signalled.
     */
    fun observeUnreadCount(): Observable<Int> =
        Observable.create { emitter: ObservableEmitter<Int> ->
            emitter.onNext(
                PingMeApplication.mApp.recentManager.getUnreadRecents().size
            )
        }

    fun fetchVerificationByPhone(phoneNumber: String): Observable<VerificationVO> =
        PingMeApplication.mApp.domain.checkPhoneAvailable(phoneNumber)

    fun observeRecentList(): Observable<List<RecentVO>> =
        Observable.create { emitter: ObservableEmitter<List<RecentVO>> ->
            emitter.onNext(
                PingMeApplication.mApp.recentManager.getRecentsForHost()
            )
            emitter.onComplete()
        }

    fun searchContacts(q: String): Observable<List<ContactVO>> =
        Observable.create { emitter: ObservableEmitter<List<ContactVO>> ->
            val contactList = PingMeApplication.mApp.contactManager.searchByPhone(q).toMutableList()

            val sendbirdContactList = PingMeApplication.mApp.cloudContactDaoManager.searchContactVos(q)

            // When the query picks out exactly one named local contact by its phone, the result
            // widens to every local contact with that name. For example, typing part of one of
            // Ann's numbers lists all entries named Ann, followed by the cloud matches.
            if (contactList.size == 1 && contactList[0].phone.contains(q)
                && !StringUtils.isEmpty(contactList[0].name)
            ) {

                val cSList = PingMeApplication.mApp.contactManager.findByName(
                    contactList[0].name
                )

                LogUtils.i("size " + cSList.size + " cSList " + cSList)
                val contactVoList: MutableList<ContactVO> = ContactConverter.toContactVOList(cSList)
                contactVoList.addAll(sendbirdContactList)
                emitter.onNext(contactVoList)
            } else {
                // Otherwise the local matches are extended in place with the cloud matches, so
                // local ones come first.
                contactList.addAll(sendbirdContactList)
                emitter.onNext(contactList)
            }
            emitter.onComplete()
        }

}
