/*
 * Integer codes for download state: pending 0, running 1, finished 2.
 */
package constants

class DownloadStatus {
    companion object StatusConstants {
        @JvmStatic
        val pending = 0

        @JvmStatic
        val finished = 2

        @JvmStatic
        val running = 1
    }
}
