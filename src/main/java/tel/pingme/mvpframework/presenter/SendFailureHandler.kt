/*
 * When sending fails, marks the stored message whose id the send chain filled in with failed
 * status 16.
 */
package tel.pingme.mvpframework.presenter

import kotlin.jvm.internal.Ref
import tel.pingme.init.PingMeApplication

class SendFailureHandler(private val id: Ref.ObjectRef<String>) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        PingMeApplication.mApp.messageDaoManager.updateStatus(id.element, 16)
    }
}
