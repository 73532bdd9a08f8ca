/*
 * Describes one country by its codes and name, plus a Type list that is empty by default.
 */
package tel.pingme.been

data class Country(
    var code: String = "",
    var name: String = "",
    var telCode: String = "",
    var type: List<Type> = emptyList(),
)
