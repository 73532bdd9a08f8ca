/*
 * Once sending succeeds, marks the stored message whose id the send chain filled in with status 18
 * and the server-reported time.
 */
package tel.pingme.mvpframework.presenter

import kotlin.jvm.internal.Ref
import tel.pingme.been.SmsIdVO
import tel.pingme.init.PingMeApplication

class SendSuccessHandler(private val id: Ref.ObjectRef<String>) : (SmsIdVO) -> Unit {
    override fun invoke(sendVO: SmsIdVO) {
        PingMeApplication.mApp.messageDaoManager.updateStatusAndTime(id.element, 18, sendVO.time)
    }
}
