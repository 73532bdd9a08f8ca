/*
 * Configures and builds a message dialog with up to two buttons. The setters store texts,
 * listeners, colors and flags, and build() reads them all at once to inflate a new AlertDialog.
 * build() picks the stacked or side-by-side button row, hides blank buttons, title and message,
 * and turns http and www addresses into link spans. Last, it applies cancelability and the window
 * type. A later setter call overwrites an earlier one.
 */
package app.dialog

import android.content.Context
import android.content.DialogInterface
import android.text.Spannable
import android.text.SpannableString
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.TextView
import com.blankj.utilcode.util.o_2
import java.util.regex.Pattern
import tel.pingme.R
import tel.pingme.utils.FormatUtils
import tel.pingme.utils.ResourceUtils
import tel.pingme.widget.AlertDialog
import tel.pingme.widget.CustomLinkMovementMethod
import tel.pingme.widget.WebViewLinkSpan

class MessageDialogBuilder(private val context: Context) {
    /**
     * Applied to the dialog window at the end of build(). It defaults to an ordinary application
     * window and has no setter here.
     */
    private var windowType = WindowManager.LayoutParams.TYPE_APPLICATION
    private var positiveText: String = ""
    private var negativeText: String = ""
    private var positiveListener: DialogInterface.OnClickListener? = null
    private var negativeListener: DialogInterface.OnClickListener? = null
    private var title: String = ""
    private var message: CharSequence = ""
    private var primaryHighlight = false
    private var secondaryHighlight = false
    private var stacked = false
    /**
     * Zero means no explicit color. Any non-zero value overrides secondaryHighlight for the cancel
     * button.
     */
    private var secondaryColor = 0
    private var cancelable = false

    fun build(): AlertDialog {
        val inflater = context.getSystemService(
            Context.LAYOUT_INFLATER_SERVICE
        ) as LayoutInflater
        val dialog = AlertDialog(context)
        val layout: View = inflater.inflate(R.layout.alert_dialog_view, null)
        dialog.addContentView(layout, ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT))
        val menus = layout.findViewById<View>(R.id.space)
        val okBtn: TextView
        val cancelBtn: TextView
        // When stacked, build() shows menu2 and uses its new_* buttons. Otherwise it shows menu1
        // and its plain buttons, and the code below works on whichever pair was chosen.
        if (stacked) {
            layout.findViewById<View>(R.id.menu1).visibility = View.GONE
            layout.findViewById<View>(R.id.menu2).visibility = View.VISIBLE
            okBtn = layout.findViewById(R.id.new_confirm_btn)
            cancelBtn = layout.findViewById(R.id.new_cancel_btn)
        } else {
            layout.findViewById<View>(R.id.menu2).visibility = View.GONE
            layout.findViewById<View>(R.id.menu1).visibility = View.VISIBLE
            okBtn = layout.findViewById(R.id.confirm_btn)
            cancelBtn = layout.findViewById(R.id.cancel_btn)
        }
        if (!FormatUtils.helper.isBlank(positiveText)) {
            okBtn.text = positiveText
            // With a listener, a click only invokes it with BUTTON_POSITIVE. This handler does not
            // dismiss, so the listener must do that if needed. Without a listener, a click just
            // dismisses.
            if (positiveListener != null) {
                okBtn.setOnClickListener {
                    positiveListener?.onClick(dialog, DialogInterface.BUTTON_POSITIVE)
                }
            } else {
                okBtn.setOnClickListener {
                    dialog.dismiss()
                }
            }
            if (primaryHighlight) {
                okBtn.setTextColor(ResourceUtils.helper.getColor(R.color.blue))
            }
        } else {
            okBtn.visibility = View.GONE
        }
        if (!FormatUtils.helper.isBlank(negativeText)) {
            cancelBtn.text = negativeText
            if (negativeListener != null) {
                cancelBtn.setOnClickListener {
                    negativeListener?.onClick(dialog, DialogInterface.BUTTON_NEGATIVE)
                }
            } else {
                cancelBtn.setOnClickListener { dialog.dismiss() }
            }
            // Example: setNegativeColor with a red value and highlight true gives red. Color 0
            // with highlight true gives blue. With neither set, the layout's own color stays.
            if (secondaryColor != 0) {
                cancelBtn.setTextColor(secondaryColor)
            } else if (secondaryHighlight) {
                cancelBtn.setTextColor(ResourceUtils.helper.getColor(R.color.blue))
            }
        } else {
            // A blank negative text hides both the cancel button and the space view. A blank
            // positive text hides only the ok button.
            cancelBtn.visibility = View.GONE
            menus.visibility = View.GONE
        }
        if (FormatUtils.helper.isBlank(title)) {
            layout.findViewById<TextView>(R.id.titleTv).visibility = View.GONE
        } else {
            layout.findViewById<TextView>(R.id.titleTv).visibility = View.VISIBLE
            layout.findViewById<TextView>(R.id.titleTv).text = title
        }

        // The copy keeps any spans already on a SpannableString from setMessageSpan. The regex
        // runs over the same text, so match offsets fit the copy.
        val spannableText = SpannableString(message)
        // 用正则来匹配网址
        val pattern =
            Pattern.compile("((http|ftp|https)://|www)(([a-zA-Z0-9\\._-]+\\.[a-zA-Z]{2,6})|([0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}))(:[0-9]{1,4})*(/[a-zA-Z0-9\\&%_\\./-~-]*)?", Pattern.CASE_INSENSITIVE)
        val matcher = pattern.matcher(message)
        while (matcher.find()) {
            val urlStr = matcher.group(0)
            o_2.t(urlStr)
            if (null == urlStr) {
                continue
            }
            if (urlStr.startsWith("http") || urlStr.startsWith("www")) {
                val indexUrl = matcher.start()
                val urlLength = urlStr.length
                spannableText.setSpan(
                    WebViewLinkSpan(context, urlStr, ResourceUtils.helper.getColor(R.color.text_hyperlink)), indexUrl,
                    indexUrl + urlLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                layout.findViewById<TextView>(R.id.message).movementMethod =
                    CustomLinkMovementMethod.getInstance()
            }
        }
        // The check is on length only, so a message made only of whitespace is still shown.
        if (spannableText.isEmpty()) {
            layout.findViewById<TextView>(R.id.message).visibility = View.GONE
        } else {
            layout.findViewById<TextView>(R.id.message).visibility = View.VISIBLE
            layout.findViewById<TextView>(R.id.message).text = spannableText
            if (stacked) {
                layout.findViewById<TextView>(R.id.message).gravity = Gravity.CENTER_HORIZONTAL
            } else {
                // The line count is known only after layout, so a one-shot global layout listener
                // picks the gravity. Text with more than one line aligns to start, and a single
                // line is centered. The listener removes itself after its first call.
                layout.findViewById<TextView>(R.id.message).viewTreeObserver
                    .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            if (layout.findViewById<TextView>(R.id.message).lineCount > 1) {
                                layout.findViewById<TextView>(R.id.message).gravity = Gravity.START
                            } else {
                                layout.findViewById<TextView>(R.id.message).gravity = Gravity.CENTER_HORIZONTAL
                            }
                            layout.findViewById<TextView>(R.id.message).viewTreeObserver
                                .removeOnGlobalLayoutListener(this)
                        }
                    })
            }
        }



        dialog.setContentView(layout)

        dialog.setCancelable(cancelable)
        // When cancelable, a tap on emptyView also dismisses the dialog.
        if (cancelable) {
            val emptyView = layout.findViewById<View>(R.id.emptyView)
            emptyView.setOnClickListener{dialog.dismiss()}
        }

        if (dialog.window != null) {
            dialog.window!!.setType(windowType)
        }
        return dialog
    }

    fun setStacked(stacked: Boolean): MessageDialogBuilder {
        this.stacked = stacked
        return this
    }

    fun setCancelable(cancelable: Boolean): MessageDialogBuilder {
        this.cancelable = cancelable
        return this
    }

    fun setTitleResId(resId: Int?): MessageDialogBuilder {
        // A null id clears the title, which hides the title view in build().
        this.title = if (resId == null) "" else ResourceUtils.helper.getString(resId)
        return this
    }

    fun setTitle(title: String?): MessageDialogBuilder {
        this.title = title ?:""
        return this
    }

    fun setMessage(message: String?): MessageDialogBuilder {
        if (message == null) {
            this.message = ""
        } else {
            // The match is on the literal four characters backslash, n, backslash, n, and each
            // occurrence becomes one real newline. For example, raw text a\n\nb becomes a,
            // newline, b. A lone escaped \n is left unchanged.
            if (message.contains("\\n\\n")) {
                this.message = message.replace("\\n\\n", "\n")
            } else {
                this.message = message
            }
        }
        return this
    }

    /**
     * Keeps the given spans, and no escape replacement is done, unlike setMessage.
     */
    fun setMessageSpan(message: SpannableString): MessageDialogBuilder {
        this.message = message
        return this
    }

    fun setMessageResId(resId: Int?): MessageDialogBuilder {
        message = if (resId == null) "" else ResourceUtils.helper.getString(resId)
        return this
    }

    fun setPositiveButton(
        resId: Int
    ): MessageDialogBuilder {
        // Sets the label with no listener, so a click only dismisses, and with no highlight.
        return setPositiveButtonWithListener(resId, null)
    }

    fun setPositiveDefault(
        listener: DialogInterface.OnClickListener?
    ): MessageDialogBuilder {
        return setPositiveButtonWithListener(R.string.ok, listener)
    }

    fun setPositiveButtonWithListener(
        resId: Int,
        listener: DialogInterface.OnClickListener?
    ): MessageDialogBuilder {
        return setPositiveButtonFull(resId, listener, false)
    }

    fun setPositiveButtonFull(
        resId: Int?,
        listener: DialogInterface.OnClickListener?,
        primaryHighlight: Boolean?
    ): MessageDialogBuilder {
        // Replaces any earlier text, listener and highlight. A null highlight counts as false.
        positiveText = ResourceUtils.helper.getString(resId)
        positiveListener = listener
        this.primaryHighlight = primaryHighlight?:false
        return this
    }

    fun setCancelButton(
        listener: DialogInterface.OnClickListener?
    ): MessageDialogBuilder {
        // Uses the cancel label with an optional listener and no highlight.
        return setNegativeButton(com.tapjoy.sdk.R.string.cancel, listener)
    }

    fun setNegativeButton(
        resId: Int,
        listener: DialogInterface.OnClickListener?
    ): MessageDialogBuilder {
        return setNegativeButtonFull(resId, listener, false)
    }

    fun setNegativeButtonFull(
        resId: Int?,
        listener: DialogInterface.OnClickListener?,
        secondaryHighlight: Boolean?
    ): MessageDialogBuilder {
        negativeText = ResourceUtils.helper.getString(resId)
        negativeListener = listener
        this.secondaryHighlight = secondaryHighlight?:false
        return this
    }

    /**
     * Passing 0 restores the highlight-or-default behavior, because 0 is the unset value.
     */
    fun setNegativeColor(color: Int): MessageDialogBuilder {
        secondaryColor = color
        return this
    }
}
