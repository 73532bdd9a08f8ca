/*
 * Draws bill entries whose type is 9. After the shared base binding, it sets a fixed title, shows
 * the option's day count followed by a unit string, and hides a third text view.
 */
package app.bill.items

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import adapter.ViewHolder
import com.blankj.utilcode.util.LogUtils
import tel.pingme.R
import tel.pingme.been.BillVO
import tel.pingme.utils.ResourceUtils

@SuppressLint("SetTextI18n")
class BillDaysItem : BaseBillItem() {
    override val layoutId: Int
        get() = R.layout.k1

    override fun bind(
        holder: ViewHolder, vo: BillVO,
        position: Int
    ) {
        super.bind(holder, vo, position)
        LogUtils.w(vo)
        (holder.getView(R.id.a9) as TextView).setText(R.string.Ed)
        (holder.getView(R.id.Q0) as TextView).text =
            vo.options.days.toString() + " " + ResourceUtils.getString(R.string.Ya)
        (holder.getView(R.id.R0) as TextView).visibility = View.GONE
    }


    /**
     * Claims only bills with type 9; position is ignored.
     */
    override fun matches(item: BillVO, position: Int): Boolean {
        return item.type == 9
    }
}
