/*
 * Renders card bills (type 50) on layout k1. Both branches title the row with the country: its
 * name from CountryUtils when LocaleChecker reports localization, otherwise the raw country code.
 * Text for Q0 and R0 is gathered in the left and right buffers and written only at the end, so
 * each branch just appends.
 */
package app.bill.items

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import adapter.ViewHolder
import locale.LocaleChecker
import tel.pingme.R
import tel.pingme.been.BillVO
import tel.pingme.utils.CountryUtils
import tel.pingme.utils.ResourceUtils
import util.StringUtils

@SuppressLint("SetTextI18n")
class CardBillItem : BaseBillItem() {
    override val layoutId: Int
        get() = R.layout.k1

    override fun bind(holder: ViewHolder, vo: BillVO, position: Int) {
        super.bind(holder, vo, position)
        val left = StringBuffer()
        val right = StringBuffer()
        // An options.type of 2 describes a number with its validity. Every other type describes an
        // order with its card type and plan count.
        if (vo.options.type == 2) {
            holder.getView<TextView>(R.id.a9).setText(
                String.format(
                    ResourceUtils.getString(R.string.W7),
                    if (LocaleChecker.isLocalized()) CountryUtils.getCountryInfo(vo.options.countryCode).name else vo.options.countryCode
                )
            )
            left.append(ResourceUtils.getString(R.string.Ic) + ":")
            left.append("\n")
            // The "+" is added only when StringUtils.isPhoneNumber accepts the number.
            if (StringUtils.isPhoneNumber(vo.options.number)) {
                left.append("+")
            }
            left.append(vo.options.number)
            // Card type 3 appends " & " plus T7 to whichever validity label is chosen below.
            val s = if (vo.options.cardType == 3) {
                " & " + ResourceUtils.getString(R.string.T7)
            } else {
                ""
            }
            // A validityType outside 1 to 4 leaves right empty, so R0 shows blank.
            when (vo.options.validityType) {
                1 -> {
                    right.append(ResourceUtils.getString(R.string.b8) + s)
                }

                2 -> {
                    right.append(ResourceUtils.getString(R.string.S7) + s)
                }

                3 -> {
                    right.append(ResourceUtils.getString(R.string.T5) + s)

                }

                4 -> {
                    right.append(ResourceUtils.getString(R.string.f4) + s)
                }
            }
        } else {
            holder.getView<TextView>(R.id.a9).setText(
                String.format(
                    ResourceUtils.getString(R.string.W7),
                    if (LocaleChecker.isLocalized()) CountryUtils.getCountryInfo(vo.options.countryCode).name else vo.options.countryCode
                )
            )
            left.append(ResourceUtils.getString(R.string.U7) + ":")
            left.append("\n")

            // An empty orderId falls back to the bill's own _id.
            val orderId = if (vo.options.orderId.isEmpty()) {
                vo._id
            } else {
                vo.options.orderId
            }

            // Ids made of three "_" parts are wrapped before the last part
            val parts = orderId.split("_")
            // For example, "a_b_c" becomes "a_b" followed by a new line starting with "_c". Ids
            // with any other number of parts stay on one line.
            val shownOrderId = if (parts.size == 3) {
                parts[0] + "_" + parts[1] + "\n_" + parts[2]
            } else {
                orderId
            }
            left.append(shownOrderId)


            right.append(ResourceUtils.getString(R.string.a8) + ": ")
            right.append(
                (if (vo.options.cardType == 1) {
                    ResourceUtils.getString(R.string.X7)
                } else if (vo.options.cardType == 3) {
                    ResourceUtils.getString(R.string.Y7)
                } else {
                    ResourceUtils.getString(R.string.Z7)
                })
            )

            right.append("\n")
            right.append(ResourceUtils.getString(R.string.V7) + ": ")
            right.append(vo.options.planCount)
        }
        holder.getView<TextView>(R.id.Q0).text = left
        // Made visible because OptionTypeBillItem hides R0 on this same layout.
        holder.getView<TextView>(R.id.R0).visibility = View.VISIBLE
        holder.getView<TextView>(R.id.R0).text = right
    }

    override fun matches(item: BillVO, position: Int): Boolean {
        return item.type == 50
    }
}
