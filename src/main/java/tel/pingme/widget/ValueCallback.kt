/*
 * Single-method callback that hands a result of type T to its receiver.
 */
package tel.pingme.widget

interface ValueCallback<T> {
    fun onResult(content: T)
}
