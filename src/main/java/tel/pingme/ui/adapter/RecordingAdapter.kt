/*
 * Recording history list: one RecordBriefViewHolder row per RecordBriefVO.
 */
package tel.pingme.ui.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import tel.pingme.base.BaseActivity
import tel.pingme.been.RecordBriefVO
import tel.pingme.ui.viewHolder.RecordBriefViewHolder

/**
 * Keeps its own copy of the records, so later changes to the caller's list show only when passed
 * in again.
 */
class RecordingAdapter(private val activity: BaseActivity) : RecyclerView.Adapter<RecordBriefViewHolder>() {

    private val records = ArrayList<RecordBriefVO>()

    override fun getItemCount(): Int = records.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecordBriefViewHolder =
        RecordBriefViewHolder.create(activity)

    override fun onBindViewHolder(holder: RecordBriefViewHolder, position: Int) {
        holder.bind(records[position])
    }

    /**
     * Replaces every row and redraws the whole list; an empty list clears it.
     */
    fun setRecordings(list: List<RecordBriefVO>) {
        records.clear()
        records.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Same as setRecordings under another name.
     */
    fun setRecordingList(list: List<RecordBriefVO>) = setRecordings(list)
}
