/*
 * Second stage for verification responses: an error value from the first stage ends the stream, a
 * response is re-emitted as a one-item Observable.
 */
package tel.pingme.network

import io.reactivex.Observable
import io.reactivex.ObservableSource
import java.io.Serializable
import tel.pingme.base.ApiResponse
import tel.pingme.been.VerificationVO

internal object ThrowOnErrorMapper :
    Function1<Serializable, ObservableSource<out ApiResponse<VerificationVO>>> {
    override fun invoke(it: Serializable) =
        if (it is ResultCodeException) {
            // The same exception is rethrown, unlike the config and rover stages, which wrap it in
            // ApiException.
            throw it
        } else {
            Observable.just(it as ApiResponse<VerificationVO>)
        }
}
