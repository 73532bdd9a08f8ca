/*
 * Generic constant mapper: every handshake maps to the same stored value, whatever it contains.
 */
package tel.pingme.network

import tel.pingme.been.HandShakingVO

internal class ConstantObjectMapper<T : Any>(private val value: T) : Function1<HandShakingVO, T> {
    override fun invoke(it: HandShakingVO): T {
        return value
    }
}
