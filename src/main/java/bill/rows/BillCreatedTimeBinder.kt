/*
 * Binds bill rows of type 2. After the common fields, it sets the join_date title and writes the
 * creation time, converted from UTC to local, into the time view.
 */
package bill.rows

import android.widget.TextView
import multitype.ItemViewHolder
import tel.pingme.R
import tel.pingme.been.BillVO
import tel.pingme.utils.FormatUtils

class BillCreatedTimeBinder: BillItemBinder() {

    override fun getLayoutId(): Int {
        return R.layout.item_bill_createdtime
    }

    override fun bind(holder: ItemViewHolder, vo: BillVO, index: Int) {
        super.bind(holder, vo, index)
        (holder.getView(R.id.title) as TextView).setText(R.string.join_date)
        (holder.getView(R.id.time) as TextView).text = FormatUtils.helper.utcToLocalDateTime(vo.createTime)
    }

    override fun matches(item: BillVO, index: Int): Boolean {
        return item.type == 2
    }
}
