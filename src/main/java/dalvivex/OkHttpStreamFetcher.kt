/*
 * Fetches a GlideUrl over OkHttp and hands Glide the body as an InputStream. loadData builds a
 * request carrying the URL's headers and stores Glide's callback and the call. It then either
 * enqueues the call or, on API 26, runs it on the calling thread, and both routes end in
 * onResponse or onFailure, which report to the stored callback. cleanup closes the stream and body
 * and drops the callback, and cancel aborts the call if one was created.
 */
package dalvivex

import android.os.Build
import java.io.IOException
import java.io.InputStream
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.HttpException
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.util.ContentLengthInputStream
import com.bumptech.glide.util.Preconditions
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody

class OkHttpStreamFetcher(private val client: Call.Factory,private val url: GlideUrl) : DataFetcher<InputStream>, Callback {


    private var stream: InputStream? = null
    private var responseBody: ResponseBody? = null
    /**
     * Volatile so that a cancel on another thread sees the call that loadData stored.
     */
    @Volatile
    private var call: Call? = null

    private var callback: DataFetcher.DataCallback<in InputStream>? = null

    /**
     * The stream wraps responseBody's byte stream, so both are closed; an IOException from the
     * stream is ignored so that the body still gets closed.
     */
    override fun cleanup() {
        try {
            stream?.close()
        } catch (e: IOException) {
            // ignored
        }
        responseBody?.close()
        callback = null
    }

    override fun cancel() {
        // Does nothing until loadData has created a call.
        call?.cancel()
    }

    override fun getDataClass(): Class<InputStream> {
        return InputStream::class.java
    }

    override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in InputStream>) {
        val requestBuilder = Request.Builder().url(url.toStringUrl())
        // Every header carried by the GlideUrl is copied onto the request; addHeader keeps
        // repeated names rather than replacing them.
        for ((key, value) in url.headers) {
            requestBuilder.addHeader(key, value)
        }
        val request = requestBuilder.build()
        this.callback = callback

        val call = client.newCall(request)
        this.call = call
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            call.enqueue(this)
        } else {
            // On API 26 the call is executed synchronously instead of being enqueued
            try {
                val response = call.execute()
                onResponse(call, response)
            } catch (e: IOException) {
                onFailure(call, e)
            } catch (e: ClassCastException) {
                // A ClassCastException thrown while executing is turned into an IOException, so
                // Glide sees an ordinary load failure.
                onFailure(call, IOException("Workaround for framework bug on O", e))
            }
        }
    }

    override fun getDataSource(): DataSource {
        return DataSource.REMOTE
    }

    override fun onFailure(call: Call, e: IOException) {
        callback!!.onLoadFailed(e)
    }

    override fun onResponse(call: Call, response: Response) {
        responseBody = response.body
        if (response.isSuccessful) {
            val contentLength = Preconditions.checkNotNull<ResponseBody>(responseBody).contentLength()
            // ContentLengthInputStream wraps the body so reading is checked against the declared
            // content length.
            stream = ContentLengthInputStream.obtain(responseBody!!.byteStream(), contentLength)
            callback!!.onDataReady(stream)
        } else {
            // A status outside 200 to 299, such as 404, fails the load with an HttpException
            // carrying the status message and code.
            callback!!.onLoadFailed(HttpException(response.message, response.code))
        }
    }
}
