/*
 * Holds a country with its dialing code, carrier and list of provinces.
 */
package tel.pingme.been

data class CountryV2(
    var name: String = "",
    var carrier: String = "",
    var provinces: List<ProvinceV2> = ArrayList(),
    var telCode: String = ""
)
