/*
 * Fills the summary every bill row shares (the time, the signed coin charge and the balance after
 * the bill) and leaves the rest of the row to subclasses. Each subclass supplies a layout and a
 * type test. Its bind calls super.bind first and then writes its own views on top.
 */
package app.bill.items

import android.widget.TextView
import adapter.ItemDelegate
import adapter.ViewHolder
import tel.pingme.R
import tel.pingme.been.BillVO
import tel.pingme.utils.ResourceUtils
import util.StringUtils

abstract class BaseBillItem : ItemDelegate<BillVO> {
    /**
     * Expects every subclass layout to contain h1, h2 and D, since all of them are written here.
     */
    private fun bindSummary(holder: ViewHolder, vo: BillVO) {
        holder.getView<TextView>(R.id.h1)
            .setText(StringUtils.formatTime(vo.createTime))

        // The sign test below treats any "-" in this text as negative. It drops the first
        // character and puts "-" back, so "-12" becomes "-12 Coins".
        val gold = StringUtils.formatCharge(vo.charge)

        // Negative charges get their own color and keep the sign in front
        holder.getView<TextView>(R.id.h2).text = if (gold.contains("-")) {
            holder.getView<TextView>(R.id.h2)
                .setTextColor(ResourceUtils.getColor(R.color.p))
            "-" + gold.substring(1, gold.length) + " Coins"
        } else {
            holder.getView<TextView>(R.id.h2)
                .setTextColor(ResourceUtils.getColor(R.color.C))
            "$gold Coins"
        }

        holder.getView<TextView>(R.id.D).text =
            ResourceUtils.getString(R.string.Va) + ": " + StringUtils.simplifyAmount(
                StringUtils.formatAmount(
                    vo.afterBalance
                )
            )
    }

    override fun bind(holder: ViewHolder, vo: BillVO, position: Int) {
        bindSummary(holder, vo)
    }
}
