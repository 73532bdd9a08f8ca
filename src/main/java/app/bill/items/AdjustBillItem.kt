/*
 * Renders balance adjustment bills (type 2): a fixed title and the note from options.adjustBrief.
 */
package app.bill.items

import android.widget.TextView
import adapter.ViewHolder
import tel.pingme.R
import tel.pingme.been.BillVO
import util.StringUtils

class AdjustBillItem : BaseBillItem() {
    override val layoutId: Int
        get() = R.layout.h1

    override fun bind(holder: ViewHolder, vo: BillVO, position: Int) {
        super.bind(holder, vo, position)
        holder.getView<TextView>(R.id.a9)
            .setText(R.string.pa)

        val d = vo.createTime

        // Rewrites h1 with the same formatted creation time that bindSummary already set, so the
        // shown text does not change.
        holder.getView<TextView>(R.id.h1).text =
            StringUtils.formatTime(d)
        holder.getView<TextView>(R.id.j).text =
            vo.options.adjustBrief
    }

    override fun matches(item: BillVO, position: Int): Boolean {
        return item.type == 2
    }
}
