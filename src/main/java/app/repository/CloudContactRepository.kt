/*
 * Passes cloud address-book upload and fetch requests to PingMeApplication.mApp.domain and returns
 * its Observables unchanged. fetchCloudContacts logs sinceTime first.
 */
package app.repository

import com.coorchice.library.utils.LogUtils
import io.reactivex.Observable
import tel.pingme.been.CloudContactList
import tel.pingme.been.VerificationVO
import tel.pingme.init.PingMeApplication

class CloudContactRepository {

    fun uploadAddressBook(addressBook: String, id: String): Observable<VerificationVO> {
        return PingMeApplication.mApp.domain.createOrUpdateCloudAddressBook(addressBook, id)
    }

    fun fetchCloudContacts(sinceTime: String, startTime: String): Observable<CloudContactList> {
        // This log line runs when the method is called, not when the returned Observable is
        // subscribed.
        LogUtils.i("===========sinceTime $sinceTime")
        return PingMeApplication.mApp.domain.getCloudAddressBook(sinceTime, startTime)
    }
}
