/*
 * Callback that receives a clicked item together with its position.
 */
package tel.pingme.widget

interface ItemClickListener<T> {
    fun onItemClick(item : T, position: Int)
}
