/*
 * Extends ItemSetter's positional insert with replace and move operations, limited to non-null
 * element types.
 */
package tel.pingme.widget

interface ItemEditor<T : Any> : ItemSetter<T> {
    fun replaceAt(position: Int, entry: T)
    fun moveAt(position: Int, entry: T)
}
