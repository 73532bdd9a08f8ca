/*
 * Callback handed the selected item; a nullable type argument lets callers report a cleared
 * selection.
 */
package tel.pingme.widget

fun interface ItemCallback<T> {
    fun onItemSelected(item: T)
}
