/*
 * Shows contacts whose rows can be selected one by one or all at once, and reports whether any
 * selection remains. Taps on contact rows go to the shared itemListener, which redraws the row and
 * scans all the data, sub-numbers included, before calling the OnSelectListener. The section
 * methods read sortKey to build headers and the letter index. An empty list becomes a single
 * placeholder row, and only the first row can be the phone prompt.
 */
package tel.pingme.ui.adapter

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import java.util.ArrayList
import app.picker.ContactListPresenter
import tel.pingme.base.BaseActivity
import app.model.ContactVO
import tel.pingme.ui.viewHolder.RegisterPromptViewHolder
import tel.pingme.ui.viewHolder.TitleViewHolder2

/**
 * 可多选联系人，列表适配器
 *
 */
@SuppressLint("DefaultLocale")
class SelectableContactAdapter(
    private val activity: BaseActivity,
    private val finishAfterBind: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var contacts: List<ContactVO> = ArrayList()
    /**
     * One instance is shared by every contact row bound in onBindViewHolder.
     */
    private val itemListener: ContactListPresenter.OnContactClickListener = object : ContactListPresenter.OnContactClickListener {
        override fun onItemClick(position: Int) {
            notifyItemChanged(position)
            // a contact counts as selected if it or any of its shown sub-numbers is selected
            val anySelected = getData().any { contact ->
                contact.selected || (contact.showingMultiContact
                        && !contact.multiContactList.isNullOrEmpty()
                        && contact.multiContactList!!.any { it.selected })
            }
            // Sends false once the last selection is cleared, so the caller can update its own
            // selected state.
            listener?.onSelect(anySelected)
        }
    }

    fun getPositionForLetter(letter: String): Int {
        contacts.forEachIndexed { index, contactVO ->
            if (letter == contactVO.sortKey) {
                return index
            }
        }
        return -1
    }

    /**
     * Sets isSelected on top-level contacts only, leaves sub-number selections alone, and does not
     * call the OnSelectListener.
     */
    fun selectAll(cancelOrSelect: Boolean) {
        for (contact in contacts) {
            contact.selected = cancelOrSelect
        }
        notifyDataSetChanged()
    }

    fun setData(data: List<ContactVO>) {
        // Keeps the caller's list itself instead of a copy, so later changes to it appear at the
        // next notify.
        this.contacts = data
        notifyDataSetChanged()
    }

    interface OnSelectListener {
        fun onSelect(select: Boolean)
    }

    private var listener: OnSelectListener? = null
    fun setOnSelectListener(onItemClickListener: OnSelectListener) {
        listener = onItemClickListener
    }

    fun getSectionHeader(position: Int): String? {
        return when {
            contacts.isEmpty() -> null
            // An empty sortKey is tested before position 0, so an unsorted first entry gets "#"
            // and not an empty header.
            contacts[position].sortKey.isEmpty() -> "#"
            position == 0 -> contacts[position].sortKey.toString().toUpperCase()
            contacts[position].sortKey != contacts[position - 1].sortKey -> contacts[position].sortKey.toString().toUpperCase()
            else -> null
        }
    }

    fun getSectionName(position: Int): String {
        return when {
            contacts.isEmpty() -> ""
            contacts[position].sortKey.isEmpty() -> "#"
            else -> contacts[position].sortKey.toString().toUpperCase()
        }
    }

    fun isSameSection(position: Int): Boolean {
        return when {
            // Returns false on an empty list and at position 0, so the first row always begins a
            // section.
            contacts.isEmpty() || position >= contacts.size - 1 || position == 0 -> false
            contacts[position].sortKey.isEmpty() -> false
            else -> contacts[position].sortKey == contacts[position + 1].sortKey
        }
    }

    private val viewTypeEmpty = 255
    private val viewTypeContact = 1
    private val viewTypePhone = 2

    // a single placeholder row when there are no contacts
    override fun getItemCount(): Int = if (contacts.isEmpty()) 1 else contacts.size

    override fun getItemViewType(position: Int): Int {
        return when {
            // The placeholder row shows up only when the list is empty, and it is the single row
            // getItemCount reports.
            contacts.isEmpty() -> viewTypeEmpty
            position == 0 && contacts[0].bound -> viewTypePhone
            else -> viewTypeContact
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == viewTypeEmpty) {
            // The placeholder row has nothing bound to it; it only shows the layout
            // TitleViewHolder2 builds.
            holder as TitleViewHolder2
        } else if (getItemViewType(position) == viewTypeContact) {
            (holder as ContactListPresenter).bindContact(contacts[position], itemListener, position)
        } else if (getItemViewType(position) == viewTypePhone) {
            (holder as RegisterPromptViewHolder).bind(contacts[position].phone)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            viewTypeEmpty -> TitleViewHolder2.create(activity, parent)
            viewTypeContact -> ContactListPresenter.create(activity)
            viewTypePhone -> RegisterPromptViewHolder.create(activity, parent, finishAfterBind)
            else -> throw IllegalStateException("no match viewType")
        }
    }

    fun getData(): List<ContactVO> {
        return contacts
    }
}
