/*
 * After an invite is set, posts a BalanceCheckEvent with true on the default EventBus; the
 * response itself is unused.
 */
package tel.pingme.network

import org.greenrobot.eventbus.EventBus
import event.BalanceCheckEvent
import tel.pingme.been.SetInviteVO

internal object PostInviteSetEvent : Function1<SetInviteVO, Unit> {
    override fun invoke(vo: SetInviteVO) {
        EventBus.getDefault().post(BalanceCheckEvent(true))
    }
}
