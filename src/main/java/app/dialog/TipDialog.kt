/*
 * Shows a full-screen dialog listing the first three tips from a TipListVO, with an OK button that
 * closes it and notifies an optional listener.
 */
package app.dialog

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.ViewGroup
import tel.pingme.R
import tel.pingme.been.TipListVO
import tel.pingme.widget.AlertDialog
import tel.pingme.widget.MyTextView

class TipDialog(private val context: Context, private val tipVo: TipListVO) {

    private var confirmListener: DialogInterface.OnClickListener? = null
    fun createDialog(): AlertDialog {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.view_tip, null)
        val dialog = AlertDialog(context, R.style.MyDialog)
        dialog.addContentView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        val tipList = tipVo.tipList
        // The tip list must hold at least three entries, or indexing throws; entries beyond the
        // third are not shown.
        view.findViewById<MyTextView>(R.id.tag1).text = tipList[0]
        view.findViewById<MyTextView>(R.id.tag2).text = tipList[1]
        view.findViewById<MyTextView>(R.id.tag3).text = tipList[2]

        view.findViewById<MyTextView>(R.id.ok).setOnClickListener {
            dialog.dismiss()
            // The listener runs after the dismiss call and receives BUTTON_POSITIVE; if none was
            // set, OK only closes the dialog.
            confirmListener?.onClick(dialog,
                    DialogInterface.BUTTON_POSITIVE)
        }

        return dialog
    }

    /**
     * Returns this for chaining. Because the listener is read at click time, it may also be set
     * after createDialog.
     */
    fun setConfirmListener(confirmListener: DialogInterface.OnClickListener)
            : TipDialog {
        this.confirmListener = confirmListener
        return this
    }
}
