/*
 * Ignores the verification result and emits one Boolean from the stored forward flag: 1 gives
 * true, any other value, such as 0 or 2, gives false.
 */
package tel.pingme.network

import io.reactivex.Observable
import io.reactivex.ObservableSource
import tel.pingme.been.VerificationVO

internal class ForwardFlagToBoolean(private val forward: Int) : Function1<VerificationVO, ObservableSource<out Boolean>> {
    override fun invoke(it: VerificationVO): ObservableSource<out Boolean> = if (forward == 1) {
        Observable.just(true)
    } else {
        Observable.just(false)
    }
}
