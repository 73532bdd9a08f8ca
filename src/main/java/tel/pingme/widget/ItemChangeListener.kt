/*
 * Extends the bound-item callback with a notification that the item at a position was replaced.
 */
package tel.pingme.widget

interface ItemChangeListener<T> : PositionedCallback<T> {
    fun onItemReplaced(position: Int, item: T)
}
