/*
 * Renders number bills (type 7) like PhoneNumberBillItem but on a single line: the country or
 * code, D5, then "+" and the number. R0 shows a label for options.type.
 */
package app.bill.items

import android.annotation.SuppressLint
import android.widget.TextView
import com.blankj.utilcode.util.n_2
import adapter.ViewHolder
import locale.LocaleChecker
import tel.pingme.R
import tel.pingme.been.BillVO
import tel.pingme.utils.CountryUtils
import tel.pingme.utils.ResourceUtils

@SuppressLint("SetTextI18n")
class NumberBillItem : BaseBillItem() {
    override val layoutId: Int
        get() = R.layout.k1

    override fun bind(holder: ViewHolder, vo: BillVO, position: Int) {
        super.bind(holder, vo, position)
        holder.getView<TextView>(R.id.a9)
            .setText(R.string.Cd)
        val country = CountryUtils.getCountryInfo(vo.options.countryCode)
        n_2.w(country)
        // When localization is on, the name is read straight from the result of getCountryInfo.
        // Otherwise countryCode is printed as is.
        holder.getView<TextView>(R.id.Q0).text =
            if (LocaleChecker.isLocalized()) {
                ResourceUtils.getString(country!!.nameRes) + ResourceUtils.getString(R.string.D5) + ": " + "+" + vo.options.number
            } else {
                vo.options.countryCode + ResourceUtils.getString(R.string.D5) + ": " + "+" + vo.options.number
            }

        // Only type 1 gets td. Type 2 and every other value show Fc.
        val r = when (vo.options.type) {
            1 -> ResourceUtils.getString(R.string.td)
            2 -> ResourceUtils.getString(R.string.Fc)
            else -> ResourceUtils.getString(R.string.Fc)
        }
        holder.getView<TextView>(R.id.R0).text = r
    }

    override fun matches(item: BillVO, position: Int): Boolean {
        return item.type == 7
    }
}
