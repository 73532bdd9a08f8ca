/*
 * Forwards virtual-number requests to the application's data repository. For the call-forward and
 * voicemail settings, it also stores each value the server returns in UserSettingsManager as that
 * value passes downstream, so local settings follow the server's answer.
 */
package tel.pingme.mvpframework.model

import io.reactivex.Observable
import tel.pingme.been.VirtualPhoneListVO
import tel.pingme.greendao.manager.UserSettingsManager
import tel.pingme.init.PingMeApplication

open class VirtualPhoneModel {

    open fun getVirtualPhoneList(): Observable<VirtualPhoneListVO> {
        val repository = PingMeApplication.mApp.domain
        return repository.fetchVirtualPhones()
    }

    open fun setCallForward(forward: Int): Observable<Boolean> {
        return PingMeApplication.mApp.domain.setCallFwdFlag(forward)
            .doOnNext {
                UserSettingsManager.setForwardMissedCall(it)
            }
    }

    open fun setVoiceMail(voiceMail: Int): Observable<Boolean> {
        return PingMeApplication.mApp.domain.setVoicemail(voiceMail)
            .doOnNext {
                UserSettingsManager.setVoiceMail(it)
            }
    }

    /**
     * After the unsubscribe call, each result is replaced by a freshly fetched virtual phone list,
     * so subscribers receive the updated list rather than the unsubscribe response.
     */
    open fun unSubVirtualAccount(telCode: String, phone: String): Observable<VirtualPhoneListVO> {
        return PingMeApplication.mApp.domain.verifyPhoneNumber(telCode, phone)
                .flatMap { getVirtualPhoneList() }
    }
}
