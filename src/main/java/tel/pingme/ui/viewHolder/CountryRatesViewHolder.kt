/*
 * Copies one CountryRatesVO into a four-text row; create inflates without a parent, and
 * bindCountryRates fills every text on each bind.
 */
package tel.pingme.ui.viewHolder

import app.binding.FourTextBinding
import tel.pingme.base.BaseActivity
import tel.pingme.base.BaseViewHolder
import tel.pingme.been.CountryRatesVO

class CountryRatesViewHolder(activity: BaseActivity, view: FourTextBinding) :
    BaseViewHolder<FourTextBinding>(activity, view) {

    companion object {
        fun create(activity: BaseActivity): CountryRatesViewHolder{
            val inflate = FourTextBinding.inflate(activity.layoutInflater)
            return CountryRatesViewHolder(activity, inflate)
        }
    }

    fun bindCountryRates(countryRatesVO: CountryRatesVO) {
        // Views are not filled in field order: the second text takes the economic rate and the
        // fourth text takes the common rate.
        binding.firstText.text = countryRatesVO.description
        binding.thirdText.text = countryRatesVO.countryCode
        binding.fourthText.text = countryRatesVO.commonLineRate
        binding.secondText.text = countryRatesVO.economicLineRate
    }
}
