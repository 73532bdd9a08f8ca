/*
 * Renders bill records whose type is 10: a fixed title, a label picked from options.type, and the
 * secondary line R0 hidden.
 */
package app.bill.items

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import adapter.ViewHolder
import tel.pingme.R
import tel.pingme.been.BillVO
import tel.pingme.utils.ResourceUtils

@SuppressLint("SetTextI18n")
class OptionTypeBillItem : BaseBillItem() {
    override val layoutId: Int
        get() = R.layout.k1

    override fun bind(holder: ViewHolder, vo: BillVO, position: Int) {
        super.bind(holder, vo, position)
        holder.getView<TextView>(R.id.a9)
            .setText(R.string.Ca)

        // Types 1 to 6 each map to their own string, and any other value, including 0, falls back
        // to vd.
        holder.getView<TextView>(R.id.Q0).text = when (vo.options.type) {
            1 -> ResourceUtils.getString(R.string.Ka)
            2 -> ResourceUtils.getString(R.string.Dd)
            3 -> ResourceUtils.getString(R.string.Bc)
            4 -> ResourceUtils.getString(R.string.wb)
            5 -> ResourceUtils.getString(R.string.cd)
            6 -> ResourceUtils.getString(R.string.ld)
            else -> ResourceUtils.getString(R.string.vd)
        }

        // R0 is hidden here. CardBillItem uses the same layout k1 and sets R0 visible again before
        // writing to it.
        holder.getView<TextView>(R.id.R0).visibility = View.GONE
    }

    override fun matches(item: BillVO, position: Int): Boolean {
        return item.type == 10
    }
}
