/*
 * Returns the rover account response itself when retcode is zero, otherwise a ResultCodeException
 * holding its message, code and title as a value.
 */
package tel.pingme.network

import java.io.Serializable
import tel.pingme.base.ApiResponse
import tel.pingme.been.RoverAccountVO

internal object RoverAccountCheckMapper : Function1<ApiResponse<RoverAccountVO>, Serializable> {
    override fun invoke(vo: ApiResponse<RoverAccountVO>): Serializable =
            if (vo.retcode != 0) ResultCodeException(vo.retmsg, vo.retcode, vo.rettitle) else vo
}
