/*
 * Collects title, message, button texts, listeners and highlight flags through chained setters,
 * then turns them into a confirm dialog in createDialog. Each button is shown only when its text
 * is not blank. A button with a listener forwards the click as BUTTON_POSITIVE or BUTTON_NEGATIVE
 * and leaves dismissing to that listener, while a button without one just dismisses. Setters must
 * run before createDialog, because it reads the fields once per dialog; the same builder can
 * create further dialogs from the same values.
 */
package app.dialog

import android.content.Context
import android.content.DialogInterface
import android.content.DialogInterface.OnClickListener
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import tel.pingme.R
import tel.pingme.utils.FormatUtils
import tel.pingme.utils.ResourceUtils
import tel.pingme.widget.AlertDialog

class ConfirmDialogBuilder(private val context: Context) {

    private var title: String = ""
    private var message: CharSequence = ""
    /**
     * Also decides in createDialog whether the close icon gets a click handler.
     */
    private var cancelable: Boolean = false
    private var positiveListener: OnClickListener? = null
    private var negativeListener: OnClickListener? = null
    private var positiveText: String = ""
    private var negativeText: String = ""
    /**
     * Applied to the dialog window in createDialog; the default is an ordinary application window.
     */
    private var windowType: Int = WindowManager.LayoutParams.TYPE_APPLICATION
    private var positiveHighlighted: Boolean = false
    private var negativeHighlighted: Boolean = false

    /**
     * A null title is stored as empty, which createDialog treats as blank and hides the title
     * view.
     */
    fun setTitle(title: String?): ConfirmDialogBuilder {
        this.title = title ?: ""
        return this
    }

    /**
     * Set confirm message.
     *
     * @param message confirm message
     * @return this builder
     */
    fun setMessage(message: SpannableString): ConfirmDialogBuilder {
        this.message = message
        return this
    }

    /**
     * Set positive listener.
     *
     * @param res      res
     * @param listener positive listener
     * @return this builder
     */
    fun setPositiveButton(res: Int, listener: OnClickListener?): ConfirmDialogBuilder {
        return setPositiveButton(res, listener, false)
    }

    /**
     * Set positive listener.
     *
     * @param res         res
     * @param listener    positive listener
     * @param highlighted is highlighted text
     * @return this builder
     */
    fun setPositiveButton(res: Int, listener: OnClickListener?, highlighted: Boolean): ConfirmDialogBuilder {
        // The resource text is cast to String, so the resource must be plain text; styled text
        // returns a different CharSequence type and the cast would throw.
        this.positiveText = context.getText(res) as String
        this.positiveListener = listener
        this.positiveHighlighted = highlighted
        return this
    }

    /**
     * Set negative listener.
     *
     * @param res      res
     * @param listener negative listener
     * @return this builder
     */
    fun setNegativeButton(res: Int, listener: OnClickListener?): ConfirmDialogBuilder {
        return setNegativeButton(res, listener, false)
    }

    /**
     * Set negative listener.
     *
     * @param res         res
     * @param listener    negative listener
     * @param highlighted is highlighted text
     * @return this builder
     */
    fun setNegativeButton(res: Int, listener: OnClickListener?, highlighted: Boolean): ConfirmDialogBuilder {
        this.negativeText = context.getText(res) as String
        this.negativeListener = listener
        this.negativeHighlighted = highlighted
        return this
    }

    /**
     * Set cancel listener.
     *
     * @param listener cancel listener
     * @return this builder
     */
    fun setCancelButton(listener: OnClickListener?): ConfirmDialogBuilder {
        // Reuses the negative slot, so this replaces any text and listener set by
        // setNegativeButton, and the other way round.
        return setNegativeButton(com.tapjoy.sdk.R.string.cancel, listener)
    }

    fun createDialog(): AlertDialog {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val alertDialog= AlertDialog(context)
        val alertLayout = inflater.inflate(R.layout.dialog_confirm, null)

        val params = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        alertDialog.addContentView(alertLayout, params)

        val positive: TextView
        val negative: TextView

        positive = alertLayout.findViewById(R.id.confirm)
        negative = alertLayout.findViewById(R.id.cancel)
        // Default positive color; it is replaced by the theme color below when positiveHighlighted
        // is set.
        positive.setTextColor(ResourceUtils.helper.getColor2(R.color.greenGradientEndColor))

        if (!FormatUtils.helper.isBlank(this.positiveText)) {
            positive.text = this.positiveText
            if (this.positiveListener != null) {
                positive.setOnClickListener { onPositiveClick(alertDialog, it) }
            } else {
                positive.setOnClickListener { dismissOnClick(alertDialog, it) }
            }

            if (this.positiveHighlighted) {
                positive.setTextColor(ResourceUtils.helper.getColor2(R.color.wholeThemeColor))
            }
        } else {
            positive.visibility = View.GONE
        }


        if (!FormatUtils.helper.isBlank(this.negativeText)) {
            negative.text = this.negativeText
            if (this.negativeListener != null) {
                negative.setOnClickListener { onNegativeClick(alertDialog, it) }
            } else {
                negative.setOnClickListener { dismissOnCancel(alertDialog, it) }
            }

            if (this.negativeHighlighted) {
                negative.setTextColor(ResourceUtils.helper.getColor2(R.color.wholeThemeColor))
            }
        } else {
            negative.visibility = View.GONE
        }

        // Title and message views are switched both ways, so the layout's default visibility has
        // no effect on the result.
        if (FormatUtils.helper.isBlank(this.title)) {
            alertLayout.findViewById<View>(R.id.titleTv).visibility = View.GONE
        } else {
            alertLayout.findViewById<View>(R.id.titleTv).visibility = View.VISIBLE
            (alertLayout.findViewById<View>(R.id.titleTv) as TextView).text = this.title
        }
        if (FormatUtils.helper.isBlank(this.message)) {
            alertLayout.findViewById<View>(R.id.message).visibility = View.GONE
        } else {
            alertLayout.findViewById<View>(R.id.message).visibility = View.VISIBLE
            val tv = alertLayout.findViewById<TextView>(R.id.message)
            // LinkMovementMethod makes clickable spans in the SpannableString respond to taps.
            tv.movementMethod = LinkMovementMethod.getInstance()
            tv.text = this.message
        }
        alertDialog.setContentView(alertLayout)
        // With cancelable false, back presses and outside touches don't close the dialog; only the
        // buttons do.
        alertDialog.setCancelable(this.cancelable)

        if (this.cancelable) {
            val ibClose = alertLayout.findViewById<View>(R.id.ivClose)
            ibClose.setOnClickListener { dismissOnClose(alertDialog, it) }
        }


        val window = alertDialog.getWindow()
        // getWindow may return null, so the type is applied only when a window exists.
        window?.setType(this.windowType)
        return alertDialog
    }

    private fun onPositiveClick(alertDialog: AlertDialog, view: View) {
        // The listener is read at click time, not when the dialog was built. A later
        // setPositiveButton on this builder therefore changes what already-created dialogs call,
        // and a null listener makes the click do nothing.
        val listener = this.positiveListener ?: return
        listener.onClick(alertDialog, DialogInterface.BUTTON_POSITIVE)
    }

    private fun dismissOnClick(alertDialog: AlertDialog, view: View) {
        alertDialog.dismiss()
    }

    private fun onNegativeClick(alertDialog: AlertDialog, view: View) {
        val listener = this.negativeListener ?: return
        listener.onClick(alertDialog, DialogInterface.BUTTON_NEGATIVE)
    }

    private fun dismissOnCancel(alertDialog: AlertDialog, view: View) {
        alertDialog.dismiss()
    }

    private fun dismissOnClose(alertDialog: AlertDialog, view: View) {
        alertDialog.dismiss()
    }
}
