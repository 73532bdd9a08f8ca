/*
 * Builds a RecyclerView list for picking a phone number: title rows for country, province and area
 * code, shown only when there is a choice, then one row per offered number or a single "no number"
 * text row. Selection holds the chosen index at each level of the nested country → type → province
 * → area-code lists, and every row count and bind reads through those indices. Changing a choice
 * resets the deeper indices and calls dispatchSelection, which reports the current codes to the
 * SelectionListener. Numbers then arrive through setNewNumber, which redraws the list, and
 * startChoosePlan proceeds only after such a delivery.
 */
package tel.pingme.ui.adapter

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.n_2
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.been.AreaCodeTreeVO
import tel.pingme.been.Country
import tel.pingme.been.NewNumberVO
import tel.pingme.been.Province
import tel.pingme.ui.activity.ChoosePlanActivityWePhone
import tel.pingme.ui.viewHolder.NumberViewHolder
import tel.pingme.ui.viewHolder.TextViewHolder
import tel.pingme.ui.viewHolder.TitleViewHolder
import tel.pingme.utils.ResourceUtils
import tel.pingme.widget.ItemCallback
import tel.pingme.widget.ViewClickListener

/**
 * Whole-list refreshes are used because any selection change can add or remove title rows and
 * shift every number row after them.
 */
@SuppressLint("NotifyDataSetChanged")
class AreaCodeAdapter(private val activity: BaseActivity, private val listener: SelectionListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Receives the telephone code, country code, type name and area code each time
     * dispatchSelection runs.
     */
    fun interface SelectionListener {
        fun onSelectionChanged(telCode: String, code: String, type: String, areaCode: String)
    }

    /**
     * The setters only store values, so callers reset the deeper levels themselves when a higher
     * level changes.
     */
    class Selection {
        private var areaCodeIndex: Int = 0
        private var countryIndex: Int = 0
        /**
         * Has no setter, so it stays at its initial 0 and every lookup uses the first type of a
         * country.
         */
        private var typeIndex: Int = 0
        private var provinceIndex: Int = 0

        /**
         * Index into newNumber.numbers of the checked number row; startChoosePlan passes on the
         * number at this index.
         */
        private var numberIndex: Int = 0

        fun getAreaCodeIndex(): Int = areaCodeIndex

        fun getCountryIndex(): Int = countryIndex

        fun getNumberIndex(): Int = numberIndex

        fun getProvinceIndex(): Int = provinceIndex

        fun getTypeIndex(): Int = typeIndex

        fun setAreaCodeIndex(index: Int) {
            this.areaCodeIndex = index
        }

        fun setCountryIndex(index: Int) {
            this.countryIndex = index
        }

        fun setNumberIndex(index: Int) {
            this.numberIndex = index
        }

        fun setProvinceIndex(index: Int) {
            this.provinceIndex = index
        }
    }

    /**
     * Each picker receives the full list and reports the chosen position through the ItemCallback,
     * which the adapter compares with the current index.
     */
    fun interface CountryPickListener {
        fun showCountries(countries: List<Country>, selection: ItemCallback<Int>)
    }

    fun interface ProvincePickListener {
        fun showProvinces(provinces: List<Province>, selection: ItemCallback<Int>)
    }

    fun interface AreaCodePickListener {
        fun showAreaCodes(areaCodes: List<String>, selection: ItemCallback<Int>)
    }

    // View types: the masks 0xF, 0xF00 and 0xF0000 select the holder kind
    companion object {
        /**
         * Resulting values: country 1, province 3 and area code 4 fall in 0xF, number 256 in
         * 0xF00, and the empty row 65536 in 0xF0000; country and plain title share the value 1.
         */
        private const val TYPE_TITLE = 1
        private const val TYPE_AREA_CODE = 0x4
        private const val TYPE_COUNTRY = TYPE_TITLE or 0x1
        private const val TYPE_NUMBER = 1 shl 8
        private const val TYPE_PROVINCE = TYPE_TITLE or 0x3
        private const val TYPE_TITLE_NEW_NUMBER_EMPTY = TYPE_TITLE shl 16
    }

    private var areaCodeListener: AreaCodePickListener? = null
    private var countryListener: CountryPickListener? = null
    /**
     * Set by setNewNumber and cleared by dispatchSelection, so it is true only while the shown
     * numbers belong to the current selection.
     */
    private var hasNewNumber = false
    private var provinceListener: ProvincePickListener? = null

    private var areaCodeTree = AreaCodeTreeVO()

    private var countries: List<Country> = emptyList()

    private var newNumber: NewNumberVO = NewNumberVO()
    var selection: Selection = Selection()
        private set

    /**
     * Returns 0 to hide the area-code row when the chosen province has exactly one area code,
     * since there is nothing to pick; otherwise 1. Needs a non-empty countries list and in-range
     * indices.
     */
    private fun areaCodeRowCount(): Int {
        val provinces = countries[selection.getCountryIndex()].type[selection.getTypeIndex()].provinces
        return if (provinces[selection.getProvinceIndex()].areaCodes.size == 1) 0 else 1
    }

    /**
     * The country row is hidden when only one country exists.
     */
    private fun countryRowCount(): Int = if (countries.size == 1) 0 else 1

    private fun numberRowCount(): Int = newNumber.numbers.size

    /**
     * Adds the "no number available" row when NewNumberVO.isEmpty reports true.
     */
    private fun emptyRowCount(): Int = if (newNumber.isEmpty) 1 else 0

    /**
     * The province row is hidden when the current type has exactly one province.
     */
    private fun provinceRowCount(): Int {
        val types = countries[selection.getCountryIndex()].type
        return if (types[selection.getTypeIndex()].provinces.size == 1) 0 else 1
    }

    /**
     * Clears hasNewNumber before reporting, so numbers from an earlier selection cannot reach
     * startChoosePlan until setNewNumber delivers fresh ones. Indexes countries directly, so it
     * needs at least one country.
     */
    fun dispatchSelection() {
        hasNewNumber = false

        val countries = countries[selection.getCountryIndex()]
        val type = countries.type[selection.getTypeIndex()]
        val provinces = type.provinces[selection.getProvinceIndex()]
        listener.onSelectionChanged(
            countries.telCode, countries.code, type.name,
            provinces.areaCodes[selection.getAreaCodeIndex()]
        )
    }

    /**
     * Opens the plan screen with the chosen country's name, code and telephone code, the type name
     * and the checked number; returns at once unless setNewNumber has run since the last
     * dispatchSelection and delivered at least one number.
     */
    fun startChoosePlan() {
        if (!hasNewNumber || newNumber.numbers.isEmpty()) return
        val countries = this.countries[selection.getCountryIndex()]
        n_2.w(countries)
        val country = this.countries[selection.getCountryIndex()]
        ChoosePlanActivityWePhone.start(
            activity, countries.name,
            countries.code, country.type[selection.getTypeIndex()].name,
            countries.telCode, newNumber.numbers[selection.getNumberIndex()]
        )
    }

    @Suppress("unused")
    fun setAreaCodeListener(listener: AreaCodePickListener) {
        this.areaCodeListener = listener
    }

    /**
     * Preselects the country whose name matches the default; if no name matches, the previous
     * country index is kept (0 at first). Nothing is redrawn here: rows refresh once setNewNumber
     * calls notifyDataSetChanged.
     */
    fun setAreaCodeTree(data: AreaCodeTreeVO) {
        areaCodeTree = data

        countries = data.areaCodeTree.countrys

        for (i in countries.indices) {
            if (countries[i].name == data.default.country) {
                selection.setCountryIndex(i)
                break
            }
        }

        dispatchSelection()
    }

    @Suppress("unused")
    fun setCountryListener(listener: CountryPickListener) {
        this.countryListener = listener
    }

    /**
     * Marks the numbers as current for startChoosePlan and redraws, because the number and empty
     * rows depend on them.
     */
    fun setNewNumber(number: NewNumberVO) {
        hasNewNumber = true
        newNumber = number
        notifyDataSetChanged()
    }

    @Suppress("unused")
    fun setProvinceListener(listener: ProvincePickListener) {
        this.provinceListener = listener
    }

    override fun getItemCount(): Int {
        // Guards the row-count helpers, which index into countries. Example: 2 countries, 1
        // province, 3 area codes and 4 numbers give 1 + 0 + 1 + 4 rows, plus 1 only if newNumber
        // reports empty.
        if (countries.isEmpty()) return 0
        return countryRowCount() + provinceRowCount() + areaCodeRowCount() + numberRowCount() + emptyRowCount()
    }

    override fun getItemViewType(position: Int): Int {
        // Rows run country, province, area code, numbers, and hidden rows take no position, so
        // each check compares against the sum of the rows before it. In the example above,
        // position 0 is country, 1 is area code, 2 to 5 are numbers and anything later falls to
        // the empty-row type.
        return when {
            countryRowCount() > 0 && position == 0 -> TYPE_COUNTRY
            provinceRowCount() > 0 && position == countryRowCount() -> TYPE_PROVINCE
            areaCodeRowCount() > 0 && position == (countryRowCount() + provinceRowCount()) -> TYPE_AREA_CODE
            numberRowCount() > 0 && (position < (countryRowCount() + provinceRowCount() + areaCodeRowCount() + numberRowCount())) -> TYPE_NUMBER
            else -> TYPE_TITLE_NEW_NUMBER_EMPTY
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val type = getItemViewType(position)
        val country = countries[selection.getCountryIndex()]
        var areaCodes: List<String> = emptyList()
        var areaCode = ""

        // The bit group of the view type picks the holder cast and matches the holder built in
        // onCreateViewHolder.
        if (type and 0xF > 0) { // Title
            holder as TitleViewHolder<*>

            when (type) {
                TYPE_COUNTRY -> {
                    holder.showAction(
                        R.string.country,
                        country.name + " (+" + country.telCode + ")",
                        object : ViewClickListener {
                            override fun onClick(view: View) {
                                countryListener?.showCountries(countries,
                                    object : ItemCallback<Int> {
                                        override fun onItemSelected(item: Int) {
                                            // Choosing the same country does nothing; a new one
                                            // resets the province, area-code and number indices,
                                            // which may not exist in the new country's lists, then
                                            // reports the change.
                                            if (selection.getCountryIndex() != item) {
                                                selection.setCountryIndex(item)
                                                selection.setProvinceIndex(0)
                                                selection.setAreaCodeIndex(0)
                                                selection.setNumberIndex(0)
                                                dispatchSelection()
                                            }
                                        }
                                    })
                            }
                        })
                }

                TYPE_PROVINCE -> {
                    val provinces = country.type[selection.getTypeIndex()].provinces
                    val province = provinces[selection.getProvinceIndex()]

                    holder.showAction(
                        R.string.province, province.name, object : ViewClickListener {
                            override fun onClick(view: View) {
                                provinceListener?.showProvinces(provinces,
                                    object : ItemCallback<Int> {
                                        override fun onItemSelected(item: Int) {
                                            // Only the deeper levels are reset; the country index
                                            // is kept.
                                            if (selection.getProvinceIndex() != item) {
                                                selection.setProvinceIndex(item)
                                                selection.setAreaCodeIndex(0)
                                                selection.setNumberIndex(0)
                                                dispatchSelection()
                                            }
                                        }
                                    })
                            }
                        })
                }

                TYPE_AREA_CODE -> {
                    val provinces = country.type[selection.getTypeIndex()].provinces
                    // The click handler captures this list, so the picker shows the area codes
                    // current at this bind.
                    areaCodes = provinces[selection.getProvinceIndex()].areaCodes
                    areaCode = areaCodes[selection.getAreaCodeIndex()]

                    holder.showAction(R.string.area_code, areaCode, object : ViewClickListener {
                        override fun onClick(view: View) {
                            areaCodeListener?.showAreaCodes(areaCodes,
                                object : ItemCallback<Int> {
                                    override fun onItemSelected(item: Int) {
                                        if (selection.getAreaCodeIndex() != item) {
                                            selection.setAreaCodeIndex(item)
                                            selection.setNumberIndex(0)
                                            dispatchSelection()
                                        }
                                    }

                                })
                        }
                    })
                }
            }
        } else if (type and 0xF00 > 0) { // Number
            // Converts the adapter position into an index in newNumber.numbers by subtracting the
            // visible title rows; in the example above, position 3 gives 3 - 1 - 0 - 1 = 2.
            val i = position - countryRowCount() - provinceRowCount() - areaCodeRowCount()
            val number = newNumber.numbers[i]
            (holder as NumberViewHolder).bind(
                "(+" + country.telCode + ") " + number.toString(),
                selection.getNumberIndex() == i,
                i == 0,
                object : ViewClickListener {
                    override fun onClick(view: View) {
                        // Redraws the whole list so the previously checked row is unchecked too;
                        // no dispatch follows, since the other indices are unchanged.
                        if (selection.getNumberIndex() != i) {
                            selection.setNumberIndex(i)
                            notifyDataSetChanged()
                        }
                    }
                })
        } else if (type and 0xF0000 > 0) { // TextViewHolder
            (holder as TextViewHolder).bindText(ResourceUtils.ResourceAccessor.getString(R.string.no_number_available))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when {
            // Masks follow the bit groups of the view types; a type matching none of them throws.
            viewType and 0xF > 0 -> TitleViewHolder.Companion.create(activity)
            viewType and 0xF00 > 0 -> NumberViewHolder.create(activity)
            viewType and 0xF0000 > 0 -> TextViewHolder.create(activity)
            else -> throw IllegalStateException("viewType not found: $viewType")
        }
    }
}
