/*
 * Popup builder for picking a year and a month from two wheels, taking and returning them as
 * "year-month" strings. initContent splits the incoming date, fills the right wheel with the years
 * from 2019 to the current year and fills the left wheel with month entries. When the current year
 * is chosen, only the months up to the current one are offered. Scrolling the year updates
 * selectedYear and swaps the month adapter. The month is read from the wheel only on confirm,
 * which formats it with two digits, notifies the listener and dismisses.
 */
package tel.pingme.widget

import android.view.LayoutInflater
import android.view.View
import app.binding.LinearWheelBinding
import com.blankj.utilcode.util.n_2
import tel.pingme.R
import tel.pingme.base.BaseActivity
import app.adapter.ListDataSource
import util.StringUtils
import tel.pingme.widget.customDialogBuilder.AbstractPopupDialog

class DatePickerDialogBuilder(
    activity: BaseActivity,
    private val listener: DateSelectListener,
    date: String
) : AbstractPopupDialog<LinearWheelBinding>(activity) {
    interface DateSelectListener {
        fun onDateSelected(date: String)
    }

    /**
     * Both fields are filled from dateParts in initContent, which must run before a confirmation.
     */
    private var selectedYear: String = ""
    private var selectedMonth: String
    /**
     * The incoming date must contain at least one "-", because initContent reads dateParts[1].
     */
    private val dateParts: List<String> = date.split("-")

    init {
        this.selectedMonth = ""
    }

    private fun updateMonth(selection: Int) {
        // Wheel index 0 becomes "01" and index 9 becomes "10".
        val displayableMonth = selection + 1
        selectedMonth =
            if (displayableMonth < 10) "0" + displayableMonth.toString() else displayableMonth.toString()
        n_2.t(selectedMonth)
    }

    private fun onYearSelected(
        yearList: MutableList<String>,
        monthList: MutableList<String>,
        srcMonthList: MutableList<String>,
        selectedIndex: Int
    ) {
        // The last year in the list is the current year, so it gets the shortened month list.
        if (selectedIndex == yearList.size.dec()) {
            getView().leftWheel.adapter = ListDataSource(monthList)
        } else {
            getView().leftWheel.adapter = ListDataSource(srcMonthList)
        }
        selectedYear = yearList[selectedIndex]
    }

    private fun onConfirmDate(clickedView: View) {
        // The month comes from the wheel's position at the moment of confirming, not from a scroll
        // listener.
        updateMonth(getView().leftWheel.currentItem)
        n_2.t("$selectedYear-$selectedMonth")
        listener.onDateSelected("${selectedYear}-${selectedMonth}")
        getContainer()?.dismiss()
    }

    override fun initContent() {
        this.selectedYear = this.dateParts[0]
        this.selectedMonth = dateParts[1]

        val currentYear = StringUtils.getCurrentDate().split("-")[0].toInt()
        val currentMonth = StringUtils.getCurrentDate().split("-")[1].toInt()
        val yearList: MutableList<String> = mutableListOf()
        for (i in 2019..currentYear) {
            yearList.add("$i")
        }
        n_2.w(yearList)

        getView().rightWheel.adapter = ListDataSource(yearList)
        getView().rightWheel.setCyclic(false)

        val itemCount = yearList.size
        for (index in 0 until itemCount) {
            if (yearList[index] == selectedYear) {
                getView().rightWheel.currentItem = index
            }
        }

        // Two separate copies are needed because monthList is shortened below while srcMonthList
        // keeps every entry.
        val srcMonthList =
            getActivity().resources.getStringArray(R.array.b).toMutableList()
        val monthList =
            getActivity().resources.getStringArray(R.array.b).toMutableList()
        // The current year only offers months up to the current one
        if (currentMonth < 12) {
            // Indices are removed from the end so that the earlier ones stay valid. With
            // currentMonth 5, indices 11 down to 5 go and five months remain. This relies on the
            // array having at least 12 entries.
            for (index in 11 downTo currentMonth) {
                monthList.removeAt(index)
            }
        }
        n_2.w(monthList)
        if (selectedYear == "$currentYear") {
            getView().leftWheel.adapter = ListDataSource(monthList)
        } else {
            getView().leftWheel.adapter = ListDataSource(srcMonthList)
        }
        getView().leftWheel.setCyclic(false)

        getView().rightWheel.setOnItemSelectedListener {
            onYearSelected(yearList, monthList, srcMonthList,it)
        }

        // A month of "07" selects wheel index 6.
        getView().leftWheel.currentItem = selectedMonth.toInt().dec()

        getView().leftLabel.setOnClickListener(this::onConfirmDate)
    }

    override fun shouldInterceptTouch(): Boolean {
        return false
    }

    override fun createView(layoutInflater: LayoutInflater?): LinearWheelBinding {
        return LinearWheelBinding.inflate(layoutInflater)
    }
}
