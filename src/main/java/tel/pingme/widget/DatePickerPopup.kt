/*
 * Year-and-month picker built on two wheels. Years run from 2019 to the current year, and when the
 * current year is selected the month wheel offers only the months up to the current one. The
 * incoming date string is split on "-" and seeds the year and the month position, so it needs a
 * year part and a numeric month part. Changing the year swaps the month adapter. Pressing done
 * turns the month wheel index into a two-digit month and passes "year-month" to the listener
 * before dismissing.
 */
package tel.pingme.widget

import android.widget.TextView
import app.adapter.ListDataSource
import app.dialog.BaseFramePopup
import com.blankj.utilcode.util.o_2
import com.contrarywind.view.WheelView
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.utils.FormatUtils

class DatePickerPopup(
    activity: BaseActivity,
    private val listener: OnDateSelectedListener,
    date: String
) :
    BaseFramePopup(activity) {

    private val dateParts = date.split("-")
    private var selectedYear = ""
    private var selectedMonth = ""

    /**
     * Converts a zero-based wheel index into a two-digit month, e.g. 0 becomes "01" and 11 becomes
     * "12".
     */
    private fun updateMonth(month: Int) {
        selectedMonth = if ((month + 1) < 10) {
            "0" + (month + 1)
        } else {
            "" + (month + 1)
        }

        o_2.t(selectedMonth)
    }

    override fun provideLayoutID(): Int {
        return R.layout.popup_year_picker
    }

    override fun interceptTouch(): Boolean {
        return false
    }

    override fun init() {

        selectedYear = dateParts[0];
        selectedMonth = dateParts[1];

        // Both values come from the same "-"-separated string: the first part is the year and the
        // second is a one-based month used as a count below.
        val currentYear = FormatUtils.getCurrentYearMonth().split("-")[0].toInt();
        val currentMonth = FormatUtils.getCurrentYearMonth().split("-")[1].toInt();
        val yearList = mutableListOf<String>()
        for (year in 2019..currentYear) {
            yearList.add("$year")
        }

        o_2.w(yearList)

        contentView.findViewById<WheelView>(R.id.yearPicker).adapter = ListDataSource(yearList)
        contentView.findViewById<WheelView>(R.id.yearPicker).setCyclic(false)

        for ((index, item) in yearList.withIndex()) {
            if (item == selectedYear) {
                contentView.findViewById<WheelView>(R.id.yearPicker).currentItem = index
            }
        }

        val fullMonths = mActivity.resources
            .getStringArray(R.array.month_list)
            .toMutableList()

        val months = mActivity.resources
            .getStringArray(R.array.month_list)
            .toMutableList()

        // Removes entries from the end backwards so the remaining indexes stay valid. For example,
        // currentMonth 4 removes indexes 11 down to 4 and leaves four months. In December nothing
        // is removed, and the loop needs month_list to hold at least twelve entries.
        if (currentMonth < 12) {
            for (i in 11 downTo currentMonth) {
                months.removeAt(i)
            }
        }

        o_2.w(months)

        // The starting month list depends on whether the seeded year string equals the current
        // year.
        if (selectedYear == currentYear.toString()) {
            contentView.findViewById<WheelView>(R.id.monthPicker).adapter = ListDataSource(months)
        } else {
            contentView.findViewById<WheelView>(R.id.monthPicker).adapter =
                ListDataSource(fullMonths)
        }

        contentView.findViewById<WheelView>(R.id.monthPicker).setCyclic(false)
        contentView.findViewById<WheelView>(R.id.yearPicker).setOnItemSelectedListener {
            // The year list ends at currentYear, so its last index is the only one that gets the
            // shortened month list.
            if (it == yearList.size - 1) {
                contentView.findViewById<WheelView>(R.id.monthPicker).adapter =
                    ListDataSource(months)
            } else {
                contentView.findViewById<WheelView>(R.id.monthPicker).adapter =
                    ListDataSource(fullMonths)
            }

            selectedYear = yearList[it]
        }
        // Turns the one-based month from the date string into a wheel index, e.g. "03" becomes 2.
        contentView.findViewById<WheelView>(R.id.monthPicker).currentItem = selectedMonth.toInt() - 1
        contentView.findViewById<TextView>(R.id.done).setOnClickListener {
            // The month is read from the wheel position at confirmation time; no listener tracks
            // it.
            updateMonth(contentView.findViewById<WheelView>(R.id.monthPicker).currentItem)
            o_2.t("$selectedYear-$selectedMonth")
            listener.onDateSelected("$selectedYear-$selectedMonth")
            getPopup()?.dismiss()
        }
    }

    interface OnDateSelectedListener {
        fun onDateSelected(date: String)
    }
}
