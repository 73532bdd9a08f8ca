/*
 * Draws filled divider bars around RecyclerView items. getItemOffsets reserves the space for them:
 * a full dividerHeight below each item and half of it on each side. onDraw paints bars into that
 * space only when the layout manager is a GridLayoutManager with exactly two spans. Any other
 * layout still gets the offsets but no painted bars. Every bar uses the single dividerPaint
 * created at construction.
 */
package tel.pingme.widget

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import tel.pingme.R
import tel.pingme.utils.ResourceUtils

class GridDividerDecoration(private val dividerHeight: Int) : RecyclerView.ItemDecoration() {
    private val dividerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ResourceUtils.getColor2(R.color.dividerLine)
        style = Paint.Style.FILL
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        // The horizontal gap is split in half per side, so two neighbouring cells together leave
        // one full dividerHeight between them; for example, dividerHeight 10 gives 5 + 5.
        outRect.bottom = dividerHeight
        outRect.right = dividerHeight / 2
        outRect.left = dividerHeight / 2
    }

    override fun onDraw(
        c: Canvas,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        c.save()
        if (parent.layoutManager is GridLayoutManager) {
            val gridLayoutManager = parent.layoutManager as GridLayoutManager
            if (gridLayoutManager.spanCount == 2) {
                drawDividers(c, parent)
            }
        }
        c.restore()
    }

    private fun drawDividers(c: Canvas, parent: RecyclerView) {
        val childCount = parent.childCount
        for (i in 0..<childCount) {
            val child: View = parent.getChildAt(i)
            val lp = child.layoutParams as RecyclerView.LayoutParams
            val left = child.left
            val right = child.right
            // The bottom bar starts below the child's bottom margin and spans only the child's own
            // width, so it fills the offset reserved by getItemOffsets.
            val top = child.bottom + lp.bottomMargin
            val bottom = top + dividerHeight
            c.drawRect(
                left.toFloat(),
                top.toFloat(),
                right.toFloat(),
                bottom.toFloat(),
                dividerPaint
            )

            // Items at even positions also get a divider on their left side
            val position = parent.getChildLayoutPosition(child)
            // This uses layout position, not adapter position, so parity follows the current
            // laid-out order. The bar runs from canvas x=0 to the child's left edge and reaches
            // dividerHeight below the child.
            if (position % 2 == 0) {
                c.drawRect(
                    0f,
                    child.top.toFloat(),
                    left.toFloat(),
                    (child.bottom + dividerHeight).toFloat(),
                    dividerPaint
                )
            }

            // The right-hand bar also extends dividerHeight below the child, so it meets the
            // bottom bar at the corner instead of leaving an unpainted square.
            val top2 = child.top
            val bottom2 = child.bottom + dividerHeight
            val left2 = child.right + lp.rightMargin
            val right2 = left2 + dividerHeight
            c.drawRect(
                left2.toFloat(),
                top2.toFloat(),
                right2.toFloat(),
                bottom2.toFloat(),
                dividerPaint
            )
        }
    }
}
