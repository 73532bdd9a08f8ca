/*
 * Binds one message record into a card row and attaches a long-press popup menu to it. bindSms
 * resets the card styling, then fills four text views: the number line, the charge line, the date
 * and a body line built from direction, system-notice flag and type. It then installs the
 * long-click handler. That handler compares the other party's number with the app component's
 * phoneNumbers list at press time and picks one of two two-item menus. The nested listener classes
 * pass the chosen action to the ItemActionListener, always with position 0, and two of them do so
 * only from a confirmation dialog.
 */
package tel.pingme.ui.viewHolder

import android.annotation.SuppressLint
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.RelativeLayout
import app.binding.CardItemBinding
import com.blankj.utilcode.util.n_2
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.base.BaseViewHolder
import tel.pingme.been.SmsVO
import tel.pingme.init.PingMeApplication
import tel.pingme.utils.FormatUtils
import tel.pingme.utils.ResourceUtils
import util.StringUtils
import tel.pingme.widget.ItemActionListener
import tel.pingme.widget.MessageItem
import tel.pingme.widget.ViewClickListener
import tel.pingme.widget.customDialogBuilder.MessageDialogBuilder
import tel.pingme.widget.customDialogBuilder.PopupMenuBuilder

class SmsViewHolder(activity: BaseActivity, itemView: CardItemBinding) : BaseViewHolder<CardItemBinding>(activity, itemView) {

    @SuppressLint("SetTextI18n")
    fun bindSms(sms: SmsVO, listener: ItemActionListener<SmsVO>) {
        n_2.w(sms)

        // Only the exact value "in" counts as incoming; any other direction, null included, takes
        // the outgoing branches below.
        val isIncoming = "in" == sms.direction
        val drawable = if (isIncoming) ResourceUtils.dr(R.mipmap.n0) else ResourceUtils.dr(R.mipmap.Z3)
        // setCompoundDrawables uses the drawable's own bounds, so they are set here to a square of
        // dimen E before the drawable is attached.
        drawable.setBounds(0, 0, ResourceUtils.dimen(R.dimen.E), ResourceUtils.dimen(R.dimen.E))
        // Elevation, radius, background, margins and colours are set on every bind, so the row
        // always ends with the same look whatever was bound before.
        binding.card.cardElevation = 0f
        binding.card.radius = 0f
        binding.linear1.background = null
        val layoutParams1 = binding.text5.layoutParams as RelativeLayout.LayoutParams
        layoutParams1.setMargins(0, ResourceUtils.dimen(R.dimen.y), 0, ResourceUtils.dimen(R.dimen.o))
        binding.text5.layoutParams = layoutParams1
        binding.text3.setTextColor(ResourceUtils.color(R.color.p))
        binding.text4.setTextColor(ResourceUtils.color(R.color.p))
        binding.view1.visibility = View.VISIBLE
        binding.text3.text = if (isIncoming) sms.fromPhone else sms.toPhone
        binding.text3.setCompoundDrawables(null, null, drawable, null)

        // This block overwrites the text set above in every branch. For example, a normal incoming
        // message with fromTelCode 1 and fromPhone 5551234 shows "(+1)5551234", while an incoming
        // system notice shows two joined strings instead of a number.
        if ("YES" == sms.isSystemNotice) {
            if (isIncoming)
                binding.text3.text = "${ResourceUtils.string(R.string.za)} ${ResourceUtils.string(R.string.g8)}"
            else
                binding.text3.text = sms.toPhone
        } else {
            if (isIncoming)
                binding.text3.text = "(+${sms.fromTelCode})${sms.fromPhone}"
            else
                binding.text3.text = "(+${sms.toTelCode})${sms.toPhone}"
        }
        binding.text3.setCompoundDrawables(null, null, drawable, null)

        // A segments value of 1 or less, including 0, gives a single line; larger counts add a
        // second line with the count put into the S6 template's {value} placeholder.
        if (sms.segments <= 1) {
            binding.text4.text = "${FormatUtils.formatStringToTwoDecimals(sms.charge.toString())} Coins"
        } else {
            val info = StringBuffer()
                    .append(FormatUtils.formatStringToTwoDecimals(sms.charge.toString()))
                    .append(" ").append("Coins").append("\n").append("(")
                    .append(ResourceUtils.string(R.string.S6).replace("{value}", sms.segments.toString()))
                    .append(")").toString()

            val spannableString = SpannableString(info)
            // The span runs from the newline to the end, so only the segment line is drawn at size
            // dimen c; indexOf always finds the newline because it was appended just above.
            spannableString.setSpan(AbsoluteSizeSpan(ResourceUtils.dimen(R.dimen.c)), info.indexOf("\n"), info.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            binding.text4.setText(spannableString)
        }

        binding.text5.text = FormatUtils.utcToLocalDateTime(sms.date)

        // The header line differs by direction. Incoming uses m8 followed by either bc or the
        // to-side number, and outgoing uses R1 followed by the from-side number. Every path ends
        // the header with a newline.
        val notice = StringBuffer()
        if (isIncoming) {
            notice.append(ResourceUtils.string(R.string.m8))
            if ("YES" == sms.isSystemNotice) {
                notice.append(ResourceUtils.string(R.string.bc))
                notice.append("\n")
            } else {
                notice.append(" (+")
                        .append(sms.toTelCode)
                        .append(")")
                        .append(sms.toPhone)
                        .append("\n")
            }
        } else {
            notice
                    .append(ResourceUtils.string(R.string.R1))
                    .append(" (+")
                    .append(sms.fromTelCode)
                    .append(")")
                    .append(sms.fromPhone)
                    .append("\n")
        }

        // The voicemail label gets no ": " separator. The sms, 5sim and verificationCode types
        // share the A6 label. Any other type falls back on whether text is empty and on the
        // system-notice flag.
        when (sms.type) {
            "voicemail" -> {
                notice.append(ResourceUtils.string(R.string.G9))
            }
            "sms" -> {
                notice.append(ResourceUtils.string(R.string.A6)).append(": ")
            }
            "5sim" -> {
                notice.append(ResourceUtils.string(R.string.A6)).append(": ")
            }
            "verificationCode" -> {
                notice.append(ResourceUtils.string(R.string.A6)).append(": ")
            }
            else -> {
                // Empty text gets the x3 label without a colon, so nothing but the empty text
                // follows it.
                if (StringUtils.isEmpty(sms.text)) {
                    notice.append(ResourceUtils.string(R.string.x3))
                } else {
                    if ("YES" == sms.isSystemNotice) {
                        notice.append(ResourceUtils.string(R.string.T3)).append(": ")
                    } else {
                        notice.append(ResourceUtils.string(R.string.x3)).append(": ")
                    }
                }
            }
        }
        // The message text is always appended last, after whichever label was chosen.
        val noticeInfo = notice.append(sms.text).toString()
        binding.text1.text = noticeInfo
        binding.holder.setOnLongClickListener({ view: View ->
            val locationArray = intArrayOf(0, 0)
            // The view's window position plus its measured size make the anchor rectangle, and
            // touchX/touchY from the holder complete the six values passed to setLocation.
            view.getLocationInWindow(locationArray)

            val mobileList = PingMeApplication.mApp.cacheDaoManager.getHandShakingVO().virtualPhoneList
            // The menu choice compares sms.from/sms.to, not the fromPhone/toPhone fields shown in
            // the row, using exact string equality.
            var phone = if (isIncoming) sms.from else sms.to
            n_2.t(phone)
            n_2.w(mobileList)
            // Numbers from the user's own list get a different menu than other numbers
            mobileList.forEach {
                if (it == phone) {
                    PopupMenuBuilder(activity)
                            .setLocation(intArrayOf(locationArray[0], locationArray[1], locationArray[0] + view.measuredWidth, locationArray[1] + view.measuredHeight, binding.holder.touchX, binding.holder.touchY))
                            .addItem(
                                    MessageItem(
                                            R.string.F8,
                                            DeleteClickListener(this, listener, sms), false)
                            )
                            .addItem(MessageItem(R.string.b1, ReplyClickListener(listener, sms), true))
                            .build().show()
                    // Returning from the lambda on the first match skips the second menu below.
                    return@setOnLongClickListener true
                }
            }

            // Reached only when no list entry equals phone, and this menu offers the U and b1
            // items.
            PopupMenuBuilder(activity)
                    .setLocation(intArrayOf(locationArray[0], locationArray[1], locationArray[0] + view.measuredWidth, locationArray[1] + view.measuredHeight, binding.holder.touchX, binding.holder.touchY))
                    .addItem(
                            MessageItem(R.string.U, RecallClickListener(this, listener, sms), false)
                    )
                    .addItem(MessageItem(R.string.b1, ReplyFallbackClickListener(listener, sms), true))
                    .build().show()
            true
        })
    }

    companion object {
        /**
         * Inflates a fresh CardItemBinding from the activity's inflater for each holder.
         */
        fun create(activity: BaseActivity): SmsViewHolder {
            return SmsViewHolder(activity, CardItemBinding.inflate(activity.layoutInflater))
        }
    }

    /**
     * Shows an E8 message dialog. Only its F8 button reports onItemChanged(0, data), and the Ha
     * button gets no handler here.
     */
    class DeleteClickListener(private val vh: SmsViewHolder, private val itemActionListener: ItemActionListener<SmsVO>, private val data: SmsVO) : ViewClickListener {
        override fun onClick(v: View) {
            MessageDialogBuilder(vh.activity)
                    .setMessage(R.string.E8)
                    .setCancelButton(R.string.F8, { dialog, _ ->
                        itemActionListener.onItemChanged(0, data)
                        dialog.dismiss()
                    }, false)
                    .setConfirmButton(R.string.Ha)
                    .create().show()
        }
    }

    /**
     * Forwards the tap at once as onItemClick with position 0, with no dialog.
     */
    class ReplyClickListener(private val itemActionListener: ItemActionListener<SmsVO>, private val data: SmsVO) : ViewClickListener {
        override fun onClick(v: View) {
            itemActionListener.onItemBound(0, data)
        }
    }

    /**
     * Same dialog pattern as DeleteClickListener but with message V, and its U button reports
     * onItemRemoved(0, data).
     */
    class RecallClickListener(private val vh: SmsViewHolder,
                              private val itemActionListener: ItemActionListener<SmsVO>,
                              private val data: SmsVO) : ViewClickListener {
        override fun onClick(v: View) {
            MessageDialogBuilder(vh.activity)
                    .setMessage(R.string.V)
                    .setCancelButton(R.string.U, { dialog, _ ->
                        itemActionListener.onItemRemoved(0, data)
                        dialog.dismiss()
                    }, true)
                    .setConfirmButton(R.string.Ha)
                    .create().show()
        }
    }

    /**
     * Behaves the same as ReplyClickListener, but it is attached only in the menu for numbers not
     * found in the list.
     */
    class ReplyFallbackClickListener(private val itemActionListener: ItemActionListener<SmsVO>, private val data: SmsVO) : ViewClickListener {
        override fun onClick(v: View) {
            itemActionListener.onItemBound(0, data)
        }
    }
}
