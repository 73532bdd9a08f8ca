/*
 * Offers registration. showDialog builds and shows a separate message dialog: confirming opens
 * RegisterActivity with the whereFrom given, and cancelling only closes the dialog.
 */
package tel.pingme.widget

import android.content.DialogInterface
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.ui.activity.RegisterActivity
import tel.pingme.utils.ResourceUtils
import tel.pingme.widget.customDialogBuilder.MessageDialogBuilder

class RegisterPromptDialog : BottomDialog {
    /**
     * Only the dialog from the latest showDialog call is kept, so dismissDialog closes that one
     * alone.
     */
    private var dialog: BottomDialog? = null
    private val context: BaseActivity
    private val whereFrom: String

    /**
     * Passes theme 0 to the base dialog.
     */
    constructor(context: BaseActivity, whereFrom: String) : this(context, 0, whereFrom)

    constructor(context: BaseActivity, theme: Int, whereFrom: String) : super(context, theme) {
        this.context = context
        this.whereFrom = whereFrom
    }

    fun dismissDialog() {
        dialog?.dismiss()
    }

    fun showDialog() {
        dialog = MessageDialogBuilder(getContext())
            .setConfirmButton(DialogInterface.OnClickListener { dialog: DialogInterface, which: Int ->
                this.onRegisterClick(
                    dialog,
                    which
                )
            })
            .setCancelButton(DialogInterface.OnClickListener { dialog: DialogInterface, which: Int ->
                this.onCancelClick(
                    dialog,
                    which
                )
            })
            .setMessage(ResourceUtils.getString(R.string.register_prompt_message))
            .create()
        dialog?.show()
    }

    /**
     * Dismisses the message dialog first, then starts RegisterActivity from the stored activity
     * with whereFrom and 0.
     */
    private fun onRegisterClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        RegisterActivity.Companion.start(context, whereFrom, 0)
    }

    private fun onCancelClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
