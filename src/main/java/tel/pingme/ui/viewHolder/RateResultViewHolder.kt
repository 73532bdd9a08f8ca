package tel.pingme.ui.viewHolder

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.base.BaseViewHolder
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.been.CountryRatesVO

/**
 * Holder to show the rate data in list
 */
class RateResultViewHolder(activity: BaseActivity, itemView: View) :
    BaseViewHolder(activity, itemView) {
  
  /**
   * Bind the rates data
   *
   * @param rates bean to show
   */
  fun bindRates(rates: CountryRatesVO) {
    // All four fields are set on every bind, so a reused row shows only the current rates. Values
    // are shown exactly as given, with no formatting.
    itemView.findViewById<TextView>(R.id.destination).text = rates.description
    itemView.findViewById<TextView>(R.id.prefix).text = rates.countryCode
    itemView.findViewById<TextView>(R.id.standard).text = rates.commonLineRate
    itemView.findViewById<TextView>(R.id.economic).text = rates.economicLineRate
  }
  
  companion object {
    
    /**
     * Create the holder
     *
     * @param activity base activity for context
     */
    fun create(activity: BaseActivity): RateResultViewHolder {
      // With a null parent the root's layout attributes are dropped.
      return RateResultViewHolder(
          activity, LayoutInflater.from(activity)
          .inflate(2131493067, null)
      )
    }
  }
}
