/*
 * Shows one of three states in a RecyclerView: a single not-found row when both recent results and
 * contact search results are empty, the recent results when only those exist, or the contact
 * search results whenever any are set. setResults replaces the recent results and clears the
 * search results, which returns the view to the recent list. setSearchResults replaces the search
 * results together with the key passed to each contact row. Phone selections in contact rows go to
 * the SearchListener, and a deletion in a recent row removes that row here before the ItemEditor
 * is told.
 */
package app.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.model.ContactVO
import app.model.RecentVO
import tel.pingme.base.BaseActivity
import tel.pingme.ui.adapter.RecentContactAdapter
import tel.pingme.ui.viewHolder.ContactViewHolder
import tel.pingme.ui.viewHolder.NotFoundViewHolder
import tel.pingme.ui.viewHolder.RecentCallViewHolder
import tel.pingme.widget.ItemEditor

class SearchResultAdapter(private val activity: BaseActivity,
                          private val listener: SearchListener,
                          private val onDeleteListener: ItemEditor<RecentVO>,
                          private val onAddClickListener: AddClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val TYPE_SEARCH_HEADER = 1
    private val TYPE_SEARCH_RESULT = 2
    private val TYPE_ITEM = 3
    /**
     * Changed in place by removeResult and replaced by setResults.
     */
    private var results: MutableList<RecentVO> = ArrayList()
    private var searchResults: MutableList<ContactVO> = ArrayList()
    private var searchKey: String = ""

    override fun getItemCount(): Int {
        return when {
            // The header state shows one row even though both lists are empty.
            getItemViewType(0) == TYPE_SEARCH_HEADER -> 1
            getItemViewType(0) == TYPE_SEARCH_RESULT -> searchResults.size
            getItemViewType(0) == TYPE_ITEM -> results.size
            else -> throw IllegalStateException("getItemCount 没有对应的状态")
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            // Search results take priority over recent results, e.g. 4 recent and 2 search results
            // show only the 2 search rows.
            results.size == 0 && searchResults.size == 0 -> TYPE_SEARCH_HEADER
            results.size != 0 && searchResults.size == 0 -> TYPE_ITEM
            else -> TYPE_SEARCH_RESULT
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val viewType = getItemViewType(0)) {
            TYPE_SEARCH_HEADER -> {
            }
            TYPE_SEARCH_RESULT -> (holder as ContactViewHolder).bindContact(searchResults[position], searchKey)
            TYPE_ITEM -> (holder as RecentCallViewHolder).bind(results[position], object : ItemEditor<RecentVO> {
                override fun moveAt(i: Int, m: RecentVO) {
                    onDeleteListener.moveAt(i, m)
                }

                // The row is removed from this adapter first, then the listener gets the position
                // it was bound at, along with the item.
                override fun insertAt(i: Int, m: RecentVO) {
                    removeResult(position)
                    onDeleteListener.insertAt(position, m)
                }

                override fun replaceAt(i: Int, m: RecentVO) {
                    onDeleteListener.replaceAt(i, m)
                }

            })
            else -> throw IllegalStateException("onBindViewHolder 没有对应的 viewType: $viewType")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_SEARCH_HEADER -> NotFoundViewHolder.create(activity, parent)
            // A phone selection in a contact row becomes a SearchListener.onSearch call with the
            // same three arguments.
            TYPE_SEARCH_RESULT -> ContactViewHolder.create(activity, object : RecentContactAdapter.OnPhoneSelectedListener {
                override fun onPhoneSelected(phone: String, isSameCountry: Boolean, shouldRebuild: Boolean) =
                    listener.onSearch(phone, isSameCountry, shouldRebuild)
            })
            TYPE_ITEM -> RecentCallViewHolder.create(activity, listener, onAddClickListener)
            else -> throw IllegalStateException("onCreateViewHolder 没有对应的 viewType: $viewType")
        }
    }

    fun removeResult(i: Int) {
        // An out-of-range i is ignored.
        if (!results.isNullOrEmpty() && results.size > i) {
            results.removeAt(i)
            notifyItemRemoved(i)
            notifyItemRangeChanged(i, results.size - i)
        }
    }

    fun setResults(result: MutableList<RecentVO>) {
        this.results = result
        // Clearing the search results lets getItemViewType fall back to the recent list or to the
        // header.
        this.searchResults.clear()

        notifyDataSetChanged()
    }

    fun setSearchResults(result: MutableList<ContactVO>, searchKey: String) {
        this.searchKey = searchKey
        // An empty list here makes the view fall back to the recent results or the header.
        this.searchResults = result
        notifyDataSetChanged()
    }

    interface SearchListener {
        fun onSearch(key: String, contacSearch: Boolean, recentSearch: Boolean)
    }

    interface AddClickListener {
        fun onAdd(ids: IntArray, vo: RecentVO)
    }
}
