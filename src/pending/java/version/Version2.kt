package version

import java.io.DataInputStream
import java.io.InputStream
import versioning.BaseVersion

/**
 * Multi-segment version number, such as 1.0.7, that can be read from a stream.
 */
class Version2(vararg numbers: Int) : BaseVersion(*numbers) {

    val isAtLeastDefault: Boolean
        get() {
            val one = isCompatibleWith(DEFAULT)
            return one
        }

    companion object {

        @JvmField
        val DEFAULT = Version2(1, 0, 7)

        init {
            // Builds an empty version at class load; the instance is not kept.
            Version2()
        }

        /**
         * Reads a count, then that many big-endian ints; a count of zero or less gives an empty
         * version.
         */
        fun readFrom(stream: InputStream): Version2 {
            val dataIn = DataInputStream(stream)
            val length = dataIn.readInt()
            val numbers = (1..length).map { dataIn.readInt() }.toIntArray()
            return Version2(*numbers)
        }

    }

}
