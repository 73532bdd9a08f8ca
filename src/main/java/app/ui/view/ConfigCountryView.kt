/*
 * Overrides both CountryObservableSource observables only to delegate to the defaults, so its
 * behaviour matches CountryObservableSource exactly.
 */
package app.ui.view

import io.reactivex.Observable
import tel.pingme.been.ConfigVO
import tel.pingme.been.CountryInfo

interface ConfigCountryView : CountryObservableSource {
    override val configObservable: Observable<ConfigVO>
        get() = super.configObservable
    override val countryInfoObservable: Observable<CountryInfo>
        get() = super.countryInfoObservable
}
