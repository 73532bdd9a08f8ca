/*
 * A horizontal layout whose content slides sideways to reveal its first or second child. slideTo
 * starts a 300 ms Scroller animation, and computeScroll applies it frame by frame. Child widths
 * come from onLayout. If the needed width is still 0, slideTo requests a layout and calls itself
 * again 20 ms later. The swipeEnabled attribute picks the side: true scrolls by the first child's
 * width, false by the second's.
 */
package tel.pingme.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Choreographer
import android.widget.LinearLayout
import android.widget.Scroller

import kotlin.math.abs

import tel.pingme.R

class SwipeLinearLayout @JvmOverloads constructor(context: Context, attr: AttributeSet?, defStyleAttr: Int = 0): LinearLayout(context, attr, defStyleAttr) {
    private var swipeEnabled: Boolean = false
    var mScroller: Scroller
    init {
        orientation = HORIZONTAL
        val ta = context.obtainStyledAttributes(attr, R.styleable.SwipeLinearLayout, defStyleAttr, 0)
        swipeEnabled = ta.getBoolean(0,false)
        ta.recycle()
        mScroller = Scroller(context)
    }

    private var leftChildWidth = 0
    private var rightChildWidth = 0
    /**
     * The widths are read again on every layout pass, so slideTo uses the current sizes.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        val leftChild = getChildAt(0)
        val rightChild = getChildAt(1)
        leftChildWidth = leftChild.measuredWidth
        rightChildWidth = rightChild.measuredWidth
    }
    /**
     * Direction 0 opens from rest and is ignored if the view is already scrolled. Any other value
     * animates scrollX back to 0. For example, with swipeEnabled and leftChildWidth 200, scrollX
     * goes from 0 to -200 and the content shifts 200px right. Without swipeEnabled and with
     * rightChildWidth 150, scrollX goes to 150.
     */
    fun slideTo(direction: Int){
        val scrollX = scrollX
        if (direction == 0){
            if (swipeEnabled){
                // Each retry lays out again and calls slideTo once more, so the retries continue
                // while the width stays 0.
                if (leftChildWidth == 0){
                    requestLayout()
                    Choreographer.getInstance().postFrameCallbackDelayed({
                        scrollLeftAfterLayout(this, direction, it)
                    },20)
                }else{
                    if (scrollX != 0){
                        return
                    }
                    if (abs(scrollX)<leftChildWidth){
                        // 右视图还没超出左视图，若是超出则忽略滑动
                        mScroller.startScroll(scrollX, 0,
                            -leftChildWidth, 0, 300)
                    }
                }
            }else{
                if (rightChildWidth == 0){
                    requestLayout()
                    Choreographer.getInstance().postFrameCallbackDelayed({
                        scrollRightAfterLayout(this, direction, it)
                    },20)
                }else{
                    if (scrollX != 0){
                        return
                    }
                    mScroller.startScroll(scrollX, 0, rightChildWidth - scrollX, 0, 300)
                }
            }
        }else{
            mScroller.startScroll(scrollX, 0, -scrollX, 0, 300)
        }
        // computeScroll runs only when the view draws, so this invalidate is what starts the
        // animation.
        invalidate()
    }
    private fun scrollRightAfterLayout(layout: SwipeLinearLayout, i: Int, l: Long) {
        layout.slideTo(i)
    }

    private fun scrollLeftAfterLayout(layout: SwipeLinearLayout, i: Int, l: Long) {
        layout.slideTo(i)
    }

    /**
     * While the Scroller is running, each draw moves to its current x and invalidates again to get
     * the next frame.
     */
    override fun computeScroll() {
        super.computeScroll()
        if (mScroller.computeScrollOffset()){
            scrollTo(mScroller.currX, 0)
            invalidate()
        }
    }

    companion object
}
