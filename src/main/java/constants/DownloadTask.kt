/*
 * Describes one download through read-only fields set once in the constructor: an identifier, a
 * source URL, a destination file, a required DownloadingListener and an optional DownloadCallback.
 */
package constants

import download.DownloadCallback
import download.DownloadingListener
import java.io.File

/**
 * Used in downloading files
 */
class DownloadTask {
    val id: String
    val url: String
    val outFile: File
    val listener: DownloadingListener
    val callback: DownloadCallback?

    constructor(id: String, url: String, outFile: File, listener: DownloadingListener, callback: DownloadCallback?) {
        this.id = id
        this.url = url
        this.outFile = outFile
        this.listener = listener
        this.callback = callback
    }
}
