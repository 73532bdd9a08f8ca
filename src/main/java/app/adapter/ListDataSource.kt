/*
 * Exposes a fixed list through IndexedSource. Bounds are checked first, so any index outside 0
 * until size throws ArrayIndexOutOfBoundsException.
 */
package app.adapter

import app.widget.IndexedSource

class ListDataSource<T>(private val items: List<T>) : IndexedSource<T> {
    override fun size(): Int = items.size

    override fun getItem(index: Int): T {
        if (index < 0 || index >= items.size) {
            throw ArrayIndexOutOfBoundsException(index)
        }
        return items[index]
    }
}
