/*
 * Exposes a MapBuilder's values as a mutable collection backed directly by the builder; values may
 * repeat, so size counts entries, not distinct values.
 */
package collections.builders

import kotlin.collections.AbstractMutableCollection

/**
 * A view over the values of the map backed by a [MapBuilder].
 */
internal class MapValuesCollection<V : Any>(private val backing: MapBuilder<*, V>) : AbstractMutableCollection<V>() {
  public override val size: Int
    get() = backing.size

  public override fun isEmpty(): Boolean = backing.isEmpty()

  public override fun contains(element: V): Boolean = backing.containsValue(element)

  public override fun add(element: V): Boolean = throw UnsupportedOperationException()

  /**
   * Removal goes by value through the builder, so the entry holding that value leaves the map too.
   */
  public override fun remove(element: V): Boolean = backing.removeValue(element)

  public override fun clear(): Unit = backing.clear()

  public override fun iterator(): MutableIterator<V> = backing.valuesIterator()

  public override fun addAll(elements: Collection<V>): Boolean = throw UnsupportedOperationException()

  /**
   * Checked up front so a read-only builder is rejected even when nothing would be removed;
   * retainAll below follows the same rule.
   */
  public override fun removeAll(elements: Collection<V>): Boolean {
    backing.checkIsMutable()
    return super.removeAll(elements)
  }

  public override fun retainAll(elements: Collection<V>): Boolean {
    backing.checkIsMutable()
    return super.retainAll(elements)
  }
}
