/*
 * Base callback that receives an item of type T together with its list position.
 */
package tel.pingme.widget

interface PositionedCallback<T> {
    fun onItemBound(position: Int, item: T)
}
