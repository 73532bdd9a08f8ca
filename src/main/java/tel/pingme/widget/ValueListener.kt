/*
 * Generic callback that passes a single new value of type T.
 */
package tel.pingme.widget

fun interface ValueListener<in T> {
    fun onValueChanged(value: T)
}
