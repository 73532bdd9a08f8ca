/*
 * Shows a list of countries in a RecyclerView, binding each entry with its position and the shared
 * click callback to a CountryNameViewHolder, and lets the caller swap the whole list later.
 */
package app.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import tel.pingme.base.BaseActivity
import tel.pingme.been.CountryEntity
import tel.pingme.ui.viewHolder.CountryNameViewHolder
import tel.pingme.widget.ValueCallback2

class CountryListAdapter(
    private val activity: BaseActivity,
    private var countryList: List<CountryEntity>,
    private val mOnClickCallback: ValueCallback2<CountryEntity>
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return countryList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val c = countryList[position]
        // Every row is built by CountryNameViewHolder.create, so this cast matches what
        // onCreateViewHolder returns.
        val h = holder as CountryNameViewHolder
        h.bindCountry(c, position, mOnClickCallback)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return CountryNameViewHolder.create(activity)
    }

    /**
     * Replaces the list as given and redraws all rows at once.
     */
    fun setCountries(data: List<CountryEntity>) {
        this.countryList = data
        notifyDataSetChanged()
    }
}
