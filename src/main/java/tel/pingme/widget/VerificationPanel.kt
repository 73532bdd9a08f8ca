/*
 * Vertical panel with a hint line above a checkbox; the setters only forward values to these two
 * children.
 */
package tel.pingme.widget

import android.content.Context
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView

class VerificationPanel @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val hintText = TextView(context).apply { movementMethod = LinkMovementMethod.getInstance() }
    /**
     * The box ignores taps and focus, so its state changes only through setChecked.
     */
    private val numberCheck = CheckBox(context).apply {
        isClickable = false
        isFocusable = false
    }

    init {
        orientation = VERTICAL
        addView(hintText)
        addView(numberCheck)
    }

    fun setHint(hint: CharSequence) {
        hintText.text = hint
    }

    fun setNumberVisible(visible: Boolean) {
        numberCheck.visibility = if (visible) VISIBLE else GONE
    }

    fun setActionEnabled(enabled: Boolean) {
        // Disabling the layout does not disable its children, so the box is disabled as well; the
        // hint keeps its state.
        isEnabled = enabled
        numberCheck.isEnabled = enabled
    }

    fun setChecked(checked: Boolean) {
        numberCheck.isChecked = checked
    }
}
