/*
 * Extends the bound-item callback with notifications for an item at a position being changed or
 * removed.
 */
package tel.pingme.widget

interface ItemActionListener<T> : PositionedCallback<T> {
    fun onItemChanged(position: Int, item: T)

    fun onItemRemoved(position: Int, item: T)
}
