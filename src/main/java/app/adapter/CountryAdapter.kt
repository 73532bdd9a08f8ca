/*
 * Lists countries in a RecyclerView and answers index-bar section queries from each CountryInfo's
 * sort key. The country saved in the user settings is passed to every row, so the row can mark it
 * as selected.
 */
package app.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import java.util.Locale

import app.message.UserSettingsPrefs
import tel.pingme.base.BaseActivity
import tel.pingme.been.CountryInfo
import tel.pingme.ui.viewHolder.CountryViewHolder

class CountryAdapter(private val activity: BaseActivity) :
    RecyclerView.Adapter<CountryViewHolder>() {
    private var countryList: List<CountryInfo> = ArrayList()
    /**
     * This is read once at construction, so later changes to the saved country do not reach this
     * adapter.
     */
    private val selectedCountry: String

    init {
        this.selectedCountry = UserSettingsPrefs.instance.getUserSettingsInfo().MY_SELECT_COUNTRY
    }

    /**
     * 取分区首个
     */
    fun getSectionTitle(position: Int): String? {
        return if (countryList.isEmpty()) {
            null
        } else if (position == 0) {
            countryList[0].getSortKey()
        } else if (countryList[position].getSortKey() != countryList[position - 1].getSortKey()) {
            countryList[position].getSortKey()
        } else null
    }

    fun getSortKeyAt(position: Int): String {
        return countryList[position].getSortKey()
    }

    /**
     * 判断当前位置列表的分区书否一样
     */
    fun isSameSection(position: Int): Boolean {
        // This is false at both ends of the list and when the list is empty. Otherwise it compares
        // this row's key with the next row's key.
        return if (countryList.isEmpty() || position >= countryList.size - 1 || position == 0) {
            false
        } else countryList[position].getSortKey() == countryList[position + 1].getSortKey()
    }

    override fun getItemCount(): Int {
        return countryList.size
    }

    fun getPositionForLetter(letter: String): Int {
        for (position in countryList.indices) {
            val ss = countryList[position].getSortKey()
            // The letter is uppercased before comparing, so "a" matches a key "A". The first match
            // wins, and -1 means none was found.
            if (ss == letter.uppercase(Locale.getDefault())) {
                return position
            }
        }
        return -1
    }

    override fun onBindViewHolder(holder: CountryViewHolder, position: Int) {
        val info = countryList[position]
        holder.bindCountry(info, selectedCountry, null)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CountryViewHolder {
        return CountryViewHolder.create(activity)
    }

    fun setCountries(data: List<CountryInfo>) {
        this.countryList = data
        notifyDataSetChanged()
    }
}
