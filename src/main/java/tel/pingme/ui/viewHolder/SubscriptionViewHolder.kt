/*
 * Renders one subscription record into the card layout used for calls, hiding the views that only
 * call cards need and styling the card flat. bind maps the subscription type to a label. For type
 * 100 with a plan that PlanUtils reports as restorable, it also shows a restore button whose click
 * hands the subscription to the optional ValueListener.
 */
package tel.pingme.ui.viewHolder

import android.annotation.SuppressLint
import android.view.View
import android.widget.RelativeLayout
import billing.PlanUtils
import app.binding.CardItemBinding
import com.blankj.utilcode.util.n_2
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.base.BaseViewHolder
import tel.pingme.been.Subscription
import tel.pingme.utils.ResourceUtils
import util.StringUtils
import tel.pingme.widget.ValueListener

@SuppressLint("SetTextI18n")
class SubscriptionViewHolder(
    activity: BaseActivity, view: CardItemBinding
) : BaseViewHolder<CardItemBinding>(activity, view) {

    fun bind(
        subscription: Subscription,
        listener: ValueListener<Subscription>?
    ) {
        n_2.w(subscription)

        // Puts the code in parentheses before the number; for example, telCode 44 and phone 7000
        // give "(44)7000".
        binding.text3.text = "(" + subscription.telCode + ")" + subscription.phone
        binding.holder.visibility = View.GONE
        binding.superText.visibility = View.INVISIBLE
        // myText1 is hidden on every bind and shown again only for a restorable type-100 plan, so
        // a recycled holder never keeps a stale restore button.
        binding.myText1.visibility = View.GONE

        binding.card.cardElevation = 0f
        binding.card.radius = 0f
        binding.linear1.background = null
        val layoutParams = binding.text5.layoutParams as RelativeLayout.LayoutParams

        val rl = ResourceUtils
        layoutParams.setMargins(
            0,
            rl.getDimenPx(R.dimen.y),
            0,
            rl.getDimenPx(R.dimen.o)
        )
        binding.text5.layoutParams = layoutParams
        binding.text3.setTextColor(rl.getColor(R.color.p))
        binding.text4.setTextColor(rl.getColor(R.color.p))
        binding.view1.visibility = View.VISIBLE


        // Type 4 and any other unlisted type fall through to the else label.
        when (subscription.type) {
            1 -> binding.text2.text = rl.loadString(R.string.Ec)
            2 -> binding.text2.text = rl.loadString(R.string.f4)
            3 -> binding.text2.text = rl.loadString(R.string.ya)
            5 -> binding.text2.text = rl.loadString(R.string.T5)
            6 -> binding.text2.text = rl.loadString(R.string.r7)
            7 -> binding.text2.text = rl.loadString(R.string.a4)
            100 -> {
                binding.text2.text = rl.loadString(R.string.N8)
                // 符合条件的套餐显示恢复按钮
                if (PlanUtils.isRestorable(subscription.planId)) {
                    binding.myText1.visibility = View.VISIBLE
                    binding.myText1.setOnClickListener {
                        onRestoreClick(listener, subscription, it)
                    }
                }
            }
            else -> binding.text2.text = rl.loadString(R.string.Fc)
        }
        // The charge is turned into a string, parsed and formatted again so it shows with the
        // amount formatting from StringUtils.
        binding.text4.text = StringUtils.formatAmount(
            StringUtils.parseAmount(
                subscription.charge.toString()
            )
        )
        binding.text5.text = StringUtils.formatDateTime(subscription.date)
        binding.text5.setTextColor(rl.getColor(R.color.p))
    }

    private fun onRestoreClick(
        callback: ValueListener<Subscription>?,
        value: Subscription,
        view: View
    ) {
        n_2.t("restore")
        // With a null listener the restore click has no effect.
        callback?.onValueChanged(value)
    }

    companion object {
        fun create(activity: BaseActivity): SubscriptionViewHolder {
            return SubscriptionViewHolder(
                activity, CardItemBinding.inflate(activity.layoutInflater)
            )
        }
    }
}
