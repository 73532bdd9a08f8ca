/*
 * Checks a config response: a nonzero retcode yields a ResultCodeException with message, code and
 * title returned as a value, otherwise the response passes through.
 */
package tel.pingme.network

import java.io.Serializable
import tel.pingme.base.ApiResponse
import tel.pingme.been.ConfigVO

internal object ConfigResultMapper : Function1<ApiResponse<ConfigVO>, Serializable> {
    override fun invoke(it: ApiResponse<ConfigVO>): Serializable =
            if (it.retcode != 0) {
                ResultCodeException(it.retmsg, it.retcode, it.rettitle)
            } else {
                it
            }
}
