/*
 * OkHttp interceptor that follows redirects itself. It retries while the response is a redirect
 * and the counter is below the limit, then returns the last response, which may still be a
 * redirect. A Location header is resolved against the current URL; without one, the URL string is
 * rewritten by fixed scheme and www rules.
 */
package tel.pingme.network

import java.io.IOException
import java.util.concurrent.atomic.AtomicInteger
import logging.Logger
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class RedirectInterceptor : Interceptor {

    private var maxRedirects: Int = 5

    /**
     * The counter lives on the instance and counts every redirect this interceptor follows; the
     * five-redirect limit is counted separately for each request.
     */
    private var redirectCount = AtomicInteger(0)

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {

        var request: Request
        var response: Response
        var innerRequest = chain.request()
        response = chain.proceed(innerRequest)

        var redirects = 0
        while (response.isRedirect && redirects < maxRedirects) {
            request = innerRequest
            val host: String = request.url.toString()
            Logger.d("$host -> Redirects new url: $response")

            val newUrl = response.header("Location")
            if (newUrl != null) {
                val target = request.url.resolve(newUrl) ?: break
                innerRequest = if (isSameOrigin(request.url, target)) {
                    request.newBuilder().url(target).build()
                } else {
                    // Headers of the original request are not carried over to another origin
                    Request.Builder().url(target).method(request.method, request.body).build()
                }
                response.close()
                response = chain.proceed(innerRequest)
            }
            // Request to the http default http address
            else if (host.startsWith("http://")) {
                innerRequest = request.newBuilder().url(host.replace("http://", "https://")).build()
                response.close()
                response = chain.proceed(innerRequest)
            }
            // Request to maybe www.domain
            else if (host.startsWith("www.")) {
                innerRequest = request.newBuilder().url(host.replace("www.", "")).build()
                response.close()
                response = chain.proceed(innerRequest)
            }
            // Request to domain
            else if (!host.startsWith("www.")) {
                innerRequest = request.newBuilder().url(host.replace("://", "://www.")).build()
                response.close()
                response = chain.proceed(innerRequest)
            } else {
                break
            }
            redirectCount.incrementAndGet()
            redirects++
        }
        return response
    }

    private fun isSameOrigin(source: HttpUrl, target: HttpUrl): Boolean {
        return source.scheme == target.scheme &&
            source.host.equals(target.host, ignoreCase = true) &&
            source.port == target.port
    }
}
