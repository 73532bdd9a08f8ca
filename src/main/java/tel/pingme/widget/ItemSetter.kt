/*
 * Minimal contract for inserting one entry at a given position.
 */
package tel.pingme.widget

interface ItemSetter<T> {
    fun insertAt(position: Int, entry: T)
}
