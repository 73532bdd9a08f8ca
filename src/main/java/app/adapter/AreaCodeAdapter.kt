/*
 * Drives a RecyclerView that lets the user drill down a country, number type, province and area
 * code tree and then pick one of the offered phone numbers. Every row's position and kind is
 * recomputed from the current SelectionState and the counts derived from it, so each selection
 * change is followed by notifyDataSetChanged rather than per-row updates. Header rows toggle which
 * single level is expanded through selection.mode. Element rows commit a choice, reset the deeper
 * indices to 0 and call reportSelection, which hands the new combination to OnSelectListener and
 * disables the confirm action until setNewNumber supplies numbers. No rows appear until setData
 * provides a tree with countries, because getItemCount is 0 while the country list is empty.
 */
package app.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.o_2
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.been.AreaCodeTreeVO
import tel.pingme.been.NewNumberVO
import tel.pingme.ui.activity.ChoosePlanActivityNew
import tel.pingme.ui.viewHolder.NoticeViewHolder
import tel.pingme.ui.viewHolder.PhoneViewHolder
import tel.pingme.ui.viewHolder.ProviderViewHolder2
import tel.pingme.ui.viewHolder.TextItemViewHolder
import tel.pingme.ui.viewHolder.TipViewHolder2
import tel.pingme.utils.ResourceUtils
import tel.pingme.widget.ViewCallback

/**
 * The activity is used both to create every view holder and to start ChoosePlanActivityNew from
 * the confirm row.
 */
class AreaCodeAdapter(private val activity: BaseActivity, private val listener: OnSelectListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Starts as an empty tree, so getItemCount returns 0 and no getter indexes into it before
     * setData.
     */
    private var areaCodeData: AreaCodeTreeVO = AreaCodeTreeVO()
    private var selection = SelectionState()

    /**
     * True only between setNewNumber and the next reportSelection; while false, the confirm row
     * click and openChoosePlan do nothing.
     */
    private var showingNumbers = false
    private var newNumber: NewNumberVO = NewNumberVO()

    /**
     * Each view-type group occupies its own hex digit, so onCreateViewHolder and onBindViewHolder
     * pick the holder class by masking: 0xf selects headers, 0xf0 list elements, 0xf00 phone
     * numbers, 0xf000 the confirm row and 0xf0000 the empty notice.
     */
    private val TYPE_COUNTRY = 0x0001
    private val TYPE_TYPE = 0x0002
    private val TYPE_STATE = 0x0003
    private val TYPE_AREA = 0x0004

    /**
     * The element types mirror the header types one digit higher, so one mask test covers all four
     * list levels.
     */
    private val TYPE_ELE_COUNTRY = 0x0010
    private val TYPE_ELE_TYPE = 0x0020
    private val TYPE_ELE_STATE = 0x0030
    private val TYPE_ELE_AREA = 0x0040

    private val TYPE_ELE_PHONE_NUMBER = 0x0100
    private val TYPE_ELE_CONFIRM = 0x1000
    private val TYPE_ELE_EMPTY = 0x10000

    /**
     * Area code rows exist only in mode 3; because mode holds one value, at most one of the
     * country, type, province and area code lists is expanded at a time.
     */
    private val areaCodeCount: Int
        get() = if (selection.mode == 3) {
            areaCodeData.areaCodeTree.countrys[selection.countryIndex].type[selection.typeIndex].provinces[selection.provinceIndex].areaCodes.size
        } else {
            0
        }

    private val typeCount: Int
        get() {
            o_2.t(selection.mode)
            return if (selection.mode == 1) {
                areaCodeData.areaCodeTree.countrys[selection.countryIndex].type.size
            } else {
                0
            }
        }


    /**
     * Returns 0 outside mode 2, for an empty list, and when the first province is named "United
     * Kingdom" or "Toll-Free", so those province lists never expand even if their header is shown.
     */
    private val provinceCount: Int
        get() {
            if (selection.mode == 2) {
                val list = areaCodeData.areaCodeTree.countrys[selection.countryIndex].type[selection.typeIndex].provinces
                if (list.isNotEmpty()) {
                    if (list[0].name == "United Kingdom" || list[0].name == "Toll-Free") {
                        return 0
                    } else {
                        return list.size
                    }
                }
            }

            return 0
        }

    private val countryCount: Int
        get() = if (selection.mode == 0) {
            areaCodeData.areaCodeTree.countrys.size
        } else 0

    /**
     * Number rows do not depend on mode; they stay listed while the levels above are expanded or
     * collapsed.
     */
    private val numberCount: Int
        get() = newNumber.numbers.size

    /**
     * Adds the single notice row shown when newNumber reports itself empty.
     */
    private val emptyCount: Int
        get() = if (newNumber.isEmpty) 1 else 0

    /**
     * The province header is hidden when the chosen type has exactly one province; this reads the
     * tree regardless of mode, so countryIndex and typeIndex must be valid whenever countries
     * exist.
     */
    private val isShowProvince: Boolean
        get() = areaCodeData.areaCodeTree.countrys[selection.countryIndex].type[selection.typeIndex].provinces.size != 1

    /**
     * The area code header is hidden when the chosen province has exactly one area code.
     */
    private fun isShowAreaCode(): Boolean {
        return areaCodeData.areaCodeTree.countrys[selection.countryIndex].type[selection.typeIndex].provinces[selection.provinceIndex].areaCodes.size != 1
    }

    /**
     * At most one confirm row, present whenever at least one number is offered.
     */
    private val actionCount: Int
        get() = if (newNumber.numbers.size > 0) {
            1
        } else 0

    /**
     * The type header is hidden when the chosen country offers exactly one type.
     */
    private val isShowType: Boolean
        get() = areaCodeData.areaCodeTree.countrys[selection.countryIndex].type.size != 1

    interface OnSelectListener {
        //国家电话码 国家代码 类型 地区码
        fun onSelect(telCode: String, countryCode: String, type: String, areaCode: String)
    }

    /**
     * Clearing showingNumbers first means the old numbers, which stay displayed until setNewNumber
     * replaces them, cannot be confirmed against the newly selected combination.
     */
    fun reportSelection() {
        showingNumbers = false
        listener.onSelect(areaCodeData.areaCodeTree.countrys[selection.countryIndex].telCode, areaCodeData.areaCodeTree.countrys[selection.countryIndex].code,
                areaCodeData.areaCodeTree.countrys[selection.countryIndex].type[selection.typeIndex].name,
                areaCodeData.areaCodeTree.countrys[selection.countryIndex].type[selection.typeIndex].provinces[selection.provinceIndex].areaCodes[selection.areaCodeIndex])
        o_2.t(areaCodeData.areaCodeTree.countrys[selection.countryIndex].telCode, areaCodeData.areaCodeTree.countrys[selection.countryIndex].code,
                areaCodeData.areaCodeTree.countrys[selection.countryIndex].type[selection.typeIndex].name,
                areaCodeData.areaCodeTree.countrys[selection.countryIndex].type[selection.typeIndex].provinces[selection.provinceIndex].areaCodes[selection.areaCodeIndex])
    }

    /**
     * Uses the same country, type and selected number as the confirm row, with an extra guard
     * against an empty number list.
     */
    fun openChoosePlan() {
        if (showingNumbers && newNumber.numbers.isNotEmpty()) {
            val country = areaCodeData.areaCodeTree.countrys[selection.countryIndex]
            o_2.w(country)
            ChoosePlanActivityNew.start(activity, country.code, country.type[selection.typeIndex].name, country.telCode, newNumber.numbers[selection.numberIndex])
        }
    }

    /**
     * Selects the country whose name equals data.default.country; if none matches, countryIndex
     * keeps its previous value, and the type, province and area code indices are not reset here.
     */
    fun setData(data: AreaCodeTreeVO) {
        for (i in 0 until data.areaCodeTree.countrys.size) {
            if (data.areaCodeTree.countrys[i].name == data.default.country) {
                selection.countryIndex = i
                break
            }
        }
        areaCodeData = data
        // The listener is notified on every load, not only on user choices, so the tree must have
        // a type, province and area code at the current indices.
        reportSelection()
        notifyDataSetChanged()
    }

    fun setNewNumber(newNumberVO: NewNumberVO) {
        showingNumbers = true
        newNumber = newNumberVO
        // The first offered number is preselected.
        selection.numberIndex = 0
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return if (areaCodeData.areaCodeTree.countrys.isEmpty()) {
            0
        } else {
            // One country header is always present; the other headers add 1 only when shown.
            // Example: mode -1, every header shown and two numbers give 0+1+0+0+1+0+1+2+0+1+1 = 7
            // rows: headers at 0 to 3, numbers at 4 and 5, confirm at 6.
            countryCount + 1 + typeCount +
                    provinceCount + getShowProvince() + areaCodeCount + getShowAreaCode() + numberCount + emptyCount + actionCount + getShowType()
        }
    }

    private fun getShowAreaCode(): Int {
        return if (isShowAreaCode()) {
            1
        } else 0
    }


    private fun getShowProvince(): Int {
        return if (isShowProvince) {
            1
        } else 0
    }

    private fun getShowType(): Int {
        return if (isShowType) {
            1
        } else 0
    }

    /**
     * Walks the row layout top to bottom; each "position <" test relies on the earlier returns
     * having excluded smaller positions, and the boundaries are running sums of the same counts
     * used by getItemCount.
     */
    override fun getItemViewType(position: Int): Int {
        if (position == 0) {
            return TYPE_COUNTRY
        }
        if (countryCount > 0 && position < countryCount + 1) {
            return TYPE_ELE_COUNTRY
        }

        // When the type header is hidden, this position equals 0 or the last country row, both
        // already returned, so no type header is produced.
        if (position == countryCount + getShowType()) {
            return TYPE_TYPE
        }
        // Example: mode 1 with three types gives country header 0, type header 1 and type rows 2
        // to 4, since each is below 0+1+3+1 = 5.
        if (typeCount > 0 && position < countryCount + getShowType() + typeCount + 1) {
            return TYPE_ELE_TYPE
        }


        if (position == countryCount + getShowType() + typeCount + getShowProvince()) {
            return TYPE_STATE
        }
        if (provinceCount > 0 && position < countryCount + getShowType() + typeCount + getShowProvince() + provinceCount + 1) {
            return TYPE_ELE_STATE
        }


        if (position == countryCount + getShowType() + typeCount + getShowProvince() + provinceCount + getShowAreaCode()) {
            return TYPE_AREA
        }
        if (areaCodeCount > 0 && position < countryCount + getShowType() + typeCount + getShowProvince() + provinceCount + getShowAreaCode() + areaCodeCount + 1) {
            return TYPE_ELE_AREA
        }

        // Number rows follow the area code section directly, with no header of their own.
        if (numberCount > 0 && position < countryCount + getShowType() + typeCount + getShowProvince() + provinceCount + getShowAreaCode() + areaCodeCount + numberCount + 1) {
            return TYPE_ELE_PHONE_NUMBER
        }

        if (actionCount > 0 && position == countryCount + getShowType() + typeCount + getShowProvince() + provinceCount + getShowAreaCode() + areaCodeCount + numberCount + 1) {
            return TYPE_ELE_CONFIRM
        }

        // A position matching none of the sections falls back to the base class's type 0, which
        // onCreateViewHolder rejects.
        return if (emptyCount > 0 && position == countryCount + getShowType() + typeCount + getShowProvince() + provinceCount + getShowAreaCode() + areaCodeCount + numberCount + actionCount + 1) {
            TYPE_ELE_EMPTY
        } else super.getItemViewType(position)

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        // Masking by digit groups the four header types together, since they all share
        // ProviderViewHolder2.
        if (viewType and 0xf > 0) {

            holder as ProviderViewHolder2

            if (viewType == TYPE_COUNTRY) {
                holder.addItem(R.string.SelectRegion, areaCodeData.areaCodeTree.countrys[selection.countryIndex].name + " (+" + areaCodeData.areaCodeTree.countrys[selection.countryIndex].telCode + ")"
                ) {
                    // Tapping the open header closes it; tapping a closed one opens that level and
                    // thereby closes whichever level was open before.
                    if (selection.mode == 0) {
                        selection.mode = -1
                    } else {
                        selection.mode = 0
                    }
                    notifyDataSetChanged()
                }
            } else if (viewType == TYPE_TYPE) {
                holder.addItem(R.string.SelectType,
                        areaCodeData.areaCodeTree.countrys[selection.countryIndex].type[selection.typeIndex].name) {
                    if (selection.mode == 1) {
                        selection.mode = -1
                    } else {
                        selection.mode = 1
                    }
                    notifyDataSetChanged()
                }
            } else if (viewType == TYPE_STATE) {
                holder.addItem(R.string.SelectProvince, areaCodeData.areaCodeTree.countrys[selection.countryIndex].type[selection.typeIndex].provinces[selection.provinceIndex].name) {
                    if (selection.mode == 2) {
                        selection.mode = -1
                    } else {
                        selection.mode = 2
                    }
                    notifyDataSetChanged()
                }
            } else if (viewType == TYPE_AREA) {
                holder.addItem(R.string.SelectAreaCode, areaCodeData.areaCodeTree.countrys[selection.countryIndex].type[selection.typeIndex].provinces[selection.provinceIndex].areaCodes[selection.areaCodeIndex]) {
                    if (selection.mode == 3) {
                        selection.mode = -1
                    } else {
                        selection.mode = 3
                    }
                    notifyDataSetChanged()
                }
            }

        } else if (viewType and 0xf0 > 0) {
            holder as TextItemViewHolder

            if (viewType == TYPE_ELE_COUNTRY) {
                // Country rows start right after the header at position 0, and they exist only in
                // mode 0, when no other level is expanded above them.
                val index = position - 1
                holder.bind(areaCodeData.areaCodeTree.countrys[index].name) {
                    selection.mode = -1
                    // Re-tapping the current country only collapses the list; a different country
                    // resets all deeper indices to 0 and mirrors its first type, province and area
                    // code into areaCodeData.default, so each country needs at least one of each.
                    if (selection.countryIndex != index) {
                        selection.countryIndex = index
                        selection.typeIndex = 0
                        selection.provinceIndex = 0
                        selection.areaCodeIndex = 0
                        areaCodeData.default.country = areaCodeData.areaCodeTree.countrys[index].name
                        areaCodeData.default.telCode = areaCodeData.areaCodeTree.countrys[index].telCode
                        areaCodeData.default.type = areaCodeData.areaCodeTree.countrys[index].type[0].name
                        areaCodeData.default.province = areaCodeData.areaCodeTree.countrys[index].type[0].provinces[0].name
                        areaCodeData.default.areaCode = areaCodeData.areaCodeTree.countrys[index].type[0].provinces[0].areaCodes[0]
                        reportSelection()
                    }
                    // Always refreshes, because collapsing the list changes the item count even
                    // when the choice is unchanged.
                    notifyDataSetChanged()
                }
            } else if (viewType == TYPE_ELE_TYPE) {
                // Example: mode 1 with the type header shown, position 3 gives index 3-1-0-1 = 1,
                // the second type.
                val index = position - 1 - countryCount - getShowType()
                holder.bind(areaCodeData.areaCodeTree.countrys[selection.countryIndex].type[index].name) {
                    selection.mode = -1
                    // Choosing a different type keeps the country but resets province and area
                    // code to their first entries.
                    if (selection.typeIndex != index) {
                        selection.typeIndex = index
                        selection.provinceIndex = 0
                        selection.areaCodeIndex = 0
                        areaCodeData.default.province = areaCodeData.areaCodeTree.countrys[selection.countryIndex].type[index].provinces[0].name
                        areaCodeData.default.areaCode = areaCodeData.areaCodeTree.countrys[selection.countryIndex].type[index].provinces[0].areaCodes[0]
                        reportSelection()
                    }
                    notifyDataSetChanged()
                }
            } else if (viewType == TYPE_ELE_STATE) {
                // The three countryCount terms net to one subtraction, so the index is the
                // position minus every row above the province list.
                val index = position - 1 - countryCount - countryCount + countryCount - typeCount - getShowType() - getShowProvince()
                holder.bind(areaCodeData.areaCodeTree.countrys[selection.countryIndex].type[selection.typeIndex].provinces[index].name) {
                    selection.mode = -1
                    if (selection.provinceIndex != index) {
                        selection.provinceIndex = index
                        selection.areaCodeIndex = 0
                        areaCodeData.default.province = areaCodeData.areaCodeTree.countrys[selection.countryIndex].type[selection.typeIndex].provinces[index].name
                        areaCodeData.default.areaCode = areaCodeData.areaCodeTree.countrys[selection.countryIndex].type[selection.typeIndex].provinces[index].areaCodes[0]
                        reportSelection()
                    }
                    notifyDataSetChanged()
                }
            } else if (viewType == TYPE_ELE_AREA) {
                // Example: mode 3 with all headers shown, position 4 gives 4-1-0-1-0-1-0-1 = 0,
                // the first area code.
                val index = position - 1 - countryCount - getShowType() - typeCount - getShowProvince() - provinceCount - getShowAreaCode()
                holder.bind(areaCodeData.areaCodeTree.countrys[selection.countryIndex].type[selection.typeIndex].provinces[selection.provinceIndex].areaCodes[index]) {
                    selection.mode = -1
                    if (selection.areaCodeIndex != index) {
                        selection.areaCodeIndex = index
                        areaCodeData.default.areaCode = areaCodeData.areaCodeTree.countrys[selection.countryIndex].type[selection.typeIndex].provinces[selection.provinceIndex].areaCodes[index]
                        reportSelection()
                    }
                    notifyDataSetChanged()
                }
            }


        } else if (viewType and 0x0f00 > 0) {//电话号码
            // Example: mode -1 with all headers shown, position 4 gives 4-1-0-1-0-1-0-1-0 = 0, the
            // first number.
            val i = position - 1 - countryCount - getShowType() - typeCount - getShowProvince() - provinceCount - getShowAreaCode() - areaCodeCount
            holder as PhoneViewHolder
            // The second argument marks the chosen number; the third is true only for the first
            // number row.
            holder.bind("(+" + areaCodeData.areaCodeTree.countrys[selection.countryIndex].telCode + ") " + newNumber.numbers[i], selection.numberIndex == i, i == 0) {
                // Picking a number only moves numberIndex; it does not call the listener, so the
                // area code selection is unaffected.
                if (selection.numberIndex != i) {
                    selection.numberIndex = i
                    notifyDataSetChanged()
                }
            }
        } else if (viewType and 0xf000 > 0) {//确认
            holder as TipViewHolder2
            holder.bind(object : ViewCallback {
                override fun onClick(view: View?) {
                    // Ignores clicks after a selection change until setNewNumber has delivered
                    // numbers for the new combination.
                    if (!showingNumbers) {
                        return
                    }
                    ChoosePlanActivityNew.start(activity, areaCodeData.areaCodeTree.countrys[selection.countryIndex].code,
                            areaCodeData.areaCodeTree.countrys[selection.countryIndex].type[selection.typeIndex].name,
                            areaCodeData.areaCodeTree.countrys[selection.countryIndex].telCode,
                            newNumber.numbers[selection.numberIndex])
                }
            }, ResourceUtils.getString(R.string.ChoosePlan), "")
        } else if (viewType and 0xf0000 > 0) {
            holder as tel.pingme.ui.viewHolder.NoticeViewHolder
            holder.bindText(ResourceUtils.getString(R.string.NoAvailablePhone))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType and 0xf > 0) {

            ProviderViewHolder2.create(activity)
        } else if (viewType and 0xf0 > 0) {
            TextItemViewHolder.create(activity)
        } else if (viewType and 0xf00 > 0) {
            PhoneViewHolder.create(activity)
        } else if (viewType and 0xf000 > 0) {
            TipViewHolder2.create(activity)
        } else if (viewType and 0xf0000 > 0) {
            tel.pingme.ui.viewHolder.NoticeViewHolder.create(activity)
        } else {
            // Reached for the fallback type 0 from getItemViewType, or any value without a bit in
            // the five masked groups.
            throw IllegalStateException("viewType not found: $viewType")
        }
    }

    /**
     * Holds indices into areaCodeData for each level plus the expanded level; deeper indices are
     * only meaningful relative to the shallower ones and are reset to 0 whenever a shallower
     * choice changes.
     */
    class SelectionState {
        var countryIndex = 0
        var typeIndex = 0
        var provinceIndex = 0
        var areaCodeIndex = 0

        /**
         * Index into newNumber.numbers; reset by setNewNumber but not by reportSelection.
         */
        var numberIndex = 0

        var mode = -1//-1:不可操作状态 0:国家 1:类型 2:省 3:地区码
    }
}
