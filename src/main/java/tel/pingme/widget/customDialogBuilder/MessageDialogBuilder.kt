/*
 * Builds a bottom confirmation dialog from settings collected through chained setters, and
 * create() turns them into a BottomDialog. create() picks the old or new button row and wires the
 * confirm and cancel buttons. It then fills the title and turns the message into a spannable:
 * embedded anchor tags become tappable link text, and bare web addresses become link spans.
 * Setters only store values and can be called in any order before create(), which reads all fields
 * at once. Calling a setter after create() does not change a dialog that already exists.
 */
package tel.pingme.widget.customDialogBuilder

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.TextView
import app.binding.DialogConfirmBinding
import tel.pingme.R
import tel.pingme.ui.activity.WebViewActivity
import tel.pingme.utils.ResourceUtils
import util.StringUtils
import tel.pingme.widget.BottomDialog
import tel.pingme.widget.CustomLinkMovementMethod
import tel.pingme.widget.WebLinkSpan
import java.util.regex.Pattern

/**
 * 消息框Dialog Builder
 * 1.可配置按钮地标题、监听事件 （2）可配置标题
 */
@Suppress("unused")
class MessageDialogBuilder(private val context: Context) {
    private var cancelable = false
    private var cancelRed = false
    private var confirmRed = false
    /**
     * Zero means "not set"; a non-zero value wins over cancelRed when the cancel button is
     * colored.
     */
    private var cancelTextColor = 0
    private var newStyle = false
    private var messageRed = false
    private var alignLeft = false
    private var confirmListener: DialogInterface.OnClickListener? = null
    private var cancelListener: DialogInterface.OnClickListener? = null
    private var confirmText = ""
    private var cancelText = ""
    private var title = ""
    /**
     * Minus one means "not set", so the title keeps the gravity from its layout.
     */
    private var gravity = -1
    /**
     * Kept as CharSequence so a caller's SpannableString survives until create() wraps it again.
     */
    private var message: CharSequence = ""
    private var canClickUrl = true
    private var windowType: Int = WindowManager.LayoutParams.TYPE_APPLICATION

    /**
     * Create dialog.
     *
     * @return the dialog
     */
    fun create(): BottomDialog {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val dialog = BottomDialog(context)
        val binding = DialogConfirmBinding.inflate(inflater)
        val layout = binding.root
        val btnSplit = binding.space
        dialog.addContentView(layout, ViewGroup.LayoutParams(-1, -1))
        val confirmBtn: TextView
        val cancelBtn: TextView
        // The new style hides the classic button row and swaps in the other pair of buttons, so
        // every later step styles whichever pair was chosen here.
        if (newStyle) {
            binding.buttonLayout.visibility = View.GONE
            binding.newButtonLayout.visibility = View.VISIBLE
            confirmBtn = binding.newConfirmBtn
            cancelBtn = binding.newCancelBtn
        } else {
            binding.newButtonLayout.visibility = View.GONE
            binding.buttonLayout.visibility = View.VISIBLE
            confirmBtn = binding.confirmBtn
            cancelBtn = binding.cancelBtn
        }
        // set the confirm button
        if (!StringUtils.isEmpty(confirmText)) {
            confirmBtn.text = confirmText
            // With a listener, the tap only forwards BUTTON_POSITIVE and does not dismiss, so the
            // listener must close the dialog itself. Without one, the tap just dismisses.
            if (confirmListener != null) {
                confirmBtn.setOnClickListener {
                    onConfirmClick(this, dialog, it)
                }
            } else {
                confirmBtn.setOnClickListener {
                    dismissOnClick(
                        dialog, it
                    )
                }
            }
            if (confirmRed) {
                confirmBtn.setTextColor(ResourceUtils.getColor(R.color.red))
            }
            // if no confirm button just set the visibility to GONE
        } else {
            confirmBtn.visibility = View.GONE
        }
        // set the cancel button
        if (!StringUtils.isEmpty(cancelText)) {
            cancelBtn.text = cancelText
            if (cancelListener != null) {
                cancelBtn.setOnClickListener {
                    onCancelClick(this, dialog, it)
                }
            } else {
                cancelBtn.setOnClickListener {
                    dismissOnCancel(

                        dialog, it
                    )
                }
            }
            when {
                cancelTextColor != 0 -> {
                    cancelBtn.setTextColor(cancelTextColor)
                }
                cancelRed -> {
                    cancelBtn.setTextColor(ResourceUtils.getColor(R.color.red))
                }
            }
            // if no cancel button just set the visibility to GONE
        } else {
            cancelBtn.visibility = View.GONE
            btnSplit.visibility = View.GONE
        }
        // set the title
        if (StringUtils.isEmpty(title)) {
            binding.title.visibility = View.GONE
        } else {
            binding.title.visibility = View.VISIBLE
            if (gravity != -1) {
                binding.title.gravity = gravity
            }
            binding.title.text = title
        }
        // set the content message
        var sp = SpannableString(message)
        // Anchor tags are parsed by hand: each `<a href="U">label</a>` is replaced by its label,
        // and the label gets a ClickableSpan that opens U. For example, `Read <a
        // href="U">terms</a> now` becomes "Read terms now", with a span over indices 5 to 10.
        if (message.contains("<a href")) {
            // Keyed by label, so two anchors with the same label keep only the last URL.
            val matches: MutableMap<String, String> = HashMap()
            //正则表达式
            val regex = "<a href=\"(.*?)\">(.*?)</a>".toRegex()
            regex.findAll(message).forEach { result ->
                //链接
                val url = result.groupValues[1]
                val key = result.groupValues[2]
                matches[key] = url
            }

            message = regex.replace(message) {
                it.groupValues[2]
            }
            // The spannable is rebuilt from the stripped text, so span indices refer to the
            // visible label positions rather than the raw markup.
            sp = SpannableString(message)
            for (key in matches.keys) {
                val url = matches[key]!!
                // indexOf finds the first occurrence of the label in the stripped message, and the
                // span covers only that range.
                val startIndex = message.indexOf(key)
                val span: ClickableSpan = object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        // The cast requires the builder's context to be an Activity whenever the
                        // message contains anchors; otherwise the tap throws ClassCastException.
                        WebViewActivity.open((context as Activity), url, key, "")
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        // Link labels are drawn in the primary text color, not the usual link
                        // color, while keeping the other attributes from the default drawing.
                        ds.color = ResourceUtils.getColor(R.color.text_primary)
                    }
                }
                sp.setSpan(
                    span,
                    startIndex,
                    startIndex + key.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        // This runs on the message after anchors are stripped, so anchor URLs are no longer in the
        // text. It adds WebLinkSpans on top of any anchor spans in the same spannable.
        if (canClickUrl) {
            //正则表达式
            val urlRegex =
                Pattern.compile("((http|ftp|https)://|www)(([a-zA-Z0-9\\._-]+\\.[a-zA-Z]{2,6})|([0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}))(:[0-9]{1,4})*(/[a-zA-Z0-9\\&%_\\./-~-]*)?",
                    Pattern.CASE_INSENSITIVE)
            val matcher = urlRegex.matcher(message)
            while (matcher.find()) {
                val group = matcher.group(0)
                com.blankj.utilcode.util.n_2.t(group)
                // The pattern also accepts ftp prefixes, but only matches starting with "http" or
                // "www" get a span, so ftp addresses stay plain text.
                if (group != null && (group.startsWith("http") || group.startsWith("www"))) {
                    val startIndex = matcher.start()
                    val urlSpan = WebLinkSpan(context, group, ResourceUtils.getColor(R.color.link))
                    sp.setSpan(urlSpan, startIndex, startIndex + group.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
        }
        // A movement method is set so the text view passes taps on its text to the clickable spans
        // set above.
        binding.message.movementMethod = CustomLinkMovementMethod.getInstance() as CustomLinkMovementMethod
        if (sp.isEmpty()) {
            binding.message.visibility = View.GONE
        } else {
            binding.message.visibility = View.VISIBLE
            binding.message.text = sp
            if (newStyle) {
                binding.message.gravity = Gravity.CENTER_HORIZONTAL
            } else {
                // The line count is only known after layout, so alignment is decided in a one-shot
                // layout listener. Multi-line text is always start-aligned. Single-line text is
                // left-aligned if setAlignLeft(true) was used, and centered otherwise.
                binding.message.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        if (binding.message.lineCount > 1) {
                            binding.message.gravity = Gravity.START
                        } else {
                            if (alignLeft) {
                                binding.message.gravity = Gravity.LEFT
                            } else {
                                binding.message.gravity = Gravity.CENTER_HORIZONTAL
                            }
                        }
                        // The listener removes itself, so a later relayout cannot flip the gravity
                        // again.
                        binding.message.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                })
            }

            if (messageRed) {
                binding.message.setTextColor(ResourceUtils.getColor(R.color.message_red))
            }
        }
        dialog.setContentView(layout)
        dialog.setCancelable(cancelable)
        // Tapping the area outside the card dismisses the dialog only when it is cancelable, which
        // matches the back-key behavior set just above.
        if (cancelable) {
            binding.outsideArea.setOnClickListener {
                dismissOnClose(
                    dialog, it
                )
            }
        }
        if (dialog.window != null) {
            dialog.window!!.setType(windowType)
        }
        return dialog
    }

    /**
     * Delegates with isRed = false, so this overload always resets a red confirm button back to
     * the default color.
     */
    fun setConfirmButton(
        confirmBtnText: Int, listener: DialogInterface.OnClickListener?
    ): MessageDialogBuilder {
        return setConfirmButton(confirmBtnText, listener, false)
    }

    @Suppress("unused")
    fun setConfirmButton(listener: DialogInterface.OnClickListener?): MessageDialogBuilder {
        return setConfirmButton(R.string.confirm, listener)
    }

    fun setConfirmButton(
        confirmBtnText: Int?, listener: DialogInterface.OnClickListener?, isRed: Boolean?
    ): MessageDialogBuilder {
        confirmText = ResourceUtils.getString(confirmBtnText)
        confirmListener = listener
        confirmRed = isRed ?: false
        return this
    }

    fun setTitle(titleId: Int): MessageDialogBuilder {
        title = ResourceUtils.getString(titleId)
        return this
    }

    fun setTitle(title: String?): MessageDialogBuilder {
        this.title = title ?: ""
        return this
    }

    fun setGravity(gravity: Int): MessageDialogBuilder {
        this.gravity = gravity
        return this
    }

    fun setCancelable(cancelable: Boolean): MessageDialogBuilder {
        this.cancelable = cancelable
        return this
    }

    fun setCanClickUrl(canClickUrl: Boolean): MessageDialogBuilder {
        this.canClickUrl = canClickUrl
        return this
    }

    fun setNewStyle(newStyle: Boolean): MessageDialogBuilder {
        this.newStyle = newStyle
        return this
    }

    fun setMessage(sp: SpannableString): MessageDialogBuilder {
        message = sp
        return this
    }

    fun setMessage(messageId: Int?): MessageDialogBuilder {
        // A null id clears the message, so create() hides the message view.
        message = if (messageId == null) "" else ResourceUtils.getString(messageId)
        return this
    }

    fun setMessage(message: String?): MessageDialogBuilder {
        when {
            message == null -> {
                this.message = ""
            }
            // Replaces each literal backslash-n-backslash-n sequence (four characters) with one
            // real newline. For example, the text a\n\nb typed with real backslashes becomes two
            // lines, "a" and "b". Single literal \n sequences are left untouched.
            message.contains("\\n\\n") -> {
                this.message = message.replace("\\n\\n", "\n")
            }
            else -> {
                this.message = message
            }
        }
        return this
    }

    fun setMessageRed(messageRed: Boolean): MessageDialogBuilder {
        this.messageRed = messageRed
        return this
    }

    fun setAlignLeft(alignLeft: Boolean): MessageDialogBuilder {
        this.alignLeft = alignLeft
        return this
    }

    @Suppress("unused")
    fun setCancelButton(
        cancelBtnText: Int, listener: DialogInterface.OnClickListener?
    ): MessageDialogBuilder {
        return setCancelButton(cancelBtnText, listener, false)
    }

    @Suppress("unused")
    fun setCancelButton(listener: DialogInterface.OnClickListener?): MessageDialogBuilder {
        return setCancelButton(R.string.cancel, listener)
    }

    fun setCancelButton(
        cancelBtnText: Int?, listener: DialogInterface.OnClickListener?, isRed: Boolean?
    ): MessageDialogBuilder {
        cancelText = ResourceUtils.getString(cancelBtnText)
        cancelListener = listener
        // Passing null for isRed is treated as false.
        cancelRed = isRed ?: false

        return this
    }

    @Suppress("unused")
    fun setCancelTextColor(cancelTextColor: Int): MessageDialogBuilder {
        this.cancelTextColor = cancelTextColor
        return this
    }

    @Suppress("unused")
    fun setConfirmButton(confirmBtnText: Int): MessageDialogBuilder {
        return setConfirmButton(confirmBtnText, null)
    }

    private fun dismissOnClose(
        dialog: BottomDialog,
        @Suppress("UNUSED_PARAMETER") view: View
    ) {
        dialog.dismiss()
    }

    private fun dismissOnCancel(
        dialog: BottomDialog,
        @Suppress("UNUSED_PARAMETER") view: View
    ) {
        dialog.dismiss()
    }

    private fun onCancelClick(
        builder: MessageDialogBuilder, dialog: BottomDialog, view: View
    ) {
        // Forwards BUTTON_NEGATIVE to the cancel listener without dismissing, so the dialog stays
        // open unless the listener closes it.
        builder.cancelListener?.onClick(dialog, DialogInterface.BUTTON_NEGATIVE)
    }

    private fun dismissOnClick(
        dialog: BottomDialog,
        @Suppress("UNUSED_PARAMETER") view: View
    ) {
        dialog.dismiss()
    }

    private fun onConfirmClick(
        builder: MessageDialogBuilder, dialog: BottomDialog, view: View
    ) {
        builder.confirmListener?.onClick(
            dialog, DialogInterface.BUTTON_POSITIVE
        )
    }
}
