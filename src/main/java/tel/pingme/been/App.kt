/*
 * Mutable data holder for one app entry, with name fields, a sort key and two flags.
 */
package tel.pingme.been

data class App(
    var app: String = "",
    var cnName: String = "",
    var doc_type: String = "",
    var enName: String = "",
    var name: String = "",
    var sort: Int = 0,
    var isHistory: Boolean = false,
    var isSelect: Boolean = false,
)
