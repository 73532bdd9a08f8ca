/*
 * Shows BillVO rows through BaseListAdapter. setBills replaces the data, and appendBills adds rows
 * to its end.
 */
package app.adapter

import app.base.BaseListAdapter
import com.blankj.utilcode.util.o_2
import tel.pingme.base.BaseActivity
import tel.pingme.been.BillVO

class BillListAdapter(activity: BaseActivity, data: List<BillVO>): BaseListAdapter<BillVO>(activity, data) {

    fun setBills(data: MutableList<BillVO>) {
        o_2.w(data)
        this.data = data
        notifyDataSetChanged()
    }

    fun appendBills(data: List<BillVO>) {
        o_2.w(data)
        if (data.isNotEmpty()) {
            // A null list is created before the first append so that the new rows can be added.
            if (this.data == null) {
                this.data = ArrayList<BillVO>()
            }
            this.data?.addAll(data)
            // There is no header offset, so new rows follow the old ones: 10 held plus 5 appended
            // inserts at 15 - 5 = 10.
            notifyItemRangeInserted(this.data!!.size - data.size, data.size)
        }
    }

}
