/*
 * Number picking list of CreateNewNumberActivity: shows app.adapter.AreaCodeAdapter's rows (its confirm row opens the plan screen) and reports area choices.
 */
package tel.pingme.ui.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AreaCodeAdapter
import tel.pingme.base.BaseActivity
import tel.pingme.been.AreaCodeTreeVO
import tel.pingme.been.NewNumberVO

/**
 * Shows an AreaCodeAdapter's rows as its own by passing view types, holder creation and binding to
 * it. Area choices from that adapter reach the listener unchanged.
 */
class NewNumberAdapter(activity: BaseActivity, listener: OnAreaSelectListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnAreaSelectListener {
        fun onAreaSelected(telCode: String, code: String, type: String, areaCode: String)
    }

    private val areaAdapter = AreaCodeAdapter(activity, object : AreaCodeAdapter.OnSelectListener {
        override fun onSelect(telCode: String, countryCode: String, type: String, areaCode: String) =
            listener.onAreaSelected(telCode, countryCode, type, areaCode)
    })
    /**
     * False until the first setAreaCodeTree. Until then the list shows no rows and reload does
     * nothing.
     */
    private var hasTree = false

    init {
        // Only full-change notices from the inner adapter are relayed as a full refresh here. The
        // observer's other methods keep their empty defaults.
        areaAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() = notifyDataSetChanged()
        })
    }

    override fun getItemCount(): Int = if (hasTree) areaAdapter.itemCount else 0

    override fun getItemViewType(position: Int): Int = areaAdapter.getItemViewType(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        areaAdapter.onCreateViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        areaAdapter.onBindViewHolder(holder, position)

    fun setAreaCodeTree(data: AreaCodeTreeVO) {
        // Set before setData, so any refresh that setData triggers already counts the inner rows.
        hasTree = true
        areaAdapter.setData(data)
    }

    /**
     * Passed straight through. Before a tree is set the rows stay hidden because the count is 0.
     */
    fun setNewNumbers(numbers: NewNumberVO) = areaAdapter.setNewNumber(numbers)

    fun onRefresh() = reload()

    fun reload() {
        // Asks the inner adapter to report its current selection again; does nothing before a tree
        // arrives.
        if (hasTree) areaAdapter.reportSelection()
    }
}
