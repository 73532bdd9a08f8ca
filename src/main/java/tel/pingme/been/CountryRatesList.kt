/*
 * Wraps the per-country call rate entries returned in a BaseVO response.
 */
package tel.pingme.been

import tel.pingme.base.BaseVO

data class CountryRatesList(
    var countryRateList: List<CountryRatesVO> = ArrayList(),

) : BaseVO()
