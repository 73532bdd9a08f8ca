/*
 * Downloads a URL to a file named after its id, on the configured executor or a fallback pool of
 * three threads, and reports progress, success and failure to a listener on the main thread. Each
 * task writes to a .part file and renames it into place at the end. The running map admits one
 * task per id, and onFinished, reached through the task's callback, frees the id after success or
 * failure.
 */
package constants

import android.content.Context
import android.os.Handler
import android.os.Looper
import download.DownloadCallback
import download.DownloadingListener
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors

class Downloader private constructor() : DownloadCallback {
    private var config: DownloadConfig? = null
    private var context: Context? = null
    private val running = ConcurrentHashMap<String, DownloadTask>()
    private val mainHandler = Handler(Looper.getMainLooper())
    private val client by lazy { OkHttpClient() }
    private val fallbackExecutor by lazy { Executors.newFixedThreadPool(3) }

    fun setConfig(config: DownloadConfig) {
        this.config = config
    }

    fun getDownloader(context: Context): Downloader {
        this.context = context.applicationContext
        return this
    }

    /** strategy 0 reuses a file already downloaded under this id; any other value fetches again. */
    fun download(strategy: Int, id: String, url: String, listener: DownloadingListener) {
        // The directory falls back from the config to the app cache directory; when neither is
        // available the request is dropped without any listener call.
        val dir = config?.downloadDir ?: context?.cacheDir ?: return
        // The extension comes from the last path segment with the query removed: a path ending
        // /song.mp3?x=1 gives mp3 and the file name id.mp3. A segment without a dot gives an empty
        // extension and a file named just id.
        val ext = url.substringBefore('?').substringAfterLast('/').substringAfterLast('.', "")
        val task = DownloadTask(id, url, File(dir, if (ext.isEmpty()) id else "$id.$ext"), listener, this)
        // Any non-empty file on disk counts as complete; its size is never compared with the
        // server's.
        if (strategy == Constants.zero && task.outFile.length() > 0) {
            mainHandler.post { listener.onSuccess(task, task.outFile) }
            return
        }
        // A second request for an id that is already running is dropped, and its listener is never
        // called.
        if (running.putIfAbsent(id, task) != null) return
        (config?.executor ?: fallbackExecutor).execute { run(task) }
    }

    private fun run(task: DownloadTask) {
        // Writing to a .part file keeps a partial download out from under the final name, which
        // the reuse check above would otherwise accept.
        val part = File(task.outFile.path + ".part")
        try {
            client.newCall(Request.Builder().url(task.url).build()).execute().use { response ->
                val body = response.body
                if (!response.isSuccessful || body == null) {
                    fail(task, response.code, "HTTP ${response.code}")
                    return
                }
                // contentLength is -1 when the server sends no length, and that -1 reaches
                // onProgress as the total.
                val total = body.contentLength()
                task.outFile.parentFile?.mkdirs()
                body.byteStream().use { input ->
                    part.outputStream().use { output ->
                        val buffer = ByteArray(8192)
                        var done = 0L
                        while (true) {
                            val n = input.read(buffer)
                            if (n < 0) break
                            output.write(buffer, 0, n)
                            done += n
                            val current = done
                            mainHandler.post { task.listener.onProgress(task, current, total) }
                        }
                    }
                }
            }
            if (!part.renameTo(task.outFile)) {
                fail(task, -1, "cannot move ${part.path}")
                return
            }
            // The id is freed before success is posted, so the listener can start the same id
            // again.
            task.callback?.onFinished(task)
            mainHandler.post { task.listener.onSuccess(task, task.outFile) }
        } catch (e: Exception) {
            part.delete()
            fail(task, -1, e.toString())
        }
    }

    private fun fail(task: DownloadTask, type: Int, msg: String) {
        task.callback?.onFinished(task)
        mainHandler.post { task.listener.onFailure(task, type, msg) }
    }

    override fun onFinished(task: DownloadTask) {
        running.remove(task.id)
    }

    companion object {
        val instance = Downloader()

        fun getInstance(context: Context): Downloader = instance.getDownloader(context)
    }
}
