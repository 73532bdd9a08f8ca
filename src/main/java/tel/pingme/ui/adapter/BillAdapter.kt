/*
 * Bill list: each BillVO row is drawn by the first bill item delegate that takes it.
 */
package tel.pingme.ui.adapter

import adapter.ItemDelegate
import adapter.MultiTypeAdapter
import tel.pingme.base.BaseActivity
import tel.pingme.been.BillVO

class BillAdapter(activity: BaseActivity, bills: MutableList<BillVO>) : MultiTypeAdapter<BillVO>(activity, bills) {

    fun addItemViewDelegate(delegate: ItemDelegate<BillVO>): BillAdapter {
        addItemDelegate(delegate)
        return this
    }

    fun setData(list: List<BillVO>) {
        items = ArrayList(list)
        notifyDataSetChanged()
    }

    fun addData(list: List<BillVO>) {
        val start = items.size
        items.addAll(list)
        notifyItemRangeInserted(start, list.size)
    }
}
