/*
 * Once a status response arrives, deletes each listed temp file that still exists; the StatusVO
 * itself is ignored.
 */
package tel.pingme.network

import java.io.File
import logging.Logger
import tel.pingme.been.StatusVO

/**
 * 清理临时文件
 */
internal class TempFileCleaner(private val tempFile: List<File>) : (StatusVO) -> Unit {
    override fun invoke(vo: StatusVO) {

        // An exception stops the loop, leaving later files in place, and it is only logged.
        try {
            for (i in tempFile) {
                if (i.exists()) {
                    i.delete()
                }
            }
        } catch (e: Exception) {
            Logger.e(e)
        }
    }
}
