/*
 * Scales the two cards next to a ViewPager's scroll position, shrinking the one being left and
 * growing the one being approached. It also reports to OnPageSettledListener when scrolling rests
 * exactly on a page. It registers itself on the pager when constructed, fetches card views by
 * index from the CardProvider and remembers the previous offset to tell the scroll direction.
 */
package tel.pingme.widget

import android.view.View
import androidx.viewpager.widget.ViewPager

class PagerScaleListener(
    private val viewPager: ViewPager,
    private val adapter: CardProvider,
    private val listener: OnPageSettledListener
) : ViewPager.SimpleOnPageChangeListener(), ViewPager.PageTransformer {

    private var lastOffset: Float = 0f

    interface OnPageSettledListener {
        fun onPageSettled(position: Int, count: Int)
    }

    init {
        viewPager.addOnPageChangeListener(this)
    }

    override fun transformPage(page: View, position: Float) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        adapter.cardRadius
        var realLeft = position
        var realRight = position + 1
        var realOffset = positionOffset.toDouble()
        // If the offset did not rise since the last call, the sides swap and the offset is
        // inverted. For example, a falling 0.3 gives realOffset 0.7, so position+1 scales to 0.86
        // and position to 0.94.
        if (lastOffset >= positionOffset) {
            realOffset = (1 - positionOffset).toDouble()
            realLeft = position + 1
            realRight = position
        }

        // the shrinking card goes from 1.0 to 0.8, the growing one from 0.8 to 1.0
        val scaleLeft = 1 - realOffset * 0.2
        val scaleRight = realOffset * 0.2 + 0.8

        // A page counts as settled only when both the fractional offset and the pixel offset are
        // zero.
        if (positionOffset == 0f) {
            if (positionOffsetPixels == 0) {
                listener.onPageSettled(position, adapter.getCount())
            }
        }


        // Indexes with no card view are skipped.
        val leftView = adapter.getCardView(realLeft)
        if (leftView != null) {
            leftView.scaleX = scaleLeft.toFloat()
            leftView.scaleY = scaleLeft.toFloat()
        }
        val rightView = adapter.getCardView(realRight)
        if (rightView != null) {
            rightView.scaleX = scaleRight.toFloat()
            rightView.scaleY = scaleRight.toFloat()
        }

        lastOffset = positionOffset
    }
}
