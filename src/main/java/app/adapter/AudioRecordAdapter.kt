/*
 * Shows a list of recorded items and keeps one row highlighted by index, reporting the highlighted
 * item to the listener whenever it changes. setRecords installs the list, clamps the selection and
 * reports it at once. A click moves the highlight by redrawing the old and new rows. A delete asks
 * for confirmation, then removes the item from the list and from the record store, shifts the
 * selection and reports the new selection, or null when the list is empty. Share sends the file
 * whose path is held in the item's note.
 */
package app.adapter

import android.content.Intent
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.dialog.MessageDialogBuilder
import logging.Logger
import app.model.ContactItem
import java.io.File
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.init.PingMeApplication
import tel.pingme.ui.viewHolder.RecordViewHolder
import tel.pingme.utils.DeviceHelper
import tel.pingme.utils.ResourceUtils

class AudioRecordAdapter(
    private val activity: BaseActivity,
    private val listener: OnRecordSelectedListener
) : RecyclerView.Adapter<RecordViewHolder>() {
    /**
     * Index of the highlighted row; starting at 0 makes the first record selected after the first
     * setRecords, and the decrement below only runs while it is above 0, so it stays at 0 or more.
     */
    private var selectedIndex = 0
    /**
     * Null until setRecords is called; until then getItemCount reports 0 and binding does nothing.
     */
    private var records: MutableList<ContactItem>? = null

    override fun onBindViewHolder(holder: RecordViewHolder, position: Int) {
        val record = records?.get(position) ?: return
        holder.bind(record, position == selectedIndex, object : RecordViewHolder.RecordListener {
            override fun onDelete() {
                MessageDialogBuilder(activity)
                    .setMessageResId(R.string.confirm_delete_record)
                    .setNegativeButtonFull(R.string.delete, { dialog, _ ->
                        val position = holder.adapterPosition
                        if (position == RecyclerView.NO_POSITION) return@setNegativeButtonFull
                        val item = records?.removeAt(position)
                        PingMeApplication.mApp.recordDaoManager.deleteRecord(item)
                        notifyItemRemoved(position)
                        // Keeps the highlight on the same record, or on the previous one when the
                        // highlighted row itself is deleted: with 3 selected, deleting row 1 or
                        // row 3 gives 2; with 0 selected it stays 0, so the new first row takes
                        // the highlight.
                        selectedIndex.let {
                            if (it > 0 && it >= position) selectedIndex -= 1
                        }
                        if (selectedIndex > -1 && records.isNullOrEmpty().not()) {
                            // Rebinds from the selection to the end so the shifted rows get their
                            // new selected flag and position.
                            notifyItemRangeChanged(selectedIndex, records!!.size - selectedIndex)
                            listener.onRecordSelected(records!![selectedIndex])
                        } else {
                            listener.onRecordSelected(null)
                        }
                        dialog?.dismiss()
                    }, true)
                    .setPositiveButton(com.tapjoy.sdk.R.string.cancel)
                    .build()
                    .show()
            }

            override fun onShare() {
                Logger.info("record share:${record.note}")
                val intent = DeviceHelper
                    .buildShareIntent("audio/x-wav", File(record.note), ResourceUtils.getString(R.string.share_via))
                // A chooser is opened only when some app can take the intent; otherwise the case
                // is only logged.
                if (DeviceHelper.isIntentResolvable(intent)) {
                    activity.startActivity(Intent.createChooser(intent, activity.title))
                } else {
                    Logger.warn("没有可分享的app")
                }
            }

            override fun onClick() {
                val position = holder.adapterPosition
                if (position == RecyclerView.NO_POSITION) return
                // Both the old and the new row are redrawn, so only one row shows as selected.
                val lastIndex = selectedIndex
                selectedIndex = position
                notifyItemChanged(lastIndex)
                notifyItemChanged(position)
                listener.onRecordSelected(records!![position])
            }
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecordViewHolder =
        RecordViewHolder.create(activity)

    override fun getItemCount(): Int = records?.size ?: 0

    fun setRecords(data: MutableList<ContactItem>) {
        this.records = data
        // A selection past the end of the new list resets to 0, e.g. selection 5 with 3 new items
        // becomes 0.
        if (selectedIndex >= data.size) selectedIndex = 0
        notifyDataSetChanged()
        // The listener learns the current record without a click; an empty list reports nothing.
        if (records.isNullOrEmpty().not()) listener.onRecordSelected(records!![selectedIndex])
    }

    interface OnRecordSelectedListener {
        fun onRecordSelected(record: ContactItem?)
    }
}
