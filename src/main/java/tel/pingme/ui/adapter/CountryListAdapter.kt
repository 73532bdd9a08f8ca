/*
 * Shows countries in a RecyclerView with one row kind. Each row is bound with its country, its
 * position and the shared callback, which handles taps.
 */
package tel.pingme.ui.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import tel.pingme.base.BaseActivity
import tel.pingme.been.CountryEntity
import tel.pingme.ui.viewHolder.CountryViewHolder2
import tel.pingme.widget.ValueListener

/**
 * 国家列表适配器
 *
 */
class CountryListAdapter(
    private val activity: BaseActivity,
    private var countryList: List<CountryEntity>,
    private val mOnClickCallback: ValueListener<CountryEntity>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Follows the list given to the constructor.
     */
    override fun getItemCount(): Int = countryList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val country = countryList[position]
        (holder as CountryViewHolder2).bindCountry(country, position, mOnClickCallback)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Ignores viewType because this list has only one row kind, so parent is not used either.
        return CountryViewHolder2.factory.create(activity)
    }
}
