/*
 * Gives implementers default observables for app configuration and for the current country.
 */
package app.ui.view

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import tel.pingme.been.ConfigVO
import tel.pingme.been.CountryInfo
import tel.pingme.init.PingMeApplication
import tel.pingme.utils.CountryUtils

interface CountryObservableSource {
    /**
     * A getter, so each read calls requestConfig on the application bean again.
     */
    val configObservable: Observable<ConfigVO>
        get() = PingMeApplication.mApp.domain.fetchConfig()
    val countryInfoObservable: Observable<CountryInfo>
        get() = Observable.create { emitCurrentCountry(it) }

    /**
     * Emits the current country once, then completes; because it runs inside Observable.create, it
     * runs again for each subscriber.
     */
    private fun emitCurrentCountry(it: ObservableEmitter<CountryInfo>) {
        it.onNext(CountryUtils.getCurrentCountry())
        it.onComplete()
    }
}
