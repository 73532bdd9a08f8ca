/*
 * Copies the server's media and time for a sent message into the local SMS row, then passes the
 * response on unchanged.
 */
package tel.pingme.network

import tel.pingme.been.SmsIdVO
import tel.pingme.init.PingMeApplication

internal class SaveSmsMediaAndTime(private val smsId: String) : Function1<SmsIdVO, SmsIdVO> {
    override fun invoke(it: SmsIdVO): SmsIdVO {
        PingMeApplication.mApp.messageDaoManager
            .updateMedia(smsId, it.media)
        PingMeApplication.mApp.messageDaoManager
            .updateStatusAndTime(smsId, 18, it.time)
        return it
    }
}
