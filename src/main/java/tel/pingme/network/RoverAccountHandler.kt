/*
 * Second stage after a rover account check: a ResultCodeException value becomes a thrown
 * ApiException with the same message, code and title, so the stream errors.
 */
package tel.pingme.network

import exception.ApiException
import io.reactivex.Observable
import io.reactivex.ObservableSource
import java.io.Serializable
import tel.pingme.base.ApiResponse
import tel.pingme.been.RoverAccountVO

internal class RoverAccountHandler(private val accountRepository: AccountRepository) : Function1<Serializable, ObservableSource<out Any>> {
    override fun invoke(it: Serializable): ObservableSource<out Any> {
        if (it is ResultCodeException) {
            throw ApiException(it.errorMessage, it.code, it.title)
        } else {
            val vo = it as ApiResponse<RoverAccountVO>
            // Any other value is cast to a rover account response and its result applied to the
            // account repository.
            accountRepository.applyAccount(vo.result, false)
            // The emitted placeholder object only signals that the account was applied.
            return Observable.just(Any())
        }
    }
}
