/*
 * Shows a contact list in a RecyclerView where rows can be selected and are sectioned by sortKey;
 * it keeps a reference to the caller's list, not a copy. Row taps go through itemListener, which
 * redraws the row and then scans every contact, and any expanded multi-contact sub-list, to tell
 * SelectionListener whether anything is selected. An empty list still yields one placeholder row,
 * and only position 0 can be a registered-phone row.
 */
package app.adapter

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ui.contact.ContactOptionalViewHolder
import app.model.ContactVO
import tel.pingme.base.BaseActivity
import tel.pingme.ui.viewHolder.ContactViewHolder3
import tel.pingme.ui.viewHolder.RegisterViewHolder

@SuppressLint("DefaultLocale")
class SortedContactAdapter(private val activity: BaseActivity, private val showCheckbox: Boolean) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var selectionListener: SelectionListener? = null

    private val TYPE_ITEM = 1
    private val TYPE_EMPTY = 255
    private val TYPE_PHONE = 2
    private var data: List<ContactVO> = ArrayList()
    /**
     * Result is true once any top-level contact is selected, or an unselected one that is showing
     * its multi-contact list has a selected child; sub-lists of contacts not showing them are
     * ignored.
     */
    private val itemListener = object : ContactOptionalViewHolder.OnItemClickListener {
        override fun onItemClick(position: Int) {
            notifyItemChanged(position)
            var selected = false
            for (contactVO in data) {
                if (!contactVO.selected) {
                    if (contactVO.showingMultiContact && !contactVO.multiContactList.isNullOrEmpty()) {
                        for (c in contactVO.multiContactList!!) {
                            if (c.selected) {
                                selected = true
                                break
                            }
                        }
                    }
                } else {
                    selected = true
                    break
                }
            }

            selectionListener?.onSelectionChanged(selected)
        }
    }

    fun setData(data: List<ContactVO>) {
        // Stores the reference, so later edits to the caller's list show up only after another
        // notify.
        this.data = data
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(onItemClickListener: SelectionListener) {
        this.selectionListener = onItemClickListener
    }

    /**
     * An empty key gives "#" on every such row, position 0 included; otherwise a header appears at
     * position 0 and wherever the key differs from the previous row's, e.g. "a","a","b" gives "A",
     * null, "B". Empty data yields null for the placeholder.
     */
    fun getSectionHeader(position: Int): String? {
        var letter: String? = null
        if (data.isNotEmpty()) {
            val contactVO = data[position]
            val key = contactVO.sortKey
            if (key.isEmpty()) {
                letter = "#"
            } else if (position == 0) {
                letter = key.toUpperCase()
            } else if (key != data[position - 1].sortKey) {
                letter = key.toUpperCase()
            }
        }
        return letter
    }

    fun getSectionTitle(position: Int): String {
        if (data.isEmpty()) {
            return ""
        }
        val contactVO = data[position]
        val key = contactVO.sortKey
        return if (key.isEmpty()) {
            "#"
        } else key.toUpperCase()
    }

    /**
     * False for empty data, the first row and the last row, so the last-row check also keeps
     * position + 1 in range; otherwise true only when a non-empty key equals the next row's key.
     */
    fun isSameSectionAsNext(position: Int): Boolean {
        var isSame = false
        if (data.isNotEmpty() && position != data.size - 1 && position != 0) {
            val contactVO = data[position]
            val key = contactVO.sortKey
            if (key.isNotEmpty()) {
                isSame = key == data[position + 1].sortKey
            }
        }
        return isSame
    }

    override fun getItemCount(): Int {
        // Empty data still reports one row so the placeholder can be shown.
        return if (data.isEmpty()) 1 else data.size
    }

    override fun getItemViewType(position: Int): Int {
        return if (data.isEmpty()) {
            TYPE_EMPTY
        } else if (position == 0 && data[0].bound) {
            TYPE_PHONE
        } else {
            TYPE_ITEM
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == TYPE_EMPTY) {
            val contactViewHolder3 = holder as ContactViewHolder3
        } else if (getItemViewType(position) == TYPE_ITEM) {
            (holder as ContactOptionalViewHolder).bind(data[position], itemListener, position)
        } else if (getItemViewType(position) == TYPE_PHONE) {
            // Phone rows need a non-null phone or the bind throws.
            val phone = data[position].phone
            (holder as RegisterViewHolder).bind(phone!!)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_EMPTY -> ContactViewHolder3.create(activity, parent)
            TYPE_PHONE -> RegisterViewHolder.create(activity, parent, showCheckbox)
            TYPE_ITEM -> ContactOptionalViewHolder.create(activity)
            else -> throw IllegalStateException("no match viewType")
        }
    }

    fun getData(): List<ContactVO> {
        return data
    }

    /**
     * Returns the first row whose sortKey equals letter exactly, case-sensitively, or -1.
     */
    fun indexOfLetter(letter: String): Int {
        for (i in 0 until data.size) {
            val sortKey = data[i].sortKey
            if (letter == sortKey) {
                return i
            }
        }
        return -1
    }

    /**
     * Sets only the top-level flags, leaving multiContactList entries untouched, and does not call
     * selectionListener.
     */
    fun selectAll(selected: Boolean) {
        for (contactVO in data) {
            contactVO.selected = selected
        }
        notifyDataSetChanged()
    }

    interface SelectionListener {
        fun onSelectionChanged(selected: Boolean)
    }
}
