/*
 * Feeds a RecyclerView from its own list of ContactVO rows and picks, for each position, a contact
 * row, a registered-phone row or a no-favorites placeholder. setData rebuilds that list, adding
 * rows that depend on the session first, and then asks for a full redraw. The section helpers
 * compare sortKey values of neighbouring rows so headers and titles can group rows by key. Contact
 * rows get whatever itemListener holds when they are bound, so rows bound before bindItemListener
 * runs get null.
 */
package app.adapter

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.wang.avi.R
import app.model.ContactVO
import tel.pingme.base.BaseActivity
import tel.pingme.init.PingMeApplication
import tel.pingme.ui.viewHolder.ContactViewHolder2
import tel.pingme.ui.viewHolder.ContactViewHolder3
import tel.pingme.ui.viewHolder.RegisterViewHolder
import tel.pingme.utils.AppNames
import tel.pingme.utils.ResourceUtils
import tel.pingme.been.AccountInfo
import tel.pingme.widget.AccountInfoCallback
import tel.pingme.widget.AccountSelectListener

class ContactListAdapter2(private val activity: BaseActivity, private val showCheckbox: Boolean) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Outer listener, told the position after a contact row is toggled through itemListener.
     */
    private var onItemClickListener: OnItemClickListener? = null
    private var itemListener: ContactViewHolder2.ContactActionListener? = null

    /**
     * View type codes; TYPE_EMPTY is only produced for the placeholder row that follows a single
     * real item.
     */
    private val TYPE_ITEM = 1
    private val TYPE_EMPTY = 255
    private val TYPE_PHONE = 2
    /**
     * Owned list, cleared and refilled by setData; the caller's list is copied into it, not kept.
     */
    private val items = ArrayList<ContactVO>()

    fun setOnItemClickListener(onItemClick: OnItemClickListener) {
        this.onItemClickListener = onItemClick
    }

    @SuppressLint("DefaultLocale")
    fun getSectionHeader(position: Int): String? {
        var letter: String? = null
        if (position == 0) {
            val contactVO = items[position]
            letter = contactVO.sortKey!!.toUpperCase()
        } else if (position == 1 && items.size == 1) {
            letter = null
        } else {
            val contactVO = items[position]
            val key = contactVO.sortKey
            if (key!!.isEmpty()) {
                letter = "#"
            } else if (key != items[position - 1].sortKey) {
                letter = key.toUpperCase()
            }
        }
        return letter
    }

    /**
     * Unlike getSectionHeader, always names the row's own section, whether or not it starts one;
     * the placeholder gets "".
     */
    fun getSectionTitle(position: Int): String {
        if (position == 1 && items.size == 1) {
            return ""
        }

        val contactVO = items[position]
        val key = contactVO.sortKey
        return if (key!!.isEmpty()) {
            "#"
        } else key.toUpperCase()
    }

    /**
     * Position 0 is always false; position 1, position equal to items.size, or any nonzero
     * position in a two-item list is always true. Otherwise it is true only when the key is
     * non-empty and equals the next row's key.
     */
    fun isSameSectionAsNext(position: Int): Boolean {
        var isSame = false
        if (position != 0) {
            if (items.size != 2 && position != items.size && position != 1) {
                val contactVO = items[position]
                val key = contactVO.sortKey
                if (key!!.isNotEmpty()) {
                    isSame = position + 1 < items.size && key == items[position + 1].sortKey
                }
            } else {
                isSame = true
            }
        }
        return isSame
    }

    override fun getItemCount(): Int {
        // A single real item reports 2 so the no-favorites placeholder can occupy position 1.
        return if (items.size == 1) 2 else items.size
    }

    /**
     * Only positions 0 and 1 can be phone rows; bound contacts further down render as ordinary
     * contact rows.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            // first item
            if (items[0].bound) TYPE_PHONE else TYPE_ITEM
        } else if (position == 1 && items.size == 1) {
            // empty data placeholder
            TYPE_EMPTY
        } else if (position == 1 && items[1].bound) {
            // second item
            TYPE_PHONE
        } else {
            TYPE_ITEM
        }
    }

    /**
     * The casts rely on onCreateViewHolder having built the holder class that matches the same
     * type code; phone rows need a non-null phone.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == TYPE_EMPTY) {
            (holder as ContactViewHolder3).bind(ResourceUtils.helper.getString2(R.string.no_favorites))
        } else if (getItemViewType(position) == TYPE_ITEM) {
            (holder as ContactViewHolder2).bindContact(items[position]!!, itemListener, position)
        } else if (getItemViewType(position) == TYPE_PHONE) {
            val contact = items[position]
            (holder as RegisterViewHolder).bind(contact.phone!!)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_EMPTY -> ContactViewHolder3.create(activity,parent)
            TYPE_PHONE -> RegisterViewHolder.create(activity, parent, showCheckbox)
            TYPE_ITEM -> ContactViewHolder2.create(activity)
            else -> throw IllegalStateException("no match viewType")
        }
    }

    /**
     * @param letter
     * @return 获取对应分组第一个所在的index
     */
    fun indexOfLetter(letter: String): Int {
        // A "*" letter finds the first row keyed by the app description (the session rows); other
        // letters need an exact, case-sensitive sortKey match. Returns -1 when nothing matches.
        for (i in 0 until items.size) {
            val sortKey = items[i].sortKey
            // 匹配未注册行index
            if ("*" == letter && AppNames.getAppDescription() == sortKey) {
                return i
           // 普通分组
            } else if (letter == sortKey) {
                return i
            }

        }
        return -1
    }

    fun bindItemListener(accountInfoCallback: AccountInfoCallback?) {
        // Each call installs a new listener; rows already bound keep the one they were given.
        itemListener = object : ContactViewHolder2.ContactActionListener {
            override fun onContactToggled(position: Int) {
                // The toggled row is redrawn before the outer listener hears of it.
                notifyItemChanged(position)
                // 注册上层处理事件
                onItemClickListener?.onItemClick(position)
            }

            override fun getCallNewPhone(): AccountSelectListener? {
                // Gives null when no callback was supplied; otherwise wraps it so a selected
                // account is forwarded to accept.
                return accountInfoCallback?.let { callback ->
                    object : AccountSelectListener {
                        override fun onAccountSelected(account: AccountInfo) = callback.accept(account)
                    }
                }
            }
        }
    }

    /**
     * Up to two synthetic rows keyed by AppNames.getAppDescription() come before the caller's data.
     * Each is inserted at index 0, so when both apply the default-entry row sits above the sign-up
     * prompt.
     */
    fun setData(data: List<ContactVO>) {
        this.items.clear()
        // Session state is read on each call, so rows appear or disappear only when setData runs
        // again.
        if (!PingMeApplication.mApp.userSessionManager.isLoggedIn()) {
            val storedItem = ContactVO()
            storedItem.sortKey = AppNames.getAppDescription()
            storedItem.name = String.format(ResourceUtils.helper.getString2(R.string.become_user),ResourceUtils.helper.getString2(R.string.app_name))
            this.items.add(0, storedItem)
        }
        if (PingMeApplication.mApp.userSessionManager.isAccountIncomplete()) {
            val storedItem = ContactVO()
            storedItem.sortKey = AppNames.getAppDescription()
            storedItem.name =  ResourceUtils.helper.getString2(R.string.dragon_ball_service)
            this.items.add(0, storedItem)
        }
        // Caller rows follow any session rows, so their positions shift by zero, one or two.
        this.items.addAll(data)
        notifyDataSetChanged()
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }
}
