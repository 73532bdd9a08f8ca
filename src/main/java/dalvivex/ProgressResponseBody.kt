/*
 * Forwards length and type from the wrapped body and counts bytes as its source is read. From that
 * count it reports whole percentages to the listener registered for the URL.
 */
package dalvivex

import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.Source
import okio.buffer

class ProgressResponseBody(imageUrl: String, private val responseBody: ResponseBody) : ResponseBody() {
    /**
     * The listener is looked up once, when the interceptor wraps the response, so a listener
     * registered after that is never seen.
     */
    private var listener: ProgressListener? = ProgressInterceptor.getListenerMap()[imageUrl]
    private var cachedSource: okio.BufferedSource? = null

    override fun contentLength(): Long {
        return responseBody.contentLength()
    }

    override fun contentType(): MediaType? {
        return responseBody.contentType()
    }

    override fun source(): okio.BufferedSource {
        // The counting source is built once and reused, so bytes are counted only once however
        // often source() is called.
        if (cachedSource == null) {
            // Wrap the original source to track progress
            val source = responseBody.source()
            cachedSource = ProgressSource(source).buffer()
        }
        return cachedSource!!
    }

    private inner class ProgressSource(source: Source) : okio.ForwardingSource(source) {
        private var totalRead: Long = 0
        private var lastProgress: Int = 0

        override fun read(sink: okio.Buffer, byteCount: Long): Long {
            val read = super.read(sink, byteCount)
            val totalLength = responseBody.contentLength()
            totalRead = if (read == -1L) {
                // End of input
                totalLength
            } else {
                totalRead + read
            }
            // With 1000 bytes in total and 250 read, progress is 25. With an unknown length of -1
            // it stays at lastProgress until the end, where totalRead also becomes -1 and -1 * 100
            // / -1 gives 100.
            val progress = if (totalLength < 0 && read != -1L) lastProgress else (totalRead * 100.0f / totalLength).toInt()
            listener?.let {
                // Only changes are reported, so several reads that land in the same percentage
                // call onProgress once.
                if (progress != lastProgress) {
                    it.onProgress(progress)
                }
            }
            // Once every byte is counted the listener is dropped, and no further progress goes
            // out.
            if (listener != null && totalRead == totalLength) {
                listener = null
            }
            lastProgress = progress
            return read
        }
    }
}
