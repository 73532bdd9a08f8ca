/*
 * Reads the stored inviter tip from UserSettingsManager as a one-shot Observable, and submits an
 * invite code to the data repository, passing its SetInviteVO response straight through.
 */
package tel.pingme.mvpframework.model

import io.reactivex.Observable
import tel.pingme.been.SetInviteVO
import tel.pingme.greendao.manager.UserSettingsManager
import tel.pingme.init.PingMeApplication

class InviteModel {

    fun getInviterTip(): Observable<String> {
        return Observable.create {
            val inviterTip =
                    UserSettingsManager.getUserSettingsInfo().INVITER_TIP
            it.onNext(inviterTip)
            it.onComplete()
        }
    }

    fun submitInviteCode(inviteCode: String): Observable<SetInviteVO> {
        val repository = PingMeApplication.mApp.domain
        return repository.setInviteCode(inviteCode)
    }
}
