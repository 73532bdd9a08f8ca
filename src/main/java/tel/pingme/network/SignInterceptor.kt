/*
 * Signs every OkHttp request. It drops any existing sign parameter, sets each login parameter and
 * the current time as signDate (replacing same-named values), then appends sign: the MD5 of the
 * resulting encoded query with a fixed key appended.
 */
package tel.pingme.network

import java.security.MessageDigest
import okhttp3.Interceptor
import okhttp3.Response

class SignInterceptor(private val login: () -> Map<String, String>) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val url = request.url.newBuilder().removeAllQueryParameters("sign")
        login().forEach { (name, value) -> url.setQueryParameter(name, value) }
        url.setQueryParameter("signDate", System.currentTimeMillis().toString())
        val query = url.build().encodedQuery ?: ""
        // sign is added after the query is read, so it never covers itself.
        return chain.proceed(request.newBuilder().url(url.addEncodedQueryParameter("sign", sign(query)).build()).build())
    }

    companion object {
        private const val KEY = "tel.pingme"

        /**
         * Two lowercase hex digits per byte of the 16-byte MD5, so the result is always 32
         * characters.
         */
        @JvmStatic
        fun sign(params: String): String =
            MessageDigest.getInstance("MD5").digest((params + KEY).toByteArray()).joinToString("") { "%02x".format(it) }
    }
}
