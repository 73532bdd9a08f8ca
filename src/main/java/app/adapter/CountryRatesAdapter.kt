/*
 * Shows country rate results below a single header row in a RecyclerView. Position 0 is always the
 * header, and every later position p maps to countries[p - 1], so the row count is one more than
 * the list size. New rows can be added at the end with appendCountries, or the whole list replaced
 * with setCountries.
 */
package app.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import tel.pingme.base.BaseActivity
import tel.pingme.been.CountryRatesVO
import tel.pingme.ui.viewHolder.RateHeaderViewHolder
import tel.pingme.ui.viewHolder.RateResultViewHolder

class CountryRatesAdapter(private val activity: BaseActivity): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val headerType: Int = 0
    private val itemType: Int = 1

    private var countries: MutableList<CountryRatesVO> = ArrayList<CountryRatesVO>()

    /**
     * The extra one is the header, so an empty list still shows one row.
     */
    override fun getItemCount(): Int = countries.size + 1


    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> headerType
            else -> itemType
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        if (viewType == headerType) {
            // The header holder gets no data; the cast only checks that it is the expected type.
            val headerHolder = holder as RateHeaderViewHolder
        } else if (viewType == itemType) {
            val itemHolder = holder as RateResultViewHolder
            val rates = countries[position - 1]
            itemHolder.bindRates(rates)
        } else {
            throw IllegalStateException("not found viewType: $viewType")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType) {
            headerType -> RateHeaderViewHolder.create(activity)
            itemType -> RateResultViewHolder.create(activity)
            else -> throw IllegalStateException("not found viewType: $viewType")
        }
    }


    fun appendCountries(countries: List<CountryRatesVO>) {
        if (countries.isNotEmpty()) {
            this.countries.addAll(countries)
            // The start position skips the header. With 3 rows already held and 2 appended, the
            // list holds 5, so rows are inserted at 5 - 2 + 1 = 4 with a count of 2.
            notifyItemRangeInserted(this.countries.size - countries.size + 1, countries.size)
        }
    }

    fun setCountries(data: MutableList<CountryRatesVO>) {
        // This keeps the caller's list object itself, so later appends add to that same list.
        this.countries = data
        notifyDataSetChanged()
    }

}
