/*
 * Shows a message dialog with cancel and OK buttons and runs a callback only when OK is pressed.
 */
package dialog

import android.content.Context
import tel.pingme.widget.customDialogBuilder.AlertDialogBuilder

object ConfirmDialogHelper {
    @JvmStatic
    fun showConfirm(context: Context, message: CharSequence, onConfirm: () -> Unit) {
        AlertDialogBuilder(context)
            .setMessage(message)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(android.R.string.ok) { dialog, _ ->
                dialog.dismiss()
                // Runs after dismiss, so the dialog is already closing when the callback starts.
                onConfirm()
            }
            .create()
            .show()
    }
}
