/*
 * Shows one of two icons and flips between them on each press, reporting every flip to an optional
 * ValueListener. The checked field is inverted relative to its name: it is true while the off icon
 * is visible, and init, setChecked and toggle all keep it opposite to what is shown.
 */
package tel.pingme.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView
import tel.pingme.R
import tel.pingme.utils.CallDialogUtils

class ToggleImageView(context: Context?, attrs: AttributeSet?) : AppCompatImageView(context!!, attrs) {
    private var onIcon = R.mipmap.A1
    private var offIcon = R.mipmap.o5
    // true while the off icon is shown, so the next toggle switches to the on icon
    private var checked = false
    private var onClickCallback: ValueListener<Boolean>? = null
    private var clickEnabled = true

    init {
        // Only the on icon varies across the four branches passed to chooseAppVariant; the off
        // icon is the same for all of them.
        CallDialogUtils.chooseAppVariant(
            { onIcon = R.mipmap.A1 },
            { onIcon = R.mipmap.y1 },
            { onIcon = R.mipmap.C1 },
            { onIcon = R.mipmap.D1 }
        )
        setImageResource(offIcon)
        // This matches the off icon just set, so the first press switches to the on icon.
        checked = true
    }

    fun setClickEnabled(enabled: Boolean) {
        clickEnabled = enabled
    }

    fun setChecked(value: Boolean) {
        // Stores the inverse of value: setChecked(true) shows the on icon and leaves checked
        // false, so the next toggle returns to the off icon.
        checked = if (value) {
            setImageResource(onIcon)
            false
        } else {
            setImageResource(offIcon)
            true
        }
    }

    fun toggle() {
        if (checked) {
            this.setImageResource(onIcon)
        } else {
            this.setImageResource(offIcon)
        }
        // The callback runs before the flip, so it receives the state just made visible: true
        // right after the on icon is set, false after the off icon.
        onClickCallback?.onValueChanged(checked)
        checked = !checked
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            // Every ACTION_DOWN is consumed, even with clicks disabled, and the flip happens on
            // press; only other actions reach the superclass.
            MotionEvent.ACTION_DOWN -> {
                if (clickEnabled) {
                    toggle()
                }
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    fun setOnClickCallback(onClickCallback: ValueListener<Boolean>?) {
        this.onClickCallback = onClickCallback
    }
}
