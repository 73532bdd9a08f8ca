/*
 * Searches cloud contacts for a key. Every subscription resets the cloud contact manager's cache
 * before running the search, then emits the result once and completes.
 */
package tel.pingme.mvpframework.model

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import tel.pingme.greendao.entry.CloudContact
import tel.pingme.init.PingMeApplication

class ContactSearchRepository {

    fun searchCloudContacts(searchKey: String): Observable<List<CloudContact>> =
        Observable.create { emitter: ObservableEmitter<List<CloudContact>> ->
            PingMeApplication.mApp.cloudContactDaoManager.detachAll()
            emitter.onNext(PingMeApplication.mApp.cloudContactDaoManager.searchByName(searchKey))
            emitter.onComplete()
        }

}
