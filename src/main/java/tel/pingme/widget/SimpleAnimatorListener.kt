/*
 * Implements all four Animator.AnimatorListener callbacks as no-ops and is open, so subclasses
 * override only the callbacks they need.
 */
package tel.pingme.widget

import android.animation.Animator

open class SimpleAnimatorListener : Animator.AnimatorListener {

    override fun onAnimationRepeat(animator: Animator) {}
    override fun onAnimationEnd(animator: Animator) {}
    override fun onAnimationCancel(animator: Animator) {}
    override fun onAnimationStart(animator: Animator) {}

}
