/*
 * Checks a rover account response and returns a ResultCodeException with its message, code and
 * title when retcode is nonzero, otherwise the response itself.
 */
package tel.pingme.network

import java.io.Serializable
import tel.pingme.base.ApiResponse
import tel.pingme.been.RoverAccountVO

internal object RoverAccountResultMapper : Function1<ApiResponse<RoverAccountVO>, Serializable> {
    /**
     * The exception is returned as a value rather than thrown, which matches the Serializable
     * input of RoverAccountHandler.
     */
    override fun invoke(vo: ApiResponse<RoverAccountVO>): Serializable =
        if (vo.retcode != 0) ResultCodeException(vo.retmsg, vo.retcode, vo.rettitle) else vo
}
