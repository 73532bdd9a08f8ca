/*
 * Renders purchase bills (type 1). After the shared summary from BaseBillItem, it shows the
 * payment method on Q0, the purchased coin amount on R0 and any bonus coins on S0.
 */
package app.bill.items

import android.annotation.SuppressLint
import android.widget.TextView
import com.blankj.utilcode.util.n_2
import adapter.ViewHolder
import tel.pingme.R
import tel.pingme.been.BillVO
import tel.pingme.utils.ResourceUtils
import util.StringUtils

class PurchaseBillItem : BaseBillItem() {
    override val layoutId: Int
        get() = R.layout.g1

    @SuppressLint("SetTextI18n")
    override fun bind(holder: ViewHolder, vo: BillVO, position: Int) {
        super.bind(holder, vo, position)
        n_2.w(vo)



        holder.getView<TextView>(R.id.a9).setText(R.string.V5)

        // Matching is exact and case-sensitive, so "PayPal" or "usdt" miss their entries. They
        // show the V5 fallback, the same string used as the title.
        val price = when (vo.options.purchaseMethod) {
            "alipay" -> ResourceUtils.getString(R.string.h5)
            "appleid" -> ResourceUtils.getString(R.string.i5)
            "crypto" -> ResourceUtils.getString(R.string.j5)
            "ETH" -> ResourceUtils.getString(R.string.k5)
            "googlewallet" -> ResourceUtils.getString(R.string.l5)
            "paypal" -> ResourceUtils.getString(R.string.m5)
            "TUSD" -> ResourceUtils.getString(R.string.n5)
            "USDC" -> ResourceUtils.getString(R.string.o5)
            "USDT" -> ResourceUtils.getString(R.string.p5)
            "wechatpay" -> ResourceUtils.getString(R.string.r5)
            "UnionPay" -> ResourceUtils.getString(R.string.q5)
            else -> ResourceUtils.getString(R.string.V5)
        }
        holder.getView<TextView>(R.id.Q0).text = price

        // An amount of 100 reads "<j>: 100 Coins", with the number shaped by
        // StringUtils.formatNumber.
        val pay = ResourceUtils.getString(R.string.j) + ": " + StringUtils.formatNumber(vo.options.amount) + " Coins"

        // When the gift is not positive, the text is set to "" rather than left alone, so S0 never
        // keeps text from an earlier bind. A gift of 5 gives "<a2>: 5 Coins".
        val gift = if (vo.options.gift > 0.0f) {
            ResourceUtils.getString(R.string.a2) + ": " + StringUtils.formatNumber(vo.options.gift) + " Coins"

        } else {
            ""
        }


        holder.getView<TextView>(R.id.R0).text = pay
        holder.getView<TextView>(R.id.S0).text = gift


        n_2.t(price, pay, gift)
    }

    override fun matches(item: BillVO, position: Int): Boolean {
        return item.type == 1
    }
}
