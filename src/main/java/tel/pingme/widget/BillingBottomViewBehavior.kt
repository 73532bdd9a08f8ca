/*
 * Slides the attached view down by its own height when a vertical nested scroll moves the content
 * down, and slides it back when the scroll reverses. Each direction has its own lazily built 200
 * ms translationY animator. A new run starts only from the fully shown or fully hidden position.
 */
package tel.pingme.widget

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import com.blankj.utilcode.util.n_2

class BillingBottomViewBehavior : CoordinatorLayout.Behavior<View> {
    private var showAnimator: ObjectAnimator? = null
    private var hideAnimator: ObjectAnimator? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}

    override fun onStartNestedScroll(coordinatorLayout: CoordinatorLayout, child: View, directTargetChild: View, target: View, nestedScrollAxes: Int): Boolean {
        // Only vertical scrolls are accepted, so horizontal ones never reach onNestedPreScroll.
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL
    }

    override fun onNestedPreScroll(coordinatorLayout: CoordinatorLayout, child: View, target: View, dx: Int, dy: Int, consumed: IntArray) {
        n_2.t(dy)
        // Slide the view out while scrolling down, back in while scrolling up
        if (dy > 0 || dy == 0) {
            if (hideAnimator == null) {
                // The end value is child.height at first creation and is kept for later runs.
                hideAnimator = ObjectAnimator.ofFloat(child, "translationY", 0f, child.height.toFloat())
                hideAnimator!!.duration = 200
            }
            if (hideAnimator!!.isRunning == false && child.translationY <= 0) {
                hideAnimator!!.start()
            }
        } else if (dy < 0) {
            if (showAnimator == null) {
                showAnimator = ObjectAnimator.ofFloat(child, "translationY", child.height.toFloat(), 0f)
                showAnimator!!.duration = 200
            }
            // A show starts only once translationY has reached the full height, so reversing
            // mid-hide has no effect until the hide completes. consumed is never written, so the
            // scroll itself passes through.
            if (showAnimator!!.isRunning == false && child.getTranslationY() >= child.height) {
                showAnimator!!.start()
            }
        }
    }
}
