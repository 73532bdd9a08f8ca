/*
 * Binds one Subscription record to a history row. The row shows the number as "(telCode)phone", a
 * label chosen by subscription.type, the charge formatted to two decimals as a coin amount, and
 * the date converted from UTC to local time. bind first hides the holder and restore views. It
 * shows restore again only for type 100 with a non-empty planId, and a click on restore passes the
 * subscription to the optional callback.
 */
package tel.pingme.ui.viewHolder

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.base.BaseViewHolder
import com.blankj.utilcode.util.o_2
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.been.Subscription
import tel.pingme.utils.FormatUtils
import tel.pingme.utils.ResourceUtils
import tel.pingme.widget.MyTextView
import tel.pingme.widget.ValueCallback2
import util.StringUtils

@SuppressLint("SetTextI18n")
class HistoryViewHolder(activity: BaseActivity, view: View) : BaseViewHolder(activity, view) {
    fun bind(subscription: Subscription, onClickCallback: ValueCallback2<Subscription>?) {
        o_2.w(subscription)
        (itemView.findViewById<View>(R.id.number) as TextView).text =
            "(" + subscription.telCode + ")" + subscription.phone
        // Both views are hidden on every bind before the type switch, so a recycled row never
        // keeps a restore button from an earlier item; only the type 100 branch turns restore back
        // on.
        itemView.findViewById<View>(R.id.holder).visibility = View.GONE
        itemView.findViewById<View>(R.id.restore).visibility = View.GONE

        // Types 1, 2, 3, 5, 6 and 100 each set a label. Any other type, e.g. 4, matches no branch
        // and leaves the content text as the row last had it.
        when (subscription.type) {
            1 -> {
                (itemView.findViewById<View>(R.id.content) as TextView).text = ResourceUtils.getString(R.string.purchase)
            }

            2 -> {
                (itemView.findViewById<View>(R.id.content) as TextView).text =
                    ResourceUtils.getString(R.string.change_pkg)
            }

            3 -> {
                (itemView.findViewById<View>(R.id.content) as TextView).text =
                    ResourceUtils.getString(R.string.release_number)
            }

            5 -> {
                (itemView.findViewById<View>(R.id.content) as TextView).text =
                    ResourceUtils.getString(R.string.buy_sms)
            }

            6 -> {
                (itemView.findViewById<View>(R.id.content) as TextView).text =
                    ResourceUtils.getString(R.string.SIM_card)
            }

            100 -> {
                (itemView.findViewById<View>(R.id.content) as TextView).text =
                    ResourceUtils.getString(R.string.chain_number)
                // Restore is offered only when planId is non-empty; with an empty planId a type
                // 100 row shows just the label.
                if (StringUtils.isNotEmpty(subscription.planId)) {
                    itemView.findViewById<View>(R.id.restore).visibility = View.VISIBLE
                    (itemView.findViewById<View>(R.id.restore) as MyTextView).setOnClickListener {
                        o_2.t("restore")
                        // With a null onClickCallback, the click does nothing beyond the o_2 call.
                        onClickCallback?.accept(subscription)
                    }
                }
            }
        }

        (itemView.findViewById<View>(R.id.price) as TextView).text =
            FormatUtils.formatCoinAmount(FormatUtils.formatStringToTwoDecimals(subscription.charge.toString()))
        (itemView.findViewById<View>(R.id.time) as TextView).text =
            FormatUtils.utcToLocalDateTime(subscription.date)
    }

    companion object Factory {
        fun create(activity: BaseActivity): HistoryViewHolder {
            val view = LayoutInflater.from(activity).inflate(R.layout.item_history, null)
            return HistoryViewHolder(activity, view)
        }
    }
}
