/*
 * Searches cloud contacts by name when subscribed, emitting one list and then completing.
 */
package app.repository

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import tel.pingme.greendao.entry.CloudContact
import tel.pingme.init.PingMeApplication

class ContactSearchRepository {

    fun searchContacts(searchKey: String): Observable<List<CloudContact>> {
        return Observable.create(ObservableOnSubscribe<List<CloudContact>> { emitter ->
            PingMeApplication.mApp.cloudContactDaoManager.detachAll()
            emitter.onNext(PingMeApplication.mApp.cloudContactDaoManager.searchByName(searchKey))
            emitter.onComplete()
        })
    }
}
