/*
 * Binds bill rows of type 3, transfers. After the common fields, it sets a title with a direction
 * arrow, an optional tip, the from and to numbers, and a duration in hours or minutes.
 */
package bill.rows

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.o_2
import java.util.Locale
import multitype.ItemViewHolder
import tel.pingme.R
import tel.pingme.been.BillVO
import tel.pingme.utils.ResourceUtils
import tel.pingme.widget.MyTextView

class BillTransferBinder: BillItemBinder() {

    override fun getLayoutId(): Int {
        return R.layout.item_bill_transfer
    }

    @SuppressLint("SetTextI18n")
    override fun bind(holder: ItemViewHolder, vo: BillVO, index: Int) {
        super.bind(holder, vo, index)
        o_2.w(vo)
        // As in BillCallBinder, only "in" gets the down arrow, and bounds are set so that
        // setCompoundDrawables has a size to draw at.
        val drawable = ResourceUtils.helper.getDrawable2(if(vo.options.direction == "in")R.drawable.arrow_down else R.drawable.arrow_up)
        drawable.setBounds(0, 0, ResourceUtils.helper.getDimensionPixels(R.dimen.drawableSize), ResourceUtils.helper.getDimensionPixels(R.dimen.drawableSize))
        (holder.getView(R.id.title) as TextView).setText(R.string.title_bills_02)
        (holder.getView(R.id.tips) as MyTextView).visibility = View.GONE
        // tips is hidden first and shown again only for options.type 1 or 2. This way a view bound
        // earlier for one of those types does not keep its tip.
        when(vo.options.type) {
            1 -> {
                (holder.getView(R.id.tips) as MyTextView).visibility = View.VISIBLE
                (holder.getView(R.id.tips) as MyTextView).text = ResourceUtils.helper.getString2(R.string.url_24)
            }
            2 -> {
                (holder.getView(R.id.tips) as MyTextView).visibility = View.VISIBLE
                (holder.getView(R.id.tips) as MyTextView).text = ResourceUtils.helper.getString2(R.string.string_other_16)
            }
        }
        (holder.getView(R.id.title) as TextView).setCompoundDrawables(null, null, drawable, null)

        // The sender is checked against "Anonymous" ignoring case. Any other sender gets a "+"
        // prefix, as the receiver always does.
        val from = if ("Anonymous".uppercase(Locale.getDefault()) != vo.options.from.uppercase(Locale.getDefault())) {
            "+${vo.options.from}"
        } else {
            "Anonymous"
        }
        (holder.getView(R.id.from) as TextView).text = "${ResourceUtils.helper.getString2(R.string.msg_from)}: $from"
        (holder.getView(R.id.to) as TextView).text = "${ResourceUtils.helper.getString2(R.string.msg_to)}: +${vo.options.to}"

        // duration is divided by 60 twice, so it is treated as seconds: 7200 gives 7200/60/60 = 2,
        // shown in hours. When that result is not above 0, the value divided by 60 is shown in
        // minutes instead.
        val hours = vo.options.duration/60/60
        if(hours > 0) {
            (holder.getView(R.id.duration) as TextView)
                .text =ResourceUtils.helper.getString2(R.string.duration2) + ": " + hours + " " + ResourceUtils.helper.getString2(R.string.hour2)
        } else {
            (holder.getView(R.id.duration) as TextView).text =ResourceUtils.helper.getString2(R.string.duration2) + ": " + vo.options.duration/60 + " " + ResourceUtils.helper.getString2(R.string.minute2)
        }
    }

    override fun matches(item: BillVO, index: Int): Boolean {
        return item.type == 3
    }
}
