/*
 * Draws section header bands and thin dividers for a RecyclerView, and pins a header over the
 * first visible item. getItemOffsets asks HeaderProvider.getHeader about each adapter position. It
 * reserves headerHeight above items that have a header and one pixel above the rest. onDraw fills
 * those gaps with a gradient band plus text, or a divider line. onDrawOver then paints the pinned
 * header on top of everything. Both passes share one Paint, one text-bounds Rect and one lazily
 * built gradient, so each draw sets colour and shader first and clears the shader afterwards.
 */
package tel.pingme.widget

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Shader
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import tel.pingme.R
import tel.pingme.utils.FormatUtils
import tel.pingme.utils.ResourceUtils
import tel.pingme.utils.ViewUtils

class StickyHeaderDecoration(private val headerProvider: HeaderProvider) :
    RecyclerView.ItemDecoration() {
    /**
     * All sizes and colours are resolved once at construction, so an existing instance keeps these
     * values for its whole life.
     */
    private val headerHeight: Int = ResourceUtils.getDimensionPixels(R.dimen.widget_size_30)
    private val headerTextSize: Int = ResourceUtils.getDimensionPixels(R.dimen.widget_text_size_max)
    private val headerBackgroundColor: Int = ResourceUtils.getColor2(R.color.generic5El)
    private val headerTextColor: Int = ResourceUtils.getColor2(R.color.generic8)
    private val dividerColor: Int = ResourceUtils.getColor2(R.color.dividerLine2)
    private val textPaddingStart: Int = ResourceUtils.getDimensionPixels(R.dimen.widget_size_5)

    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * This Rect is reused for every header text measurement instead of allocating one per draw.
     */
    private val textBounds = Rect()

    /**
     * It is built on the first header draw from the parent's measured width at that moment and
     * never rebuilt, so its horizontal span stays at that first width.
     */
    private var gradient: LinearGradient? = null

    init {
        paint.textSize = headerTextSize.toFloat()
        // The 1f stroke width applies to the divider lines drawn with drawLine in onDraw.
        paint.strokeWidth = 1f
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        // Views without an adapter position keep the offsets set by super, which are all zero.
        val position = parent.getChildAdapterPosition(view)
        if (position != RecyclerView.NO_POSITION) {
            val header = headerProvider.getHeader(position)
            if (header != null) {
                outRect.top = headerHeight
            } else {
                // The one-pixel gap gives room for the divider line drawn at child.top - 0.5f in
                // onDraw.
                outRect.top = 1
            }
        }
    }

    override fun onDraw(
        c: Canvas,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        super.onDraw(c, parent, state)
        val lastIndex = parent.childCount - 1
        if (lastIndex >= 0) {
            for (i in 0..lastIndex) {
                val child = parent.getChildAt(i)
                if (child != null) {
                    val position = parent.getChildAdapterPosition(child)
                    if (position != RecyclerView.NO_POSITION) {
                        // A non-null header fills the headerHeight band reserved above this child;
                        // null draws only the divider in the one-pixel gap.
                        val headerView = headerProvider.getHeader(position)
                        if (headerView == null) {
                            paint.color = dividerColor
                            // The line starts at textPaddingStart, not 0, so it is inset to the
                            // header text's x. A y of top - 0.5 centres the 1px stroke in the 1px
                            // gap.
                            c.drawLine(
                                textPaddingStart.toFloat(),
                                child.top - 0.5f,
                                child.right.toFloat(),
                                child.top - 0.5f,
                                paint
                            )
                        } else {
                            paint.color = headerBackgroundColor
                            if (gradient == null) {
                                // This is a horizontal gradient from x=0 to the parent's width,
                                // running from the fixed #DBDBDB colour to generic0. CLAMP holds
                                // the end colours beyond that range. Color.parseColor throws
                                // IllegalArgumentException for a string it cannot parse.
                                gradient = LinearGradient(
                                    0f,
                                    0f,
                                    parent.measuredWidth.toFloat(),
                                    0f,
                                    Color.parseColor("#DBDBDB"),
                                    Color.parseColor(ResourceUtils.getString2(R.color.generic0)),
                                    Shader.TileMode.CLAMP
                                )
                            }
                            // While the shader is set it supplies the fill colour. It is cleared
                            // right after the rect, so the text and later divider lines use plain
                            // paint colours.
                            paint.shader = gradient
                            c.drawRect(
                                Rect(
                                    child.left,
                                    child.top - headerHeight,
                                    child.right,
                                    child.top
                                ), paint
                            )
                            paint.shader = null

                            ViewUtils.measureText(headerView, paint, textBounds)
                            paint.color = headerTextColor
                            // The baseline centres the text in the band: band midpoint plus half
                            // the text height, minus the bounds' bottom. For example, child.top
                            // 100, headerHeight 30, height 12, bottom 2 gives 100 - 15 + 6 - 2 =
                            // 89, with integer division.
                            c.drawText(
                                headerView,
                                textPaddingStart.toFloat(),
                                (child.top - headerHeight / 2 + textBounds.height() / 2 - textBounds.bottom).toFloat(),
                                paint
                            )
                        }
                    }
                }
            }
        }
    }

    override fun onDrawOver(
        c: Canvas,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        super.onDrawOver(c, parent, state)
        if (parent.childCount != 0) {
            val child = parent.getChildAt(0)
            if (child != null) {
                val position = parent.getChildAdapterPosition(child)
                if (position != RecyclerView.NO_POSITION) {
                    paint.color = headerBackgroundColor
                    // The pinned text comes from getStickyHeader for whichever item is first on
                    // screen. Drawing is skipped when FormatUtils.isEmpty reports it empty.
                    val headerView = headerProvider.getStickyHeader(position)
                    if (!FormatUtils.isEmpty(headerView)) {
                        var top = 0
                        // This pushes the pinned header up with the first child. It applies when
                        // more than one child exists, isHeaderHidden is false and the child's
                        // bottom is above headerHeight. For example, headerHeight 30 and
                        // child.bottom 20 give top = -10, so the band's bottom edge meets the
                        // child's bottom.
                        if (parent.childCount > 1 && !headerProvider.isHeaderHidden(position) && child.bottom < headerHeight) {
                            top = child.bottom - headerHeight
                        }
                        if (null == gradient) {
                            gradient = LinearGradient(
                                0f,
                                0f,
                                parent.measuredWidth.toFloat(),
                                0f,
                                Color.parseColor("#DBDBDB"),
                                Color.parseColor(ResourceUtils.getString2(R.color.generic0)),
                                Shader.TileMode.CLAMP
                            )
                        }
                        paint.shader = gradient
                        c.drawRect(
                            Rect(
                                child.left,
                                top,
                                child.right,
                                top + headerHeight
                            ), paint
                        )
                        paint.shader = null
                        ViewUtils.measureText(headerView, paint, textBounds)
                        paint.color = headerTextColor
                        // This uses the same centring formula as onDraw, measured from the pinned
                        // band's top instead of child.top - headerHeight.
                        c.drawText(
                            headerView,
                            textPaddingStart.toFloat(),
                            (top + headerHeight / 2 + textBounds.height() / 2 - textBounds.bottom).toFloat(),
                            paint
                        )
                    }
                }
            }
        }
    }

    /**
     * A non-null getHeader result reserves and draws a band above that position, and null yields a
     * divider. getStickyHeader and isHeaderHidden are queried only for the first visible child in
     * onDrawOver.
     */
    interface HeaderProvider {
        fun getHeader(position: Int): String?
        fun isHeaderHidden(position: Int): Boolean
        fun getStickyHeader(position: Int): String
    }
}
