/*
 * Passes a verification response through unchanged, and on success records the number-to-name pair
 * in the application's shared number-name store as a side effect.
 */
package tel.pingme.network

import tel.pingme.base.ApiResponse
import tel.pingme.been.VerificationVO
import tel.pingme.init.PingMeApplication

internal class SaveNumberNameMapping(private val name: String?, private val number: String) : Function1<ApiResponse<VerificationVO>, ApiResponse<VerificationVO>> {
    override fun invoke(it: ApiResponse<VerificationVO>): ApiResponse<VerificationVO> {
        // A nonzero retcode or a null name skips the store, so a failed call never leaves a name
        // behind.
        if (it.retcode == 0 && name != null) {
            PingMeApplication.mApp.numberNames
                .put(number, name)
        }
        return it
    }
}
