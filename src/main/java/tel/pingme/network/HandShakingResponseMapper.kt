/*
 * Turns a handshake response with a non-zero retcode into an ApiException value instead of
 * throwing, and returns a zero-retcode response as is, so ResponseErrorFilter can accept either.
 */
package tel.pingme.network

import java.io.Serializable
import tel.pingme.base.ApiResponse
import tel.pingme.been.HandShakingVO

internal object HandShakingResponseMapper : (ApiResponse<HandShakingVO>) -> Serializable {
    override fun invoke(response: ApiResponse<HandShakingVO>): Serializable {
        return if (response.retcode != 0) {
            ApiException()
        } else {
            response
        }
    }
}
