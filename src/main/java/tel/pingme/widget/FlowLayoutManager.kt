/*
 * Lays out RecyclerView items left to right in wrapping rows, capped at two rows, and reports the
 * resulting content height to a ScrollCallback. onLayoutChildren fetches and measures each view up
 * to the cap, records its Rect in itemFrames and groups items into FlowRow objects. addRow then
 * centres each item vertically inside its row before storing the row in rows. layoutVisibleItems
 * reads rows to attach and place the views of rows that meet the padded visible area, and recycles
 * the views of all other rows. When the second row overflows, the overflowing item is kept with a
 * narrow width, no background and the text "...".
 */
package tel.pingme.widget

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.f_2
import com.blankj.utilcode.util.o_2
import tel.pingme.R

class FlowLayoutManager(private val scrollCallback: ScrollCallback) : RecyclerView.LayoutManager() {
    private var paddingLeft = 0
    private var paddingTop = 0
    private var paddingRight = 0
    /**
     * Row width limit: view width minus left and right padding. An item fits when the running row
     * width plus its own width stays at or below this value.
     */
    private var availableWidth = 0
    private var totalHeight = 0
    /**
     * Height reported on the previous pass. It starts at 0, so a pass that ends with height 0
     * never triggers onHeightChanged.
     */
    private var lastTotalHeight = 0
    /**
     * One Rect per adapter position, reallocated on every pass. Positions past the two-row cap
     * stay null, and onLayoutChildren must create the array before addRow reads it.
     */
    private lateinit var itemFrames: Array<Rect?>

    private val rows: MutableList<FlowRow> = ArrayList()

    init {
        // Lets RecyclerView size itself from the children this manager lays out, so a wrap_content
        // height follows the rows.
        setAutoMeasureEnabled(true)
    }

    // 可见区域内的行布局到页面上，其余行的子View回收
    private fun layoutVisibleItems(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        // Pre-layout passes place nothing; only the real pass attaches views.
        if (state.isPreLayout) {
            return
        }

        val screenRect = Rect(
            getPaddingLeft(),
            getPaddingTop(),
            getWidth() - getPaddingRight(),
            getHeight() - getPaddingBottom()
        )

        for (row in rows) {
            // A row is shown when its span from top to top+height overlaps the padded area. For
            // example, an area of 0..200 overlaps a row at 180 with height 40.
            if (screenRect.bottom > row.top && screenRect.top < row.top + row.height) {
                for (item in row.items) {
                    val view = item.view
                    val textView = view.findViewById<TextView>(R.id.txt)
                    // Writes item.tag back into the text, so an item renamed to "..." shows the
                    // ellipsis instead of its bound text.
                    textView.text = item.tag
                    o_2.w(view.findViewById<TextView>(R.id.txt).text)
                    measureChildWithMargins(view, 0, 0)
                    addView(view)
                    val rect = item.rect
                    layoutDecoratedWithMargins(view, rect.left, rect.top, rect.right, rect.bottom)
                }
            } else {
                for (item in row.items) {
                    removeAndRecycleView(item.view, recycler)
                }
            }
        }
    }

    // 行内各项垂直居中后加入行列表
    private fun addRow(row: FlowRow) {
        // Each item moves down by half the gap between the row height and its own height. In every
        // call shown, FlowItem.width holds the decorated measured height. Example: row top 100,
        // row height 40 and item height 30 give top 105 and bottom 135.
        for (i in 0..<row.items.size) {
            val item = row.items[i]
            val view = item.view
            val idx = getPosition(view)
            // This is normally the same Rect object as item.rect, so the set below updates both
            // itemFrames and the row item.
            var rect = itemFrames[idx]
            if (rect == null) {
                rect = Rect()
                itemFrames[idx] = rect
            }
            // Only items whose top lies above the centred position move. The tallest item has a
            // zero gap and keeps its Rect.
            if (rect.top < row.top + (row.height - item.width).toFloat() / 2) {
                rect[rect.left, (row.top + (row.height - item.width) / 2).toInt(), rect.right] =
                    (row.top + (row.height - item.width) / 2 + getDecoratedMeasuredHeight(view)).toInt()
                item.rect = rect
            }
        }
        rows.add(row)
    }


    /**
     * Items without their own layout params wrap their content in both directions.
     */
    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
        return RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * 核心逻辑：
     * 1、在这个方法里面，我们主要计算两件事
     *      1.1 确定每个item占据的view，即每个view占据的坐标范围，为布局做准备
     *      1.2 确定垂直方向的高度（滑动距离）
     * 2、最后一件事是把布局好的内容绘制到页面上。
     */
    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State?) {
        // 1.如果没有数据，那就移除全部，什么也不做
        if (getItemCount() == 0) {
            detachAndScrapAttachedViews(recycler)
            return
        }
        // 状态只移除，不加载视图
        if (getChildCount() == 0) {
            // With no attached children, a pre-layout pass returns before anything is scrapped.
            if (state!!.isPreLayout) {
                return
            }
        }

        // 2.先将所有视图分离
        detachAndScrapAttachedViews(recycler)

        // 3.首次布局时记录内边距和可用宽度
        if (getChildCount() == 0) {
            paddingLeft = getPaddingLeft()
            paddingRight = getPaddingRight()
            paddingTop = getPaddingTop()
            availableWidth = getWidth() - paddingLeft - paddingRight
        }

        // 4.将所有的view按照流式布局进行布置
        totalHeight = 0

        rows.clear()
        itemFrames = arrayOfNulls(getItemCount())

        var start = paddingTop
        var row = FlowRow()
        var currentRowWidth = 0
        var currentRowHeight = 0
        var wrapCount = 0
        removeAllViews()
        for (i in 0..<getItemCount()) {
            // 拿到每个位置的view
            val view = recycler.getViewForPosition(i)
            measureChildWithMargins(view, 0, 0)

            val width = getDecoratedMeasuredWidth(view)
            val height = getDecoratedMeasuredHeight(view)
            // The text read here becomes the FlowItem tag, which layoutVisibleItems later writes
            // back.
            val tag = view.findViewById<TextView>(R.id.txt).text.toString()
            o_2.t(tag)
            // 限定只显示两行
            if (wrapCount == 2) {
                break
            }

            // Fit test example: width limit 300, row already 250 wide, item 60 wide gives 310 >
            // 300, so the item wraps.
            val rowEnd = currentRowWidth + width
            if (rowEnd <= availableWidth) {
                // 一行排列可以放得下
                val left = paddingLeft + currentRowWidth
                val itemRect = Rect(left, start, left + width, start + height)
                itemFrames[i] = itemRect
                currentRowHeight = currentRowHeight.coerceAtLeast(height)
                row.addItem(FlowItem(height, view, itemRect, tag))
                row.top = start.toFloat()
                row.height = currentRowHeight.toFloat()
                currentRowWidth = rowEnd
            } else // 不行，要换行
            {
                // wrapCount 1 means the item is already on the second row. Instead of opening a
                // third row, it becomes the ellipsis.
                if (wrapCount == 1) {
                    // 第二行已放不下，最后一项改为省略号
                    val left = paddingLeft + currentRowWidth
                    // The ellipsis keeps its measured height but takes its width from
                    // f_2.a(30.0f). It sits right after the last item that fitted.
                    val itemRect = Rect(left, start, left + f_2.a(30.0f), start + height)
                    itemFrames[i] = itemRect
                    currentRowHeight = currentRowHeight.coerceAtLeast(height)
                    row.addItem(FlowItem(height, view, itemRect, tag))
                    val layout = row.items[row.items.size - 1].view
                        .findViewById<LinearLayout>(R.id.tag_layout)
                    layout.background = null
                    o_2.t(layout.findViewById<TextView>(R.id.txt).text.toString() + "-> ...")
                    row.items[row.items.size - 1].tag = "..."
                    currentRowWidth = rowEnd
                } else {
                    // Closes the first row, which is centred and stored. The next row starts at
                    // start plus the first row's height.
                    addRow(row)
                    row = FlowRow()
                    start += currentRowHeight
                    totalHeight += currentRowHeight
                    val left = paddingLeft
                    val itemRect = Rect(left, start, left + width, start + height)
                    itemFrames[i] = itemRect
                    row.addItem(FlowItem(height, view, itemRect, tag))
                    row.top = start.toFloat()
                    row.height = height.toFloat()
                    currentRowHeight = height
                    currentRowWidth = width
                }
                // Counts wraps: 1 after moving to the second row, 2 after the ellipsis, which ends
                // the loop on the next position.
                wrapCount++
            }

            // The open row is stored at the last adapter position or right after the ellipsis, and
            // its height is added to totalHeight.
            if (i == getItemCount() - 1 || wrapCount == 2) {
                addRow(row)
                totalHeight += currentRowHeight
            }
        }
        // 5.回收越界的子View
        layoutVisibleItems(recycler, state!!)
        // The listener fires only on change. For example, the first pass with two 40-pixel rows
        // reports 80, and later passes stay silent while the height remains 80.
        if (lastTotalHeight != totalHeight) {
            scrollCallback.onHeightChanged(totalHeight)
        }
        lastTotalHeight = totalHeight
    }

    /**
     * One laid-out row, with top and height in pixels. onLayoutChildren fills it, and addRow and
     * layoutVisibleItems use it for centring and visibility.
     */
    inner class FlowRow {
        var top: Float = 0f
        var height: Float = 0f
        val items: MutableList<FlowItem> = ArrayList()

        fun addItem(view: FlowItem) {
            items.add(view)
        }
    }

    /**
     * One placed item. Every call shown passes the decorated measured height as the first
     * argument, and tag may be replaced by "...".
     */
    inner class FlowItem(
        var width: Int,
        var view: View,
        var rect: Rect,
        var tag: String
    )

    /**
     * Receives totalHeight whenever a layout pass ends with a content height different from the
     * previous pass.
     */
    interface ScrollCallback {
        fun onHeightChanged(height: Int)
    }
}
