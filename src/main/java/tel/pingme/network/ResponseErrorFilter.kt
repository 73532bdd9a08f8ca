/*
 * Rethrows an ApiException received as a value, which fails the surrounding Observable stream; any
 * other value is emitted as a single-item Observable of the handshake response.
 */
package tel.pingme.network

import io.reactivex.Observable
import io.reactivex.ObservableSource
import java.io.Serializable
import tel.pingme.base.ApiResponse
import tel.pingme.been.HandShakingVO

internal object ResponseErrorFilter : (Serializable) -> ObservableSource<out ApiResponse<HandShakingVO>> {
    override fun invoke(it: Serializable): ObservableSource<out ApiResponse<HandShakingVO>> {
        return if (it is ApiException) {
            throw it
        } else {
            // The cast checks only the ApiResponse type, so any other Serializable fails here with
            // ClassCastException.
            Observable.just(it as ApiResponse<HandShakingVO>)
        }
    }
}
