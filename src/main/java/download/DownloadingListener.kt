/*
 * Reports a download's outcome: success with the output file, or failure with a type code and
 * message. Progress is optional, since its body is empty by default, and the task may be null in
 * every call.
 */
package download

import constants.DownloadTask
import java.io.File

interface DownloadingListener {
    fun onSuccess(task: DownloadTask?, outFile: File)

    fun onFailure(task: DownloadTask?, type: Int, msg: String)

    fun onProgress(task: DownloadTask?, downloaded: Long, total: Long) {}
}
