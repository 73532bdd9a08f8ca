package collections.builders

import java.io.NotSerializableException
import java.io.Serializable
import kotlin.collections.AbstractMutableSet

/**
 * Mutable set whose elements are the keys of a MapBuilder; all storage and the read-only state
 * live in that backing map.
 */
public class SetBuilder<E : Any>(private val backing: MapBuilder<E, *>) : AbstractMutableSet<E>(), Set<E>,
  Serializable {
  
  /**
   * Constructs a new, empty [SetBuilder].
   */
  public constructor() : this(MapBuilder())
  
  /**
   * Constructs a new, empty [SetBuilder] with the given [initialCapacity] for its elements.
   */
  public constructor(initialCapacity: Int) : this(MapBuilder(initialCapacity))
  
  // results 
  
  /**
   * Builds the backing map and returns this set.
   */
  public fun build(): Set<E> {
    // The backing map is built in place; writeReplace later tests its isReadOnly flag.
    backing.build()
    
    // Returns this same instance, not a copy, so the built set shares the backing map.
    return this
  }
  
  public override val size: Int get() = backing.size
  
  public override fun isEmpty(): Boolean = backing.isEmpty()
  
  /**
   * An element counts as present when it is a key of the backing map.
   */
  public override fun contains(element: E): Boolean = backing.containsKey(element)
  
  public override fun iterator(): MutableIterator<E> = backing.keysIterator()
  
  // modification operations
  
  /**
   * Adds the specified [element] to the set.
   */
  public override fun add(element: E): Boolean = backing.addKey(element) >= 0
  
  /**
   * Removes the given [element] from the set.
   */
  public override fun remove(element: E): Boolean = backing.removeKey(element) >= 0
  
  /**
   * Adds all of the specified [elements] to the set.
   *
   * [addAll] may only be invoked when this builder is in _mutable_ (non-read-only) state.
   */
  public override fun addAll(elements: Collection<E>): Boolean {
    // Checked before delegating so a read-only builder fails even when elements is empty and no
    // add would run.
    backing.checkIsMutable()
    return super.addAll(elements)
  }
  
  /**
   * Removes all of the specified [elements] from the set.
   *
   * [removeAll] may only be invoked when this builder is in _mutable_ (non-read-only) state.
   *
   * @return `true` if any of the specified elements were removed from the set, `false` if nothing was removed.
   */
  public override fun removeAll(elements: Collection<E>): Boolean {
    // Same up-front check, so an empty or non-matching elements still fails on a read-only
    // builder.
    backing.checkIsMutable()
    return super.removeAll(elements)
  }
  
  /**
   * Retains only the elements in this set that are contained in the specified [elements].
   *
   * [retainAll] may only be invoked when this builder is in _mutable_ (non-read-only) state.
   *
   * @return `true` if any element has been removed from the set, `false` if nothing was removed.
   */
  public override fun retainAll(elements: Collection<E>): Boolean {
    backing.checkIsMutable()
    return super.retainAll(elements)
  }
  
  /**
   * Removes all the elements from this set.
   */
  public override fun clear() {
    backing.clear()
  }
  
  // toString/hashCode/equals from base class
  
  // ---------------------------- serialization ----------------------------
  
  private fun writeReplace(): Any {
    // Only a read-only set is serialized, handed to a SerializedCollection proxy.
    if (backing.isReadOnly) return SerializedCollection(this, 1)
    // A set still being built cannot be serialized.
    throw NotSerializableException("The set cannot be serialized while it is being built.")
  }
}
