/*
 * Pairs a name with its list of Province values; both default to empty.
 */
package tel.pingme.been

data class Type(
    var name: String  = "",
    var provinces: List<Province> = emptyList()
)
