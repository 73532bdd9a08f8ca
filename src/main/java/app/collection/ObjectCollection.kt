/*
 * Supplies an always-empty Collection<Any>: size is 0, contains is always false, and containsAll
 * is true only for an empty argument.
 */
package app.collection

// A collection that never holds any element.
open class ObjectCollection : Collection<Any> {
    override val size: Int
        get() = 0

    override fun isEmpty(): Boolean = true

    override fun contains(element: Any): Boolean = false

    override fun containsAll(elements: Collection<Any>): Boolean = elements.isEmpty()

    override fun iterator(): Iterator<Any> = emptyList<Any>().iterator()
}
