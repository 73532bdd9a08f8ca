/*
 * Fills one row of a phone-number list from the arguments of bindPhone. It first picks a layout by
 * PhoneOwnerType, then picks between the unassigned layout (empty app) and the app-bound layout.
 * Because a holder is reused, the method starts by hiding the badge, the copy icon and the status
 * label and by zeroing the bottom row margins, and each branch then turns on only what it needs.
 * Every click goes to the one ViewClickListener along with the clicked view, so the caller tells
 * actions apart by view. The number is normalized once and checked against the application's
 * special and flagged lists, and the copy icon copies only the part after ")".
 */
package tel.pingme.ui.viewHolder

import android.annotation.SuppressLint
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
import app.binding.RelativeItemBinding

/**
 * Instances come from create, which inflates RelativeItemBinding with the activity's layout
 * inflater; bindPhone may be called many times on the same instance as rows are recycled.
 */
class VirtualPhoneViewHolder(activity: BaseActivity, view: RelativeItemBinding) :
    BaseViewHolder<RelativeItemBinding>(activity, view) {

    companion object {
        fun create(activity: BaseActivity): VirtualPhoneViewHolder {
            return VirtualPhoneViewHolder(activity, RelativeItemBinding.inflate(activity.layoutInflater))
        }
    }

    /**
     * Myself and Anonymous show a fixed row with a disabled count button, while NewPhoneNumber
     * shows the flag, the rent texts and a clickable count button.
     */
    enum class PhoneOwnerType {
        Myself,
        NewPhoneNumber,
        Anonymous
    }

    /**
     * When type is NewPhoneNumber, monthRent must hold two parts joined by "@@@". An empty app
     * selects the unassigned layout, subStatus 0 shows the subscribe footer in the app layout, and
     * flagImage is a drawable resource id or null.
     */
    @SuppressLint("SetTextI18n")
    fun bindPhone(
        virtualPhone: VirtualPhone?,
        number: String,
        monthRent: String,
        isSelected: Boolean,
        type: PhoneOwnerType,
        clickListener: ViewClickListener,
        isShowDelete: Boolean,
        isDeleteIndex: Boolean,
        app: String,
        subStatus: Int,
        flagImage: Int? = null
    ) {
        // These views are shown only on some paths, so they are hidden here to keep a reused
        // holder from showing them from an earlier bind.
        binding.badgeImage.visibility = View.GONE
        binding.iconImage.visibility = View.GONE
        binding.statusText.visibility = View.GONE

        // The copy icon sits itemStartMargin plus copyIconSpacing from the left on every bind.
        binding.iconImage.layoutParams = (binding.iconImage.layoutParams as RelativeLayout.LayoutParams).also {
            it.leftMargin = ResourceUtils.getDimen(R.dimen.itemStartMargin) + ResourceUtils.getDimen(R.dimen.copyIconSpacing)
        }
        binding.iconImage.requestLayout()

        // This is set only for NewPhoneNumber, and later it keeps the bottom row visible even when
        // the row is not selected.
        var isShowContentRow = false
        val layoutParams = (binding.bottomRow.layoutParams as RelativeLayout.LayoutParams)
        // Margins start at zero so that only Myself gets the extra top margin; the same params
        // object is assigned back after the when.
        layoutParams.setMargins(0, 0, 0, 0)
        Logger.d("type-> $type")
        when (type) {
            PhoneOwnerType.Myself -> {
                binding.actionRow.visibility = View.VISIBLE
                layoutParams.setMargins(0, ResourceUtils.getDimen(R.dimen.myselfTopMargin), 0, 0)
                binding.avatar.visibility = View.GONE
                binding.infoRow.visibility = View.GONE
                binding.priceText.setShowState2(true)
                binding.countText.setDrawable(R.drawable.countDisabled)
                binding.countText.setEnabled(false)
                binding.priceText.setText(number)

                binding.priceText.setPadding(ResourceUtils.getDimen(R.dimen.flagPaddingStart), 0, 0, 0)
            }

            // This shows the anonymous label instead of the number, hides actionRow and keeps the
            // zero top margin.
            PhoneOwnerType.Anonymous -> {
                binding.actionRow.visibility = View.GONE
                binding.avatar.visibility = View.GONE
                binding.infoRow.visibility = View.GONE
                binding.priceText.setText(ResourceUtils.getString(R.string.anonymous))
                binding.priceText.setShowState2(true)
                binding.countText.setDrawable(R.drawable.countDisabled)
                binding.countText.setEnabled(false)
                binding.priceText.setPadding(ResourceUtils.getDimen(R.dimen.flagPaddingStart), 0, 0, 0)
            }

            PhoneOwnerType.NewPhoneNumber -> {
                isShowContentRow = true
                binding.priceText.setShowState2(false)
                // With a flag, the number is padded by flagPaddingStart to leave room for the
                // flag; without one it uses numberPaddingStart.
                if (flagImage != null) {
                    binding.avatar.visibility = View.VISIBLE
                    binding.avatar.setImageDrawable(ResourceUtils.getDrawable(flagImage))
                    binding.priceText.setPadding(ResourceUtils.getDimen(R.dimen.flagPaddingStart), 0, 0, 0)
                } else {
                    binding.avatar.visibility = View.GONE
                    binding.priceText.setPadding(ResourceUtils.getDimen(R.dimen.numberPaddingStart), 0, 0, 0)
                }
                binding.priceText.setText(number)
                // The expected form is "A@@@B": "A" goes to subtitleText and "B" goes to
                // titleText.
                val items = monthRent.split("@@@")
                binding.subtitleText.setText(items[0])
                binding.titleText.setText(items[1])
                if (isDeleteIndex) {
                    binding.countText.setDrawable(R.mipmap.deleteIndex)
                } else {
                    binding.countText.setDrawable(R.drawable.indicatorNormal)
                }
                if (isShowDelete) {
                    binding.footerText.setSolid(ResourceUtils.getColor(R.color.footerSolidDelete))
                } else {
                    binding.footerText.setSolid(ResourceUtils.getColor(R.color.footerSolid))
                }
                binding.countText.setEnabled(true)
                // The count button always forwards its click, while a tap on the whole row is
                // forwarded only in delete mode.
                binding.countText.setOnClickListener {
                    clickListener.onClick(it)
                }
                binding.root.setOnClickListener {
                    if (isShowDelete) {
                        clickListener.onClick(it)
                    }
                }
            }
        }
        binding.bottomRow.layoutParams = layoutParams
        binding.bottomRow.requestLayout()
        // These are the default label and tag, replaced below for special or flagged numbers.
        binding.nameText.setText(ResourceUtils.getString(R.string.numberLabel))
        binding.dateText.setText("")
        // For example, "(+1) 555 0100" becomes "15550100" here, and split(")") gives onlyNumber "
        // 555 0100". With no ")" in the number, onlyNumber stays the normalized string.
        val formatNumber = number.replace("(+", "").replace(" ", "").replace(")", "")
        // Number without the "(+code)" prefix, used for copying
        var onlyNumber = formatNumber
        val items = number.split(")")
        if (items.size > 1) {
            onlyNumber = items[1]
        }
        // Special numbers change both the label and the tag. The flagged check runs afterwards, so
        // a number in both lists shows the flagged tag.
        if (PingMeApplication.mApp.hostingNumbers.contains(formatNumber)) {
            binding.nameText.setText(ResourceUtils.getString(R.string.specialNumberLabel))
            binding.dateText.text = "(${ResourceUtils.getString(R.string.specialNumberTag)})"
        }
        if (PingMeApplication.mApp.localNumbers.contains(formatNumber)) {
            binding.dateText.text = "(${ResourceUtils.getString(R.string.flaggedNumberTag)})"
        }
        binding.dateText.setTextColor(ResourceUtils.getColor(R.color.dateText))

        // An empty app means no bound app, so the row uses the selectable layout. Otherwise it
        // uses the app layout with a header, a copy icon and a subscribe footer.
        if (StringUtils.isEmpty(app)) {
            binding.footerText.visibility = View.GONE
            binding.headerText.visibility = View.GONE
            binding.priceText.setShowState(true)

            // Taps on the overlay are forwarded unless isDeleteIndex is set.
            binding.overlayFrame.setOnClickListener {
                if (!isDeleteIndex) {
                    clickListener.onClick(it)
                }
            }

            binding.dateText.visibility = View.VISIBLE
            // The bottom row is hidden only for an unselected row without content, meaning an
            // unselected Myself or Anonymous entry.
            if (!isSelected && !isShowContentRow) {
                binding.bottomRow.visibility = View.GONE
            } else {
                binding.bottomRow.visibility = View.VISIBLE
                if (isSelected) {
                    binding.nameText.visibility = View.VISIBLE
                    binding.dateText.setTextColor(ResourceUtils.getColor(R.color.colorLight))
                } else {
                    binding.nameText.visibility = View.GONE
                    binding.dateText.setTextColor(ResourceUtils.getColor(R.color.secondaryText))
                }
                if (isShowContentRow) {
                    // The note is visible when either setting is on. If both are on, the voice
                    // mail text and color win because that block runs second.
                    if (UserSettingsManager.instance.isForwardMissedCall() || UserSettingsManager.instance.isVoiceMail()) {
                        binding.noteText.visibility = View.VISIBLE
                    } else {
                        binding.noteText.visibility = View.INVISIBLE
                    }
                    if (UserSettingsManager.instance.isForwardMissedCall()) {
                        binding.noteText.setText(ResourceUtils.getString(R.string.forwardMissedCall))
                        binding.noteText.setTextColor(ResourceUtils.getColor(R.color.colorAccent))
                        binding.noteText.setStrokeColor(ResourceUtils.getColor(R.color.colorAccent))
                    }
                    if (UserSettingsManager.instance.isVoiceMail()) {
                        binding.noteText.setText(ResourceUtils.getString(R.string.voiceMail))
                        binding.noteText.setTextColor(ResourceUtils.getColor(R.color.voiceMailNote))
                        binding.noteText.setStrokeColor(ResourceUtils.getColor(R.color.voiceMailNote))
                    }
                } else {
                    binding.noteText.visibility = View.INVISIBLE
                }
            }
            // Delete mode hides the label even on a selected row.
            if (isShowDelete) {
                binding.nameText.visibility = View.GONE
            }
            // Selected styling applies only outside delete mode; in delete mode a selected row is
            // drawn unselected, with the delete indicator.
            if (isSelected && !isShowDelete) {
                binding.priceText.setSolid(ResourceUtils.getColor(R.color.selectedSolid))
                binding.priceText.setTextColor(ResourceUtils.getColor(R.color.colorLight))
                binding.priceText.setDrawable(R.drawable.indicatorSelected)
                binding.dateText.setTextColor(ResourceUtils.getColor(R.color.colorLight))
            } else {
                binding.priceText.setSolid(ResourceUtils.getColor(R.color.colorLight))
                binding.dateText.setTextColor(ResourceUtils.getColor(R.color.secondaryText))
                binding.priceText.setTextColor(ResourceUtils.getColor(R.color.primaryText))
                if (isShowDelete) {
                    binding.priceText.setDrawable(R.drawable.indicatorDelete)
                    binding.noteText.visibility = View.INVISIBLE
                } else {
                    binding.priceText.setDrawable(R.drawable.indicatorNormal)
                }
            }
        } else {
            // In the app layout there is no bottom row, the header shows the app text, and the
            // badge and copy icon appear only outside delete mode.
            binding.bottomRow.visibility = View.GONE
            binding.priceText.setShowState(false)
            binding.headerText.visibility = View.VISIBLE
            binding.headerText.text = app
            binding.priceText.setSolid(ResourceUtils.getColor(R.color.colorLight))
            binding.priceText.setTextColor(ResourceUtils.getColor(R.color.primaryText))
            if (isShowDelete) {
                binding.iconImage.visibility = View.GONE
                // Here virtualPhone must be non-null because of the !!. The branch below accepts
                // null and then leaves statusText hidden, as reset at the top.
                if (!StringUtils.isEmpty(virtualPhone!!.numberName)) {
                    binding.statusText.visibility = View.VISIBLE
                    binding.statusText.text = virtualPhone.numberName
                } else {
                    binding.statusText.visibility = View.GONE
                }
                binding.badgeImage.visibility = View.GONE
            } else {
                binding.iconImage.visibility = View.VISIBLE
                if (virtualPhone != null) {
                    if (virtualPhone.numberName.isNotEmpty()) {
                        binding.statusText.visibility = View.VISIBLE
                        binding.statusText.text = virtualPhone.numberName
                    } else {
                        binding.statusText.visibility = View.GONE
                    }
                }
                binding.badgeImage.visibility = View.VISIBLE
            }
            // This copies onlyNumber, the text after the closing parenthesis rather than the
            // normalized number, and then shows a toast on the activity.
            binding.iconImage.setOnClickListener {
                val clipboard: ClipboardManager =
                    PingMeApplication.mApp
                        .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText("text", onlyNumber)
                clipboard.setPrimaryClip(clip)
                ToastUtils2.show(
                    activity,
                    R.string.copied,
                    R.color.colorAccent,
                    R.color.colorLight
                )
            }
            // subStatus 0 shows the subscribe footer and hides detailRow, and any other value does
            // the reverse. Footer taps are ignored in delete mode.
            if (subStatus == 0) {
                binding.footerText.visibility = View.VISIBLE
                binding.footerText.setText("+ ${ResourceUtils.getString(R.string.subscribe)}")
                binding.footerText.setOnClickListener {
                    if (!isShowDelete) {
                        clickListener.onClick(it)
                    }
                }
                binding.detailRow.visibility = View.GONE
            } else {
                binding.footerText.visibility = View.GONE
                binding.detailRow.visibility = View.VISIBLE
            }
        }

        // The badge opens VerifyAppHelperActivity with the phone's fields, passing the number as
        // telCode + phone.
        virtualPhone?.let {
            binding.badgeImage.setOnClickListener {
                VerifyAppHelperActivity.start(
                    activity,
                    virtualPhone.code,
                    virtualPhone.app,
                    virtualPhone.telCode + virtualPhone.phone,
                    virtualPhone.numberType,
                    virtualPhone.appName,
                    virtualPhone.numberName
                )
            }
        }

        // The swipe mode depends only on isShowDelete, whatever the type or app.
        if (isShowDelete) {
            binding.swipeRow.slideTo(0)
        } else {
            binding.swipeRow.slideTo(1)
        }
        // This check runs last, so special numbers never show the note, whatever the branches
        // above set.
        if (PingMeApplication.mApp.hostingNumbers.contains(formatNumber)) {
            binding.noteText.visibility = View.INVISIBLE
        }
    }
}
