/*
 * Adds an in-place positional set to ItemSetter's insert, with no non-null bound on T.
 */
package tel.pingme.widget

interface ItemUpdater<T> : ItemSetter<T> {
    fun setAt(position: Int, entry: T)
}
