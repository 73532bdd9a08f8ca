/*
 * Formats the current time as a four-digit hour-minute code. It also shows a TimePickerDialog
 * whose set and cancel events are forwarded to an optional OnTimeSetListener.
 */
package tel.pingme.utils

import android.app.TimePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import android.widget.TimePicker
import java.text.SimpleDateFormat
import java.util.Date

object TimePickerHelper {
    fun getCurrentTimeCode(): String {
        try {
            // Uses a 24-hour clock, so 9:05 pm gives "2105". If formatting throws, the epoch
            // milliseconds are returned as text instead.
            return SimpleDateFormat("HHmm").format(Date())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return "" + Date().time
    }

    fun showTimePicker(context: Context, theme: Int, title: String, hourOfDay: Int, minute: Int,
                       is24HourView: Boolean, listener: OnTimeSetListener?) {
        var mTimePicker: TimePickerDialog? = null
        // The dialog's own callback passes the chosen hour and minute on; with a null listener the
        // choice is dropped.
        mTimePicker = TimePickerDialog(context, theme, { view, hourOfDay, minute -> TimePickerHelper.onTimeSet(listener, view, hourOfDay, minute) },
                hourOfDay,
                minute, is24HourView)
        // onCancel fires only when the dialog is cancelled, not after a time is set.
        mTimePicker.setOnCancelListener { dialog -> TimePickerHelper.onCancel(listener, dialog) }
        if (!TextUtils.isEmpty(title)) {
            mTimePicker.setTitle(title)
        }
        mTimePicker.show()
    }

    private fun onCancel(listener: OnTimeSetListener?, dialog: DialogInterface) {
        if (listener != null) {
            listener.onCancel()
        }
    }

    private fun onTimeSet(listener: OnTimeSetListener?, view: TimePicker, hourOfDay: Int, minute: Int) {
        if (listener != null) {
            listener.onTimeSet(hourOfDay, minute)
        }
    }

    interface OnTimeSetListener {
        fun onCancel()
        fun onTimeSet(hourOfDay: Int, minute: Int)
    }
}
