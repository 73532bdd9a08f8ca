/*
 * Supplies the current country and rate lists as RxJava Observables. Each subscription to country
 * runs CountryUtils.getCurrentCountry only when the subscription starts.
 */
package app.contract

import io.reactivex.Observable
import tel.pingme.been.CountryInfo
import tel.pingme.been.CountryRatesList
import tel.pingme.utils.CountryUtils

interface CountryProvider {
    val country: Observable<CountryInfo>
        get() = Observable.fromCallable { CountryUtils.getCurrentCountry() }
    fun getRatesByCode(destNum: String, isFromCallRecords: Int): Observable<CountryRatesList>
    fun getRatesForCountry(info: CountryInfo, isFromCallRecords: Int): Observable<CountryRatesList>
}
