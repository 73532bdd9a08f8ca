/*
 * Renders one call-history record into the shared card layout and wires up the card's tap and
 * long-press handling. bind uses the call direction to pick the remote and local numbers, formats
 * the charge by call type, and builds a multi-line detail text with a colored tariff. It then sets
 * click handlers that capture the current call. A tap posts a DialEvent on the default EventBus. A
 * long press checks the normalized remote number against the numbers list from the application
 * component, opens one of two popup menus, and reports the confirmed action through the
 * ItemActionListener.
 */
package tel.pingme.ui.viewHolder

import android.content.DialogInterface
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import app.binding.CardItemBinding
import com.blankj.utilcode.util.n_2
import event.DialEvent
import org.greenrobot.eventbus.EventBus
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.base.BaseViewHolder
import tel.pingme.been.Call
import tel.pingme.init.PingMeApplication
import tel.pingme.utils.PhoneAppUtils
import tel.pingme.utils.ResourceUtils
import util.StringUtils
import tel.pingme.widget.ItemActionListener
import tel.pingme.widget.MessageItem
import tel.pingme.widget.RoundedTextSpan
import tel.pingme.widget.ViewClickListener
import tel.pingme.widget.customDialogBuilder.MessageDialogBuilder
import tel.pingme.widget.customDialogBuilder.PopupMenuBuilder

/**
 * Keeps no state of its own; everything a gesture needs is captured from the Call passed to bind,
 * and instances are built through create.
 */
class CallViewHolder(
    activity: BaseActivity, view: CardItemBinding
) : BaseViewHolder<CardItemBinding>(activity, view) {
    /**
     * Must run for every item shown; it overwrites most texts, colors and both listeners so a
     * recycled holder reflects the new call.
     */
    fun bind(
        call: Call,
        listener: ItemActionListener<Call>
    ) {
        n_2.w(call)
        // Only the exact string "in" counts as incoming; any other direction, null included, is
        // handled as outgoing, so destNum becomes the remote party.
        val incoming = call.direction == "in"
        val drawable = ResourceUtils.getDrawable(
            if (incoming) R.mipmap.n0 else R.mipmap.Z3
        )
        // Removes elevation, corner rounding and the row background so the card lies flat in the
        // list.
        binding.card.cardElevation = 0f
        binding.card.radius = 0f
        binding.linear1.background = null
        // The cast requires text5 to sit inside a RelativeLayout; any other parent throws
        // ClassCastException here.
        val layoutParams = binding.text5.layoutParams as RelativeLayout.LayoutParams

        val rl = ResourceUtils
        layoutParams.setMargins(
            0,
            rl.getDimenPx(R.dimen.y),
            0,
            rl.getDimenPx(R.dimen.o)
        )
        // Assigning layoutParams again makes the view request a layout with the changed margins.
        binding.text5.layoutParams = layoutParams
        binding.text3.setTextColor(rl.getColor(R.color.p))
        binding.text4.setTextColor(rl.getColor(R.color.p))
        binding.view1.visibility = View.VISIBLE
        // Shows the other party: for an incoming call from A to B this is A, while B appears later
        // in text2.
        binding.text3.text = if (incoming) call.srcNum else call.destNum

        // setCompoundDrawables draws nothing without bounds, so the direction icon first gets a
        // square R.dimen.E pixels wide.
        drawable.setBounds(0, 0, rl.getDimenPx(R.dimen.E), rl.getDimenPx(R.dimen.E))
        binding.text3.setCompoundDrawables(null, null, drawable, null)

        // type selects the charge layout: 0 gives one line such as "12 Coins", 1 and 2 add a
        // second line with a label drawn as a small rounded badge, and any other value leaves
        // text4 as it was.
        if (call.type == 0) {
            binding.text4.text =
                StringUtils.formatNumber(call.charge.toString()) + " Coins"
        } else if (call.type == 1) {
            binding.text4.gravity = Gravity.CENTER
            // 设置行距
            binding.text4.setLineSpacing(
                rl.getDimenPx(R.dimen.U).toFloat(),
                1.2f
            )
            val free = rl.getString(R.string.N1)
            val sb = StringBuffer()
                .append(StringUtils.formatNumber(call.charge.toString()))
                .append(" ")
                .append("Coins")
                .append("\n")
                .append(free)
            val span = SpannableString(
                sb
            )
            val rbst = RoundedTextSpan(
                R.color.r,
                R.color.b0
            )
            // Both spans start at the first occurrence of the label and run to the end, so only
            // the second line is styled; with a charge formatted as "12" the text is "12 Coins\n"
            // plus the label, so the spans begin at index 9.
            span.setSpan(
                rbst,
                sb.toString().indexOf(free),
                sb.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            span.setSpan(
                AbsoluteSizeSpan(
                    rl.getDimenPx(R.dimen.d)
                ),
                sb.toString().indexOf(free),
                sb.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            binding.text4.text = span
        } else if (call.type == 2) {
            // Same layout as type 1; only the label string differs.
            binding.text4.gravity = Gravity.CENTER
            // 设置行距
            binding.text4.setLineSpacing(
                rl.getDimenPx(R.dimen.U).toFloat(),
                1.2f
            )
            val free = rl.getString(R.string.i0)
            val sb = StringBuffer()
                .append(StringUtils.formatNumber(call.charge.toString()))
                .append(" ")
                .append("Coins")
                .append("\n")
                .append(free)
            val span = SpannableString(
                sb
            )
            val rbst = RoundedTextSpan(
                R.color.r,
                R.color.b0
            )
            span.setSpan(
                rbst,
                sb.toString().indexOf(free),
                sb.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            span.setSpan(
                AbsoluteSizeSpan(
                    rl.getDimenPx(R.dimen.d)
                ),
                sb.toString().indexOf(free),
                sb.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            binding.text4.text = span
        }
        binding.text5.text = StringUtils.formatDateTime(call.startTime)

        // The first line names the local number (destNum when incoming). The second line shows
        // billingDuration divided by 60, followed by the R.string.lc label.
        val text2 = StringBuffer(
            if (incoming) rl.getString(R.string.l1)
            else rl.getString(R.string.n0)
        ).append(": ")
            .append(if (incoming) call.destNum else call.srcNum)
            .append("\n")
            .append(rl.loadString(R.string.r1)).append(": ")
            .append(call.billingDuration / 60)
            .append(" " + rl.loadString(R.string.lc))

        val tariff = rl.getString(R.string.t3)
        // 匹配取出相应的费率
        val duration: String
        val color: Int
        // The rate text is chosen by tariffId, and the tariff label is stripped from it because
        // the label is prepended separately below; every id other than 114 or 116 takes the else
        // branch.
        when (call.tariffId) {
            114 -> {
                duration = rl.getString(R.string.eb)
                    .replace(tariff, "")
                color = Color.parseColor("#41BF6D")
            }
            116 -> {
                duration = rl.getString(R.string.rd)
                    .replace(tariff, "")
                color = Color.parseColor("#41D2DC")
            }
            else -> {
                duration = rl.getString(R.string.rb)
                    .replace(tariff, "")
                color = Color.parseColor("#4169E1")
            }
        }
        // 费率
        val sb = text2.append("\n")
            .append(tariff)
            .append(": ")
            .append(duration)
        val string = sb.toString()
        val span1 = SpannableString(string)
        val colorSpan = ForegroundColorSpan(color)
        // The tariff line is last, so lastIndexOf(": ") finds its separator; the +1 starts the
        // color at the space after the colon. If the rate text itself contains ": ", coloring
        // starts inside it instead.
        span1.setSpan(
            colorSpan,
            string.lastIndexOf(": ") + 1,
            string.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        binding.text2.text = span1

        // Listeners are replaced on every bind so they always refer to the call currently shown.
        binding.holder.setOnClickListener {
            onCardClick(call, incoming, this@CallViewHolder, it)
        }
        binding.holder.setOnLongClickListener {
            onCardLongClick(call, this@CallViewHolder, listener, it)
        }
    }

    /**
     * 点击卡片时发送拨号事件，匿名号码不处理
     */
    private fun onCardClick(
        call: Call,
        incoming: Boolean,
        holder: CallViewHolder,
        view: View
    ) {
        n_2.w(call)
        // This check reads srcNum whatever the direction, so an outgoing call is also skipped when
        // srcNum is "Anonymous".
        if (call.srcNum == "Anonymous") {
            return
        }
        // Incoming calls dial the caller's number and country code; all others dial the callee's.
        val de = DialEvent(
            number = if (incoming) call.srcNum else call.destNum,
            regionCode = if (incoming) call.srcCountryCode else call.destCountryCode
        )
        EventBus.getDefault().post(de)
    }

    /**
     * 长按卡片时弹出菜单，号码是否在列表中决定菜单的第一项
     */
    private fun onCardLongClick(
        call: Call,
        holder: CallViewHolder,
        callback: ItemActionListener<Call>,
        view: View
    ): Boolean {
        val items = intArrayOf(0, 0)
        // getLocationInWindow fills the array with the view's window x and y. For a view at (10,
        // 200) measuring 300x80, the popup receives [10, 200, 310, 280, touchX, touchY].
        view.getLocationInWindow(items)
        val resource = PingMeApplication.mApp.cacheDaoManager.getHandShakingVO().virtualPhoneList
        val number = if (call.direction == "in") call.srcNum else call.destNum
        // An entry matches when it contains the normalized remote number; the first match shows
        // this menu and ends the method with return true.
        val linkman = PhoneAppUtils.normalizePhoneNumber(number)
        for (statement in resource) {
            if (statement.contains(linkman)) {
                // Menu for numbers found in the list; its first item confirms and then reports
                // onItemChanged with the current adapter position.
                PopupMenuBuilder(holder.activity)
                    .setLocation(
                        intArrayOf(
                            items.get(0), items.get(1),
                            items.get(0) + view.measuredWidth,
                            items.get(1) + view.measuredHeight,
                            holder.binding.holder.touchX,
                            holder.binding.holder.touchY
                        )
                    )
                    .addItem(MessageItem(R.string.F8,
                        object : ViewClickListener {
                            override fun onClick(v: View) {
                                // The action runs from the button set through setCancelButton,
                                // which then dismisses the dialog explicitly; the setConfirmButton
                                // button gets no handler here.
                                MessageDialogBuilder(holder.activity)
                                    .setMessage(R.string.E8)
                                    .setCancelButton(R.string.F8, { di: DialogInterface, which: Int ->
                                        if (holder.adapterPosition != -1) {
                                            // adapterPosition is -1 once the holder is no longer
                                            // tied to an item, so a dialog left open after that
                                            // changes nothing.
                                            callback.onItemChanged(holder.adapterPosition, call)
                                        }
                                        di.dismiss()
                                    }, false)
                                    .setConfirmButton(R.string.Ha)
                                    .create()
                                    .show()
                            }
                        }, false))
                    .addItem(MessageItem(R.string.b1,
                        object : ViewClickListener {
                            override fun onClick(v: View) {
                                MessageDialogBuilder(holder.activity)
                                    .setMessage(R.string.d1)
                                    .setCancelButton(R.string.b1, { di: DialogInterface, which: Int ->
                                        if (holder.adapterPosition != -1) {
                                            // Unlike onItemChanged, onItemBound and onItemRemoved
                                            // receive 0 rather than the adapter position.
                                            callback.onItemBound(
                                                0,
                                                call
                                            )
                                        }
                                        di.dismiss()
                                    }, true)
                                    .setConfirmButton(R.string.Ha)
                                    .create()
                                    .show()
                            }
                        }, true))
                    .build()
                    .show()
                return true
            }
        }

        // Menu for numbers not found in the list: it uses the same location array, and its first
        // item reports onItemRemoved after confirmation.
        PopupMenuBuilder(holder.activity)
            .setLocation(
                intArrayOf(
                    items.get(0), items.get(1),
                    items.get(0) + view.measuredWidth,
                    items.get(1) + view.measuredHeight,
                    holder.binding.holder.touchX,
                    holder.binding.holder.touchY
                )
            )
            .addItem(MessageItem(R.string.U,
                object : ViewClickListener {
                    override fun onClick(v: View) {
                        MessageDialogBuilder(holder.activity)
                            .setMessage(R.string.V)
                            .setCancelButton(R.string.U, { dialog: DialogInterface, which: Int ->
                                if (holder.adapterPosition != -1) {
                                    callback.onItemRemoved(
                                        0,
                                        call
                                    )
                                }
                                dialog.dismiss()
                            }, true)
                            .setConfirmButton(R.string.Ha)
                            .create()
                            .show()
                    }
                }, false))
            .addItem(MessageItem(R.string.b1,
                object : ViewClickListener {
                    override fun onClick(v: View) {
                        MessageDialogBuilder(holder.activity)
                            .setMessage(R.string.d1)
                            .setCancelButton(R.string.b1, { dialog: DialogInterface, which: Int ->
                                if (holder.adapterPosition != -1) {
                                    callback.onItemBound(
                                        0,
                                        call
                                    )
                                }
                                dialog.dismiss()

                            }, true)
                            .setConfirmButton(R.string.Ha)
                            .create()
                            .show()
                    }
                }, true))
            .build()
            .show()
        return true
    }

    companion object {
        fun create(activity: BaseActivity): CallViewHolder {
            // The binding is inflated without a parent, so the root view's layout params are not
            // resolved against a container.
            return CallViewHolder(
                activity, CardItemBinding.inflate(activity.layoutInflater)
            )
        }
    }
}
