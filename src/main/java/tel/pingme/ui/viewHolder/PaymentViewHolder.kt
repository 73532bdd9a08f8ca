/*
 * Renders one coin ledger entry as a flat card row. It shows a title chosen from the purchase type
 * and method, a signed total of amount plus gifts, a breakdown line and the formatted creation
 * date. Card styling and text margins are reset at the start of bindPayment, before any text is
 * set. The title follows a fixed order: a "recharge" type picks a label per payment method. Then
 * come the "merge" type, the "invite" and "gifts" methods, and finally a generic label. All the
 * string tests are exact and case-sensitive, so "PayPal" would not match "paypal".
 */
package tel.pingme.ui.viewHolder

import android.util.TypedValue
import android.view.View
import android.widget.RelativeLayout
import com.blankj.utilcode.util.n_2
import kotlin.math.abs
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.base.BaseViewHolder
import tel.pingme.been.Payment
import tel.pingme.utils.ResourceUtils
import util.StringUtils
import app.binding.CardItemBinding

class PaymentViewHolder(activity: BaseActivity, view: CardItemBinding) :
    BaseViewHolder<CardItemBinding>(activity, view) {

    fun bindPayment(payment: Payment) {
        n_2.w(payment)

        // Zero elevation, zero radius and no background on the inner layout make the card draw as
        // a plain row instead of a raised card.
        binding.card.cardElevation = 0f
        binding.card.radius = 0f
        binding.linear1.background = null

        // The cast holds only while text5 sits directly inside a RelativeLayout. Any other parent
        // would throw ClassCastException here.
        val layoutParams = binding.text5.layoutParams as RelativeLayout.LayoutParams
        val resourceUtils = ResourceUtils
        layoutParams.setMargins(
            0,
            resourceUtils.getDimen(R.dimen.payment_date_margin_top),
            0,
            resourceUtils.getDimen(R.dimen.payment_date_margin_bottom)
        )

        // The modified params are assigned back to text5 so the new date margins take effect on
        // the next layout.
        binding.text5.layoutParams = layoutParams

        binding.text3.setTextColor(resourceUtils.getColor(R.color.primary_text))
        binding.text4.setTextColor(resourceUtils.getColor(R.color.primary_text))
        binding.view1.visibility = View.VISIBLE

        // COMPLEX_UNIT_PX makes the dimension value count as raw pixels, so it is not scaled a
        // second time.
        binding.text3.setTextSize(TypedValue.COMPLEX_UNIT_PX, resourceUtils.getDimen(R.dimen.payment_title_text_size).toFloat())

        // The type test comes first, so the method branches below are reached only for entries
        // that are neither "recharge" nor "merge".
        if (payment.purchaseType == "recharge") {
            // Any method not listed, including an unexpected case such as "Alipay", falls through
            // to the generic purchase_other_method label.
            when (payment.purchaseMethod) {
                "alipay" -> {
                    binding.text3.text = resourceUtils.loadString(R.string.purchase_alipay)
                }
                "crypto" -> {
                    binding.text3.text = (resourceUtils.loadString(R.string.purchase_crypto)
                        + resourceUtils.loadString(R.string.purchase_crypto)
                        + resourceUtils.loadString(R.string.purchase_crypto))
                }
                "googlewallet" -> {
                    binding.text3.text = resourceUtils.loadString(R.string.purchase_google_wallet)
                }
                "paypal" -> {
                    binding.text3.text =  resourceUtils.loadString(R.string.purchase_paypal)
                }
                "appleid" -> {
                    binding.text3.text = (resourceUtils.loadString(R.string.purchase_apple_id))
                }
                "UnionPay" -> {
                    binding.text3.text = (resourceUtils.loadString(R.string.purchase_union_pay))
                }
                "ETH" -> {
                    binding.text3.text = (resourceUtils.loadString(R.string.purchase_eth))
                }
                "TUSD" -> {
                    binding.text3.text = (resourceUtils.loadString(R.string.purchase_tusd))
                }
                "USDC" -> {
                    binding.text3.text = (resourceUtils.loadString(R.string.purchase_usdc))
                }
                "USDT" -> {
                    binding.text3.text = (resourceUtils.loadString(R.string.purchase_usdt))
                }
                "wechatpay" -> {
                    binding.text3.text = (resourceUtils.loadString(R.string.purchase_wechat_pay))
                }
                else -> {
                    binding.text3.text = (resourceUtils.loadString(R.string.purchase_other_method))
                }
            }
        } else if (payment.purchaseType == "merge") {
            binding.text3.text = (resourceUtils.loadString(R.string.purchase_merge))
        } else if (payment.purchaseMethod == "invite") {
            binding.text3.text = (resourceUtils.loadString(R.string.purchase_invite))
        } else if (payment.purchaseMethod == "gifts") {
            binding.text3.text = (resourceUtils.loadString(R.string.purchase_gifts))
        } else {
            binding.text3.text = (resourceUtils.loadString(R.string.purchase_other))
        }

        val sb = StringBuffer()
        // The headline total is amount plus gifts, with the sign written by hand and formatNumber
        // given the absolute value. For example, amount 100 and gifts 20 give "+",
        // formatNumber(120) and " Coins". Amount -50 and gifts 0 give "-" and formatNumber(50). A
        // total of exactly zero is shown with "+".
        val total = payment.gifts + payment.amount
        if (total >= 0) sb.append("+") else sb.append("-")

        sb.append(StringUtils.formatNumber(abs(total)))
        sb.append(" ")
        sb.append("Coins")

        binding.text4.text = sb.toString()

        // The same buffer is reused, so it is emptied before the breakdown text is built.
        sb.setLength(0)
        sb.delete(0, sb.length)
        sb.append(resourceUtils.loadString(R.string.payment_amount_label))
        sb.append(": ")
        // abs strips the sign before formatting, so a negative amount needs its minus written
        // here; positive and zero amounts get no sign at all.
        if (payment.amount < 0) {
            sb.append("-")
        }
        sb.append(StringUtils.formatNumber(abs(payment.amount)))
        sb.append(" ")
        sb.append("Coins")
        // The newline is always added, so when the gifts line is left out the breakdown ends with
        // a line break.
        sb.append("\n")
        // Zero or negative gifts are left out of the breakdown, although they still count in the
        // total shown above.
        if (payment.gifts > 0) {
            sb.append(resourceUtils.loadString(R.string.payment_gifts_label))
            sb.append(": ")
            sb.append(StringUtils.formatNumber(payment.gifts))
            sb.append(" ")
            sb.append("Coins")
        }
        binding.text1.text = sb.toString()

        // The creation date is shown as formatted by StringUtils.formatDate.
        binding.text5.text = (StringUtils.formatDate(payment.creationDate))

    }

    companion object {
        fun create(activity: BaseActivity): PaymentViewHolder {
            val binding = CardItemBinding.inflate(activity.layoutInflater)
            return PaymentViewHolder(activity, binding)
        }
    }

}
