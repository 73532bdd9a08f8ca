/*
 * A named province whose area code list is mutable, so codes can be added in place.
 */
package tel.pingme.been

data class ProvinceV2(
    var areaCodes: MutableList<String> = mutableListOf(),
    var name: String = ""
)
