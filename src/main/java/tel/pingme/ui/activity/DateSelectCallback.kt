/*
 * Receives the date picked in the popup and, only when it differs from the current one, makes the
 * activity reload from page 1.
 */
package tel.pingme.ui.activity

import com.blankj.utilcode.util.n_2

import tel.pingme.widget.DatePickerDialogBuilder

class DateSelectCallback(val activity: CheckHistoryListActivity) : DatePickerDialogBuilder.DateSelectListener {
    override fun onDateSelected(date: String) {
        n_2.t("mDate $date")
        if (activity.date != date) {
            activity.date = date
            activity.changeDate(date)
        }
    }
}
