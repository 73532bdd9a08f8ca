/*
 * Single-method callback that receives a DownloadTask through onFinished.
 */
package download

import constants.DownloadTask

interface DownloadCallback {
    fun onFinished(task: DownloadTask)
}
