/*
 * Generic single-value callback: accept receives one value of type T and returns nothing.
 */
package tel.pingme.widget

interface ValueCallback2<T> {
    fun accept(t: T)
}
