/*
 * Ignores the verification result and emits one Boolean from the stored voice mail flag: 1 gives
 * true, anything else gives false.
 */
package tel.pingme.network

import io.reactivex.Observable
import io.reactivex.ObservableSource
import tel.pingme.been.VerificationVO

internal class VoiceMailFlagToBoolean(private val voiceMail: Int) : Function1<VerificationVO, ObservableSource<out Boolean>> {
    override fun invoke(it: VerificationVO): ObservableSource<out Boolean> = if (voiceMail == 1) {
        Observable.just(true)
    } else {
        Observable.just(false)
    }
}
