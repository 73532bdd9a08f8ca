/*
 * Lists brief record entries and shows a single placeholder row with a tips text when the list has
 * been set but is empty. The row count and view type both depend on that list state, and
 * setRecords replaces the list and redraws every row.
 */
package app.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.been.RecordBriefVO
import tel.pingme.ui.viewHolder.IconTextViewHolder
import tel.pingme.ui.viewHolder.RecordBriefViewHolder
import tel.pingme.utils.ResourceUtils

class RecordBriefAdapter(
    private val activity: BaseActivity
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val emptyType = 0xff
    private val itemType = 0x01
    private var records: List<RecordBriefVO>? = null

    /**
     * Null (nothing set yet) gives no rows, an empty list gives one placeholder row, and otherwise
     * there is one row per record.
     */
    override fun getItemCount(): Int = records.let {
        when {
            it == null -> 0
            it.isEmpty() -> 1
            else -> it.size
        }
    }

    /**
     * The type depends only on whether the list is empty, never on the position, because an empty
     * list has just the placeholder row.
     */
    override fun getItemViewType(position: Int): Int = records.let {
        when {
            it != null && it.isEmpty() -> emptyType
            else -> itemType
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when {
            getItemViewType(position) == emptyType ->
                (holder as IconTextViewHolder)
                    .bindText(ResourceUtils.getString(R.string.empty_record_tips))
            else ->
                (holder as RecordBriefViewHolder).bind(records!![position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when {
            getItemViewType(viewType) == emptyType ->
                IconTextViewHolder.create(activity, parent)
            else ->
                RecordBriefViewHolder.create(activity)
        }

    fun setRecords(list: List<RecordBriefVO>) {
        this.records = list
        notifyDataSetChanged()
    }
}
