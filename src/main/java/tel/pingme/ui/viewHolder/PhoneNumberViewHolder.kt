/*
 * Renders one phone-number row in one of two layouts chosen by isShowDelete: a delete layout with
 * a check icon and a primaryTag, or a normal layout with the myself tag, an optional action label
 * and a secondaryTag. Each bind first clears both tags and then rebuilds every visible field from
 * the arguments, so no text or visibility from an earlier bind of the same holder stays behind.
 * Spam and blocked status comes from the spamNumbers and blockedNumbers sets on
 * PingMeApplication.mApp's app context, looked up by the number with its "(+" and ")"
 * removed. isSelected sets the check icon in the delete layout and the text and background colours
 * in the normal layout.
 */
package tel.pingme.ui.viewHolder

import android.graphics.drawable.GradientDrawable
import android.view.View
import app.binding.PhoneNumberItemBinding
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.base.BaseViewHolder
import tel.pingme.greendao.manager.UserSettingsManager
import tel.pingme.init.PingMeApplication
import tel.pingme.ui.adapter.ColorAdjuster
import tel.pingme.utils.ResourceUtils
import tel.pingme.widget.ViewClickListener

class PhoneNumberViewHolder(activity: BaseActivity, view: PhoneNumberItemBinding) :
    BaseViewHolder<PhoneNumberItemBinding>(activity, view) {

    private var numberAdjusterAdded = false

    enum class PhoneNumberType {
        Myself,
        NewPhoneNumber,
        Anonymous
    }

    fun bind(
        number: String,
        monthRent: String,
        isShowDelete: Boolean,
        isSelected: Boolean,
        type: PhoneNumberType,
        clickListener: ViewClickListener
    ) {

        // Turns the displayed form into the key used for the spam and blocked lookups, e.g.
        // "(+1)5551234" becomes "15551234"; a number without brackets is passed through unchanged.
        val  formatNumber =  number.replace("(+","").replace(")","")

        // Both tags are reset before either branch runs, so a spam or blocked label from an
        // earlier bind of this holder cannot stay on a number that has neither status.
        binding.secondaryTag.visibility = View.GONE
        binding.primaryTag.visibility = View.GONE
        binding.primaryTag.text = ""
        binding.secondaryTag.text = ""

        // Delete layout: the whole row takes the click, and the status label goes into primaryTag
        // instead of secondaryTag.
        if (isShowDelete) {
            binding.normalIcon.visibility = View.GONE
            binding.deleteIcon.visibility = View.VISIBLE
            if (isSelected) {
                binding.selectIcon.setDrawable(R.mipmap.ic_check_selected)
            } else {
                binding.selectIcon.setDrawable(R.drawable.ic_check_normal)
            }

            // Adds a space after the closing bracket for display, e.g. "(+1)5551234" becomes "(+1)
            // 5551234".
            val  labelstr = if (number.contains(")"))
                number.replace(")", ") ")
            else  number

            binding.deleteNumberText.text =  labelstr

            // Puts a space before every "(" in the rent text, e.g. "a(b)" becomes "a (b)".
            binding.deleteRentText.text = monthRent.replace("(", " (")
            binding.root.setOnClickListener { clickListener.onClick(it) }
            binding.deleteNumberText.setTextColor(ResourceUtils.instance.getColor(R.color.text_normal))
            binding.deleteRentText.setTextColor(ResourceUtils.instance.getColor(R.color.text_normal))

            val  appProvider = PingMeApplication.mApp
           if (appProvider.hostingNumbers.contains(formatNumber)){
               binding.primaryTag.visibility = View.VISIBLE
               binding.primaryTag.text = "("+ ResourceUtils.instance.getString(R.string.spam)+")"

           }

            // Blocked is checked after spam, so a number in both sets ends up showing the blocked
            // label.
            if (appProvider.localNumbers.contains(formatNumber)){
                binding.primaryTag.visibility = View.VISIBLE
                binding.primaryTag.text = "("+ ResourceUtils.instance.getString(R.string.blocked)+")"

            }



        } else {
            // Normal layout: tagGroup and actionText start hidden, and the type-specific branch
            // below may show actionText again.
            binding.normalIcon.visibility = View.VISIBLE
            binding.deleteIcon.visibility = View.GONE
            binding.tagGroup.visibility = View.GONE
            binding.actionText.visibility = View.GONE
            when (type) {
                PhoneNumberType.NewPhoneNumber -> {

                    //展示myself
                    if (position == 0) {
                        binding.myselfTag.visibility = View.VISIBLE
                    } else {
                        binding.myselfTag.visibility = View.GONE
                    }

                    //展示voicemail
                    val userSettingsManager = UserSettingsManager.instance
                    // The action label is shown only when missed-call forwarding or voicemail is
                    // on and the number is not in the spam set.
                    if (userSettingsManager.isForwardMissedCall() || userSettingsManager.isVoiceMail()) {
                        //contain spams
                        if (PingMeApplication.mApp.hostingNumbers.contains(formatNumber)) {
                            binding.actionText.visibility = View.GONE
                        } else {
                            binding.actionText.visibility = View.VISIBLE
                            if (isSelected) {
                                binding.actionText.setTextColor(ResourceUtils.instance.getColor(R.color.light))
                            } else {
                                binding.actionText.setTextColor(ResourceUtils.instance.getColor(R.color.accent))
                            }
                        }

                    } else {
                        binding.actionText.visibility = View.GONE
                    }

                    if (userSettingsManager.isForwardMissedCall()) {
                        binding.actionText.text = ResourceUtils.instance.getString(R.string.forward_missed_call)
                    }
                    // When both settings are on, the voicemail text is assigned last and replaces
                    // the forwarding text.
                    if (userSettingsManager.isVoiceMail()) {
                        binding.actionText.text = ResourceUtils.instance.getString(R.string.voicemail)
                    }
                }
                PhoneNumberType.Myself -> {
                    binding.myselfTag.visibility = View.VISIBLE
                }
                PhoneNumberType.Anonymous -> {
                    if (position == 0) {
                        binding.myselfTag.visibility = View.VISIBLE
                    } else {
                        binding.myselfTag.visibility = View.GONE
                    }
                }
            }

            val  labelstr = if (number.contains(")"))
                number.replace(")", ") ")
            else  number

            binding.numberText.text = labelstr
            binding.rentText.text = monthRent.replace("(", " (")
            if (!numberAdjusterAdded) {
                binding.numberText.addAdjuster(ColorAdjuster(R.color.pressed))
                numberAdjusterAdded = true
            }
            // In this layout only numberText takes the click, not the whole row.
            binding.root.setOnClickListener(null)
            binding.numberText.setOnClickListener { clickListener.onClick(it) }
            // A selected row uses the light colour for all its text over the selected-number
            // background. An unselected row uses the normal text colour, and its background
            // depends on the type below.
            if (isSelected) {
                binding.numberText.setTextColor(ResourceUtils.instance.getColor(R.color.light))
                binding.rentText.setTextColor(ResourceUtils.instance.getColor(R.color.light))
                binding.numberText.setShowState(true)
                binding.secondaryTag.setTextColor(ResourceUtils.instance.getColor(R.color.light))
                binding.numberText.setBackgroundResource(R.mipmap.bg_number_selected)
            } else {
                binding.numberText.setTextColor(ResourceUtils.instance.getColor(R.color.text_normal))
                binding.rentText.setTextColor(ResourceUtils.instance.getColor(R.color.text_normal))
                binding.secondaryTag.setTextColor(ResourceUtils.instance.getColor(R.color.text_normal))
                binding.numberText.setShowState(false)


                // Only an unselected Myself row gets the number_background colour. Every other
                // unselected row gets the light colour.
                if (type == PhoneNumberType.Myself) {

                    val drawable = GradientDrawable()
                    drawable.shape = GradientDrawable.RECTANGLE
                    drawable.setColor(ResourceUtils.instance.getColor(R.color.accent)) // 填充色

                    val radius = ResourceUtils.instance.getDimen(R.dimen.corner_radius).toFloat()
                    drawable.cornerRadii = floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f)

                    binding.numberText.setBackgroundResource(R.color.number_background)
                } else {
                    binding.numberText.setBackgroundResource(R.color.light)
                }
            }


            // Same spam and blocked lookup as in the delete layout, but shown in secondaryTag. If
            // the number is in both sets, blocked wins.
            val  appProvider = PingMeApplication.mApp
            if (appProvider.hostingNumbers.contains(formatNumber)){
                binding.secondaryTag.visibility = View.VISIBLE
                binding.secondaryTag.text = "("+ ResourceUtils.instance.getString(R.string.spam)+")"

            }

            if (appProvider.localNumbers.contains(formatNumber)){
                binding.secondaryTag.visibility = View.VISIBLE
                binding.secondaryTag.text = "("+ ResourceUtils.instance.getString(R.string.blocked)+")"

            }
        }
    }

    companion object {
        /**
         * Inflates the item layout without a parent view.
         */
        fun create(activity: BaseActivity): PhoneNumberViewHolder {
            return PhoneNumberViewHolder(
                activity,
                PhoneNumberItemBinding.inflate(activity.layoutInflater)
            )
        }
    }
}
