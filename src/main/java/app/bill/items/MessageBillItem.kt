/*
 * Renders message bills (type 8) on layout j1: an in/out icon beside the title, then the sender
 * and receiver lines.
 */
package app.bill.items

import android.annotation.SuppressLint
import android.text.TextUtils
import android.widget.TextView
import adapter.ViewHolder
import tel.pingme.R
import tel.pingme.been.BillVO
import tel.pingme.utils.ResourceUtils

@SuppressLint("SetTextI18n")
class MessageBillItem : BaseBillItem() {
    override val layoutId: Int
        get() = R.layout.j1

    override fun bind(holder: ViewHolder, vo: BillVO, position: Int) {
        super.bind(holder, vo, position)
        val img = if (vo.options.direction == "in") {
            ResourceUtils.getDrawable(R.mipmap.n0)
        } else {
            ResourceUtils.getDrawable(R.mipmap.Z3)
        }

        // Bounds must be set before setCompoundDrawables, which draws with them.
        img.setBounds(0, 0, ResourceUtils.getDimension(R.dimen.E), ResourceUtils.getDimension(R.dimen.E))
        holder.getView<TextView>(R.id.a9)
            .setText(R.string.Ad)
        holder.getView<TextView>(R.id.a9).setCompoundDrawables(null, null, img, null)

        // Numeric senders are shown with a leading "+"
        holder.getView<TextView>(R.id.J2).text = if (TextUtils.isDigitsOnly(
                vo.options.from
            )
        ) {
            // TextUtils.isDigitsOnly is also true for an empty string, so an empty sender shows as
            // a bare "+". Senders with letters or their own leading "+" are shown unchanged.
            ResourceUtils.getString(R.string.Q1) + ": " + "+" + vo.options.from
        } else {
            ResourceUtils.getString(R.string.Q1) + ": " + vo.options.from
        }

        // The receiver always gets a "+" prefix, whatever its form.
        holder.getView<TextView>(R.id.m9).text =
            ResourceUtils.getString(R.string.l8) + ": +" + vo.options.to
    }

    override fun matches(item: BillVO, position: Int): Boolean {
        return item.type == 8
    }
}
