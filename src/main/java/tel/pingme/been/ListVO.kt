/*
 * Abstract base holding one page of items plus a next-page marker.
 */
package tel.pingme.been

abstract class ListVO<T> {
    var list: List<T> = arrayListOf()
    var nextPage: String = ""
}
