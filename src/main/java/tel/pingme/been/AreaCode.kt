/*
 * Area code record whose four text fields all default to empty strings.
 */
package tel.pingme.been

data class AreaCode(
    var areaCode: String = "",
    var country: String = "",
    var province: String = "",
    var telCode: String = ""
)
