/*
 * Shows a non-cyclic wheel of items and reports the chosen index when the confirm button is
 * pressed. createDialog starts the wheel at defaultIndex and keeps the latest selection in the
 * confirm button's tag. The click handler reads that tag, passes it to the callback and dismisses.
 */
package app.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.adapter.ListDataSource
import com.contrarywind.view.WheelView
import tel.pingme.R
import tel.pingme.widget.AlertDialog
import tel.pingme.widget.ValueCallback

class WheelPickerDialog<T>(private val context: Context,
                           private var items: List<T>,
                           private var onItemClickListener: ValueCallback<Int>) {
    fun createDialog(defaultIndex: Int): AlertDialog {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val alertDialog = AlertDialog(context, R.style.alertDialogTheme)

        val dialogLayout = inflater.inflate(R.layout.dialog_wheel_picker, null)
        val confirm = dialogLayout.findViewById<TextView>(R.id.confirm)
        val wv = dialogLayout.findViewById<WheelView>(R.id.wheelView)
        // The callback receives positions in this list, not the items themselves.
        wv.adapter = ListDataSource(items)
        wv.setCyclic(false)
        // The tag is read back from the wheel after this assignment rather than taken from
        // defaultIndex directly.
        wv.currentItem = defaultIndex
        // The confirm button's tag holds the currently selected index
        confirm.setTag(wv.currentItem)
        // Confirm reports the tag value and then dismisses. The tag is whatever index the wheel
        // last delivered, or the initial item if the wheel never fired a selection.
        confirm.setOnClickListener { onItemClick(confirm, alertDialog, it) }
        wv.setOnItemSelectedListener { idx -> setItemTag(confirm, idx) }

        val params = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )
        alertDialog.addContentView(dialogLayout, params)
        return alertDialog
    }

    private fun onItemClick(confirm: TextView, alertDialog: AlertDialog, any: View) {
        // The tag is only ever set to Int values, from currentItem and from the wheel listener, so
        // the cast holds.
        val idx = confirm.getTag() as Int
        onItemClickListener.onResult(idx)
        alertDialog.dismiss()
    }

    private fun setItemTag(confirm: TextView, idx: Int) {
        confirm.tag = idx
    }
}
