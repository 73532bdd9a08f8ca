/*
 * Always-empty collection of Nothing: contains is false, containsAll holds only for an empty
 * argument, and iteration uses EmptyIterator.
 */
package collections.empty

open class EmptyCollection : Collection<Nothing> {
  override val size: Int get() = 0
  override fun isEmpty(): Boolean = true
  override fun contains(element: Nothing): Boolean = false
  override fun containsAll(elements: Collection<Nothing>): Boolean = elements.isEmpty()
  override fun iterator(): Iterator<Nothing> = EmptyIterator
  override fun toString(): String = "[]"
}
