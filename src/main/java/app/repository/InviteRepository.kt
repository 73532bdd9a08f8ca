/*
 * Reads the stored inviter tip as a one-item Observable, and submits invite codes through the
 * domain layer.
 */
package app.repository

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import app.message.UserSettingsPrefs
import tel.pingme.been.SetInviteVO
import tel.pingme.init.PingMeApplication

class InviteRepository {
    /**
     * Emits the tip held in settings at subscription time, then completes.
     */
    private fun emitInviterTip(emitter: ObservableEmitter<String>) {
        emitter.onNext(UserSettingsPrefs.getUserSettingsInfo().INVITER_TIP)
        emitter.onComplete()
    }
    fun getInviterTip(): Observable<String> =
        Observable.create {
            emitInviterTip(it)
        }

    fun submitInviteCode(inviteCode: String):Observable<SetInviteVO> {
        return PingMeApplication.mApp.domain.setInviteCode(inviteCode)
    }
}
