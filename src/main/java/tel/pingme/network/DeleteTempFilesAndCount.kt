/*
 * Runs after a message is sent: it adds one to the buy-notice text count when the dialog should
 * show, then deletes the temporary files used for the send.
 */
package tel.pingme.network

import logging.Logger
import java.io.File
import tel.pingme.been.SmsIdVO
import tel.pingme.greendao.manager.UserSettingsManager

internal class DeleteTempFilesAndCount(private val tempFile: List<File>) : Function1<SmsIdVO, Unit> {
    override fun invoke(vo: SmsIdVO) {
        val usm = UserSettingsManager.Companion
        val nbd = usm.getNoticeBuyData()
        if (nbd.shouldShowDialog()) {
            nbd.textCount += 1
            usm.saveNoticeBuyData(nbd)
        }
        // One try wraps the whole loop, so an exception is logged and stops deletion of any later
        // files, while the already saved count stays.
        try {
            tempFile.forEach {
                if (it.exists()) {
                    it.delete()
                }
            }
        } catch (e: Exception) {
            Logger.error(e)
        }
    }
}
