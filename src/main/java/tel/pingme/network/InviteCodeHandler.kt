/*
 * Copies the invite bonus and inviter tip from the response into user settings and saves them. It
 * then emits a single Boolean, which is true exactly when canSetInviter is false.
 */
package tel.pingme.network

import io.reactivex.Observable
import io.reactivex.ObservableSource
import tel.pingme.been.InviteCodeVO
import tel.pingme.greendao.manager.UserSettingsManager

internal object InviteCodeHandler : (InviteCodeVO) -> ObservableSource<out Boolean> {
    override fun invoke(response: InviteCodeVO): ObservableSource<out Boolean> {

        val result = !response.canSetInviter

        val settings = UserSettingsManager
        val settingsInfo = settings.getUserSettingsInfo()

        settingsInfo.INVITE_GIF = response.inviteBonus
        settingsInfo.INVITER_TIP = response.setInviterTip

        settings.saveUserSettingsInfo(settingsInfo)

        return Observable.just(result)
    }
}
