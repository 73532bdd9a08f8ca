/*
 * Renders one conversation row in the message list from an SmsVO and routes taps on it. bind fills
 * the title, preview, time and unread badge, then attaches click and long-click handlers to the
 * row's holder view. A tap hides the badge and opens ChatRoomActivity for the conversation's two
 * numbers. A long press opens a popup menu anchored to the row and the touch point, and each menu
 * item asks for confirmation in a dialog before reporting the item and its adapter position
 * through ItemActionListener.
 */
package tel.pingme.ui.viewHolder

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.view.View
import com.blankj.utilcode.util.n_2
import locale.LocaleChecker
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.base.BaseViewHolder
import tel.pingme.been.SmsVO
import tel.pingme.init.PingMeApplication
import tel.pingme.ui.activity.ChatRoomActivity
import tel.pingme.utils.ResourceUtils
import tel.pingme.utils.ScreenUtils
import tel.pingme.utils.ToastUtils2
import util.StringUtils
import tel.pingme.widget.ItemActionListener
import tel.pingme.widget.MessageItem
import tel.pingme.widget.ViewClickListener
import tel.pingme.widget.customDialogBuilder.MessageDialogBuilder
import tel.pingme.widget.customDialogBuilder.PopupMenuBuilder
import app.binding.OperationRelativeBinding

/**
 * Lint's SetTextI18n warning is suppressed because bind builds several displayed strings by
 * concatenation and literals.
 */
@SuppressLint("SetTextI18n")
class SmsViewHolder2(activity: BaseActivity, itemView: OperationRelativeBinding) : BaseViewHolder<OperationRelativeBinding>(activity, itemView) {

    companion object {

        /**
         * The binding is inflated without a parent view.
         */
        fun create(activity: BaseActivity): SmsViewHolder2 {
            return SmsViewHolder2(activity, OperationRelativeBinding.inflate(activity.layoutInflater))
        }
    }


    /**
     * Only the view's badge is hidden here; sms.newMessageCount is left unchanged, so a later bind
     * shows the badge again while the count stays nonzero.
     */
    private fun handleClick(sms: SmsVO, view: View) {
        if (binding.statusView.visibility == View.VISIBLE) {
            binding.statusView.visibility = View.GONE
        }
        n_2.w(sms)
        // The conversation is identified by both sides' phone, tel code and full number; the
        // system-notice flag reaches the activity as a Boolean true only for the exact string
        // "YES".
        ChatRoomActivity.start(
            activity,
            sms.fromPhone,
            sms.fromTelCode,
            sms.otherFullNumber,
            sms.toPhone,
            sms.toTelCode,
            sms.ownFullNumber,
            sms.isFree,
            "YES" == sms.isSystemNotice
        )
    }

    /**
     * Chooses between two menus depending on whether sms.fromPhone matches one of the user's own
     * numbers. It always returns true, which marks the long press as handled.
     */
    private fun handleLongClick(sms: SmsVO, listener: ItemActionListener<SmsVO>, view: View): Boolean {
        val location = intArrayOf(0, 0)
        view.getLocationInWindow(location)
        // The loop stops at the first own number whose contains check accepts sms.fromPhone; with
        // an empty list it falls through to the second menu.
        val myPhones = PingMeApplication.mApp.cacheDaoManager.getHandShakingVO().virtualPhoneList
        for (phone in myPhones) {
            if (phone.contains(sms.fromPhone)) {

                // Six ints for the menu position: the row's left, top, right and bottom in window
                // coordinates, then the last touch point recorded by holder; a row at (0, 300)
                // measuring 1080×200 gives [0, 300, 1080, 500, touchX, touchY].
                val builder = PopupMenuBuilder(activity).setLocation(
                    intArrayOf(
                        location[0],
                        location[1],
                        location[0] + view.measuredWidth,
                        location[1] + view.measuredHeight,
                        binding.holder.touchX,
                        binding.holder.touchY
                    )
                )
                // Menu for a message sent from one of the user's own numbers: the first item leads
                // to onItemChanged and the second to onItemUpdated, each only after the dialog's
                // cancel-side button is pressed.
                builder.addItem(
                        MessageItem(R.string.F8, object : ViewClickListener {
                            override fun onClick(view: View) {
                                MessageDialogBuilder(activity).setMessage(R.string.E8)
                                    .setCancelButton(R.string.F8, { dialogInterface: DialogInterface, index: Int ->
                                        if(adapterPosition != -1){
                                            // adapterPosition is -1 when the holder has lost its
                                            // adapter position while the dialog was open, so no
                                            // callback is sent in that case.
                                            listener.onItemChanged(adapterPosition, sms)
                                        }
                                        dialogInterface.dismiss()
                                    }, false)
                                    .setConfirmButton(R.string.Ha)
                                    .create().show()
                            }
                        }, false)
                    ).addItem(
                        MessageItem(R.string.b1, object : ViewClickListener {
                            override fun onClick(view: View) {
                                MessageDialogBuilder(activity).setMessage(R.string.e1)
                                    .setCancelButton(R.string.b1, { dialogInterface: DialogInterface, index: Int ->
                                        if(adapterPosition != -1){
                                            listener.onItemBound(adapterPosition, sms)
                                        }
                                        dialogInterface.dismiss()
                                    }, true)
                                    .setConfirmButton(R.string.Ha)
                                    .create().show()
                            }
                        }, true)
                    ).build().show()

                // Returning here means the fallback menu below is never shown for a matched
                // number.
                return true
            }
        }

        // Fallback menu for any other sender, built with the same anchor array as the first one.
        val builder1 = PopupMenuBuilder(activity).setLocation(
                intArrayOf(
                    location[0],
                    location[1],
                    location[0] + view.measuredWidth,
                    location[1] + view.measuredHeight,
                    binding.holder.touchX,
                    binding.holder.touchY
                )
            )
        // This item reports onItemRemoved instead of onItemChanged; the second item matches the
        // first menu's second item.
        builder1.addItem(
            MessageItem(R.string.U, object : ViewClickListener {
                override fun onClick(view: View) {
                    MessageDialogBuilder(activity).setMessage(R.string.V)
                        .setCancelButton(R.string.U, { dialogInterface: DialogInterface, index: Int ->
                            if(adapterPosition != -1){
                                listener.onItemRemoved(adapterPosition, sms)
                            }
                            dialogInterface.dismiss()
                        }, true)
                        .setConfirmButton(R.string.Ha)
                        .create().show()
                }
            }, false)
        ).addItem(
            MessageItem(R.string.b1, object : ViewClickListener {
                override fun onClick(view: View) {
                    MessageDialogBuilder(activity).setMessage(R.string.e1)
                        .setCancelButton(R.string.b1, { dialogInterface: DialogInterface, index: Int ->
                            if(adapterPosition != -1){
                                listener.onItemBound(adapterPosition, sms)
                            }
                            dialogInterface.dismiss()
                        }, true)
                        .setConfirmButton(R.string.Ha)
                        .create().show()
                }
            }, true)
        ).build().show()

        // Returning true consumes the long press, so the row's click listener does not also fire.
        return true
    }


    /**
     * Every branch writes the views it controls, because a recycled holder still carries the
     * previous row's texts and visibilities.
     */
    fun bind(sms: SmsVO, listener: ItemActionListener<SmsVO>) {
        n_2.w(sms)
        // The action view shows only for free messages whose notice flag is exactly "NO"; any
        // other flag value, including "YES", hides it.
        if (sms.isFree && "NO" == sms.isSystemNotice) {
            binding.actionView.visibility = View.VISIBLE
        } else {
            binding.actionView.visibility = View.GONE
        }

        // Default subtitle, e.g. tel code "1" and phone "5551234" give "(+1) 5551234"; the
        // system-notice and non-number branches below clear it again.
        binding.timeView.text = "(+" + sms.fromTelCode + ") " + sms.fromPhone
        // For system notices the contact name is the title and the avatar gets the drawable from
        // ScreenUtils.
        if ("YES" == sms.isSystemNotice) {
            binding.extraView.setDrawable(ResourceUtils.getDrawable(ScreenUtils.getDrawableId()))
            binding.detailView.text = sms.contactName
            binding.detailView.visibility = View.VISIBLE

            binding.extraView.text = ""
            binding.timeView.text = ""
        } else {
            // Matched case-insensitively, so "anonymous" also takes this branch.
            if (sms.fromPhone.equals("Anonymous", true)) {
                ToastUtils2.resetTitle(binding.extraView)
                binding.extraView.text = ""
                binding.detailView.visibility = View.GONE
                binding.timeView.text = "Anonymous"
            } else if (!LocaleChecker.isPhoneNumber(sms.fromPhone)) { //isPhoneNumber
                ToastUtils2.resetTitle(binding.extraView)
                binding.detailView.text = sms.otherFullNumber
                binding.detailView.visibility = View.VISIBLE

                binding.extraView.text = ""
                binding.timeView.text = ""
            } else {
                // With no contact name the row shows only the subtitle set above, with the title
                // view hidden.
                if (StringUtils.isEmpty(sms.contactName)) {
                    binding.extraView.text = ""
                    ToastUtils2.resetTitle(binding.extraView)
                    binding.detailView.visibility = View.GONE
                } else {
                    // The first character of the contact name is shown as the avatar letter only
                    // when StringUtils.isAlphabetic rejects it; otherwise the default title style
                    // is used with empty text.
                    val abbr = sms.contactName[0].toString()
                    n_2.t(abbr)
                    if (StringUtils.isAlphabetic(sms.contactName[0])) {
                        binding.extraView.text = ""
                        ToastUtils2.resetTitle(binding.extraView)
                    } else {
                        binding.extraView.text = abbr
                        binding.extraView.setDrawable(ResourceUtils.getDrawable(R.drawable.drawableId36))
                    }
                    binding.detailView.text = sms.contactName
                    binding.detailView.visibility = View.VISIBLE
                }
            }
        }
        binding.nameView.text = sms.text
        // The stored date goes through StringUtils.toDate and then formatDate before display.
        binding.infoView.text = StringUtils.formatDate(StringUtils.toDate(sms.date))

        if (sms.newMessageCount == 0) {
            binding.statusView.visibility = View.GONE
        } else {
            binding.statusView.visibility = View.VISIBLE
            // Counts are capped for display: 150 unread shows as "99", 7 shows as "7".
            binding.statusView.text = if (sms.newMessageCount > 99) "99" else sms.newMessageCount.toString()
        }

        // Listeners are replaced on each bind, so they always capture the current sms and
        // listener.
        binding.holder.setOnClickListener {
            handleClick(sms, it)
        }

        binding.holder.setOnLongClickListener {
            handleLongClick(sms, listener, it)
        }
    }
}
