/*
 * An empty coroutine context singleton: lookups find nothing, folding returns the initial value,
 * adding returns the other context, and removing a key changes nothing.
 */
package app.coroutine

import functions.TwoArgFunction
import java.io.Serializable

/**
 * 空协程上下文实现，单例模式
 */
object EmptyCoroutineContext : CoroutineContext, Serializable {
    private const val serialVersionUID: Long = 0

    /**
     * Deserialization resolves back to the single shared instance.
     */
    private fun readResolve(): Any = EmptyCoroutineContext

    override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? = null

    fun <R> fold(initial: R, operation: TwoArgFunction<R, CoroutineContext.Element, R>): R = initial

    fun plus(context: CoroutineContext): CoroutineContext = context

    fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext = this

    override fun hashCode(): Int = 0

    override fun toString(): String = "EmptyCoroutineContext"
}
