/*
 * Pulls the bonus string out of a register bonus response and emits it as a one-item Observable.
 */
package tel.pingme.network

import io.reactivex.Observable
import io.reactivex.ObservableSource
import tel.pingme.been.RegisterBonusVO

internal object RegisterBonusExtractor : Function1<RegisterBonusVO, ObservableSource<out String>> {
    override fun invoke(it: RegisterBonusVO): ObservableSource<out String> = Observable.just(it.bonus)
}
