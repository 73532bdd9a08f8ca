/*
 * Serializes a map as a flag byte, an entry count and alternating keys and values, then rebuilds
 * it on read and puts the rebuilt map in place of this proxy through readResolve.
 */
package collections.builders

import java.io.Externalizable
import java.io.InvalidObjectException
import java.io.ObjectInput
import java.io.ObjectOutput

/**
 * Serialization proxy that writes a map and resolves back to it when read.
 */
internal class SerializedMap(
  private var map: Map<*, *>,
) : Externalizable {

  /**
   * Externalizable reading needs a public no-arg constructor; the empty map is replaced in
   * readExternal.
   */
  @Suppress("unused") // Used by deserialization framework.
  constructor() : this(emptyMap<Any?, Any?>())

  public companion object {
    private const val serialVersionUID: Long = 0
  }

  public override fun writeExternal(output: ObjectOutput) {
    output.writeByte(0) // flags
    output.writeInt(map.size)
    for ((k, v) in map) {
      output.writeObject(k)
      output.writeObject(v)
    }
  }

  public override fun readExternal(input: ObjectInput) {
    val flags = input.readByte().toInt()
    if (flags != 0) {
      throw InvalidObjectException("Unsupported flags value: $flags")
    }

    val size = input.readInt()
    if (size < 0) {
      throw InvalidObjectException("Illegal size value: $size.")
    }

    // Duplicate keys in the stream keep the last value; for example, {a=1} is written as 0, 1, a,
    // 1 and read back the same way.
    this.map = buildMap<Any?, Any?>(size) {
      repeat(size) {
        put(input.readObject(), input.readObject())
      }
    }
  }

  private fun readResolve(): Any = map
}
