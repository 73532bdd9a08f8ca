/*
 * Conversation list: one SmsViewHolder2 row per SmsVO, actions go to the given listener.
 */
package tel.pingme.ui.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import tel.pingme.base.BaseActivity
import tel.pingme.been.SmsVO
import tel.pingme.ui.viewHolder.SmsViewHolder2
import tel.pingme.widget.ItemActionListener

class SmsAdapter(
    private val activity: BaseActivity,
    private val listener: ItemActionListener<SmsVO>
) : RecyclerView.Adapter<SmsViewHolder2>() {

    /**
     * Rows are kept in the adapter's own list, which setItems and addItems copy into.
     */
    private val items = ArrayList<SmsVO>()

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmsViewHolder2 =
        SmsViewHolder2.create(activity)

    override fun onBindViewHolder(holder: SmsViewHolder2, position: Int) {
        holder.bind(items[position], listener)
    }

    /**
     * Copies the given list, so later changes to the caller's list do not reach the adapter.
     */
    fun setItems(list: List<SmsVO>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * The old size is read before appending so the insert notice covers just the new rows: 5 rows
     * plus 3 gives notifyItemRangeInserted(5, 3).
     */
    fun addItems(list: List<SmsVO>) {
        val start = items.size
        items.addAll(list)
        notifyItemRangeInserted(start, list.size)
    }

    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    /**
     * clearItems, clearData, reset and resetItems all empty the list exactly like clear.
     */
    fun clearItems() = clear()

    fun clearData() = clear()

    fun reset() = clear()

    fun resetItems() = clear()

    /**
     * Positions outside the list are ignored. After a removal, the rows that moved up are rebound
     * so their positions stay right: with 10 rows, removing row 3 refreshes rows 3 to 8.
     */
    fun removeItem(position: Int) {
        if (position in items.indices) {
            items.removeAt(position)
            notifyItemRemoved(position)
            notifyItemRangeChanged(position, items.size - position)
        }
    }

    /**
     * Drops every row whose room id, sender or receiver equals the given value, and redraws only
     * if something was removed; a null value matches only fields that are null.
     */
    fun clearChat(phone: String?) {
        if (items.removeAll { it.getRoomId() == phone || it.from == phone || it.to == phone }) {
            notifyDataSetChanged()
        }
    }

    /**
     * Uses the same three-field match as clearChat, so a room id can also match a sender or
     * receiver.
     */
    fun clearChatRoom(chatRoomId: String?) = clearChat(chatRoomId)
}
