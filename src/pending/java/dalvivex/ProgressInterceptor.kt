package dalvivex

import okhttp3.c0_2
import okhttp3.u_2

class ProgressInterceptor : u_2 {
    companion object {
        /**
         * Shared by all interceptor instances and keyed by the full URL string. Registering the
         * same URL again replaces the earlier listener.
         */
        private val listeners = HashMap<String, ProgressListener>()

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

    override fun intercept(chain: u_2.a_2): c0_2 {
        val request = chain.request()
        val response = chain.proceed(request)
        // Must match the string given to register, because ProgressResponseBody looks the listener
        // up by it.
        val imageUrl = request.i().toString()
        val responseBody = response.e()
        return if (responseBody != null) {
            response.C()
                .b(ProgressResponseBody(imageUrl, responseBody))
                .c()
        } else {
            response
        }
    }
}
