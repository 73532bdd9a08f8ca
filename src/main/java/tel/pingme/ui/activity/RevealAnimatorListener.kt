/*
 * Ends the circular-reveal keypad transition from animateKeypad: after hiding, the panel is set
 * GONE and the call button gets the warning icon; after showing, it gets the success icon.
 */
package tel.pingme.ui.activity

import android.animation.Animator
import android.view.View
import tel.pingme.utils.AppRouter
import tel.pingme.utils.ResourceUtils
import tel.pingme.widget.EmptyAnimatorListener

internal class RevealAnimatorListener(private val show: Boolean, private val activity: KeypadActivity) : EmptyAnimatorListener() {
    override fun onAnimationEnd(animation: Animator) {
        if (!show) {
            activity.binding.keypadPanel.visibility = View.GONE
            activity.binding.callButton.setDrawable(ResourceUtils.getDrawable(AppRouter.getWarningIconResId()))
        } else {
            activity.binding.callButton.setDrawable(ResourceUtils.getDrawable(AppRouter.getSuccessIconResId()))
        }
    }

    override fun onAnimationStart(animation: Animator) {
        // The panel is made visible before a show reveal starts, since a GONE panel would not be
        // drawn.
        if (show) {
            activity.binding.keypadPanel.visibility = View.VISIBLE
        }
    }
}
