/*
 * One country row (name, dial code, selected mark) for CountryListAdapter; a tap reports the country.
 */
package tel.pingme.ui.viewHolder

import android.view.View
import app.binding.CountryItemBinding
import tel.pingme.base.BaseActivity
import tel.pingme.base.BaseViewHolder
import tel.pingme.been.CountryEntity
import tel.pingme.widget.ValueListener

class CountryViewHolder2(activity: BaseActivity, itemView: CountryItemBinding) :
    BaseViewHolder<CountryItemBinding>(activity, itemView) {

    fun bindCountry(country: CountryEntity, position: Int, listener: ValueListener<CountryEntity>?) {
        mItemView.nameText.text = country.name
        // setShowState2 marks the row when the country is the selected one.
        mItemView.nameText.setShowState2(country.isSelect)
        // The flag is hidden for every country.
        mItemView.flagView.visibility = View.GONE
        // The dial code is hidden when it is empty, so countries without a code show only their
        // name.
        mItemView.telCodeText.visibility = if (country.telCode.isEmpty()) View.GONE else View.VISIBLE
        mItemView.telCodeText.text = country.telCode
        // Only the name text takes taps. Each bind sets a new listener, so a recycled holder
        // reports its current country; a null listener makes the tap do nothing.
        mItemView.nameText.setOnClickListener { listener?.onValueChanged(country) }
    }

    companion object factory {
        fun create(activity: BaseActivity): CountryViewHolder2 =
            CountryViewHolder2(activity, CountryItemBinding.inflate(activity.layoutInflater))
    }
}
