/*
 * Exposes a room's record history from the record manager as a lazily created Observable. The read
 * happens on each subscription and emits the list once without completing.
 */
package tel.pingme.mvpframework.model

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import tel.pingme.greendao.entry.RecordVO
import tel.pingme.init.PingMeApplication

class RecordModel {

    private fun emitRecordHistory(roomId: String, emitter: ObservableEmitter<List<RecordVO>>) {
        emitter.onNext(PingMeApplication.mApp.recordDaoManager.getRecordsByRoom(roomId))
    }

    fun getRecordHistory(roomId: String): Observable<List<RecordVO>> {
        return Observable.create {
            emitRecordHistory(roomId, it)
        }
    }
}
