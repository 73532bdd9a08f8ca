/*
 * Binds one ContactVO into a contact row: the name, the phone number with the search key
 * highlighted, and a chat icon shown only when canChat is true. Tapping the phone text resolves a
 * number and hands it to OnPhoneSelectedListener. The call path depends on parse success and
 * canChat.
 */
package tel.pingme.ui.viewHolder

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import app.binding.ItemContactBinding
import com.blankj.utilcode.util.n_2
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.base.BaseViewHolder
import app.model.ContactVO
import tel.pingme.ui.adapter.ColorAdjuster
import tel.pingme.ui.adapter.RecentContactAdapter
import tel.pingme.utils.AppRouter
import tel.pingme.utils.CountryUtils
import tel.pingme.utils.PhoneAppUtils
import tel.pingme.utils.ResourceUtils
import util.StringUtils

class ContactViewHolder(
        activity: BaseActivity, itemView: ItemContactBinding,
        private val listener: RecentContactAdapter.OnPhoneSelectedListener) : BaseViewHolder<ItemContactBinding>(activity, itemView) {

    fun bindContact(contact: ContactVO, searchKey: String) {
        n_2.w(contact)

        binding.phoneText.addAdjuster(ColorAdjuster(ResourceUtils.color(R.color.w)))

        binding.nameText.text = contact.name
        // Captured by the click lambda, which reads it on each tap.
        val validNumber = contact.phone
        val spannableString = SpannableString(validNumber)

        // Only the first, case-sensitive occurrence is coloured. For example, phone "8005550100"
        // with key "555" colours indices 3 to 6.
        if (StringUtils.isNotEmpty(searchKey)) {
            if (validNumber.contains(searchKey)) {
                val startIndex = validNumber.indexOf(searchKey)
                spannableString.setSpan(ForegroundColorSpan(ResourceUtils.color(R.color.r)), startIndex, startIndex + searchKey.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                binding.phoneText.text = spannableString
            } else {
                binding.phoneText.text = validNumber
            }
        } else {
            binding.phoneText.text = validNumber
        }

        binding.phoneText.setOnClickListener {

            val number = PhoneAppUtils.parsePhoneNumber(validNumber)
            // A parseable number for a non-chat contact is reported as its national number, after
            // its country code is saved. A chat contact keeps the raw number, and an unparseable
            // number is reported with true as the second argument.
            if (number != null && !contact.canChat) {
                // The national number is reported without replacing the stored phone for this item
                val nationalNumber = number.nationalNumber.toString()
                val code = number.countryCode
                n_2.t("code $code")
                CountryUtils.saveCountryCode(code.toString())
                listener.onPhoneSelected(nationalNumber, false, false)
            } else if (contact.canChat) {
                n_2.w(contact)
                AppRouter.updateTelCodeForPhone(validNumber)
                listener.onPhoneSelected(validNumber, false, false)
            } else {
                n_2.t("no found validNumber $validNumber")
                listener.onPhoneSelected(validNumber, true, false)
            }
        }

        // The icon is hidden explicitly in the else branch, so a row bound earlier with a chat
        // contact does not keep it.
        if (contact.canChat) {
            binding.chatIcon.setImageResource(R.mipmap.t4)
            binding.chatIcon.visibility = View.VISIBLE
        } else {
            binding.chatIcon.visibility = View.GONE
        }
    }

    companion object {
        fun create(activity: BaseActivity, listener: RecentContactAdapter.OnPhoneSelectedListener): ContactViewHolder {
            return ContactViewHolder(activity, ItemContactBinding.inflate(activity.layoutInflater), listener)
        }
    }
}
