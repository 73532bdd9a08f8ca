/*
 * Same end-of-transition handling as the reveal listener, used for the fallback slide animation: a
 * hide leaves the panel GONE with the warning icon on the call button, a show sets the success
 * icon.
 */
package tel.pingme.ui.activity

import android.animation.Animator
import android.view.View
import tel.pingme.utils.AppRouter
import tel.pingme.utils.ResourceUtils
import tel.pingme.widget.EmptyAnimatorListener

internal class FadeAnimatorListener(private val show: Boolean, private val activity: KeypadActivity) : EmptyAnimatorListener() {
    override fun onAnimationEnd(animation: Animator) {
        if (!show) {
            activity.binding.keypadPanel.visibility = View.GONE
            activity.binding.callButton.setDrawable(ResourceUtils.getDrawable(AppRouter.getWarningIconResId()))
        } else {
            activity.binding.callButton.setDrawable(ResourceUtils.getDrawable(AppRouter.getSuccessIconResId()))
        }
    }

    override fun onAnimationStart(animation: Animator) {
        // Made visible at the start so the slide-in can be seen while the panel is laid out again.
        if (show) {
            activity.binding.keypadPanel.visibility = View.VISIBLE
        }
    }
}
