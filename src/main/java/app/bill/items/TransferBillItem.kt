/*
 * Renders transfer bills (type 4) with the same in/out icon, sender line and receiver line as
 * CallBillItem. It uses layout j1, which MessageBillItem shares.
 */
package app.bill.items

import android.annotation.SuppressLint
import android.widget.TextView
import adapter.ViewHolder
import tel.pingme.R
import tel.pingme.been.BillVO
import tel.pingme.utils.ResourceUtils

@SuppressLint("SetTextI18n")
class TransferBillItem : BaseBillItem() {
    override val layoutId: Int
        get() = R.layout.j1

    override fun bind(holder: ViewHolder, vo: BillVO, position: Int) {
        super.bind(holder, vo, position)
        val img = if (vo.options.direction == "in") {
            ResourceUtils.getDrawable(R.mipmap.n0)
        } else {
            ResourceUtils.getDrawable(R.mipmap.Z3)
        }
        // Bounds are required because setCompoundDrawables draws with the drawable's current
        // bounds.
        img.setBounds(0, 0, ResourceUtils.getDimension(R.dimen.E), ResourceUtils.getDimension(R.dimen.E))
        holder.getView<TextView>(R.id.a9)
            .setText(R.string.D6)
        holder.getView<TextView>(R.id.a9).setCompoundDrawables(null, null, img, null)
        // "Anonymous" in any letter case is shown as "Anonymous", and other senders get a "+"
        // prefix. The receiver always gets "+".
        val text = ResourceUtils.getString(R.string.Q1) + ": " + if (!"Anonymous".equals(vo.options.from, ignoreCase = true)) {
            "+" + vo.options.from
        } else {
            "Anonymous"
        }
        holder.getView<TextView>(R.id.J2).text = text
        holder.getView<TextView>(R.id.m9).text =
            ResourceUtils.getString(R.string.l8) + ": +" + vo.options.to
    }

    override fun matches(item: BillVO, position: Int): Boolean {
        return item.type == 4
    }
}
