/*
 * Draws a solid divider of a fixed pixel size after each visible child of a RecyclerView.
 * getItemOffsets reserves the space on the right when orientation equals
 * LinearLayoutManager.HORIZONTAL and at the bottom otherwise, and onDraw fills that space with the
 * given color. Both must agree on the side, or the divider would overlap the items.
 */
package tel.pingme.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class DividerDecoration(context: Context, private val orientation: Int, size: Number, color: Int) :
    RecyclerView.ItemDecoration() {
    /**
     * Number.toInt truncates, so 1.5 becomes a 1-pixel divider.
     */
    private val size: Int = size.toInt()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.color = color
        style = Paint.Style.FILL
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Every item, the last one included, gets the offset.
        if (orientation == LinearLayoutManager.HORIZONTAL) outRect.set(0, 0, size, 0) else outRect.set(0, 0, 0, size)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            // Children laid out by RecyclerView carry RecyclerView.LayoutParams, whose margins
            // place the divider past the child.
            val params = child.layoutParams as RecyclerView.LayoutParams
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                // The divider starts at the child's right edge plus its right margin and spans the
                // parent's height inside its padding. With right 200, margin 8 and size 2, it
                // covers x 208 to 210.
                val left = child.right + params.rightMargin
                c.drawRect(left.toFloat(), parent.paddingTop.toFloat(), (left + size).toFloat(),
                    (parent.height - parent.paddingBottom).toFloat(), paint)
            } else {
                // The divider starts below the child's bottom margin and spans the parent's width
                // inside its padding. With bottom 300, margin 0 and size 1, it covers y 300 to
                // 301.
                val top = child.bottom + params.bottomMargin
                c.drawRect(parent.paddingLeft.toFloat(), top.toFloat(), (parent.width - parent.paddingRight).toFloat(),
                    (top + size).toFloat(), paint)
            }
        }
    }
}
