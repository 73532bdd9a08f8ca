/*
 * Binds bill rows of type 4, calls. After the common fields from BillItemBinder, it sets a title
 * with a direction arrow, then the caller and callee numbers.
 */
package bill.rows

import android.annotation.SuppressLint
import android.widget.TextView
import java.util.Locale
import multitype.ItemViewHolder
import tel.pingme.R
import tel.pingme.been.BillVO
import tel.pingme.utils.ResourceUtils

class BillCallBinder: BillItemBinder() {

    override fun getLayoutId(): Int {
        return R.layout.item_bill_call
    }

    @SuppressLint("SetTextI18n")
    override fun bind(holder: ItemViewHolder, vo: BillVO, index: Int) {
        super.bind(holder, vo, index)
        // A direction of "in" gets the down arrow, and any other value gets the up arrow. Bounds
        // are set because setCompoundDrawables draws a drawable at its own bounds, which must be
        // given a size first.
        val drawable = ResourceUtils.helper.getDrawable2(if(vo.options.direction == "in")R.drawable.arrow_down else R.drawable.arrow_up)
        drawable.setBounds(0, 0, ResourceUtils.helper.getDimensionPixels(R.dimen.drawableSize), ResourceUtils.helper.getDimensionPixels(R.dimen.drawableSize))
        (holder.getView(R.id.title) as TextView).setText(R.string.title_bills_03)
        (holder.getView(R.id.title) as TextView).setCompoundDrawables(null, null, drawable, null)
        // The caller is compared with "Anonymous" ignoring case, so "anonymous" shows as
        // "Anonymous" and "123" shows as "+123". The callee always gets a "+" prefix.
        val from = if ("Anonymous".uppercase(Locale.getDefault()) != vo.options.from.uppercase(Locale.getDefault())) {
            "+${vo.options.from}"
        } else {
            "Anonymous"
        }
        (holder.getView(R.id.from) as TextView).text = "${ResourceUtils.helper.getString2(R.string.msg_from)}: $from"
        (holder.getView(R.id.to) as TextView).text = "${ResourceUtils.helper.getString2(R.string.msg_to)}: +${vo.options.to}"
    }

    override fun matches(item: BillVO, index: Int): Boolean {
        return item.type == 4
    }
}
