/*
 * A country short name is valid when it is non-empty and CountryUtils finds it.
 */
package country

import tel.pingme.utils.CountryUtils

fun isValidCountry(shortName: String?): Boolean =
    !shortName.isNullOrEmpty() && CountryUtils.findCountryByShortName(shortName) != null
