/*
 * Spaces grid and staggered-grid items evenly. Every item gets space on top, left and right insets
 * that depend on its column, and last-row items also get space below. For grids, it recounts the
 * last-row size whenever the value in count changes. It then posts a re-layout so that items
 * already laid out pick up the new bottom spacing.
 */
package tel.pingme.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

class GridSpaceItemDecoration(
    // item的间距
    private val space: Int,
    // 如果是grid，应该是列数
    private val spanCount: Int
) : RecyclerView.ItemDecoration() {
    private var groupSize = 0
    private var lastPosition = -1

    /**
     * Integer share of space per column; spanCount must be nonzero or this division throws.
     */
    private val spacing: Int

    init {
        spacing = space / spanCount
    }

    override fun getItemOffsets(
        outRect: Rect, view: View, parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val lp = view.layoutParams
        val layoutParams = lp as RecyclerView.LayoutParams
        val count = state.itemCount
        val position = layoutParams.viewLayoutPosition
        var spanSize = 1
        var spanIndex = 0
        if (layoutParams is GridLayoutManager.LayoutParams) {
            layoutParams.let {
                spanSize = it.spanSize
                spanIndex = it.spanIndex
            }

            // lastPosition holds the count seen last time, not a position. So this recount runs on
            // the first item or when count changes.
            if ((position == 0 || lastPosition != count) && spanCount > 1) {
                var tempGroupSize = 0
                // count how many items sit in the last row
                for (index in count - spanCount..count - 1) {
                    val layoutManager = parent.getLayoutManager() as GridLayoutManager
                    val spanSizeUtil = layoutManager.spanSizeLookup
                    if (spanSizeUtil.getSpanIndex(index, spanCount) == 0) {
                        tempGroupSize = 1
                    } else {
                        tempGroupSize++
                    }
                }
                groupSize = tempGroupSize

                if (lastPosition != count) {
                    lastPosition = count
                    if (position != 0) {
                        parent.post {
                            requestLayoutSafely(parent)
                        }
                    }
                }
            }
        } else if (layoutParams is StaggeredGridLayoutManager.LayoutParams) {
            layoutParams.let {
                spanSize = if (it.isFullSpan) spanCount else 1
                spanIndex = it.spanIndex
            }
        }

        // Invalid span data leaves outRect untouched.
        if (spanSize < 1 || spanIndex < 0 || spanSize > spanCount) {
            return
        }

        //decide padding
        outRect.left = space - spacing * spanIndex
        outRect.right = spacing + spacing * ((spanIndex + spanSize - 1))
        if (spanCount == 1 && position == count - 1) {
            outRect.bottom = space
        } else if (position >= count - groupSize && position < count) {
            outRect.bottom = space
        }
        outRect.top = space
    }

    private fun requestLayoutSafely(parent: RecyclerView) {
        parent.invalidateItemDecorations()
    }
}
