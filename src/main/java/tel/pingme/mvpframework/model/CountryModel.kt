/*
 * Builds country lists inside RxJava observables that do their work only when subscribed, emit one
 * list and then complete. loadCountries reads CountryUtils, and in complete mode it puts the
 * custom countries first; searchCountries hands the query to CountryUtils.
 */
package tel.pingme.mvpframework.model

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import tel.pingme.been.CountryInfo
import tel.pingme.init.PingMeApplication
import tel.pingme.utils.CountryUtils

class CountryModel {

    private fun emitCountries(
        isComplete: Boolean,
        emitter: ObservableEmitter<List<CountryInfo>>
    ) {
        val loadCountries = CountryUtils.getCountryList()
        if (!isComplete) {
            emitter.onNext(loadCountries)
        } else {
            // In complete mode the standard list is appended to the custom list returned here. For
            // example, two custom countries and 200 standard ones emit 202 entries, with the
            // custom ones first.
            val loadCustomCountries = PingMeApplication.mApp.countryDaoManager.all
                .mapNotNull { CountryUtils.findCountryByShortName(it.code) }.toMutableList()
            loadCustomCountries.addAll(loadCountries)
            emitter.onNext(loadCustomCountries)
        }
        emitter.onComplete()
    }

    private fun emitSearchResults(
        q: String,
        emitter: ObservableEmitter<List<CountryInfo>>
    ) {
        emitter.onNext(CountryUtils.searchCountries(q))
        emitter.onComplete()
    }

    fun loadCountries(isComplete: Boolean): Observable<List<CountryInfo>> {
        return Observable.create { emitter -> emitCountries(isComplete, emitter) }
    }

    fun searchCountries(q: String): Observable<List<CountryInfo>> {
        return Observable.create { emitter -> emitSearchResults(q, emitter) }
    }
}
