/*
 * Binds bill rows of type 1, purchases. After the common fields, it names the payment method and
 * shows the bought amount and any bonus as two-decimal coin amounts.
 */
package bill.rows

import android.annotation.SuppressLint
import android.widget.TextView
import com.blankj.utilcode.util.o_2
import multitype.ItemViewHolder
import tel.pingme.R
import tel.pingme.been.BillVO
import tel.pingme.utils.FormatUtils
import tel.pingme.utils.ResourceUtils

class BillPurchaseBinder: BillItemBinder() {

    override fun getLayoutId(): Int {
        return R.layout.item_bill_purchase
    }

    @SuppressLint("SetTextI18n")
    override fun bind(holder: ItemViewHolder, vo: BillVO, index: Int) {
        super.bind(holder, vo, index)
        o_2.w(vo)
        (holder.getView(R.id.title) as TextView).setText(R.string.title_bills_01)
        // Matching is exact and case-sensitive, so "PayPal" or "usdt" miss every branch and show
        // the generic title_bills_01 text instead.
        val content = when(vo.options.purchaseMethod){
            "alipay" -> ResourceUtils.helper.getString2(R.string.pay_by_alipay)
            "appleid" -> ResourceUtils.helper.getString2(R.string.pay_by_appleid)
            "crypto" -> ResourceUtils.helper.getString2(R.string.pay_by_crypto)
            "ETH" -> ResourceUtils.helper.getString2(R.string.pay_eth)
            "googlewallet" -> ResourceUtils.helper.getString2(R.string.pay_by_google_wallet)
            "paypal" -> ResourceUtils.helper.getString2(R.string.pay_by_paypal)
            "TUSD" -> ResourceUtils.helper.getString2(R.string.pay_tusd)
            "USDC" -> ResourceUtils.helper.getString2(R.string.pay_usdc)
            "USDT" -> ResourceUtils.helper.getString2(R.string.pay_usdt)
            "UnionPay" -> ResourceUtils.helper.getString2(R.string.posBill)
            "wechatpay" -> ResourceUtils.helper.getString2(R.string.pay_by_wechat_pay)
            else -> ResourceUtils.helper.getString2(R.string.title_bills_01)
        }
        (holder.getView(R.id.content) as TextView).text = content
        // The amount line is always shown, even when the amount is zero.
        val tip1= ResourceUtils.helper.getString2(R.string.string_purchase_06)+": ${FormatUtils.helper.formatToTwoDecimals(vo.options.amount)} Coins"
        // A bonus line is built only for a gift above 0. Otherwise tips02 is set to an empty
        // string rather than left untouched, so no text from an earlier bind stays in a reused
        // view.
        val tip2= if(vo.options.gift> 0f){
            "${ResourceUtils.helper.getString2(R.string.bonus)}: ${FormatUtils.helper.formatToTwoDecimals(vo.options.gift)} Coins"
        } else {
            ""
        }
        (holder.getView(R.id.tips01) as TextView).text = tip1
        (holder.getView(R.id.tips02) as TextView).text = tip2
        o_2.t(content,tip1,tip2)
    }

    override fun matches(item: BillVO, index: Int): Boolean {
        // Type code 1 routes a bill here, and no other binder claims it.
        return item.type == 1
    }
}
