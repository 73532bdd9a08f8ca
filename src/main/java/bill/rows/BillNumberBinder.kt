/*
 * Binds bill rows of type 5 into the same item_bill_misc layout as BillMiscBinder. It shows the
 * number's country, the number itself and a tip chosen by options.type.
 */
package bill.rows

import android.annotation.SuppressLint
import android.widget.TextView
import com.blankj.utilcode.util.o_2
import multitype.ItemViewHolder
import tel.pingme.R
import tel.pingme.been.BillVO
import tel.pingme.utils.CountryUtils
import tel.pingme.utils.ResourceUtils
import text.chinese.ChineseUtils

class BillNumberBinder: BillItemBinder() {

    override fun getLayoutId(): Int {
        return R.layout.item_bill_misc
    }

    @SuppressLint("SetTextI18n")
    override fun bind(holder: ItemViewHolder, vo: BillVO, index: Int) {
        super.bind(holder, vo, index)
        (holder.getView(R.id.title) as TextView).setText(R.string.ongoingPlans)

        // The localized country name is used only when the locale is Chinese and the short code is
        // found. Otherwise the raw code is shown, so "US" in an English locale yields "US", then
        // the number string, then ": +" and the number.
        val country= CountryUtils.findCountryByShortName(vo.options.countryCode)
        o_2.w(country)
        (holder.getView(R.id.content) as TextView).text = if(ChineseUtils.isChineseLocale() && country!=null)"${
            ResourceUtils.helper.getString2(country.nameRes)
        }${ResourceUtils.helper.getString2(R.string.number) }: +${vo.options.number}" else {
            "${vo.options.countryCode}" +
                    ResourceUtils.helper.getString2(R.string.number) + ": +${vo.options.number}"
        }
        (holder.getView(R.id.tips01) as TextView).text = when(vo.options.type) {
            // Types 1, 2, 3, 5 and 6 map in order to bill_75 through bill_79. Type 4 and any other
            // value give bill_76, the same text as type 2.
            1 -> ResourceUtils.helper.getString2(R.string.bill_75)
            2 -> ResourceUtils.helper.getString2(R.string.bill_76)
            3 -> ResourceUtils.helper.getString2(R.string.bill_77)
            5 -> ResourceUtils.helper.getString2(R.string.bill_78)
            6 -> ResourceUtils.helper.getString2(R.string.bill_79)
            else -> ResourceUtils.helper.getString2(R.string.bill_76)
        }
    }

    override fun matches(item: BillVO, index: Int): Boolean {
        return item.type == 5
    }
}
