/*
 * Fetches call rates for a destination from the domain layer. It looks them up either by a raw
 * destination number or by a CountryInfo whose name is sent in English.
 */
package app.repository

import android.content.pm.PackageManager
import io.reactivex.Observable
import java.util.Locale
import text.chinese.ChineseUtils
import tel.pingme.been.CountryInfo
import tel.pingme.been.CountryRatesList
import tel.pingme.init.PingMeApplication
import app.contract.CountryProvider

class CountryRepository : CountryProvider {

    /**
     * Passes 1 and an empty short name, where getRatesForCountry passes 0 and the country's short
     * name.
     */
    override fun getRatesByCode(destNum: String, isFromCallRecords: Int): Observable<CountryRatesList> {
        return PingMeApplication.mApp.domain.fetchCountryRates(destNum, isFromCallRecords, 1, "")
    }

    override fun getRatesForCountry(
        info: CountryInfo,
        isFromCallRecords: Int
    ): Observable<CountryRatesList> {
        var countryName: String
        // Under a Chinese locale the app resources are switched to en-US just long enough to read
        // the name resource, then restored to the saved locale. The restore must follow the read,
        // because updateConfiguration changes the configuration used by every later resource
        // lookup.
        if (ChineseUtils.isChineseLocale()) {
            val pm: PackageManager = PingMeApplication.mApp.packageManager
            val resources = pm.getResourcesForApplication(PingMeApplication.mApp.packageName)
            val config = resources.configuration
            val originalLocale = config.locale
            val locale = Locale("en", "US")
            config.locale = locale
            resources.updateConfiguration(config, null)
            countryName = resources.getString(info.nameRes)
            config.locale = originalLocale
            resources.updateConfiguration(config, null)
        } else {
            countryName = info.name
        }
        // The query is "<telCode>-<name>", for example "44-United Kingdom".
        return PingMeApplication.mApp.domain.fetchCountryRates(
            info.telCode + "-" + countryName,
            isFromCallRecords,
            0,
            info.shortName
        )
    }

}
