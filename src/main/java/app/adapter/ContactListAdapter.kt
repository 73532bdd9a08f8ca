/*
 * Feeds a RecyclerView of cloud contacts grouped by sort key, with optional synthetic prompt rows
 * at the top. loadContacts rebuilds the shared contacts list and refreshes every row. The section
 * helpers (getSectionHeader, getSortLetter, isSameSectionAsNext, getPositionForLetter) read that
 * same list by position, so an external index view can draw headers and jump to a letter. When the
 * list holds exactly one entry, an extra row at position 1 shows a no-contacts message.
 * setIndexView must be given a non-null view before any contact row is bound.
 */
package app.adapter

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.greendao.entry.CloudContact
import tel.pingme.init.PingMeApplication
import tel.pingme.ui.viewHolder.ContactViewHolder3
import tel.pingme.ui.viewHolder.RegisterViewHolder
import tel.pingme.utils.AppNames
import tel.pingme.utils.ResourceUtils
import tel.pingme.widget.AccountInfoCallback
import tel.pingme.widget.ItemUpdater
import unnamed.CloudContactHolder

class ContactListAdapter(private val activity: BaseActivity, private val showSortKeys: Boolean) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Distinct view type ids, shared by getItemViewType and onCreateViewHolder to choose a holder.
     */
    private val viewTypeHeader = 0x00FF
    private val viewTypeItem = 0x01
    private val viewTypeName = 0x02

    private var indexView: ItemUpdater<CloudContact>? = null
    private var indexListener: CloudContactHolder.ContactListener? = null

    /**
     * Backing list read by every position-based method; only loadContacts refills it, and
     * getContacts returns this same list.
     */
    val contacts = ArrayList<CloudContact>()

    fun setIndexView(indexView: ItemUpdater<CloudContact>?) {
        this.indexView = indexView
    }

    @SuppressLint("DefaultLocale")
    fun getSectionHeader(position: Int): String? {
        return if (position == 0) {
            contacts[position].sortKey.toString().toUpperCase()
        } else if (position == 1 && contacts.size == 1) {
            null
        } else if (contacts[position].sortKey.isEmpty()) {
            "#"
        } else if (contacts[position].sortKey != contacts[position - 1].sortKey) {
            contacts[position].sortKey.toString().toUpperCase()
        } else {
            null
        }

    }

    @SuppressLint("DefaultLocale")
    fun getSortLetter(position: Int): String {
        return if ((position == 1 && contacts.size == 1)) {
            ""
        } else if ((contacts[position].sortKey.isEmpty())) {
            "#"
        } else {
            contacts[position].sortKey.toString().toUpperCase()
        }
    }

    /**
     * Tells whether a row and the row after it share a section. Position 0 is never joined to the
     * next row. Position 1, the last row and any row in a two-item list always are, and the
     * last-row check keeps position + 1 in range. Example: with keys "x", "a", "a", "b", position
     * 2 compares "a" with "b" and gives false.
     */
    fun isSameSectionAsNext(position: Int): Boolean {
        return if (position == 0) {
            false
        } else if (contacts.size == 2 || position >= contacts.size - 1 || position == 1) {
            true
        } else if (contacts[position].sortKey.isEmpty()) {
            false
        } else {
            contacts[position].sortKey == contacts[position + 1].sortKey
        }
    }

    override fun getItemCount(): Int {
        // One contact yields two rows: the contact and a placeholder for the no-contacts message.
        // An empty list yields zero rows.
        return if (contacts.size == 1) 2 else contacts.size
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            viewTypeItem
        } else if (position == 1 && contacts.size == 1) {
            viewTypeHeader
        } else {
            viewTypeItem
        }
    }

    /**
     * Item rows need indexView set, or the !! throws. The listener may be null if setIndexListener
     * was never called.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == viewTypeHeader) {
            val holder3 = holder as ContactViewHolder3
            holder3.bind(ResourceUtils.getString2(R.string.no_contacts))
        } else if (getItemViewType(position) == viewTypeItem) {
            val cloudContactHolder = holder as CloudContactHolder
            val contact = contacts[position]
            val listener = indexListener
            val view = indexView!!
            cloudContactHolder.bindContact(contact, listener, position, view)
        } else if (getItemViewType(position) == viewTypeName) {
            val registerHolder = holder as RegisterViewHolder
            val verifyName = contacts[position].name
            registerHolder.bind(verifyName)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == viewTypeHeader) {
            ContactViewHolder3.create(activity, parent)
        } else if (viewType == viewTypeItem) {
            CloudContactHolder.create(activity)
        } else if (viewType == viewTypeName) {
            return RegisterViewHolder.create(activity, parent, showSortKeys)
        } else {
            throw IllegalStateException("no match viewType")
        }
    }

    fun getContacts(): List<CloudContact> {
        return contacts
    }

    /**
     * Scans linearly and returns the first row whose raw sort key equals letter, so the match is
     * case-sensitive and does not upper-case as the headers do. "*" also matches the synthetic
     * prompt rows, whose key is AppNames.getAppDescription().
     */
    fun getPositionForLetter(letter: String): Int {//这里的逻辑其实是为 adapter 中的数据加上了 索引功能 让其可以索引到对应的部位。

        for (i in 0 until contacts.size) {//开始遍历每一个item
            val sortLetter = contacts[i].sortKey
            if ("*" == letter && AppNames.getAppDescription() == sortLetter) {
                return i
            }
            if (letter == sortLetter) {
                return i//也返回 当前坐标
            }
        }
        return -1 //走到这里 证明没有找到 直接返回 -1 啊
    }


    /**
     * Replaces any earlier listener. Its onSelected redraws only the selected row, and it hands
     * the given callback, possibly null, to contact holders.
     */
    fun setIndexListener(infoCallback: AccountInfoCallback?) {
        indexListener = object : CloudContactHolder.ContactListener {
            override fun onSelected(position: Int) {
                notifyItemChanged(position)
            }

            override val callback: AccountInfoCallback?
                get() = infoCallback

        }
    }

    /**
     * Clears and refills the list, then refreshes every row.
     */
    fun loadContacts(data: List<CloudContact>) {
        contacts.clear()


        // When the user is unregistered, a synthetic row prompting registration is put first,
        // keyed by the app description so that "*" can find it.
        if (!PingMeApplication.mApp.userSessionManager.isRegistered()) {
            val contact = CloudContact()//构造一条新的
            contact.sortKey = AppNames.getAppDescription()
            contact.name = String.format(ResourceUtils.getString2(R.string.needs_register_working), ResourceUtils.getString2(R.string.app_name))
            contacts.add(0, contact)
        }

        // The verification prompt also goes to index 0. If both apply, it sits above the
        // registration prompt, and both come before data.
        if (PingMeApplication.mApp.userSessionManager.isAccountIncomplete()) {
            val contact = CloudContact()//构造一条新的，
            contact.sortKey = AppNames.getAppDescription()
            contact.name = ResourceUtils.getString2(R.string.needs_verification)
            contacts.add(0, contact)//传的是 0，所以刚添加的这条数据永远是在第一个的
        }


        contacts.addAll(data)

        notifyDataSetChanged()
    }

}
