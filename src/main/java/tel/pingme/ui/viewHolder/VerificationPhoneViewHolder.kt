/*
 * Shows a verification phone entry in the shared card layout and flattens that card for this use:
 * no elevation, no corner radius, no background, and the holder view hidden. bind builds a
 * "(+code)number" label, picks a title by vo.type, and fills in name, charge and date. Only type
 * 100 with a next payment date shows a restore action, which hands the item back through the
 * optional listener.
 */
package tel.pingme.ui.viewHolder

import android.annotation.SuppressLint
import android.view.View
import android.widget.RelativeLayout
import app.binding.CardItemBinding
import checks.ValueChecks
import com.blankj.utilcode.util.n_2
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.base.BaseViewHolder
import tel.pingme.been.VerificationPhone
import tel.pingme.utils.ResourceUtils
import util.StringUtils
import tel.pingme.widget.ValueListener

class VerificationPhoneViewHolder(
    activity: BaseActivity,
    view: CardItemBinding
) : BaseViewHolder<CardItemBinding>(activity, view) {
    @SuppressLint("SetTextI18n")
    fun bind(vo: VerificationPhone, listener: ValueListener<VerificationPhone>?) {
        n_2.w(vo)
        val code = vo.telCode
        // removePrefix strips the code only when the phone starts with it. For example, telCode
        // "1" and phone "15551234" give "(+1)5551234". A phone that lacks the prefix is shown
        // whole after the code.
        val number = vo.phone.removePrefix(vo.telCode)
        n_2.t(code, number)
        val phone = "(+" + code + ")" + number
        mItemView.text3.text = phone

        mItemView.holder.visibility = View.GONE
        // myText1 is hidden on every bind, so a reused card shows the restore action only when the
        // current item qualifies.
        mItemView.myText1.visibility = View.GONE
        mItemView.superText.visibility = View.VISIBLE
        mItemView.card.cardElevation = 0f
        mItemView.card.radius = 0f
        mItemView.linear1.background = null
        // The cast requires text5 to sit in a RelativeLayout; otherwise it throws
        // ClassCastException.
        val params =  mItemView.text5.layoutParams as RelativeLayout.LayoutParams
        params.setMargins(0, ResourceUtils.getDimen(R.dimen.y), 0, ResourceUtils.getDimen(R.dimen.o))
        mItemView.text5.layoutParams = params
        mItemView.text3.setTextColor(ResourceUtils.getColor(R.color.p))
        mItemView.text4.setTextColor(ResourceUtils.getColor(R.color.p))
        mItemView.view1.visibility = View.VISIBLE
        // Types other than 1, 2 and 100 leave text1 with whatever text it already had.
        when (vo.type) {
            1 -> {
                mItemView.text1.text = ResourceUtils.getStringForId(R.string.td)
            }
            2 -> {
                mItemView.text1.text = ResourceUtils.getStringForId(R.string.f4)
            }
            100 -> {
                mItemView.text1.text = ResourceUtils.getStringForId(R.string.N8)
                if (ValueChecks.hasValue(vo.nextPaymentDate)) {
                    mItemView.myText1.visibility = View.VISIBLE
                    mItemView.myText1.setOnClickListener {
                        onRestoreClick(listener, vo)
                    }
                }
            }
        }


        mItemView.superText.text = vo.name
        // The charge goes through its string form, then StringUtils.toAmount, then formatAmount.
        val charge = StringUtils.formatAmount(StringUtils.toAmount(vo.charge.toString()))
        mItemView.text4.text = charge
        val use = StringUtils.formatDate(vo.date)
        mItemView.text5.text = use
        mItemView.text5.setTextColor(ResourceUtils.getColor(R.color.p))

    }


    /**
     * With a null listener, the tap does nothing.
     */
    private fun onRestoreClick(listener: ValueListener<VerificationPhone>?, vo: VerificationPhone) {
        n_2.t("restore")
        listener?.onValueChanged(vo)
    }

    companion object {
        fun create(activity: BaseActivity): VerificationPhoneViewHolder {
            val view = CardItemBinding.inflate(activity.layoutInflater)
            return VerificationPhoneViewHolder(activity,view)
        }
    }
}
