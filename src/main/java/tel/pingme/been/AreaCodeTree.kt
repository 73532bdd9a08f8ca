/*
 * Wraps a Country list, defaulting to an empty read-only list.
 */
package tel.pingme.been

data class AreaCodeTree(
    var countrys: List<Country> = listOf()
)
