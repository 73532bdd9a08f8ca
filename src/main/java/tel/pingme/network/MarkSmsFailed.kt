/*
 * Error handler that marks the message with the given id as failed in the local SMS table, using
 * status 16.
 */
package tel.pingme.network

import tel.pingme.init.PingMeApplication

internal class MarkSmsFailed(private val smsId: String) : Function1<Throwable, Unit> {
    override fun invoke(e: Throwable) {
        PingMeApplication.mApp.messageDaoManager
            .updateStatus(smsId, 16)
    }
}
