/*
 * Second stage for config responses, taking the Serializable produced by ConfigResultMapper: an
 * error value ends the stream, a response is re-emitted as a one-item Observable.
 */
package tel.pingme.network

import exception.ApiException
import io.reactivex.Observable
import io.reactivex.ObservableSource
import java.io.Serializable
import tel.pingme.base.ApiResponse
import tel.pingme.been.ConfigVO

internal object ConfigResultChecker :
    Function1<Serializable, ObservableSource<out ApiResponse<ConfigVO>>> {
    override fun invoke(it: Serializable): ObservableSource<out ApiResponse<ConfigVO>> {
        return if (it is ResultCodeException) {
            // The stored message, code and title move into an ApiException, so subscribers see a
            // single API error type.
            throw ApiException(it.errorMessage, it.code, it.title)
        } else {
            Observable.just(it as ApiResponse<ConfigVO>)
        }
    }
}
