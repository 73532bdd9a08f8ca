/*
 * Lists CountryInfo rows grouped by sortKey. setData swaps the list and redraws it, and each row
 * is bound with the selected short name and the click listener. The section helpers compare
 * adjacent keys to place headers and to jump from an index letter.
 */
package tel.pingme.ui.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import java.util.ArrayList
import tel.pingme.base.BaseActivity
import tel.pingme.been.CountryInfo
import tel.pingme.ui.viewHolder.CountryViewHolder

/**
 * mSelectedCountryShortName goes to every row at bind time.
 */
class CountryAdapter(
    private val activity: BaseActivity, private val mShowTelCode: Boolean = false,
    private val mSelectedCountryShortName: String
) : RecyclerView.Adapter<CountryViewHolder>() {
    private var listener: CountryViewHolder.CountryClickListener? = null
    private var countries: List<CountryInfo> = ArrayList()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CountryViewHolder {
        return CountryViewHolder.create(activity)
    }

    fun setData(data: List<CountryInfo>) {
        // The adapter stores the caller's list reference and does not copy it.
        countries = data
        notifyDataSetChanged()
    }

    fun setListener(l: CountryViewHolder.CountryClickListener) {
        listener = l
    }

    /**
     * For keys A, A, B this gives "A", null, "B".
     */
    fun getSectionTitle(position: Int): String? {
        return if (countries.isEmpty()) {
            null
        } else if (position == 0) {
            countries[0].getSortKey()
        } else if (countries[position].getSortKey() != countries[position - 1].getSortKey()) {
            countries[position].getSortKey()
        } else {
            null
        }
    }

    fun getSortKeyAt(position: Int): String {
        return countries[position].getSortKey()
    }

    /**
     * This returns true when the next row shares the key. The first and last rows always give
     * false, so for keys A, A, A only position 1 gives true.
     */
    fun isSectionEnd(position: Int): Boolean {
        return if (!countries.isEmpty()) {
            if (position < countries.size - 1 && position != 0) {
                countries[position].getSortKey() == countries[position + 1].getSortKey()
            } else {
                false
            }
        } else {
            false
        }
    }

    override fun getItemCount(): Int {
        return countries.size
    }

    override fun onBindViewHolder(holder: CountryViewHolder, position: Int) {
        holder.bindCountry(countries[position], mSelectedCountryShortName, listener)
    }

    /**
     * The letter is uppercased before the exact match, so "b" finds the first "B" row. The result
     * is -1 if no row matches.
     */
    fun getPositionForLetter(letter: String): Int {
        val count = countries.size
        for (i in 0 until count) {
            val contactLetter = countries[i].getSortKey()
            if (contactLetter == letter.uppercase()) {
                return i
            }
        }
        return -1
    }
}
