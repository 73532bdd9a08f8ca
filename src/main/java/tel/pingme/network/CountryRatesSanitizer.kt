/*
 * Fills in blank rates in a country rates list so every entry has text to display, mutating the
 * entries in place and returning the same list.
 */
package tel.pingme.network

import tel.pingme.been.CountryRatesList
import util.StringUtils

internal object CountryRatesSanitizer : Function1<CountryRatesList, CountryRatesList> {
    override fun invoke(it: CountryRatesList): CountryRatesList {
        it.countryRateList.forEach {
            // Each of the two rates is checked on its own; a null or empty rate becomes "--",
            // while a set rate is kept.
            if (StringUtils.isEmptyOrNull(it.commonLineRate)) {
                it.commonLineRate = "--"
            }
            if (StringUtils.isEmptyOrNull(it.economicLineRate)) {
                it.economicLineRate = "--"
            }
        }
        return it
    }
}
