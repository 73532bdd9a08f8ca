/*
 * Supplies country rate lists to the country list screen as RxJava observables, each backed by a
 * call on the application's API object. Rates are fetched either by a plain code string or by a
 * country. For a country, the query string joins its trimmed telephone code and its name with a
 * hyphen. When LocaleChecker asks for English names, the name is read from the app resources under
 * a temporarily forced en-US locale.
 */
package tel.pingme.mvpframework.model

import app.ui.view.CountryListView
import io.reactivex.Observable
import java.util.Locale
import locale.LocaleChecker
import tel.pingme.been.CountryInfo
import tel.pingme.been.CountryRatesList
import tel.pingme.init.PingMeApplication

class CountryRequestModel : CountryListView {


    /**
     * Adds nothing over the interface's default and returns whatever that default yields.
     */
    override val countryInfoObservable: Observable<CountryInfo>
        get() = super.countryInfoObservable

    /**
     * 根据区号获取
     */
    override fun getRatesByCode(p: String, pageNo: Int): Observable<CountryRatesList> {
        return PingMeApplication.mApp.domain.fetchCountryRates(p, pageNo, 1, "")
    }

    /**
     * 拉取国家费率
     */
    override fun getCountryRates(country: CountryInfo, pageNo: Int): Observable<CountryRatesList> {
        val str = if (LocaleChecker.needsEnglishName()) {
            // 临时切换到英文资源以取得英文国家名，取完后还原
            val r = PingMeApplication.mApp.packageManager.getResourcesForApplication(PingMeApplication.mApp.packageName)
            val configuration = r.configuration
            val locale = configuration.locale
            configuration.locale = Locale("en", "US")
            // The previous locale is kept in a local so the second updateConfiguration can put the
            // shared resources back as they were.
            r.updateConfiguration(configuration, null)
            val str = r.getString(country.nameRes)
            configuration.locale = locale
            r.updateConfiguration(configuration, null)
            str
        } else {
            val str = country.name
            str
        }
        // A country with trimTelCode 44 and name France gives the key 44-France; this call passes
        // 0 and the short name where getRatesByCode passes 1 and an empty string.
        return PingMeApplication.mApp.domain.fetchCountryRates("${country.trimTelCode}-$str", pageNo, 0, country.shortName)
    }


}
