/*
 * Feeds a contact list into a RecyclerView, with optional placeholder rows added at the top and an
 * alphabetical section index. setData rebuilds the list and puts the placeholder rows first. The
 * section and letter methods read sortKey to drive headers and fast scrolling. The view-type
 * methods pick one of three row kinds for positions 0 and 1, and every later row is a contact.
 * Toggles coming from contact rows go through ContactItemListener, which redraws the row and
 * passes the position on to the click listener set with setOnItemClickListener.
 */
package tel.pingme.ui.adapter

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import java.util.ArrayList
import tel.pingme.R
import tel.pingme.base.BaseActivity
import app.model.ContactVO
import tel.pingme.init.PingMeApplication
import tel.pingme.ui.viewHolder.ContactViewHolder2
import tel.pingme.ui.viewHolder.RegisterPromptViewHolder
import tel.pingme.ui.viewHolder.TitleViewHolder2
import tel.pingme.utils.AppStrings
import tel.pingme.utils.ResourceUtils
import tel.pingme.widget.AccountSelectListener

/**
 * finishAfterBind is only handed on to the phone prompt row that onCreateViewHolder builds.
 */
class ContactListAdapter(private val activity: BaseActivity, private val finishAfterBind: Boolean) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val viewTypeEmpty = 255
    private val viewTypeContact = 1
    private val viewTypePhone = 2
    private var contacts: MutableList<ContactVO> = ArrayList()

    /**
     * Nested so it can reach the adapter's private clickListener, and it redraws the toggled row
     * before telling that listener.
     */
    class ContactItemListener(private val callView: AccountSelectListener?, private val adapter: ContactListAdapter) : ContactViewHolder2.ContactActionListener {
        override fun onContactToggled(position: Int) {
            adapter.notifyItemChanged(position)
            adapter.clickListener?.onItemClick(position)
        }

        override fun getCallNewPhone(): AccountSelectListener? = callView
    }

    /**
     * Stays null until setCallView runs, so contact rows bound before then get a null listener.
     */
    private var itemListener: ContactViewHolder2.ContactActionListener? = null

    /**
     * Call this before the first bind so that contact rows get a listener.
     */
    fun setCallView(call: AccountSelectListener?) {
        itemListener = ContactItemListener(call, this)
    }

    fun setData(data: List<ContactVO>) {
        // Both placeholders are added at index 0, so when both flags allow them the show-all row
        // ends up first and the other one second, with the real data after them.
        contacts.clear()
        if (!PingMeApplication.mApp.userSessionManager.isLoggedIn()) {
            val session = ContactVO()
            // Placeholder rows share this sortKey, which is what lets getPositionForLetter("*")
            // find them.
            session.sortKey = AppStrings.getPrimaryText()
            session.name = String.format(ResourceUtils.getString(R.string.xb), ResourceUtils.getString(R.string.za))
            contacts.add(0, session)
        }
        if (PingMeApplication.mApp.userSessionManager.isAccountIncomplete()) {
            val session = ContactVO()
            session.sortKey = AppStrings.getPrimaryText()
            session.name = ResourceUtils.getString(R.string.T)
            contacts.add(0, session)
        }
        contacts.addAll(data)
        notifyDataSetChanged()
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    private var clickListener: OnItemClickListener? = null

    fun setOnItemClickListener(onItemClick: OnItemClickListener) {
        clickListener = onItemClick
    }

    @SuppressLint("DefaultLocale")
    fun getSectionHeader(position: Int): String? {
        return when {
            position == 0 -> contacts[position].sortKey.toString().toUpperCase()
            // Position 1 of a one-entry list is the empty placeholder row, which has no entry
            // behind it.
            position == 1 && contacts.size == 1 -> null
            contacts[position].sortKey.isEmpty() -> "#"
            contacts[position].sortKey != contacts[position - 1].sortKey -> contacts[position].sortKey.toString().toUpperCase()
            else -> null
        }
    }

    fun getSectionName(position: Int): String {
        return when {
            position == 1 && contacts.size == 1 -> ""
            contacts[position].sortKey.isEmpty() -> "#"
            else -> contacts[position].sortKey.toString().toUpperCase()
        }
    }

    fun isSameSection(position: Int): Boolean {
        return when {
            position == 0 -> false
            // When position + 1 is past the end, the compare further down throws and the catch
            // returns false.
            contacts.size == 2 || position == contacts.size || position == 1 -> true
            contacts[position].sortKey.isEmpty() -> false
            else -> try {
                contacts[position].sortKey == contacts[position + 1].sortKey
            } catch (e: Exception) {
                false
            }
        }
    }

    /**
     * A single entry means only placeholders are present, so a second row is added for the empty
     * message; an empty list shows no rows at all.
     */
    override fun getItemCount(): Int = if (contacts.size == 1) 2 else contacts.size

    override fun getItemViewType(position: Int): Int {
        return when (position) {
            // Only positions 0 and 1 can become the phone prompt, and only when that entry's
            // isBind is set.
            0 -> if (contacts[0].bound) viewTypePhone else viewTypeContact
            1 -> if (contacts.size == 1) viewTypeEmpty else if (contacts[1].bound) viewTypePhone else viewTypeContact
            else -> viewTypeContact
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each cast relies on onCreateViewHolder having built the matching holder for the same
        // view type.
        if (getItemViewType(position) == viewTypeEmpty) {
            (holder as TitleViewHolder2).setTitle(ResourceUtils.getString(R.string.J4))
        } else if (getItemViewType(position) == viewTypeContact) {
            (holder as ContactViewHolder2).bindContact(contacts[position], itemListener, position)
        } else if (getItemViewType(position) == viewTypePhone) {
            (holder as RegisterPromptViewHolder).bind(contacts[position].phone)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == viewTypeEmpty) {
            TitleViewHolder2.create(activity, parent)
        } else if (viewType == viewTypeContact) {
            ContactViewHolder2.create(activity)
        } else if (viewType == viewTypePhone) {
            RegisterPromptViewHolder.create(activity, parent, finishAfterBind)
        } else {
            throw IllegalStateException("no match viewType")
        }
    }

    /**
     * Returns the first index whose sortKey equals letter, or -1 if there is none; "*" also
     * matches the placeholder rows through their shared sortKey.
     */
    fun getPositionForLetter(letter: String): Int {
        val size = contacts.size
        for (i in 0 until size) {
            val sortStr = contacts[i].sortKey
            if (letter == "*" && AppStrings.getPrimaryText() == sortStr) {
                return i
            }
            if (letter == sortStr) {
                return i
            }
        }
        return -1
    }
}
