/*
 * Call recordings of one conversation; a tap selects and reports the record, delete drops its row
 * and removes the record through RecordManager (its stored entry and its file).
 */
package tel.pingme.ui.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import tel.pingme.base.BaseActivity
import tel.pingme.greendao.entry.RecordVO
import tel.pingme.init.PingMeApplication
import tel.pingme.ui.viewHolder.CallRecordViewHolder

class RecordAdapter(
    private val activity: BaseActivity,
    private val listener: ItemClickListener
) : RecyclerView.Adapter<CallRecordViewHolder>() {

    interface ItemClickListener {
        fun onItemClick(item: RecordVO?)
    }

    private val records = ArrayList<RecordVO>()
    /**
     * Index of the selected record, or -1 for none. Deletions above it shift it so it still points
     * at the same record.
     */
    private var current = -1

    override fun getItemCount(): Int = records.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CallRecordViewHolder =
        CallRecordViewHolder.create(activity)

    override fun onBindViewHolder(holder: CallRecordViewHolder, position: Int) {
        // The listener reads holder.adapterPosition at tap time, so a reused holder acts on its
        // current row. A position outside the list, such as -1, is ignored.
        holder.bind(records[position], position == current, object : CallRecordViewHolder.CallRecordListener {
            override fun onDelete() {
                val index = holder.adapterPosition
                if (index !in records.indices) return
                // The removed record is handed to the record DAO manager for deletion.
                PingMeApplication.mApp.recordDaoManager.deleteRecord(records.removeAt(index))
                // Example with current 3: deleting row 1 makes current 2; deleting row 3 clears it
                // and reports null; deleting row 5 leaves it.
                if (index == current) {
                    current = -1
                    listener.onItemClick(null)
                } else if (index < current) {
                    current--
                }
                notifyDataSetChanged()
            }

            override fun onDetail() = onClick()

            override fun onClick() {
                val index = holder.adapterPosition
                if (index !in records.indices) return
                // The whole list is redrawn so both the old and the new selected rows repaint.
                current = index
                notifyDataSetChanged()
                listener.onItemClick(records[index])
            }
        })
    }

    fun setRecords(list: List<RecordVO>) {
        records.clear()
        records.addAll(list)
        // The selection resets, since an old index would point into the new list.
        current = -1
        notifyDataSetChanged()
    }
}
