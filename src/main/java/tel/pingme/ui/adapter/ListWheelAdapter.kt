/*
 * WheelView adapter over a fixed list.
 */
package tel.pingme.ui.adapter

import com.contrarywind.adapter.WheelAdapter

class ListWheelAdapter<T>(private val items: List<T>) : WheelAdapter<T> {
    override fun size(): Int = items.size

    override fun getItem(index: Int): T = items[index]
}
