/*
 * Returns a successful verification response as is, or a ResultCodeException carrying no message,
 * code or title when retcode is nonzero.
 */
package tel.pingme.network

import java.io.Serializable
import tel.pingme.base.ApiResponse
import tel.pingme.been.VerificationVO

internal object VerificationResultMapper : Function1<ApiResponse<VerificationVO>, Serializable> {
    override fun invoke(it: ApiResponse<VerificationVO>): Serializable =
        if (it.retcode != 0) ResultCodeException() else it
}
