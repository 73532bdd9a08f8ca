/*
 * Holds five mutable text fields, each empty unless set by the caller.
 */
package tel.pingme.been

data class Default(
    var areaCode: String = "",
    var country: String = "",
    var type: String = "",
    var province: String = "",
    var telCode: String = ""
)
