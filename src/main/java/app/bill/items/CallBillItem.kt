/*
 * Renders call bills (type 3): a direction icon beside the title, an optional call-type tag, the
 * caller and callee numbers, and the call length. The in/out icon logic matches TransferBillItem
 * and MessageBillItem.
 */
package app.bill.items

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.n_2
import adapter.ViewHolder
import tel.pingme.R
import tel.pingme.been.BillVO
import tel.pingme.utils.ResourceUtils
import tel.pingme.widget.MyTextView

@SuppressLint("SetTextI18n")
class CallBillItem : BaseBillItem() {
    override val layoutId: Int
        get() = R.layout.i1

    override fun bind(holder: ViewHolder, vo: BillVO, position: Int) {
        super.bind(holder, vo, position)
        n_2.w(vo)

        // Only the exact string "in" picks n0. Any other direction, including an empty one, gets
        // Z3.
        val img = if (vo.options.direction == "in") {
            ResourceUtils.getDrawable(R.mipmap.n0)
        } else {
            ResourceUtils.getDrawable(R.mipmap.Z3)
        }

        // setCompoundDrawables draws with the drawable's own bounds, so they must be set first or
        // the icon has no size.
        img.setBounds(0, 0, ResourceUtils.getDimension(R.dimen.E), ResourceUtils.getDimension(R.dimen.E))

        holder.getView<TextView>(R.id.a9)
            .setText(R.string.h0)
        holder.getView<TextView>(R.id.a9).setCompoundDrawables(null, null, img, null)


        // Hidden first so that types other than 1 and 2 leave W hidden, even when this view showed
        // a tag on an earlier bind.
        holder.getView<MyTextView>(R.id.W).visibility = View.GONE
        when (vo.options.type) {
            1 -> {
                holder.getView<MyTextView>(R.id.W).visibility = View.VISIBLE
                holder.getView<MyTextView>(R.id.W)
                    .setText(ResourceUtils.getString(R.string.N1))
            }

            2 -> {
                holder.getView<MyTextView>(R.id.W).visibility = View.VISIBLE
                holder.getView<MyTextView>(R.id.W)
                    .setText(ResourceUtils.getString(R.string.i0))
            }
        }
        // The check ignores case, so "anonymous" also prints "Anonymous" without a "+". Any other
        // caller gets a "+" prefix, and the callee on m9 always does.
        holder.getView<TextView>(R.id.J2).text =
            ResourceUtils.getString(R.string.Q1) + ": " + if (("Anonymous".uppercase() != vo.options.from.uppercase())) {
                "+" + vo.options.from
            } else {
                "Anonymous"
            }
        holder.getView<TextView>(R.id.m9).text =
            ResourceUtils.getString(R.string.l8) + ": +" + vo.options.to
        // Duration is in seconds: show hours when at least one, else minutes
        val duration = vo.options.duration / 60 / 60

        // With whole-number seconds, 3700 gives 1 and shows "1 <vb>". 3599 gives 0, so the else
        // branch shows 59 minutes. Remainders are dropped in both cases.
        if (duration > 0) {
            holder.getView<TextView>(R.id.v1).text =
                ResourceUtils.getString(R.string.r1) + ": " + duration + " " + ResourceUtils.getString(
                    R.string.vb
                )
        } else {

            holder.getView<TextView>(R.id.v1).text =
                ResourceUtils.getString(R.string.r1) + ": " + vo.options.duration / 60 + " " + ResourceUtils.getString(
                    R.string.lc
                )
        }
    }

    override fun matches(item: BillVO, position: Int): Boolean {
        return item.type == 3
    }
}
