/*
 * Adds spacing around RecyclerView items and, in grid layouts, fills that spacing with a solid
 * paint color. getItemOffsets reserves the full space below each item and half of it on each side,
 * so two neighbours leave one full space between them. The drawing override g paints strips into
 * those gaps around every visible child, but only when the layout manager is a GridLayoutManager
 * whose d3() returns 2.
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

class GridSpacingDecoration(private val space: Int) : RecyclerView.ItemDecoration() {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ResourceUtils.getColor(R.color.a0)
        style = Paint.Style.FILL
    }

    private fun drawDividers(canvas: Canvas, parent: RecyclerView) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val lp = child.layoutParams as RecyclerView.LayoutParams
            val left = child.left
            val right = child.right

            // draw bottom divider
            val top: Int = child.bottom + lp.bottomMargin
            val bottom: Int = top + space
            canvas.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat(), paint)

            // Children whose e0 value is even also get a fill from the parent's left edge up to
            // their own left, covering the gap before them.
            if (parent.getChildLayoutPosition(child) % 2 == 0) {
                canvas.drawRect(
                    0F,
                    child.top.toFloat(),
                    left.toFloat(),
                    (child.bottom + space).toFloat(),
                    paint
                )
            }

            // Despite the names, rightTop and rightBottom are horizontal bounds and rightLeft and
            // rightRight vertical ones. Example: space 20, child right 110, top 0, bottom 100, no
            // margins gives a rectangle from (110,0) to (130,120), reaching down through the
            // bottom gap.
            val rightLeft = child.top
            val rightRight: Int = child.bottom + space
            val rightTop: Int = child.right + lp.rightMargin
            val rightBottom: Int = rightTop + space
            canvas.drawRect(
                rightTop.toFloat(),
                rightLeft.toFloat(),
                rightBottom.toFloat(),
                rightRight.toFloat(),
                paint
            )
        }
    }

    override fun getItemOffsets(
        outRect: Rect, view: View,
        parent: RecyclerView, state: RecyclerView.State
    ) {
        outRect.bottom = space
        outRect.right = space / 2
        outRect.left = space / 2
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // save and restore bracket the drawing so no canvas state leaks to later drawing.
        c.save()
        if (parent.layoutManager is GridLayoutManager) {
            val layoutManager = parent.layoutManager as GridLayoutManager
            if (layoutManager.spanCount == 2) {
                drawDividers(c, parent)
            }
        }
        c.restore()
    }
}
