/*
 * Rethrows an ApiException delivered as a value, so the Observable chain errors out; any other
 * value is cast to a verification response and emitted as a single item.
 */
package tel.pingme.network

import io.reactivex.Observable
import io.reactivex.ObservableSource
import java.io.Serializable
import tel.pingme.base.ApiResponse
import tel.pingme.been.VerificationVO

internal object VerificationErrorFilter : (Serializable) -> ObservableSource<out ApiResponse<VerificationVO>> {
    override fun invoke(response: Serializable): ObservableSource<out ApiResponse<VerificationVO>> {
        return if (response is ApiException) {
            throw response
        } else {
            // The cast checks only the ApiResponse type; anything else throws ClassCastException
            // here.
            Observable.just(response as ApiResponse<VerificationVO>)
        }
    }
}
