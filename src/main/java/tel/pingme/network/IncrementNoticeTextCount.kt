/*
 * Counts one sent text toward the buy notice: the saved notice data is read, its text count raised
 * by one, and written back.
 */
package tel.pingme.network

import tel.pingme.been.SmsIdVO
import tel.pingme.greendao.manager.UserSettingsManager

internal object IncrementNoticeTextCount : Function1<SmsIdVO, Unit> {
    override fun invoke(vo: SmsIdVO) {
        val usm = UserSettingsManager.Companion
        val nbd = usm.getNoticeBuyData()
        // Counting happens only while the notice data says its dialog should still show.
        if (nbd.shouldShowDialog()) {
            nbd.textCount += 1
            usm.saveNoticeBuyData(nbd)
        }
    }
}
