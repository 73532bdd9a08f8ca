package dalvivex

import android.os.Build
import java.io.IOException
import java.io.InputStream
import okhttp3.a0_2
import okhttp3.c0_2
import okhttp3.d0_2

class OkHttpStreamFetcher(private val client: okhttp3.d_2.a_2,private val url: w1.g_2) : q1.d_2<InputStream>, okhttp3.e_2 {


    private var stream: InputStream? = null
    private var responseBody: d0_2? = null
    /**
     * Volatile because cancel() can run on a different thread from the one that set the call.
     */
    @Volatile
    private var call: okhttp3.d_2? = null

    private var callback: q1.d_2.a_2<in InputStream>? = null

    /**
     * Closes the stream and body and drops the callback. An IOException from closing the stream is
     * ignored.
     */
    override fun b() {
        try {
            stream?.close()
        } catch (e: IOException) {
            // ignored
        }
        responseBody?.close()
        callback = null
    }

    override fun cancel() {
        call?.cancel()
    }

    override fun a(): Class<InputStream> {
        return InputStream::class.java
    }

    override fun d(priority: com.bumptech.glide.g_2, callback: q1.d_2.a_2<in InputStream>) {
        val requestBuilder = a0_2.a_2().h(url.h())
        // Every header carried by the model is copied onto the request.
        for ((key, value) in url.e()) {
            requestBuilder.a(key, value)
        }
        val request = requestBuilder.b()
        // Set before the call starts, because onResponse and onFailure read it. On API 26 they run
        // before this method returns.
        this.callback = callback

        val call = client.b(request)
        this.call = call
        // On every other API level the call is enqueued and this object receives the callback.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            call.u(this)
        } else {
            // On API 26 the call is executed synchronously instead of being enqueued
            try {
                val response = call.execute()
                onResponse(call, response)
            } catch (e: IOException) {
                onFailure(call, e)
            } catch (e: ClassCastException) {
                onFailure(call, IOException("Workaround for framework bug on O", e))
            }
        }
    }

    override fun e(): com.bumptech.glide.load.a_2 {
        return com.bumptech.glide.load.a_2.REMOTE
    }

    override fun onFailure(call: okhttp3.d_2?, e: IOException) {
        callback!!.c(e)
    }

    override fun onResponse(call: okhttp3.d_2, response: c0_2) {
        responseBody = response.e()
        // Only successful responses hand over a stream. Any other response is reported as an error
        // built from that response.
        if (response.z()) {
            val contentLength = l2.j_2.d<d0_2>(responseBody).contentLength()
            stream = l2.c_2.c(responseBody!!.byteStream(), contentLength)
            callback!!.f(stream)
        } else {
            callback!!.c(p1.b_2(response.A(), response.u()))
        }
    }
}
