package app.repository

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import tel.pingme.greendao.entry.CloudContact
import tel.pingme.init.PingMeApplication

class ContactSearchRepository {

    fun searchContacts(searchKey: String): Observable<List<CloudContact>> {
        return Observable.create(ObservableOnSubscribe<List<CloudContact>> { emitter ->
            PingMeApplication.mApp.cloudContactDaoManager.prepare()
            emitter.onNext(PingMeApplication.mApp.cloudContactDaoManager.queryByKey(searchKey))
            emitter.onComplete()
        })
    }
}
