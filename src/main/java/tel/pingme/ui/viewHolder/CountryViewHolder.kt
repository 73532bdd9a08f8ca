/*
 * Binds one row of a country picker. The row shows the localized name with its dialing code, the
 * national flag and a second drawable marking the currently selected country. A separate code
 * label is shown only on request. Tapping the name passes the country to an optional
 * CountryClickListener with isFromClick set to true.
 */
package tel.pingme.ui.viewHolder

import android.annotation.SuppressLint
import android.view.View
import tel.pingme.base.BaseActivity
import tel.pingme.base.BaseViewHolder
import tel.pingme.been.CountryInfo
import tel.pingme.utils.AppRouter
import tel.pingme.utils.ResourceUtils
import app.binding.CountryItemBinding

class CountryViewHolder(activity: BaseActivity, itemView: CountryItemBinding) :
    BaseViewHolder<CountryItemBinding>(activity, itemView) {

    @SuppressLint("SetTextI18n")
    fun bindCountry(
        info: CountryInfo,
        mySelectedCountryShortName: String,
        listener: CountryClickListener?,
        showTelCode: Boolean = false
    ) {
        val resourceUtils = ResourceUtils
        val countryName = resourceUtils.getString(info.nameRes)
        // The name and code are combined into one label; for example, a name resource reading
        // "Canada" with trimTelCode "1" gives "Canada (+1)".
        binding.nameText.text = "$countryName (+${info.getTrimTelCode()})"
        binding.nameText.setOnClickListener { view -> onCountryClick(listener, info, view) }

        binding.flagView.setDrawable(resourceUtils.getDrawable(info.nationalFlagRes))


        // The selected mark depends only on an exact match of shortName with the caller's current
        // choice. If several rows share that short name, all of them show it.
        binding.nameText.setShowState2(info.shortName == mySelectedCountryShortName)
        // The warning drawable is assigned on every bind; whether it appears is decided by
        // setShowState2 just above.
        binding.nameText.setDrawable2(AppRouter.getWarningIconDrawable())
        if (showTelCode) {
            binding.telCodeText.visibility = View.VISIBLE
            binding.telCodeText.text = "+${info.getTrimTelCode()}"
        } else {
            // GONE also frees the label's space, so the name can use the full width when the code
            // is hidden.
            binding.telCodeText.visibility = View.GONE
        }
    }

    private fun onCountryClick(listener: CountryClickListener?, info: CountryInfo, view: View) {
        // With a null listener the tap does nothing.
        listener?.onCountrySelected(info, true)
    }

    companion object {
        fun create(activity: BaseActivity): CountryViewHolder {
            val binding = CountryItemBinding.inflate(activity.layoutInflater)
            return CountryViewHolder(activity, binding)
        }
    }

    interface CountryClickListener {
        fun onCountrySelected(info: CountryInfo, isFromClick: Boolean)
    }
}
