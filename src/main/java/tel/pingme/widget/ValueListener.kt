/*
 * Generic callback that passes a single new value of type T.
 */
package tel.pingme.widget

interface ValueListener<T> {
    fun onValueChanged(value: T)
}
