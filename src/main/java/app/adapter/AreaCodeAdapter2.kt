/*
 * Shows a scrolling list where the user picks a country, a province and an area code from a tree
 * of choices, and then picks one of the phone numbers offered for that choice. Rows for country,
 * province and area code appear only when that level has more than one option. Number rows and a
 * notice row follow them. Picks go through picker listeners set from outside, which report back an
 * index. The adapter then updates SelectionState and the tree's default fields, and calls
 * notifyAreaCodeSelected so its owner can fetch numbers. Those numbers come back through
 * setNewNumber. setAreaCodeData must run before any row is bound, because every row count indexes
 * into the tree using the current selection.
 */
package app.adapter

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.LogUtils
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.been.AreaCodeTreeVO
import tel.pingme.been.Country
import tel.pingme.been.NewNumberVO
import tel.pingme.been.Province
import tel.pingme.ui.activity.ChoosePlanActivity2
import tel.pingme.ui.viewHolder.NoticeViewHolder
import tel.pingme.ui.viewHolder.PhoneViewHolder
import tel.pingme.ui.viewHolder.ProviderViewHolder2
import tel.pingme.utils.ResourceUtils
import tel.pingme.widget.ValueCallback
import tel.pingme.widget.ViewCallback

@SuppressLint("NotifyDataSetChanged")
class AreaCodeAdapter2(private val activity: BaseActivity, private val listener: AreaCodeSelectListener): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var onCountryViewListener: CountryViewListener? = null
    private var onProvinceViewListener: ProvinceViewListener? = null
    private var onAreaCodeViewListener: AreaCodeViewListener? = null
    /**
     * True only between setNewNumber and the next notifyAreaCodeSelected, so it marks whether the
     * shown numbers belong to the current area code.
     */
    private var numberLoaded = false
    /**
     * Read from outside but never replaced; only its indices change, through the setters below.
     */
    var selection = SelectionState()
        private set
    private var areaCodeData = AreaCodeTreeVO()
    private var newNumber = NewNumberVO()

    /**
     * Indices into the tree for the current pick. typeIndex has no setter here, so every lookup
     * goes through type index 0.
     */
    class SelectionState {
        private var countryIndex   = 0  // 国家在 country list 中的位置
        private var typeIndex      = 0
        private var provinceIndex  = 0  // 省份在 province list 中的位置
        private var areaCodeIndex  = 0
        private var numberIndex    = 0

        fun getAreaCodeIndex(): Int = areaCodeIndex
        fun getCountryIndex(): Int  = countryIndex
        fun getNumberIndex(): Int   = numberIndex
        fun getProvinceIndex(): Int = provinceIndex
        fun getTypeIndex(): Int     = typeIndex

        fun setAreaCodeIndex(index: Int) { areaCodeIndex = index }
        fun setCountryIndex(index: Int)  { countryIndex = index }
        fun setNumberIndex(index: Int)   { numberIndex = index }
        fun setProvinceIndex(index: Int) { provinceIndex = index  }
    }

    companion object

    /**
     * Shows one row unless the chosen province has exactly one area code; for example, 3 codes
     * give 1 row and 1 code gives 0, since there is nothing to choose.
     */
    private fun areaCodeRowCount(): Int {
        return if (areaCodeData.areaCodeTree.countrys[selection.getCountryIndex()].type[selection.getTypeIndex()].provinces[selection.getProvinceIndex()].areaCodes.size == 1) 0 else 1
    }

    /**
     * Hides the country row when the tree holds a single country.
     */
    private fun countryRowCount(): Int {
        return if (areaCodeData.areaCodeTree.countrys.size == 1) 0 else 1
    }

    private fun numberRowCount(): Int      { return newNumber.numbers.size }
    private fun emptyStateRowCount(): Int  { return if (newNumber.isEmpty) 1 else 0 }
    private fun provinceRowCount(): Int {
        return if (areaCodeData.areaCodeTree.countrys[selection.getCountryIndex()].type[selection.getTypeIndex()].provinces.size == 1) 0 else 1
    }

    /**
     * One header row whenever at least one number is present.
     */
    private fun numberHeaderRowCount(): Int { return if (newNumber.numbers.size > 0) 1 else 0 }

    /**
     * Clears numberLoaded before reporting, so numbers fetched for the previous choice cannot open
     * a plan until setNewNumber delivers fresh ones. Reports the tel code, country code, type name
     * and area code string.
     */
    fun notifyAreaCodeSelected() {
        numberLoaded = false
        val country = areaCodeData.areaCodeTree.countrys[selection.getCountryIndex()]
        listener.onAreaCodeChosen(
            country.telCode,
            country.code,
            country.type[selection.getTypeIndex()].name,
            country.type[selection.getTypeIndex()].provinces[selection.getProvinceIndex()].areaCodes[selection.getAreaCodeIndex()]
        )
    }

    /**
     * Does nothing before numbers arrive for the current area code, which keeps a plan from
     * opening with numbers from an earlier choice, or when the arrived list is empty.
     */
    fun openChoosePlan() {
        if (!numberLoaded || newNumber.numbers.isEmpty()) return
        val country = areaCodeData.areaCodeTree.countrys[selection.getCountryIndex()]
        // Logs the chosen country at warning level before starting the plan screen.
        LogUtils.w(country)
        // Passes the number at the current number index, which setNewNumber resets to 0 on every
        // new list.
        ChoosePlanActivity2.start(activity,
            country.code,
            country.type[selection.getTypeIndex()].name,
            country.telCode,
            newNumber.numbers[selection.getNumberIndex()])
    }

    /**
     * Finds the country by matching its name against data.default.country. If no name matches, the
     * country index keeps its earlier value, starting at 0. The data is stored only after the
     * search, then the owner is notified and the list is redrawn.
     */
    fun setAreaCodeData(data: AreaCodeTreeVO) {
        val countrys: List<Country> = data.areaCodeTree.countrys
        for (index in countrys.indices) {
            if (countrys[index].name == data.default.country) {
                selection.setCountryIndex(index)
                // The first matching name wins when names repeat.
                break
            }
        }
        areaCodeData = data
        notifyAreaCodeSelected()
        notifyDataSetChanged()
    }

    /**
     * Marks numbers as loaded and selects the first one, so openChoosePlan works again.
     */
    fun setNewNumber(newNumberVO: NewNumberVO) {
        numberLoaded = true
        newNumber = newNumberVO
        selection.setNumberIndex(0)
        notifyDataSetChanged()
    }

    fun setAreaCodeViewListener(onAreaCodeViewListener: AreaCodeViewListener) { this.onAreaCodeViewListener = onAreaCodeViewListener }
    fun setCountryViewListener(onCountryViewListener: CountryViewListener)   { this.onCountryViewListener = onCountryViewListener }
    fun setProvinceViewListener(onProvinceViewListener: ProvinceViewListener) { this.onProvinceViewListener = onProvinceViewListener }

    /**
     * Counts rows in display order. For example, 3 countries, 1 province, 2 area codes, 5 numbers
     * and isEmpty false give 1 + 0 + 1 + 5 + 0 + 1 = 8. An empty country list returns 0 before any
     * other count can index into it.
     */
    override fun getItemCount(): Int {
        return if (areaCodeData.areaCodeTree.countrys.isEmpty()) 0
        else countryRowCount() + provinceRowCount() + areaCodeRowCount() + numberRowCount() + emptyStateRowCount() + numberHeaderRowCount()
    }

    // View types are grouped by bit mask: 0xf selector rows, 0xf00 number rows, 0xf0000 notice row
    override fun getItemViewType(position: Int): Int {
        // Selector rows come first in a fixed order, and each is placed after the visible rows
        // ahead of it. With a country row, no province row, an area code row and 5 numbers:
        // position 0 gives 1, position 1 gives 4, positions 2 to 6 give 256, and position 7 gives
        // 65536.
        return when {
            countryRowCount() > 0 && position == 0 -> 1
            provinceRowCount() > 0 && position == countryRowCount() -> 3
            areaCodeRowCount() > 0 && position == countryRowCount() + provinceRowCount() -> 4
            numberRowCount() > 0 && position < numberRowCount() + countryRowCount() + provinceRowCount() + areaCodeRowCount() -> 256
            // This branch and the else both give the notice type, so every position past the
            // number rows maps to the notice row.
            numberRowCount() > 0 && position == numberRowCount() + countryRowCount() + provinceRowCount() + areaCodeRowCount() -> 65536
            else -> 65536
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemViewType = getItemViewType(position)
        val country = areaCodeData.areaCodeTree.countrys[selection.getCountryIndex()]
        // Types with no selector bit are number rows or the notice row. The notice row binds a
        // fixed string resource and returns.
        if (itemViewType and 15 <= 0) {
            if (itemViewType and 3840 <= 0) {
                if (itemViewType and 983040 > 0) {
                    (holder as NoticeViewHolder).bindText(ResourceUtils.helper.getString(R.string.free_number_sub))
                }
                return
            }
            // Turns the list position into an index in newNumber.numbers by subtracting the
            // visible selector rows. In the example above, position 2 gives 2 - 1 - 1 - 0 = 0.
            val realIndex = position - countryRowCount() - areaCodeRowCount() - provinceRowCount()
            (holder as PhoneViewHolder).bind(
                "(+" + country.telCode + ") " + newNumber.numbers[realIndex],
                selection.getNumberIndex() == realIndex,
                realIndex == 0,
                object : ViewCallback {
                    override fun onClick(view: View?) {
                        // Tapping the number that is already selected does nothing, which avoids a
                        // full redraw.
                        if (selection.getNumberIndex() == realIndex) return
                        selection.setNumberIndex(realIndex)
                        notifyDataSetChanged()
                    }
                })
            return
        }

        // Types 1, 3 and 4 all use ProviderViewHolder2, each filled with a label resource, the
        // current value text and a tap callback.
        val holder2Item = holder as ProviderViewHolder2
        when (itemViewType) {
            1 -> {
                holder2Item.addItem(
                    R.string.SelectRegion,
                    country.name + " (+" + country.telCode + ")",
                    object : ViewCallback {
                        override fun onClick(view: View?) {
                            val countrys = areaCodeData.areaCodeTree.countrys
                            val countryViewListener = onCountryViewListener
                            // If no country picker has been set, the tap does nothing.
                            if (countryViewListener == null) return
                            countryViewListener.pickCountry(countrys,
                                object : ValueCallback<Int> {
                                    override fun onResult(index: Int) {
                                        // Picking the current country only redraws. A different
                                        // country resets province and area code to 0 and writes
                                        // that country's first type, province and area code into
                                        // the defaults, so the defaults match the selection. It
                                        // then notifies the owner. The new country needs at least
                                        // one type, one province and one area code.
                                        if (selection.getCountryIndex() != index) {
                                            selection.setCountryIndex(index)
                                            selection.setProvinceIndex(0)
                                            selection.setAreaCodeIndex(0)
                                            countrys[index].also { areaCodeData.default.country = it.name }
                                            countrys[index].also { areaCodeData.default.telCode = it.telCode }
                                            countrys[index].also { areaCodeData.default.type = it.type[0].name }
                                            countrys[index].also { areaCodeData.default.province = it.type[0].provinces[0].name }
                                            countrys[index].also { areaCodeData.default.areaCode = it.type[0].provinces[0].areaCodes[0] }
                                            notifyAreaCodeSelected()
                                        }
                                        // Redraws in both branches because a new country can add
                                        // or hide the province and area code rows.
                                        notifyDataSetChanged()
                                    }
                                })
                        }
                    })
            }
            3 -> {
                // The list is captured when the row is bound, so the picker's index refers to this
                // list and to the country bound with it.
                val provinceList = country.type[selection.getTypeIndex()].provinces
                holder2Item.addItem(
                    R.string.SelectProvince,
                    provinceList[selection.getProvinceIndex()].name,
                    object : ViewCallback {
                        override fun onClick(view: View?) {
                            val provinceViewListener = onProvinceViewListener
                            if (provinceViewListener == null) return
                            provinceViewListener.pickProvince(provinceList, object : ValueCallback<Int> {
                                override fun onResult(index: Int) {
                                    // A different province resets the area code to the first one
                                    // and copies both into the defaults before notifying.
                                    if (selection.getProvinceIndex() != index) {
                                        selection.setProvinceIndex(index)
                                        selection.setAreaCodeIndex(0)
                                        val province = country.type[selection.getTypeIndex()].provinces[index]
                                        areaCodeData.default.province = province.name
                                        areaCodeData.default.areaCode = province.areaCodes[0]
                                        notifyAreaCodeSelected()
                                    }
                                    notifyDataSetChanged()
                                }
                            })
                        }
                    })
            }
            4 -> {
                val areaCodeList = country.type[selection.getTypeIndex()].provinces[selection.getProvinceIndex()].areaCodes
                holder2Item.addItem(
                    R.string.SelectAreaCode,
                    areaCodeList[selection.getAreaCodeIndex()],
                    object : ViewCallback {
                        override fun onClick(view: View?) {
                            val areaCodeViewListener = onAreaCodeViewListener
                            if (areaCodeViewListener == null) return
                            areaCodeViewListener.pickAreaCode(areaCodeList, object : ValueCallback<Int> {
                                override fun onResult(index: Int) {
                                    // Only a changed area code is written to the defaults and
                                    // reported; otherwise the list just redraws.
                                    if (selection.getAreaCodeIndex() != index) {
                                        selection.setAreaCodeIndex(index)
                                        country.type[selection.getTypeIndex()].provinces[selection.getProvinceIndex()].areaCodes[index].also { areaCodeData.default.areaCode = it }
                                        notifyAreaCodeSelected()
                                    }
                                    notifyDataSetChanged()
                                }
                            })
                        }
                    })
            }
        }
    }

    /**
     * Types 1, 3 and 4 fall in the low mask, 256 in the middle mask and 65536 in the high mask.
     * Any other value throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when {
            viewType and 15   > 0 -> ProviderViewHolder2.create(activity)
            viewType and 3840 > 0 -> PhoneViewHolder.create(activity)
            viewType and 983040 > 0 -> NoticeViewHolder.create(activity)
            else -> throw IllegalStateException("viewType not found: $viewType")
        }
    }

    /**
     * Called from notifyAreaCodeSelected, which means after setAreaCodeData and after each pick
     * that changes the selection.
     */
    interface AreaCodeSelectListener {
        fun onAreaCodeChosen(
            telCode: String,
            countryCode: String,
            type: String,
            areaCode: String
        )
    }
    /**
     * Each picker gets the list to show and must call back with an index into that same list. The
     * adapter does not range-check that index before using it.
     */
    fun interface CountryViewListener { fun pickCountry(items: List<Country>, callback: ValueCallback<Int>) }
    fun interface ProvinceViewListener { fun pickProvince(items: List<Province>, callback: ValueCallback<Int>) }
    fun interface AreaCodeViewListener { fun pickAreaCode(items: List<String>, callback: ValueCallback<Int>) }
}
