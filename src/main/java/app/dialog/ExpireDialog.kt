/*
 * Builds a full-screen notice that shows a fixed tip text followed by the given expiry date, with
 * an OK button. Callers can chain setConfirmListener before or after createDialog, because the
 * listener is read only when OK is tapped.
 */
package app.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.ViewGroup
import tel.pingme.R
import tel.pingme.utils.ResourceUtils
import tel.pingme.widget.AlertDialog
import tel.pingme.widget.MyTextView

@SuppressLint("SetTextI18n")
class ExpireDialog(private val context: Context, private val expireDate: String) {

    private var confirmListener: DialogInterface.OnClickListener? = null
    fun createDialog(): AlertDialog {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.view_expire, null)
        val dialog = AlertDialog(context, R.style.MyDialog)
        // -1 is MATCH_PARENT, so the content fills the dialog in both directions.
        dialog.addContentView(view, ViewGroup.LayoutParams(-1, -1))
        // The date is appended directly after the tip string with no separator added here.
        view.findViewById<MyTextView>(R.id.details).text = ResourceUtils.getString(R.string.expireTip) + expireDate
        view.findViewById<MyTextView>(R.id.ok).setOnClickListener {
            // The dialog is dismissed before the listener runs, and the listener receives
            // BUTTON_POSITIVE as the button id.
            dialog.dismiss()
            confirmListener?.onClick(dialog,
                    DialogInterface.BUTTON_POSITIVE)
        }

        return dialog
    }

    /**
     * Returns this so the call can be chained onto the constructor.
     */
    fun setConfirmListener(confirmListener: DialogInterface.OnClickListener)
            : ExpireDialog {
        this.confirmListener = confirmListener
        return this
    }
}
