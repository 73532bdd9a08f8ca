/*
 * Describes a metadata version as a list of integers and checks it against the fixed current
 * version, using the compatibility rule of BinaryVersion.
 */
package app.metadata

import app.version.BinaryVersion
import java.io.DataInputStream
import java.io.InputStream

/**
 * Version of the serialized metadata; [current] is the version whose data is parsed.
 */
class JvmMetadataVersion(vararg numbers: Int) : BinaryVersion(*numbers) {

    fun isCompatibleWithCurrent(): Boolean {
        return isCompatible(current)
    }

    companion object {
        @JvmField
        val current = JvmMetadataVersion(1, 0, 7)

        @JvmField
        val unknown = JvmMetadataVersion()

        /** Reads the number count followed by that many version numbers. */
        fun read(stream: InputStream): JvmMetadataVersion {
            val dis = DataInputStream(stream)
            // The count comes first, then that many big-endian ints; a count of zero or less gives
            // an empty range, so the result has no numbers, just like unknown.
            val size = dis.readInt()
            return JvmMetadataVersion(*(1..size).map { dis.readInt() }.toIntArray())
        }
    }
}
