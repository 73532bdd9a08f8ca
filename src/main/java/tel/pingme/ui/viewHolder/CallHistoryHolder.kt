/*
 * Renders one call-history row: the number with a direction icon, a charge line styled by call
 * type, the billing time, and a detail block that ends in a coloured plan label. Tapping the row
 * posts a CallHistoryEvent on the default EventBus. Long-pressing opens a popup menu anchored to
 * the row, and its items depend on whether the normalized number appears in the virtual phone list
 * from the cached handshake data. Each menu item opens a confirmation dialog, and only confirming
 * it passes the Call to the ItemEditor through moveAt, insertAt or replaceAt. The click listeners
 * are installed in bind, so a row reacts only after it has been bound.
 */
package tel.pingme.ui.viewHolder

import android.content.DialogInterface
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.base.BaseViewHolder
import com.blankj.utilcode.util.LogUtils
import app.dialog.MessageDialogBuilder
import app.dialog.PopupMenuBuilder
import event.CallHistoryEvent
import org.greenrobot.eventbus.EventBus
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.been.Call
import tel.pingme.init.PingMeApplication
import tel.pingme.utils.FormatUtils
import tel.pingme.utils.PhoneUtils2
import tel.pingme.utils.ResourceUtils
import tel.pingme.widget.ItemEditor
import tel.pingme.widget.NavItem
import tel.pingme.widget.OperationHolder
import tel.pingme.widget.RoundedBackgroundSpan
import tel.pingme.widget.ViewCallback

class CallHistoryHolder(
    activity: BaseActivity, view: View
) : BaseViewHolder(activity, view) {

    /**
     * These fields capture the price view's gravity and line spacing as inflated from the layout.
     * The type 1 and type 2 branches overwrite both, so the type 0 branch restores these saved
     * values on a recycled holder.
     */
    private val defaultPriceGravity = containerView.findViewById<TextView>(R.id.price).gravity
    private val defaultPriceSpacingExtra = containerView.findViewById<TextView>(R.id.price).lineSpacingExtra
    private val defaultPriceSpacingMult = containerView.findViewById<TextView>(R.id.price).lineSpacingMultiplier

    fun bind(call: Call, listener: ItemEditor<Call>) {
        LogUtils.w(call)
        // Only the exact value "in" counts as incoming; every other direction is treated as
        // outgoing.
        val direction = call.direction == "in"
        val resHelper = ResourceUtils.helper
        val iDraw = resHelper.getDrawable2(if (direction) R.drawable.in_go else R.drawable.out_go)
        // setCompoundDrawables uses the drawable's own bounds, so the icon needs explicit bounds
        // to be drawn. Here it gets a square whose side is the x21 dimension.
        iDraw.setBounds(0, 0, resHelper.getDimensionPixels(R.dimen.x21), resHelper.getDimensionPixels(R.dimen.x21))
        // The headline shows srcNum for incoming calls and destNum otherwise, so the detail block
        // below shows the other number.
        containerView.findViewById<TextView>(R.id.number).text = if (direction) call.srcNum else call.destNum
        containerView.findViewById<TextView>(R.id.number).setCompoundDrawables(null, null, iDraw, null)
        // A type other than 0, 1 or 2 leaves the price view as the previous binding left it.
        if (call.type == 0) {
            containerView.findViewById<TextView>(R.id.price).gravity = defaultPriceGravity
            containerView.findViewById<TextView>(R.id.price).setLineSpacing(defaultPriceSpacingExtra, defaultPriceSpacingMult)
            containerView.findViewById<TextView>(R.id.price).text = FormatUtils.helper.formatStringToTwoDecimals(call.charge.toString()) + " Coins"
        } else if (call.type == 1) {
            val priceView = containerView.findViewById<TextView>(R.id.price)
            priceView.gravity = Gravity.CENTER
            priceView.setLineSpacing(resHelper.getDimensionPixels(R.dimen.x18).toFloat(), 1.2f)
            // The note goes on a second line after the charge. Both spans run from the note's
            // first occurrence to the end, so only the note gets the rounded background and the
            // smaller size. For example, if the formatted charge is "0.50", the prefix "0.50
            // Coins\n" is 11 characters long and the spans start at index 11.
            val wifiNote = resHelper.getString2(R.string.wifi_call_rate_note)
            val src = StringBuffer()
                .append(FormatUtils.helper.formatStringToTwoDecimals(call.charge.toString()))
                .append(" ")
                .append("Coins")
                .append("\n")
                .append(wifiNote)
            val spanned = SpannableString(src)
            spanned.setSpan(
                RoundedBackgroundSpan(
                    R.color.call_rate_icon_back,
                    R.color.main_color
                ),
                src.indexOf(wifiNote),
                src.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            spanned.setSpan(
                AbsoluteSizeSpan(
                    resHelper.getDimensionPixels(R.dimen.x12)
                ),
                src.indexOf(wifiNote),
                src.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            priceView.text = spanned
        } else if (call.type == 2) {
            val priceView = containerView.findViewById<TextView>(R.id.price)
            priceView.gravity = Gravity.CENTER
            priceView.setLineSpacing(resHelper.getDimensionPixels(R.dimen.x18).toFloat(), 1.2f)
            // This branch follows the type 1 branch step for step and only uses a different note
            // string.
            val wifiNote = resHelper.getString2(R.string.china_call_record_note)
            val src = StringBuffer()
                .append(FormatUtils.helper.formatStringToTwoDecimals(call.charge.toString()))
                .append(" ")
                .append("Coins")
                .append("\n")
                .append(wifiNote)
            val spanned = SpannableString(src)
            spanned.setSpan(
                RoundedBackgroundSpan(
                    R.color.call_rate_icon_back,
                    R.color.main_color
                ),
                src.indexOf(wifiNote),
                src.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            spanned.setSpan(
                AbsoluteSizeSpan(
                    resHelper.getDimensionPixels(R.dimen.x12)
                ),
                src.indexOf(wifiNote),
                src.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            priceView.text = spanned
        }
        // bilingTime is converted to Long before formatting, whatever its declared type.
        containerView.findViewById<TextView>(R.id.time).text = FormatUtils.helper.formatDateTime(call.bilingTime.toLong())
        // The label and the number are paired so that an incoming call lists destNum and an
        // outgoing call lists srcNum.
        val noRes = resHelper.getString2(if (direction) R.string.call_number_caller_dest else R.string.call_number_caller_source)
        // The minute count is billingDuration / 60. With an integer duration the remainder is
        // dropped, so 150 gives 2.
        val callDetail = StringBuffer(noRes)
            .append(": ")
            .append(if (direction) call.destNum else call.srcNum)
            .append("\n")
            .append(resHelper.getString2(R.string.call_length_time))
            .append(": ")
            .append(call.billingDuration / 60)
            .append(" " + resHelper.getString2(R.string.call_minute))
        // The placeholder string is stripped from each plan title template and is then reused as
        // the label before ": ".
        val planPre = resHelper.getString2(R.string.placeholder)
        // tariffs 114 and 116 have their own plan label and colour, every other tariff uses the default one
        val text = when (call.tariffId) {
            114 -> Pair(resHelper.getString2(R.string.plan_title_with_unit_holder).replace(planPre, ""), Color.parseColor("#41BF6D"))
            116 -> Pair(resHelper.getString2(R.string.plan_title_with_unit_china_holder).replace(planPre, ""), Color.parseColor("#41D2DC"))
            else -> Pair(resHelper.getString2(R.string.plan_title_with_unit_old_holder).replace(planPre, ""), Color.parseColor("#4169E1"))
        }
        val source = callDetail.append("\n").append(planPre).append(": ").append(text.first).toString()
        val spanned = SpannableString(source)
        // The colour span starts at lastIndexOf(": ") + 1 because the earlier lines also contain
        // ": ". For a source ending in "X: Basic", the span covers " Basic", so only the plan text
        // and its leading space are coloured.
        spanned.setSpan(
            ForegroundColorSpan(text.second),
            source.lastIndexOf(": ") + 1,
            source.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        containerView.findViewById<TextView>(R.id.content).text = spanned
        // Both listeners are replaced on every bind, so their lambdas always capture the call and
        // the editor of the current item.
        containerView.findViewById<OperationHolder>(R.id.holder).apply {
            setOnClickListener { onCallItemClick(call, direction, this@CallHistoryHolder, it) }
            setOnLongClickListener { onCallItemLongClick(call, this@CallHistoryHolder, listener, it) }
        }
    }

    companion object {
        fun create(activity: BaseActivity): CallHistoryHolder {
            // Inflating with a null parent means layout_ attributes on the layout's root are not
            // applied until the view is attached.
            return CallHistoryHolder(
                activity,
                LayoutInflater.from(activity).inflate(R.layout.item_history, null))
        }

        private fun onCallItemClick(call: Call, direction: Boolean, holder : CallHistoryHolder, view : View) = with(holder) {
            LogUtils.w(call)
            // Only srcNum is compared with "Anonymous", whatever the direction; a match posts
            // nothing. Otherwise the event carries the same number as the headline, together with
            // its country code.
            if (call.srcNum == "Anonymous") return@with
            EventBus.getDefault().post(
                CallHistoryEvent(
                    if (direction) call.srcNum else call.destNum,
                    if (direction) call.srcCountryCode else call.destCountryCode
                )
            )
        }

        /**
         * This method always returns true, which consumes the long press so the plain click does
         * not also fire.
         */
        private fun onCallItemLongClick(call: Call, holder : CallHistoryHolder, listener : ItemEditor<Call>, view : View) : Boolean  = with(holder) {
            val viewLocation = intArrayOf(0, 0)
            // The menu receives the pressed view's window rectangle, built from its window
            // position plus its measured width and height, together with the touch point recorded
            // by OperationHolder.
            view.getLocationInWindow(viewLocation)
            val whiteList = PingMeApplication.mApp.cacheDaoManager.getHandShakingVO().virtualPhoneList
            var itemRawNumber = if (call.direction == "in") call.srcNum else call.destNum
            // The headline number is normalized before matching. An entry counts as a match when
            // it merely contains the normalized number as a substring, and an empty list never
            // matches.
            itemRawNumber = PhoneUtils2.instance.normalizePhone(itemRawNumber)
            // The labelled return ends the loop at the first matching entry.
            val inWhiteList = run<Boolean> {
                for (i in whiteList) {
                    if (i.contains(itemRawNumber)) return@run true
                }
                return@run false
            }
            // A number not in the list gets the items add_to_white_list, which calls moveAt(0,
            // call), and clear_to_white_list, which calls insertAt(0, call). A listed number gets
            // dead_white, which calls replaceAt, plus the same clear item.
            if (!inWhiteList) {
                PopupMenuBuilder(holder.getActivity()).setLocation(
                    intArrayOf(
                        viewLocation[0],
                        viewLocation[1],
                        viewLocation[0] + view.measuredWidth,
                        viewLocation[1] + view.measuredHeight,
                        containerView.findViewById<OperationHolder>(R.id.holder).touchX,
                        containerView.findViewById<OperationHolder>(R.id.holder).touchY
                    )
                ).addItem(
                    NavItem(
                        R.string.add_to_white_list, ViewCallback {
                            // The confirming action sits in the negative-button slot and cancel
                            // sits in the positive slot. The editor is called first and the dialog
                            // is dismissed afterwards.
                            MessageDialogBuilder(holder.getActivity()).setMessageResId(R.string.add_to_white_list_sure_info)
                                .setNegativeButtonFull(
                                    R.string.add_to_white_list,
                                    DialogInterface.OnClickListener { dialog, _ ->
                                        listener.moveAt(0, call)
                                        dialog.dismiss()
                                    },
                                    true
                                ).setPositiveButton(com.tapjoy.sdk.R.string.cancel).build()
                                .show()
                        }, false
                    )
                ).addItem(
                    NavItem(
                        R.string.clear_to_white_list, ViewCallback {
                            // This is the same confirm flow as the item above, with a different
                            // message, and it inserts the call at index 0.
                            MessageDialogBuilder(holder.getActivity()).setMessageResId(R.string.report_to_black_sure_info)
                                .setNegativeButtonFull(
                                    R.string.clear_to_white_list,
                                    DialogInterface.OnClickListener { dialog, _ ->
                                        listener.insertAt(0, call)
                                        dialog.dismiss()
                                    },
                                    true
                                ).setPositiveButton(com.tapjoy.sdk.R.string.cancel).build()
                                .show()
                        }, true
                    )
                ).build().show()
            } else {
                PopupMenuBuilder(holder.getActivity()).setLocation(
                    intArrayOf(
                        viewLocation[0],
                        viewLocation[1],
                        viewLocation[0] + view.measuredWidth,
                        viewLocation[1] + view.measuredHeight,
                        containerView.findViewById<OperationHolder>(R.id.holder).touchX,
                        containerView.findViewById<OperationHolder>(R.id.holder).touchY
                    )
                ).addItem(
                    NavItem(
                        R.string.dead_white, ViewCallback {
                            // adapterPosition is read when the dialog is confirmed, not when the
                            // menu opens, so it reflects the holder's position at that moment.
                            MessageDialogBuilder(holder.getActivity()).setMessageResId(R.string.dw_sure_to_white)
                                .setNegativeButtonFull(
                                    R.string.dead_white,
                                    DialogInterface.OnClickListener { dialog, _ ->
                                        listener.replaceAt(
                                            adapterPosition,
                                            call
                                        ); dialog.dismiss()
                                    },
                                    false
                                ).setPositiveButton(com.tapjoy.sdk.R.string.cancel).build()
                                .show()
                        }, false
                    )
                ).addItem(
                    NavItem(
                        R.string.clear_to_white_list, ViewCallback {
                            // This item matches the clear item in the other branch, so both
                            // branches offer the same insertAt(0, call) action.
                            MessageDialogBuilder(holder.getActivity()).setMessageResId(R.string.report_to_black_sure_info)
                                .setNegativeButtonFull(
                                    R.string.clear_to_white_list,
                                    DialogInterface.OnClickListener { dialog, _ ->
                                        listener.insertAt(0, call)
                                        dialog.dismiss()
                                    },
                                    true
                                ).setPositiveButton(com.tapjoy.sdk.R.string.cancel).build()
                                .show()
                        }, true
                    )
                ).build().show()
            }
            return@with true
        }
    }
}
