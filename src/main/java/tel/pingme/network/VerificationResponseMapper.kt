/*
 * Applies the same check as for handshakes: a non-zero retcode yields an ApiException value, and a
 * zero retcode returns the verification response itself.
 */
package tel.pingme.network

import java.io.Serializable
import tel.pingme.base.ApiResponse
import tel.pingme.been.VerificationVO

internal object VerificationResponseMapper : (ApiResponse<VerificationVO>) -> Serializable {
    override fun invoke(response: ApiResponse<VerificationVO>): Serializable {
        return if (response.retcode != 0) {
            ApiException()
        } else {
            response
        }
    }
}
