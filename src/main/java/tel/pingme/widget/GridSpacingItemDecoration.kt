package tel.pingme.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * A decoration that draws a set amount of space around items in a grid
 */
class GridSpacingItemDecoration
/**
 * Creates a decoration with the specified spacing and span count
 *
 * @param spacing The number of pixels to put around each item in the grid
 * @param spanCount the number of columns in the grid
 */
    (private val spacing: Int, private val spanCount: Int) : RecyclerView.ItemDecoration() {

    private var lastRowSize = 0
    private var lastItemCount = -1
    // Integer division. For example, spacing 30 and spanCount 4 give 7. A spanCount of 0 throws
    // ArithmeticException at construction.
    private val columnSpacing: Int = spacing / spanCount

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val params = view.layoutParams as RecyclerView.LayoutParams
        val itemCount = state.itemCount

        val position = params.viewLayoutPosition

        val spanSize: Int
        val spanIndex: Int

        if (params is GridLayoutManager.LayoutParams) {
            spanSize = params.spanSize
            spanIndex = params.spanIndex

            // The last-row size is recomputed only at position 0 or when the item count changes.
            if (position == 0 || lastItemCount != itemCount) {
                if (spanCount > 1) {

                    var rowSize = 0

                    // rowSize restarts at 1 whenever the check returns 0 and grows otherwise, so
                    // it ends as the count from the last such position to the end.
                    for (i in itemCount - spanCount until itemCount) {
                        if ((parent.layoutManager as GridLayoutManager).spanSizeLookup.getSpanIndex(
                                i,
                                spanCount
                            ) == 0
                        ) {
                            rowSize = 1
                        } else {
                            rowSize++
                        }
                    }

                    lastRowSize = rowSize

                    if (lastItemCount != itemCount) {
                        lastItemCount = itemCount
                        // At positions other than 0, parent.invalidateItemDecorations() is posted to run after this
                        // layout pass.
                        if (position != 0) {
                            parent.post { parent.invalidateItemDecorations() }
                        }
                    }
                }
            }
        } else if (params is StaggeredGridLayoutManager.LayoutParams) {
            spanSize = if (params.isFullSpan) spanCount else 1
            spanIndex = params.spanIndex
        } else {
            spanSize = 1
            spanIndex = 0
        }

        // Out-of-range span values leave outRect as given.
        if (spanSize < 1 || spanIndex < 0 || spanSize > spanCount) {
            return
        }

        // With spacing 30 and spanCount 3, span 0 gets left 30 and right 10, while span 2 gets
        // left 10 and right 30.
        outRect.left = spacing - spanIndex * columnSpacing
        outRect.right = (spanIndex + spanSize - 1) * columnSpacing + columnSpacing

        // In a single column, only the last item gets bottom spacing.
        if (spanCount == 1 && position == itemCount - 1) {
            outRect.bottom = spacing
        } else {
            // lastRowSize stays 0 outside GridLayoutManager, so those items get no bottom spacing
            // here.
            if (position >= itemCount - lastRowSize && position < itemCount) {
                outRect.bottom = spacing
            }
        }

        // Every item gets top spacing, which sets the gap between rows.
        outRect.top = spacing
    }
}
