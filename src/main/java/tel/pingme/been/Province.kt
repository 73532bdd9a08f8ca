/*
 * A named province with its read-only list of area code strings, both empty by default.
 */
package tel.pingme.been

data class Province(
    var areaCodes: List<String> = listOf(),
    var name: String = ""
)
