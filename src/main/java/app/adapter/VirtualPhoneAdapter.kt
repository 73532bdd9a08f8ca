/*
 * Lists an own phone, virtual phones and an optional anonymous entry. Counting, view types, holder
 * creation and binding are all delegated to a VirtualPhoneSelector helper, which a subclass may
 * replace in init. bindPhoneList must run first: it stores the VirtualPhoneListVO, derives the
 * anonymous and verification flags from the list, the session and the cached config, and passes
 * them to the helper. Clicks come back through ItemClickListener: a row position moves the list's
 * selectIndex, and -1 confirms and reports the chosen phone to the PhoneSelectionListener.
 */
package app.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.adapter.CallerIdListAdapter
import com.blankj.utilcode.util.o_2
import app.ui.tab.VirtualPhoneSelector
import tel.pingme.base.BaseActivity
import tel.pingme.been.VirtualPhone
import tel.pingme.been.VirtualPhoneListVO
import tel.pingme.init.PingMeApplication
import tel.pingme.utils.FormatUtils

open class VirtualPhoneAdapter(
    val activity: BaseActivity,
    private val adapterHost: AdapterHost
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface ItemClickListener {
        fun onClick(pos: Int)
    }

    interface PhoneSelectionListener {
        fun onPhoneSelected(phone: VirtualPhone)
        fun onPhoneChosen(phone: VirtualPhone)
    }
    /**
     * Default helper. Every count, view type and bind below goes through it, so swapping it
     * changes both the layout and the selection rules.
     */
    protected var viewHelper: VirtualPhoneSelector = CallerIdListAdapter(activity)
    /**
     * Set by bindPhoneList or showEmptyState. Methods that use !! on it throw until one of them
     * has run.
     */
    var phoneList: VirtualPhoneListVO? = null
        private set
    private var canAnonymous = false
    private var canVerify = false
    private var selectionListener: PhoneSelectionListener? = null
    interface AdapterHost
    /**
     * Rows are ordered as own phone (0 or 1), then virtual phones, then the anonymous row (0 or 1).
     * So the selected row index is shifted back by the own phone row only. For example, with both
     * rows shown and row 3 selected, phone index is 2.
     */
    open fun getSelectedPhone(): VirtualPhone? {
        val ownPhoneSize = getOwnPhoneCount()
        val anonymousOffset = getAnonymousOffset()
        val selectedIndex = viewHelper.getSelectedCount()
        val phoneIndex = selectedIndex - ownPhoneSize
        o_2.t(
            ownPhoneSize,
            anonymousOffset,
            selectedIndex,
            phoneIndex,
            phoneList!!.virtualPhones.size
        )
        o_2.w(phoneList)
        // A negative index means no virtual phone row is selected.
        return if (phoneIndex < 0) {
            null
        } else {
            phoneList!!.virtualPhones[phoneIndex]
        }
    }

    fun getAnonymousOffset(): Int =
        if (canAnonymous) 1 else 0

    /**
     * Stores the row in the list's own selectIndex and notifies only the old and new rows, so just
     * those two rebind. Needs a bound list.
     */
    private fun setSelectedIndex(pos: Int) {
        val oldIndex = phoneList!!.selectIndex
        phoneList!!.selectIndex = pos
        notifyItemChanged(oldIndex)
        notifyItemChanged(pos)
    }

    /**
     * Gives 1 when the list has a non-blank own phone, else 0. This is the row offset that
     * getSelectedPhone subtracts.
     */
    fun getOwnPhoneCount(): Int =
        if (FormatUtils.helper.isBlank(phoneList?.myOwnPhone)) {
            0
        } else {
            1
        }


    fun getPhoneCount() =
        phoneList!!.virtualPhones.size

    fun isListMissing() =
        phoneList == null

    fun isPaging() =
        viewHelper.isSelectionMode()

    fun resetAndRefresh() {
        viewHelper.reset()
        notifyDataSetChanged()
    }

    fun loadMore() {
        viewHelper.clearSelection()
        notifyDataSetChanged()
    }

    /**
     * phoneList is assigned before the counts are read, because getOwnPhoneCount and getPhoneCount
     * both look at it. For example, a blank own phone and no virtual phones give 0 + 0 == 0, so
     * canAnonymous is true whether or not a user is logged in.
     */
    fun bindPhoneList(listVO: VirtualPhoneListVO) {
        phoneList = listVO
        o_2.w(listVO)
        // An empty list always offers the anonymous entry
        canAnonymous = getOwnPhoneCount() + getPhoneCount() == 0
                || (PingMeApplication.mApp.userSessionManager.isLoggedIn() && PingMeApplication.mApp.cacheDaoManager.getConfig().canAnonymous)
        canVerify = PingMeApplication.mApp.cacheDaoManager.getConfig().canVerification
        viewHelper.setLoading(canAnonymous, canVerify)
        if (phoneList != null) {
            viewHelper.toggleSelection(phoneList!!)
        }
        notifyDataSetChanged()
    }

    /**
     * Creates an empty list when none is bound, so the isEmpty flag can be set. After this,
     * isListMissing returns false.
     */
    fun showEmptyState() {
        if (phoneList == null) {
            phoneList = VirtualPhoneListVO()
        }
        phoneList?.isEmpty = true
        notifyDataSetChanged()

    }

    /**
     * The same listener is kept here for onPhoneChosen and is also handed to the helper through
     * setSortListener.
     */
    fun setSelectionListener(l: PhoneSelectionListener) {
        selectionListener = l
        viewHelper.setSortListener(l)
    }

    fun setLoading(loading: Boolean) {
        viewHelper.setEditMode(loading)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return viewHelper.getItemType(phoneList)
    }

    override fun getItemViewType(index: Int): Int {
        return viewHelper.getItemIndex(index, phoneList)
    }

    /**
     * A new click listener is built on each bind. It reads phoneList and the helper only when
     * clicked, so it acts on their state at click time, not at bind time.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, index: Int) {
        val listener = object : ItemClickListener {
            override fun onClick(pos: Int) {
                // -1 confirms the choice and reports the phone at the helper's selected row, if that
                // row is a virtual phone. Any other position only moves the selection.
                if (pos == -1) {
                    notifyDataSetChanged()
                    getSelectedPhone()?.let { selectionListener?.onPhoneChosen(it) }
                } else {
                    setSelectedIndex(pos)
                }
            }
        }
        viewHelper.bindViewHolder(holder, index, phoneList, adapterHost, listener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        viewHelper.onCreateViewHolder(parent, viewType)
}
