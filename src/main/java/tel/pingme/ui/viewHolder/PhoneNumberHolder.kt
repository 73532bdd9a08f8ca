/*
 * Fills one row of a phone number list from a display string, a price string and a set of flags,
 * and wires the row's copy, action, subscribe, item and verify-app clicks. All of the work runs
 * through bindFull. It first resets a few views, then styles the row by NumberType, then adds the
 * pending and blocked notices and either the app-bound layout or the selection and delete-mode
 * styling, and finally decides whether the status area is shown. The copy button's layout params
 * are read early, changed inside the type branch and applied only near the end. Pending and
 * blocked lookups use the application's shared number sets, matched against the digits-only form
 * of the number.
 */
package tel.pingme.ui.viewHolder

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import logging.Logger
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.base.BaseViewHolder
import tel.pingme.been.VirtualPhone
import tel.pingme.greendao.manager.UserSettingsManager
import tel.pingme.init.PingMeApplication
import tel.pingme.ui.activity.VerifyAppHelperActivity
import tel.pingme.utils.ResourceUtils
import util.StringUtils
import tel.pingme.utils.ToastUtils2
import tel.pingme.widget.ViewClickListener
import app.binding.PhoneNumberBinding

/**
 * Holds no fields of its own; every piece of row state lives in the bound views, so each bind call
 * sets the views it depends on rather than trusting what an earlier call left.
 */
class PhoneNumberHolder(activity: BaseActivity, view: PhoneNumberBinding) :
    BaseViewHolder<PhoneNumberBinding>(activity, view) {

    companion object {
        /**
         * Inflates the row binding with the activity's layout inflater and wraps it in a new
         * holder.
         */
        fun create(activity: BaseActivity): PhoneNumberHolder {
            val binding = PhoneNumberBinding.inflate(activity.getLayoutInflater())
            return PhoneNumberHolder(activity, binding)
        }
    }

    /**
     * Picks the row style in bindFull: Myself and Anonymous give a fixed row with a disabled
     * action button, while NewPhoneNumber falls into the else branch that shows the flag, the
     * price and a clickable action button.
     */
    enum class NumberType {
        Myself, NewPhoneNumber, Anonymous
    }

    /**
     * Short form for rows without a VirtualPhone: it passes an empty app name, subStatus -1 and no
     * flag image, so no verify-app listener is attached and the flag icon stays hidden for new
     * numbers.
     */
    fun bind(
        number: String,
        monthRent: String,
        isSelected: Boolean,
        type: NumberType,
        clickListener: ViewClickListener,
        isShowDelete: Boolean,
        isDeleteIndex: Boolean
    ) {
        bindFull(null, number, monthRent, isSelected, type, clickListener, isShowDelete, isDeleteIndex, "", -1)
    }

    /**
     * Binds one row, and the order of its steps matters. The reset and copy listener come first,
     * and the type branch sets isNewNumber and the copy button margins. Later blocks may hide
     * views shown earlier: pending hides forwardLabel, and delete mode hides the copy button and
     * selected text. The final check reads the visibilities set above to decide statusLayout.
     * flagImage is a drawable resource id.
     */
    fun bindFull(
        virtualPhone: VirtualPhone?,
        number: String,
        monthRent: String,
        isSelected: Boolean,
        type: NumberType,
        clickListener: ViewClickListener,
        isShowDelete: Boolean,
        isDeleteIndex: Boolean,
        app: String,
        subStatus: Int,
        flagImage: Int? = null
    ) {

        // Defaults for every bind: verify button hidden, copy button shown, name label hidden, so
        // nothing from a previous bind lingers unless it is set again below.
        binding.verifyAppButton.setVisibility(View.GONE)
        binding.copyButton.setVisibility(View.VISIBLE)
        binding.numberNameText.setVisibility(View.GONE)

        // Strips "(+", spaces and ")" to get the digits used as the clipboard fallback and for the
        // pending and blocked lookups; "(+1) 555 123" becomes "1555123".
        val copyNumber = number.replace("(+", "").replace(" ", "").replace(")", "")

        // The part after "(+code)" is what gets copied to the clipboard
        var numberWithoutTelCode = copyNumber
        // For "(+1) 555 123" the split gives ["(+1", " 555 123"], so the copied text is " 555 123"
        // with its leading space; a number with no ")" yields one part and keeps copyNumber.
        val parts = number.split(")")
        if (parts.count() > 1) {
            numberWithoutTelCode = parts[1]
        }
        // The name label appears only for a VirtualPhone with a non-empty name; the app branch
        // below may hide it again in delete mode.
        if (virtualPhone != null && !StringUtils.isEmpty(virtualPhone.numberName)) {
            binding.numberNameText.setVisibility(View.VISIBLE)
            binding.numberNameText.setText(virtualPhone.numberName)
        }

        // Replaces any earlier listener; the lambda captures this bind's numberWithoutTelCode, and
        // the clipboard is taken from the application context rather than the activity.
        binding.copyButton.setOnClickListener { v: View? ->
            val clipboard =
                PingMeApplication.mApp
                    .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("text", numberWithoutTelCode)
            clipboard.setPrimaryClip(clip)
            ToastUtils2.show(
                activity,
                R.string.copy_success, R.color.colorId44,
                R.color.colorId54
            )
        }


        // The cast requires the copy button's parent to be a RelativeLayout; the margins set in
        // the branches below reach the button only at setLayoutParams near the end.
        val layoutParams = binding.copyButton.getLayoutParams() as RelativeLayout.LayoutParams

        Logger.log("type-> $type")

        // Only a new phone number shows the price, status and forwarding label
        val isNewNumber: Boolean
        // Each branch assigns isNewNumber exactly once, as Kotlin requires for this val; else
        // covers NewPhoneNumber, the only remaining value.
        when (type) {
            // Own number: no flag or extra info, action button disabled, text padded on the left
            // by dimenId14 plus dimenId37, and copy button margin of dimenId8 plus dimenId5.
            NumberType.Myself -> {
                binding.myselfTag.setVisibility(View.VISIBLE)
                binding.anonymousTag.setVisibility(View.GONE)
                binding.flagIcon.setVisibility(View.GONE)
                binding.extraInfo.setVisibility(View.GONE)

                binding.numberText.setShowState2(true)
                binding.actionButton.setDrawable(R.drawable.colorId31)
                binding.actionButton.setEnabled(false)
                binding.numberText.setText(number)
                binding.numberText.setPadding(
                    ResourceUtils.dimen(R.dimen.dimenId14) + ResourceUtils
                        .dimen(R.dimen.dimenId37),
                    0,
                    0,
                    0
                )
                layoutParams.setMargins(
                    ResourceUtils.dimen(R.dimen.dimenId8) + ResourceUtils
                        .dimen(R.dimen.dimenId5), 0, 0, 0
                )
                isNewNumber = false
            }

            // Same layout as Myself, except the shown text is the anonymous label instead of the
            // number, while the copy button still copies the passed number.
            NumberType.Anonymous -> {
                binding.anonymousTag.setVisibility(View.VISIBLE)
                binding.myselfTag.setVisibility(View.GONE)
                binding.flagIcon.setVisibility(View.GONE)
                binding.extraInfo.setVisibility(View.GONE)
                binding.numberText.setText(ResourceUtils.text(R.string.anonymous_number))
                binding.numberText.setShowState2(true)
                binding.actionButton.setDrawable(R.drawable.colorId31)
                binding.actionButton.setEnabled(false)
                binding.numberText.setPadding(
                    ResourceUtils.dimen(R.dimen.dimenId14) + ResourceUtils
                        .dimen(R.dimen.dimenId37),
                    0,
                    0,
                    0
                )
                layoutParams.setMargins(
                    ResourceUtils.dimen(R.dimen.dimenId8) + ResourceUtils
                        .dimen(R.dimen.dimenId5), 0, 0, 0
                )
                isNewNumber = false
            }

            else -> {
                // New number row: the copy button margin is dimenId3 plus dimenId37, and the text
                // padding is dimenId47 whether or not a flag image is given.
                binding.numberText.setShowState2(false)
                binding.myselfTag.setVisibility(View.GONE)
                binding.anonymousTag.setVisibility(View.GONE)
                binding.extraInfo.setVisibility(View.VISIBLE)
                layoutParams.setMargins(
                    ResourceUtils.dimen(R.dimen.dimenId3) + ResourceUtils
                        .dimen(R.dimen.dimenId37), 0, 0, 0
                )
                if (flagImage != null) {
                    binding.flagIcon.setVisibility(View.VISIBLE)
                    binding.flagIcon.setImageDrawable(ResourceUtils.drawable(flagImage))
                    binding.numberText.setPadding(ResourceUtils.dimen(R.dimen.dimenId47), 0, 0, 0)
                } else {
                    binding.flagIcon.setVisibility(View.GONE)
                    binding.numberText.setPadding(ResourceUtils.dimen(R.dimen.dimenId47), 0, 0, 0)
                }




                binding.numberText.setText(number)
                // monthRent packs price and unit as "price@@@unit(extra)"; "2.99@@@month(30 days)"
                // shows "2.99" and "month". The string must contain "@@@", since strs[1] is read
                // directly.
                val strs = monthRent.split("@@@")
                binding.rentText.setText(strs[0])
                binding.rentUnitText.setText(strs[1].split("(")[0])

                // isDeleteIndex swaps the action icon for the delete-index icon; the item click
                // set further down is then ignored.
                if (isDeleteIndex) {
                    binding.actionButton.setDrawable(R.mipmap.delete_index_icon)
                } else {
                    binding.actionButton.setDrawable(R.drawable.colorId23)
                }
                // Delete mode colors the subscribe button colorId28 instead of colorId24; its
                // visibility is decided only in the app branch.
                if (isShowDelete) {
                    binding
                        .subscribeButton.setSolid(
                            ResourceUtils.color(R.color.colorId28)
                        )
                } else {
                    binding
                        .subscribeButton.setSolid(
                            ResourceUtils.color(R.color.colorId24)
                        )
                }


                binding.actionButton.setEnabled(true)

                // The action button forwards every click, with none of the delete-mode guards that
                // the subscribe and item listeners use.
                binding.actionButton.setOnClickListener { v: View ->
                    notifyClick(
                        clickListener, v
                    )
                }
                isNewNumber = true
            }
        }

        // Requested after the padding and margin changes above so that the status area is measured
        // again.
        binding.statusLayout.requestLayout()

        // Baseline status texts; the pending check below may replace the selected text and show a
        // notice.
        binding.selectedText.setText(ResourceUtils.text(R.string.selected_label))
        binding.hintText.setText("")
        binding.noticeText.setVisibility(View.GONE)
        // The lookup uses copyNumber, so the shared set must hold the digits-only form with the
        // country code for a match.
        if (PingMeApplication.mApp.hostingNumbers
                .contains(copyNumber)
        ) {
            binding.selectedText.setText(ResourceUtils.text(R.string.pending_label))
            binding.noticeText.setText(ResourceUtils.text(R.string.pending_notice))
            binding.noticeText.setVisibility(View.VISIBLE)
        }
        // Checked after pending, so a number in both sets shows the blocked notice text.
        if (PingMeApplication.mApp.localNumbers
                .contains(copyNumber)
        ) {
            binding
                .noticeText.setText(ResourceUtils.text(R.string.blocked_notice))
            binding.noticeText.setVisibility(View.VISIBLE)
        }
        binding
            .hintText.setTextColor(
                ResourceUtils.color(R.color.colorId31)
            )
        // A number bound to an app hides the status area and replaces the selection styling with
        // the app name and the subscription controls.
        if (!StringUtils.isEmpty(app)) {
            binding.statusLayout.setVisibility(View.GONE)
            binding.numberText.setShowState(false)
            binding.appNameText.setVisibility(View.VISIBLE)
            binding.appNameText.setText(app)
            binding
                .numberText.setSolid(
                    ResourceUtils.color(R.color.colorId54)
                )
            binding
                .numberText.setTextColor(
                    ResourceUtils.color(R.color.colorId42)
                )

            // In delete mode the copy, name and verify buttons are hidden; otherwise the name
            // label is shown again when the VirtualPhone has one.
            if (isShowDelete) {
                binding.copyButton.setVisibility(View.GONE)
                binding.numberNameText.setVisibility(View.GONE)
                binding.verifyAppButton.setVisibility(View.GONE)
            } else {
                binding.copyButton.setVisibility(View.VISIBLE)
                if (virtualPhone != null && virtualPhone.numberName.length > 0) {
                    binding.numberNameText.setVisibility(View.VISIBLE)
                    binding.numberNameText.setText(virtualPhone.numberName)
                }
                binding.verifyAppButton.setVisibility(View.VISIBLE)
            }


            // subStatus 0 shows a "+ subscribe" button in place of the rent text; any other value,
            // including -1 from bind, shows the rent instead.
            if (subStatus == 0) {
                binding.subscribeButton.setVisibility(View.VISIBLE)
                binding.subscribeButton.setText("+ " + ResourceUtils.text(R.string.subscribe))
                binding.subscribeButton.setOnClickListener { v: View ->
                    clickUnlessShowDelete(
                        isShowDelete,
                        clickListener, v
                    )
                }
                binding.rentText.setVisibility(View.GONE)
            } else {
                binding.subscribeButton.setVisibility(View.GONE)
                binding.rentText.setVisibility(View.VISIBLE)
            }
        } else {
            binding.subscribeButton.setVisibility(View.GONE)
            binding.rentText.setVisibility(View.VISIBLE)
            binding.appNameText.setVisibility(View.GONE)
            // Item clicks are forwarded only when the row is not the delete index.
            binding.itemLayout.setOnClickListener { v: View ->
                clickUnlessDeleteIndex(
                    isDeleteIndex,
                    clickListener, v
                )
            }
            binding.hintText.setVisibility(View.VISIBLE)
            // A row that is neither selected nor new has no status to show, so the whole status
            // area and the selected label are hidden.
            if (!isSelected && !isNewNumber) {
                binding.statusLayout.setVisibility(View.GONE)
                binding.selectedText.setVisibility(View.GONE)
            } else {
                binding.statusLayout.setVisibility(View.VISIBLE)
                if (isSelected) {
                    binding.selectedText.setVisibility(View.VISIBLE)
                    binding
                        .hintText.setTextColor(
                            ResourceUtils.color(R.color.colorId54)
                        )
                } else {
                    binding.selectedText.setVisibility(View.GONE)
                    binding
                        .hintText.setTextColor(
                            ResourceUtils.color(R.color.colorId36)
                        )
                }
                if (isNewNumber) {
                    // The label shows when either setting is on; voice mail is applied second, so
                    // with both on its text wins.
                    if (UserSettingsManager
                            .isForwardMissedCall() || UserSettingsManager.isVoiceMail()
                    ) {
                        binding.forwardLabel.setVisibility(View.VISIBLE)
                    } else {
                        binding.forwardLabel.setVisibility(View.GONE)
                    }
                    if (UserSettingsManager.isForwardMissedCall()) {
                        binding
                            .forwardLabel.setText(ResourceUtils.text(R.string.forward_missed_call))
                        binding
                            .forwardLabel.setTextColor(
                                ResourceUtils.color(R.color.colorId37)
                            )
                        binding.forwardLabel.setStrokeColor(
                            ResourceUtils.color(R.color.colorId38)
                        )
                    }
                    if (UserSettingsManager.isVoiceMail()) {
                        binding
                            .forwardLabel.setText(ResourceUtils.text(R.string.voice_mail))
                        binding
                            .forwardLabel.setTextColor(
                                ResourceUtils.color(R.color.colorId37)
                            )
                        binding.forwardLabel.setStrokeColor(
                            ResourceUtils.color(R.color.colorId38)
                        )
                    }
                } else {
                    binding.forwardLabel.setVisibility(View.GONE)
                }
            }

            // Delete mode hides the selected label and the copy button even for a selected row.
            if (isShowDelete) {
                binding.selectedText.setVisibility(View.GONE)
                binding.copyButton.setVisibility(View.GONE)
            } else {
                binding.copyButton.setVisibility(View.VISIBLE)
            }

            // Only the check icon differs by state: colorId35 when selected outside delete mode,
            // colorId22 in delete mode, colorId23 otherwise. The number and hint colors end up the
            // same in every case.
            if (isSelected && !isShowDelete) {
                binding
                    .numberText.setSolid(
                        ResourceUtils.color(R.color.colorId54)
                    )
                binding
                    .numberText.setTextColor(
                        ResourceUtils.color(R.color.colorId42)
                    )
                binding
                    .checkIcon.setImageResource(R.drawable.colorId35)
                binding
                    .hintText.setTextColor(
                        ResourceUtils.color(R.color.colorId36)
                    )
            } else {
                binding.numberText.setSolid(
                    ResourceUtils.color(R.color.colorId54)
                )
                binding
                    .hintText.setTextColor(
                        ResourceUtils.color(R.color.colorId36)
                    )
                binding
                    .numberText.setTextColor(
                        ResourceUtils.color(R.color.colorId42)
                    )
                // Delete mode also drops the forward label set above.
                if (isShowDelete) {
                    binding.checkIcon.setImageResource(R.drawable.colorId22)
                    binding.forwardLabel.setVisibility(View.GONE)
                } else {
                    binding.checkIcon.setImageResource(R.drawable.colorId23)
                }
            }
        }
        // The verify screen needs the VirtualPhone, so the listener is attached only when one was
        // passed.
        if (virtualPhone != null) {
            binding.verifyAppButton.setOnClickListener { v: View ->
                openVerifyApp(
                    this, virtualPhone, v
                )
            }
        }

        // stateLayout child 0 is used in delete mode and child 1 otherwise.
        if (isShowDelete) {
            binding.stateLayout.switchTo(0)

        } else {
            binding.stateLayout.switchTo(1)
        }
        // Pending numbers never show the forward label, whatever the settings say.
        if (PingMeApplication.mApp.hostingNumbers
                .contains(copyNumber)
        ) {
            binding.forwardLabel.setVisibility(View.GONE)
        }
        // Raised to the top of its parent's drawing order and kept clickable so overlapping
        // siblings do not take its touches, then given the margins chosen in the type branch.
        binding.copyButton.bringToFront()
        binding.copyButton.setClickable(true)
        binding.copyButton.setLayoutParams(layoutParams)
        binding.copyButton.requestLayout()

        // Final pass for new numbers: the status area stays visible only if the selected label,
        // forward label or notice is still showing, which overrides the visibility set for it
        // earlier.
        if (isNewNumber) {
            if ((binding.selectedText.getVisibility() == View.GONE || binding
                    .selectedText.getVisibility() == View.INVISIBLE) && (
                    binding.forwardLabel.getVisibility() == View.GONE || binding
                        .forwardLabel.getVisibility() == View.INVISIBLE
                ) && (binding.noticeText.getVisibility() == View.GONE)
            ) {
                binding.statusLayout.setVisibility(View.GONE)
            } else {
                binding.statusLayout.setVisibility(View.VISIBLE)
            }
        }
    }

    /**
     * Forwards the click as is, with no guard.
     */
    private fun notifyClick(clickListener: ViewClickListener, v: View) {
        clickListener.onClick(v)
    }

    /**
     * Ignores the click while delete mode is on, otherwise forwards it.
     */
    private fun clickUnlessShowDelete(
        isShowDelete: Boolean,
        clickListener: ViewClickListener,
        v: View
    ) {
        if (isShowDelete) return
        clickListener.onClick(v)
    }

    /**
     * Drops the click when the row is the delete index, otherwise forwards it.
     */
    private fun clickUnlessDeleteIndex(
        isDeleteIndex: Boolean,
        clickListener: ViewClickListener,
        v: View
    ) {
        if (isDeleteIndex) {
            return
        }
        clickListener.onClick(v)
    }

    /**
     * Opens VerifyAppHelperActivity from the holder's activity, passing the tel code and phone
     * joined with no separator, so "1" and "5551234" give "15551234".
     */
    private fun openVerifyApp(
        holder: PhoneNumberHolder, item: VirtualPhone, v: View
    ) {
        VerifyAppHelperActivity.start(
            holder.activity, item.code, item.app, item.telCode + item.phone, item.numberType, item.appName
        )
    }
}
