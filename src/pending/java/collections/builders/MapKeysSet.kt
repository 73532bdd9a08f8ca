/*
 * Exposes a MapBuilder's keys as a mutable set whose reads, removals and iteration go straight to
 * the backing builder, so changes show on both sides.
 */
package collections.builders

import kotlin.collections.AbstractMutableSet

/**
 * A view over the keys of the map backed by a [MapBuilder].
 */
internal class MapKeysSet<E : Any>(private val backing: MapBuilder<E, *>) : AbstractMutableSet<E>() {
  public override val size: Int
    get() = backing.size

  public override fun isEmpty(): Boolean = backing.isEmpty()

  public override fun contains(element: E): Boolean = element in backing

  /**
   * A key alone cannot form an entry, so adding is refused.
   */
  public override fun add(element: E): Boolean = throw UnsupportedOperationException()

  /**
   * Treats a non-negative result from removeKey as a removal.
   */
  public override fun remove(element: E): Boolean = backing.removeKey(element) >= 0

  public override fun clear(): Unit = backing.clear()

  public override fun iterator(): MutableIterator<E> = backing.keysIterator()

  public override fun addAll(elements: Collection<E>): Boolean = throw UnsupportedOperationException()

  /**
   * Checked up front so a read-only builder is rejected even when no element matches; retainAll
   * below follows the same rule.
   */
  public override fun removeAll(elements: Collection<E>): Boolean {
    backing.checkIsMutable()
    return super.removeAll(elements)
  }

  public override fun retainAll(elements: Collection<E>): Boolean {
    backing.checkIsMutable()
    return super.retainAll(elements)
  }
}
