/*
 * Holds one country's common and economic line rates and a description, as text.
 */
package tel.pingme.been

data class CountryRatesVO(
    var commonLineRate: String = "",
    var countryCode: String = "",
    var description: String = "",
    var economicLineRate: String = ""
)
