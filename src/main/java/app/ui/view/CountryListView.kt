/*
 * Adds paged country-rate lookups, by tel code or by country, to the config and current-country
 * observables of CountryObservableSource.
 */
package app.ui.view

import io.reactivex.Observable
import tel.pingme.been.CountryInfo
import tel.pingme.been.CountryRatesList

interface CountryListView : CountryObservableSource {
    fun getRatesByCode(p: String, pageNo: Int): Observable<CountryRatesList>
    fun getCountryRates(country: CountryInfo, pageNo: Int): Observable<CountryRatesList>
}
