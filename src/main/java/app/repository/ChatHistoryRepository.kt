/*
 * Wraps the synchronous room record lookup in an Observable that emits one list on subscription,
 * then completes.
 */
package app.repository

import app.model.ContactItem
import io.reactivex.Observable
import tel.pingme.init.PingMeApplication

class ChatHistoryRepository {

    fun getChatHistory(roomId: String): Observable<MutableList<ContactItem>> {
        return Observable.create<MutableList<ContactItem>> { e ->
            e.onNext(
                PingMeApplication.mApp.recordDaoManager.getRecordsByRoom(roomId)
            )
            e.onComplete()
        }
    }

}
