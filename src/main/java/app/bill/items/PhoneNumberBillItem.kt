/*
 * Renders phone number bills (type 5), on top of the summary from BaseBillItem. Q0 shows the
 * number with its country and R0 shows a label for options.type.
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
class PhoneNumberBillItem : BaseBillItem() {
    override val layoutId: Int
        get() = R.layout.k1

    override fun bind(holder: ViewHolder, vo: BillVO, position: Int) {
        super.bind(holder, vo, position)
        holder.getView<TextView>(R.id.a9)
            .setText(R.string.a5)
        val country = CountryUtils.getCountryInfo(vo.options.countryCode)
        n_2.w(country)
        // The country name from nameRes is used only when localization is on and getCountryInfo
        // found a country. Otherwise the raw countryCode is shown. In both cases the number goes
        // on a second line after "+".
        holder.getView<TextView>(R.id.Q0).text =
            if (LocaleChecker.isLocalized() && country != null) {
                ResourceUtils.getString(country.nameRes) + ResourceUtils.getString(R.string.D5) + ": " + "\n+" + vo.options.number
            } else {
                vo.options.countryCode + ResourceUtils.getString(R.string.D5) + ": " + "\n+" + vo.options.number
            }

        // Types 1, 2, 3, 5, 6 and 7 have their own labels. Type 4 and any unknown value fall back
        // to Fc.
        val text = when (vo.options.type) {
            1 -> ResourceUtils.getString(R.string.Ec)
            2 -> ResourceUtils.getString(R.string.f4)
            3 -> ResourceUtils.getString(R.string.ya)
            5 -> ResourceUtils.getString(R.string.T5)
            6 -> ResourceUtils.getString(R.string.r7)
            7 -> ResourceUtils.getString(R.string.a4)
            else -> ResourceUtils.getString(R.string.Fc)
        }
        holder.getView<TextView>(R.id.R0).text = text
    }

    override fun matches(item: BillVO, position: Int): Boolean {
        return item.type == 5
    }
}
