/*
 * Wraps any BaseVO in a one-item Observable so it can be returned from a flatMap step.
 */
package tel.pingme.network

import io.reactivex.Observable
import io.reactivex.ObservableSource
import tel.pingme.base.BaseVO

internal object ResultWrapToObservable : Function1<BaseVO, ObservableSource<*>> {
    override fun invoke(it: BaseVO): ObservableSource<*> {
        return Observable.just(it)
    }
}
