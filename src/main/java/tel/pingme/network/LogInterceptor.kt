/*
 * OkHttp interceptor that logs each request and its response, and turns failures into exceptions
 * whose type depends on the grade chosen at construction. High grade raises NetworkException for
 * transport errors and ServerException for a non-200 status. Low grade raises a plain IOException
 * in both cases. Form-encoded bodies are logged field by field; other bodies are not logged.
 */
package tel.pingme.network

import exception.NetworkException
import exception.ServerException
import java.io.IOException
import logging.Logger
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Response
import tel.pingme.R
import tel.pingme.utils.ResourceUtils
import util.StringUtils

class LogInterceptor(private val grade: RequestGrade) : Interceptor {

    enum class RequestGrade {
        High, Low
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {

        val request = chain.request()
        val t1 = System.nanoTime()
        var formBody = ""

        // Builds one "name = value" line per form field; for a body of any other type, formBody
        // stays empty.
        if (null != request.body && request.body is FormBody) {
            val body = request.body as FormBody
            val builder = StringBuffer()
            for (i in 0 until body.size) {
                builder.append("\n")
                    .append(body.name(i))
                    .append(" = ")
                    .append(body.value(i))
            }
            formBody = builder.toString()
        }

        Logger.d("发送请求 %s%n header-> \n%s%nbody -> %s%n"
            .format(StringUtils.formatUrl(request.url.toString()), request.headers, formBody))

        val response: Response

        if (grade == RequestGrade.High) {
            try {
                response = chain.proceed(request)
            } catch (e: Exception) {
                // The original exception is dropped, and callers get only the localized message
                // with code -1.
                throw NetworkException(ResourceUtils.getString(R.string.qc), -1)
            }
        } else {
            try {
                response = chain.proceed(request)
            } catch (e: Exception) {
                Logger.e(e)
                throw IOException(e.message)
            }
        }

        val t2 = System.nanoTime()
        if (response.code == 200) {
            // Only status 200 counts as success; any other code, including other 2xx codes, is
            // logged and then thrown. peekBody copies up to 1,048,576 bytes without consuming the
            // body, so the caller can still read it.
            val peekBody = response.peekBody(1024 * 1024)
            // Elapsed nanoseconds divided by 1e6 give milliseconds, so 12,345,678 ns is logged as
            // 12.3 ms.
            Logger.d("请求成功：%s -> %.1f ms".format(StringUtils.formatUrl(response.request.url.toString()), (t2 - t1) / 1e6f))
            Logger.json(peekBody.string())
        } else {
            Logger.w("请求失败 %d%n code-> \n%s%n header-> \n%s%n body -> %s%n"
                .format(response.code,
                    StringUtils.formatUrl(request.url.toString()),
                    request.headers,
                    formBody))

            response.close()
            if (grade == RequestGrade.High) {
                throw ServerException(request.toString())
            } else {
                throw IOException("${request.url}请求失败")
            }
        }

        return response
    }
}
