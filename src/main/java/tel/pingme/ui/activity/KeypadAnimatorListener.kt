/*
 * Shows or hides the in-call keypad around an animation and swaps the number display between typed
 * keypad input and the call's display text. Showing makes the views visible when the animation
 * starts so it plays on screen; hiding removes them only when it ends.
 */
package tel.pingme.ui.activity

import android.animation.Animator
import android.text.TextUtils
import android.view.View
import kotlinx.android.synthetic.main.activity_in_call.*
import tel.pingme.utils.FormatUtils
import tel.pingme.widget.SimpleAnimatorListener

class KeypadAnimatorListener(
    private val show: Boolean,
    private val activity: AppInCallActivity
) : SimpleAnimatorListener() {

    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        if (!show) {
            activity.hide_keyPad.visibility = View.GONE
            activity.keypad_layout.visibility = View.GONE
            activity.tellNumber.text = activity.displayText
            // Brings back the second number line that showing the keypad hid, but only when it
            // holds text.
            if (!TextUtils.isEmpty(activity.tellNumber2.text) && activity.tellNumber2.visibility == View.GONE) {
                activity.tellNumber2.visibility = View.VISIBLE
            }
        }
    }

    override fun onAnimationStart(animation: Animator) {
        super.onAnimationStart(animation)
        if (show) {
            activity.hide_keyPad.visibility = View.VISIBLE
            activity.keypad_layout.visibility = View.VISIBLE
            if (!FormatUtils.instance.isEmpty(activity.keypadInput)) {
                activity.tellNumber.text = activity.keypadInput
                activity.tellNumber2.visibility = View.GONE
            }
        }
    }
}
