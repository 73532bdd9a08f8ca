/*
 * Callback that delivers a chosen item of type T together with its index.
 */
package tel.pingme.widget

interface IndexedCallback<T> {
    fun onItemSelected(item: T, mIndex: Int)
}
