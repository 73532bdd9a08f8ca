/*
 * Wraps each response body in a ProgressResponseBody keyed by the request URL and keeps a
 * process-wide map from image URLs to progress listeners. A listener is found only when
 * request.url.toString() equals the string that was passed to register.
 */
package dalvivex

import okhttp3.Interceptor
import okhttp3.Response
import java.util.concurrent.ConcurrentHashMap

class ProgressInterceptor : Interceptor {
    companion object {
        /**
         * Holds one listener per URL, so registering the same URL again replaces the earlier
         * listener, and unregistering removes whichever one is current.
         */
        private val listeners = ConcurrentHashMap<String, ProgressListener>()

        fun register(imageUrl: String, listener: ProgressListener) {
            listeners[imageUrl] = listener
        }

        fun getListenerMap(): MutableMap<String, ProgressListener> {
            return listeners
        }

        fun unregister(imageUrl: String) {
            listeners.remove(imageUrl)
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        val imageUrl = request.url.toString()
        val responseBody = response.body
        return if (responseBody != null) {
            response.newBuilder()
                .body(ProgressResponseBody(imageUrl, responseBody))
                .build()
        } else {
            // A response without a body is returned unchanged, so no progress is reported for it.
            response
        }
    }
}
