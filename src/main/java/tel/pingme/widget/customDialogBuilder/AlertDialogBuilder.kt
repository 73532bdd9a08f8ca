/*
 * Builds the app's alert: an optional icon (or header layout), title, message and up to two
 * buttons on a rounded card over a dimmed full-screen AlertDialog. Setters only store values;
 * create() (or build()) reads them all. A button with a listener only forwards the click (the
 * listener closes the dialog); a button without one just closes it.
 */
package tel.pingme.widget.customDialogBuilder

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import tel.pingme.R
import tel.pingme.widget.AlertDialog
import tel.pingme.widget.CustomLinkMovementMethod

/**
 * Holds every choice in plain fields. Each create() reads them and builds a new dialog with new
 * views, so one builder can produce several dialogs.
 */
class AlertDialogBuilder(private val context: Context) {
    private var title: CharSequence? = null
    private var message: CharSequence? = null
    /**
     * Drawable or mipmap id; ignored when layoutRes is set.
     */
    private var icon = 0
    /**
     * Header layout id; when set it replaces the icon.
     */
    private var layoutRes = 0
    /**
     * Icon size in pixels; 0 means 64dp, and a zero height takes the width.
     */
    private var iconWidth = 0
    private var iconHeight = 0
    /**
     * Dialog theme; 0 uses AlertDialog's one-argument constructor.
     */
    private var theme = 0
    /**
     * Governs both taps on the dim area and the dialog's own cancel (Back) handling.
     */
    private var cancelable = true
    /**
     * Only its width is used: once laid out (width above 0), it is the width the card is fitted
     * into.
     */
    private var container: View? = null
    /**
     * Card's horizontal margin in pixels on each side; -1 means a tenth of the width in use.
     */
    private var marginH = -1
    /**
     * -1 means 12dp above the title.
     */
    private var titleMarginTop = -1
    /**
     * -1 leaves the message padding untouched; the vertical value applies only together with a set
     * horizontal one.
     */
    private var messagePaddingH = -1
    private var messagePaddingV = -1
    /**
     * A resolved colour value, not an id; 0 falls back to dark grey.
     */
    private var messageColor = 0
    /**
     * Text size in pixels from a dimension; 0 means 15sp.
     */
    private var messageTextSize = 0
    private var messageGravity = Gravity.CENTER
    /**
     * Set on the dialog only when non-null.
     */
    private var dismissListener: DialogInterface.OnDismissListener? = null
    private var positiveBackground: Drawable? = null
    private var negativeBackground: Drawable? = null
    /**
     * Default texts are the platform OK and Cancel strings; which is the constant the listener
     * receives.
     */
    private val positive = Button(android.R.string.ok, DialogInterface.BUTTON_POSITIVE)
    private val negative = Button(android.R.string.cancel, DialogInterface.BUTTON_NEGATIVE)

    /**
     * State of one button; shown stays false until a setter for that button runs, so by default no
     * button appears.
     */
    private class Button(var text: Int, val which: Int) {
        var shown = false
        var listener: DialogInterface.OnClickListener? = null
        // Colour resource id; when non-zero it wins over red and the default colours.
        var color = 0
        var red = false
    }

    /**
     * Marks the button shown, and a zero text keeps the current text. Text-only setters pass
     * keepListener, so setPositiveListener(l) followed by setPositiveText(R.string.x) keeps l. A
     * setter with a listener argument replaces it, even with null.
     */
    private fun button(b: Button, text: Int, listener: DialogInterface.OnClickListener?, keepListener: Boolean = false): AlertDialogBuilder {
        b.shown = true
        if (text != 0) b.text = text
        if (!keepListener) b.listener = listener
        return this
    }

    // Callers pass raw ids whose setter name and resource type do not always agree, so an id is
    // placed by its resource type: text, icon, icon size, header layout or colour.
    private fun res(id: Int, asTitle: Boolean): AlertDialogBuilder {
        // A zero id changes nothing.
        if (id == 0) return this
        // An id the resources cannot name is treated as text.
        val type = try {
            context.resources.getResourceTypeName(id)
        } catch (e: Exception) {
            "string"
        }
        // Example: setIcon with a string id sets the title, and setMessage with a drawable id sets
        // the icon. A dimen id sets width and height to the same pixel size.
        when (type) {
            "drawable", "mipmap" -> icon = id
            "layout" -> layoutRes = id
            "dimen" -> context.resources.getDimensionPixelSize(id).let { iconWidth = it; iconHeight = it }
            "color" -> messageColor = context.resources.getColor(id)
            else -> if (asTitle) title = context.getText(id) else message = context.getText(id)
        }
        return this
    }

    /**
     * Int overloads go through res(), so what they set depends on the id's resource type. The
     * CharSequence overloads set the text directly, and null or empty text leaves the view out.
     */
    fun setTitle(titleId: Int) = res(titleId, true)
    fun setTitleResId(titleId: Int) = res(titleId, true)
    fun setTitle(title: CharSequence?): AlertDialogBuilder {
        this.title = title
        return this
    }

    fun setMessage(messageId: Int) = res(messageId, false)
    fun setMessageRes(messageId: Int) = res(messageId, false)
    fun setMessageResId(messageId: Int) = res(messageId, false)
    fun setContent(messageId: Int) = res(messageId, false)
    fun setMessage(message: CharSequence?): AlertDialogBuilder {
        this.message = message
        return this
    }

    fun setMessageText(message: CharSequence?) = setMessage(message)
    fun setContent(message: CharSequence?) = setMessage(message)
    fun setContentText(message: CharSequence?) = setMessage(message)
    fun setSpannableMessage(message: CharSequence?) = setMessage(message)
    fun setSpannedMessage(message: CharSequence?) = setMessage(message)
    fun setMessageGravity(gravity: Int): AlertDialogBuilder {
        messageGravity = gravity
        return this
    }

    /**
     * asTitle only matters for text ids: a string id passed here becomes the title.
     */
    fun setIcon(iconId: Int) = res(iconId, true)
    fun setIconResId(iconId: Int) = res(iconId, true)
    fun setLayoutRes(layoutId: Int) = res(layoutId, true)
    fun setLayoutResId(layoutId: Int) = res(layoutId, true)
    fun setIconRes(dimenId: Int) = res(dimenId, true)
    fun setDimensionRes(dimenId: Int) = res(dimenId, true)
    fun setHeaderImage(dimenId: Int) = res(dimenId, true)

    fun setIconSize(width: Int, height: Int): AlertDialogBuilder {
        iconWidth = width
        iconHeight = height
        return this
    }

    /**
     * toInt() truncates toward zero, e.g. 48.9 becomes 48.
     */
    fun setSize(width: Number, height: Number) = setIconSize(width.toInt(), height.toInt())

    fun setStyle(theme: Int): AlertDialogBuilder {
        this.theme = theme
        return this
    }

    fun setTheme(theme: Int) = setStyle(theme)

    fun setCancelable(cancelable: Boolean): AlertDialogBuilder {
        this.cancelable = cancelable
        return this
    }

    fun setContainer(container: View?): AlertDialogBuilder {
        this.container = container
        return this
    }

    /**
     * Only the larger value is kept and used on both sides, e.g. (30, 40) gives 40 px margins left
     * and right.
     */
    fun setPadding(left: Number, right: Number): AlertDialogBuilder {
        marginH = maxOf(left.toInt(), right.toInt())
        return this
    }

    fun setPaddings(left: Number, right: Number) = setPadding(left, right)
    fun setMargins(left: Number, right: Number) = setPadding(left, right)
    fun setHorizontalPadding(left: Number, right: Number) = setPadding(left, right)

    /**
     * Takes a dimension resource id, not pixels, and resolves it now.
     */
    fun setMarginTop(dimenId: Int): AlertDialogBuilder {
        titleMarginTop = context.resources.getDimensionPixelSize(dimenId)
        return this
    }

    fun setMessagePadding(horizontal: Number, vertical: Number): AlertDialogBuilder {
        messagePaddingH = horizontal.toInt()
        messagePaddingV = vertical.toInt()
        return this
    }

    fun setMessageColor(color: Int): AlertDialogBuilder {
        messageColor = color
        return this
    }

    fun setMessageTextSize(dimenId: Int): AlertDialogBuilder {
        messageTextSize = context.resources.getDimensionPixelSize(dimenId)
        return this
    }

    fun setDismissListener(listener: DialogInterface.OnDismissListener?): AlertDialogBuilder {
        dismissListener = listener
        return this
    }

    fun setButtonBackgrounds(positive: Drawable?, negative: Drawable?): AlertDialogBuilder {
        positiveBackground = positive
        negativeBackground = negative
        return this
    }

    /**
     * Overloads differ by the last argument: a Boolean sets red, and an Int is a colour resource
     * id. Setting red leaves an earlier colour in place, and the colour wins.
     */
    fun setPositiveButton(listener: DialogInterface.OnClickListener?) = button(positive, 0, listener)
    fun setPositiveButton(text: Int) = button(positive, text, null, true)
    fun setPositiveButton(text: Int, listener: DialogInterface.OnClickListener?) = button(positive, text, listener)
    fun setPositiveButton(text: Int, listener: DialogInterface.OnClickListener?, red: Boolean) =
        button(positive, text, listener).also { positive.red = red }
    fun setPositiveButton(text: Int, listener: DialogInterface.OnClickListener?, colorId: Int) =
        button(positive, text, listener).also { positive.color = colorId }

    fun setPositiveText(text: Int) = button(positive, text, null, true)
    fun setPositiveListener(listener: DialogInterface.OnClickListener?) = button(positive, 0, listener)
    fun setOkButton(listener: DialogInterface.OnClickListener?) = button(positive, 0, listener)
    fun setConfirmClick(listener: DialogInterface.OnClickListener?) = button(positive, 0, listener)
    fun setConfirmButton(listener: DialogInterface.OnClickListener?) = button(positive, 0, listener)
    fun setOnConfirmListener(listener: DialogInterface.OnClickListener?) = button(positive, 0, listener)
    fun setConfirmButton(text: Int, listener: DialogInterface.OnClickListener?) = setPositiveButton(text, listener)
    fun setConfirmButton(text: Int, listener: DialogInterface.OnClickListener?, colorId: Int) =
        setPositiveButton(text, listener, colorId)
    fun setConfirmButton(text: Int, listener: DialogInterface.OnClickListener?, red: Boolean) =
        button(positive, text, listener).also { positive.red = red }
    fun setConfirmButtonWithColor(text: Int, listener: DialogInterface.OnClickListener?, colorId: Int) =
        setPositiveButton(text, listener, colorId)
    fun setPositiveButtonWithListener(text: Int, listener: DialogInterface.OnClickListener?) =
        setPositiveButton(text, listener)

    fun setNegativeButton(listener: DialogInterface.OnClickListener?) = button(negative, 0, listener)
    fun setNegativeButton(text: Int) = button(negative, text, null, true)
    fun setNegativeButton(text: Int, listener: DialogInterface.OnClickListener?) = button(negative, text, listener)
    fun setNegativeButton(text: Int, listener: DialogInterface.OnClickListener?, red: Boolean) =
        button(negative, text, listener).also { negative.red = red }
    fun setNegativeButton(text: Int, listener: DialogInterface.OnClickListener?, colorId: Int) =
        button(negative, text, listener).also { negative.color = colorId }

    fun setNegativeListener(listener: DialogInterface.OnClickListener?) = button(negative, 0, listener)
    fun setCancelClick(listener: DialogInterface.OnClickListener?) = button(negative, 0, listener)
    fun setCancelButton(listener: DialogInterface.OnClickListener?) = button(negative, 0, listener)
    fun setCancelButton(text: Int, listener: DialogInterface.OnClickListener?) = setNegativeButton(text, listener)
    fun setCancelButton(text: Int, listener: DialogInterface.OnClickListener?, red: Boolean) =
        setNegativeButton(text, listener, red)
    fun setCancelButton(text: Int, listener: DialogInterface.OnClickListener?, colorId: Int) =
        setNegativeButton(text, listener, colorId)
    fun setCancelButtonWithFlag(text: Int, listener: DialogInterface.OnClickListener?, red: Boolean) =
        setNegativeButton(text, listener, red)
    /**
     * These and setNeutralButton all fill the negative button; there is no third button.
     */
    fun setButtonWithListener(text: Int, listener: DialogInterface.OnClickListener?) = setNegativeButton(text, listener)
    fun setButtonWithListener(text: Int, listener: DialogInterface.OnClickListener?, red: Boolean) =
        setNegativeButton(text, listener, red)
    fun setNeutralButton(text: Int, listener: DialogInterface.OnClickListener?, colorId: Int) =
        setNegativeButton(text, listener, colorId)

    fun build(): AlertDialog = create()

    /**
     * Builds from the current field values into a dialog whose content is a full-size dim frame
     * holding the centred card.
     */
    fun create(): AlertDialog {
        val dialog = if (theme != 0) AlertDialog(context, theme) else AlertDialog(context)
        val density = context.resources.displayMetrics.density
        // Converts dp to whole pixels, truncating; e.g. at density 2.75, dp(12) is 33.
        val dp = { v: Int -> (v * density).toInt() }
        val root = FrameLayout(context)
        root.setBackgroundColor(0x99000000.toInt())
        // Taps on the dim area close the dialog only when cancelable.
        if (cancelable) root.setOnClickListener { dialog.dismiss() }
        val card = LinearLayout(context)
        card.orientation = LinearLayout.VERTICAL
        card.gravity = Gravity.CENTER_HORIZONTAL
        // A clickable card consumes its own taps, so they do not reach the dim frame and close the
        // dialog.
        card.isClickable = true
        card.background = GradientDrawable().apply {
            setColor(Color.WHITE)
            cornerRadius = dp(12).toFloat()
        }
        card.setPadding(dp(20), dp(20), dp(20), dp(12))
        // Example: a 1080 px width with no margin set gives 108 px margins and an 864 px card.
        val screen = container?.width?.takeIf { it > 0 } ?: context.resources.displayMetrics.widthPixels
        val margin = if (marginH >= 0) marginH else screen / 10
        // Width is the width in use minus both margins, height wraps, and gravity centres the card
        // in the dim frame.
        root.addView(card, FrameLayout.LayoutParams(screen - 2 * margin, -2, Gravity.CENTER))

        if (layoutRes != 0) {
            // Inflated against the card without attaching, so the layout's root keeps its declared
            // layout params; it is then added as the header.
            card.addView(LayoutInflater.from(context).inflate(layoutRes, card, false))
        } else if (icon != 0) {
            val image = ImageView(context)
            image.setImageResource(icon)
            // E.g. setIconSize(120, 0) gives a 120x120 icon, and nothing set gives a 64dp square.
            val size = if (iconWidth > 0) iconWidth else dp(64)
            card.addView(image, LinearLayout.LayoutParams(size, if (iconHeight > 0) iconHeight else size))
        }
        if (!title.isNullOrEmpty()) {
            val titleView = TextView(context)
            titleView.text = title
            titleView.gravity = Gravity.CENTER
            titleView.setTextColor(Color.BLACK)
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            titleView.setTypeface(null, Typeface.BOLD)
            val lp = LinearLayout.LayoutParams(-1, -2)
            lp.topMargin = if (titleMarginTop >= 0) titleMarginTop else dp(12)
            card.addView(titleView, lp)
        }
        if (!message.isNullOrEmpty()) {
            val messageView = TextView(context)
            messageView.text = message
            messageView.gravity = messageGravity
            messageView.setTextColor(if (messageColor != 0) messageColor else Color.DKGRAY)
            if (messageTextSize > 0) {
                messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, messageTextSize.toFloat())
            } else {
                messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            }
            if (messagePaddingH >= 0) {
                messageView.setPadding(messagePaddingH, messagePaddingV, messagePaddingH, messagePaddingV)
            }
            // Lets ClickableSpans in a spanned message respond while other touches pass on.
            messageView.movementMethod = CustomLinkMovementMethod.getInstance()
            val lp = LinearLayout.LayoutParams(-1, -2)
            lp.topMargin = dp(10)
            card.addView(messageView, lp)
        }
        val buttons = LinearLayout(context)
        buttons.orientation = LinearLayout.HORIZONTAL
        // Negative is added first, so it sits on the left; equal weights split the row, and a
        // single button takes the full width.
        for ((b, bg) in listOf(negative to negativeBackground, positive to positiveBackground)) {
            if (!b.shown) continue
            val view = TextView(context)
            // Text is always looked up as a resource id.
            view.text = context.getText(b.text)
            view.gravity = Gravity.CENTER
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            view.setPadding(dp(8), dp(12), dp(8), dp(12))
            // Colour priority: colour id, then red, then main_color for the positive button, else
            // grey.
            view.setTextColor(
                when {
                    b.color != 0 -> context.resources.getColor(b.color)
                    b.red -> Color.RED
                    b === positive -> context.resources.getColor(R.color.main_color)
                    else -> Color.GRAY
                }
            )
            if (bg != null) view.background = bg
            view.setOnClickListener {
                val listener = b.listener
                // The listener gets the dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE.
                if (listener != null) listener.onClick(dialog, b.which) else dialog.dismiss()
            }
            buttons.addView(view, LinearLayout.LayoutParams(0, -2, 1f))
        }
        // With no button shown, the row is left out entirely.
        if (buttons.childCount > 0) {
            val lp = LinearLayout.LayoutParams(-1, -2)
            lp.topMargin = dp(16)
            card.addView(buttons, lp)
        }
        // MATCH_PARENT on both axes, so the dim frame fills the dialog.
        dialog.addContentView(root, ViewGroup.LayoutParams(-1, -1))
        dialog.setCancelable(cancelable)
        if (dismissListener != null) dialog.setOnDismissListener(dismissListener)
        return dialog
    }
}
