/*
 * Backs a list that shows either recent entries or contact search results, never both at once.
 * setRecentList clears the contacts so recents show. setSearchResult fills contactList, which wins
 * whenever it has items. When both lists are empty a single ImageViewHolder row is shown. Phone
 * selection and add clicks go straight from the view holders to the given listeners. Recent-row
 * bind events first remove the row through removeRecent, then reach onDeleteListener.
 */
package tel.pingme.ui.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import tel.pingme.base.BaseActivity
import app.model.ContactVO
import app.model.RecentVO
import tel.pingme.ui.viewHolder.ContactViewHolder
import tel.pingme.ui.viewHolder.ImageViewHolder
import tel.pingme.ui.viewHolder.RecentViewHolder
import tel.pingme.widget.ItemActionListener

class RecentContactAdapter(
    private val activity: BaseActivity,
    private val listener: OnPhoneSelectedListener,
    private val onDeleteListener: ItemActionListener<RecentVO>,
    private val onAddClickListener: OnAddClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val viewTypeEmpty = 1
    private val viewTypeContact = 2
    private val viewTypeRecent = 3
    /**
     * Both lists start empty and are never null, so size checks need no null guard.
     */
    private var recentList: MutableList<RecentVO> = ArrayList()
    private var searchKey: String = ""
    private var contactList: MutableList<ContactVO> = ArrayList()

    interface OnPhoneSelectedListener {
        fun onPhoneSelected(phone: String, isSameCountry: Boolean, shouldRebuild: Boolean)
    }

    fun interface OnAddClickListener {
        fun onAddClick(locationY: IntArray, recentVO: RecentVO)
    }

    /**
     * Clearing contactList is what switches the view back to recents after a search.
     */
    fun setRecentList(result: MutableList<RecentVO>) {
        this.recentList = result
        contactList.clear()
        notifyDataSetChanged()
    }

    /**
     * recentList is left alone. An empty result with recents still present makes recents visible
     * again.
     */
    fun setSearchResult(result: MutableList<ContactVO>, searchKey: String) {
        this.searchKey = searchKey
        contactList = result
        notifyDataSetChanged()
    }

    /**
     * Always 1 for the empty type, so the image row has a place.
     */
    override fun getItemCount(): Int {
        return if (getItemViewType(0) == viewTypeEmpty) {
            1
        } else if (getItemViewType(0) == viewTypeContact) {
            contactList.size
        } else if (getItemViewType(0) == viewTypeRecent) {
            recentList.size
        } else {
            // Not reached, because getItemViewType returns only the three handled types.
            throw IllegalStateException("getItemCount 没有对应的状态")
        }
    }

    /**
     * Contacts take precedence: with 3 recents and 2 contacts the type is contact, and
     * getItemCount is 2.
     */
    override fun getItemViewType(position: Int): Int {
        return if (recentList.size == 0 && contactList.size == 0) {
            viewTypeEmpty
        } else if (recentList.size != 0 && contactList.size == 0) {
            viewTypeRecent
        } else {
            viewTypeContact
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val viewType = getItemViewType(0)) {
            viewTypeEmpty -> {}
            viewTypeContact -> {
                val contactViewHolder = holder as ContactViewHolder
                contactViewHolder.bindContact(contactList[position], searchKey)
            }

            viewTypeRecent -> {
                val recentViewHolder = holder as RecentViewHolder
                recentViewHolder.bind(recentList[position], object : ItemActionListener<RecentVO> {
                    override fun onItemRemoved(position: Int, m: RecentVO) {
                        onDeleteListener.onItemRemoved(position, m)
                    }

                    override fun onItemBound(index: Int, m: RecentVO) {
                        // The recent at the captured position is removed before forwarding, so
                        // onDeleteListener receives an item that is no longer in recentList.
                        removeRecent(position)
                        onDeleteListener.onItemBound(position, m)
                    }

                    override fun onItemChanged(position: Int, m: RecentVO) {
                        onDeleteListener.onItemChanged(position, m)
                    }

                })
                return
            }

            else -> {
                throw IllegalStateException("onBindViewHolder 没有对应的 viewType: " + viewType)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == viewTypeEmpty) {
            ImageViewHolder.create(activity, parent)
        } else if (viewType == viewTypeContact) {
            ContactViewHolder.create(activity, listener)
        } else if (viewType == viewTypeRecent) {
            RecentViewHolder.create(activity, listener, onAddClickListener)
        } else {
            throw IllegalStateException("onCreateViewHolder 没有对应的 viewType: " + viewType);
        }
    }

    /**
     * Out-of-range positions are ignored. After a removal the shifted rows are rebound so their
     * captured positions stay current.
     */
    fun removeRecent(position: Int) {
        if (recentList.isNotEmpty() && recentList.size > position) {
            recentList.removeAt(position)
            notifyItemRemoved(position)
            notifyItemRangeChanged(position, recentList.size - position)
        }
    }


}
