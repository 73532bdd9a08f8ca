/*
 * Builds a bottom dialog that shows an expiry date after a localized label and has one confirm
 * button. The button always dismisses the dialog first and then reports BUTTON_POSITIVE to the
 * optional listener.
 */
package tel.pingme.widget.customDialogBuilder

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.ExpiryDialogBinding
import tel.pingme.R
import tel.pingme.utils.ResourceUtils
import tel.pingme.widget.BottomDialog

@SuppressLint("SetTextI18n")
class ExpiryDialogBuilder(private val context: Context, private val expireDate: String) {
    private var confirmListener: DialogInterface.OnClickListener? = null

    /**
     * Create dialog.
     *
     * @return the dialog
     */

    fun create(): BottomDialog {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // instantiate the dialog with the custom Theme
        val dialog = BottomDialog(context, R.style.DialogTheme)
        val binding = ExpiryDialogBinding.inflate(inflater)
        val layout = binding.root
        dialog.addContentView(layout, ViewGroup.LayoutParams(-1, -1))
        // The label and the date are joined with no separator, so any spacing must come from the
        // label string or from expireDate.
        binding.expireText.text = ResourceUtils.getString(R.string.expire_date) + expireDate
        binding.confirmBtn.setOnClickListener { onConfirmClick(dialog, this, it) }
        return dialog
    }

    fun setConfirmListener(listener: DialogInterface.OnClickListener?): ExpiryDialogBuilder {
        confirmListener = listener
        return this
    }

    private fun onConfirmClick(dialog: BottomDialog, builder: ExpiryDialogBuilder, view: View) {
        // The dialog is dismissed before the listener runs, so the listener sees an
        // already-dismissed dialog and does not need to close it.
        dialog.dismiss()
        builder.confirmListener?.onClick(dialog, DialogInterface.BUTTON_POSITIVE)
    }
}
