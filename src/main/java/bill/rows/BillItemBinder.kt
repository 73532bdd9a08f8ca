/*
 * Base for the bill row binders. bind fills the time, price and afterBalance views, and each
 * subclass calls super.bind first, then fills its own views and claims rows by a BillVO.type code
 * in matches.
 */
package bill.rows

import android.widget.TextView
import multitype.ItemBinder
import multitype.ItemViewHolder
import tel.pingme.R
import tel.pingme.been.BillVO
import tel.pingme.utils.FormatUtils
import tel.pingme.utils.ResourceUtils

abstract class BillItemBinder: ItemBinder<BillVO> {

    override fun bind(holder: ItemViewHolder, item: BillVO, pos: Int) {
        bindCommon(holder, item)
    }

    private fun bindCommon(holder: ItemViewHolder, item: BillVO) {
        (holder.getView(R.id.time) as TextView).setText(FormatUtils.helper.utcToLocalDateTime(item.createTime))
        val charge = FormatUtils.helper.formatToFiveDecimals(item.charge)
        // The sign is read from the formatted text: a charge starting with "-" is shown orange,
        // and any other is shown green.
        if(charge.startsWith("-")){
            (holder.getView(R.id.price) as TextView).setTextColor(
                ResourceUtils.helper.getColor2(R.color.btnOrange)
            )
        } else {
            (holder.getView(R.id.price) as TextView).setTextColor(
                ResourceUtils.helper.getColor2(R.color.green)
            )
        }
        (holder.getView(R.id.price) as TextView).setText("${charge.let { 
            if(it.startsWith("-")) "-"+it.substring(1,it.length) else it
        }} Coins")
        (holder.getView(R.id.afterBalance) as TextView).setText("${ResourceUtils.helper.getString2(R.string.afterBalance)}:${
            FormatUtils.helper.formatCoinAmount(FormatUtils.helper.formatStringToFiveDecimals(item.afterBalance))
        }")
    }

}
