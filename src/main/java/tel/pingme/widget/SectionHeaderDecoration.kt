/*
 * Draws section headers and dividers for a RecyclerView, plus a header pinned at the top.
 * SectionProvider says, for each position, whether an item starts a section and what text to show.
 * getItemOffsets leaves a header-high gap above those items and a one-pixel gap above the rest,
 * and g paints into those gaps. i paints the pinned header for the first child. Both drawing
 * passes share one Paint and one lazily created gradient.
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
import tel.pingme.utils.ResourceUtils
import tel.pingme.utils.ScreenUtils
import util.StringUtils

class SectionHeaderDecoration(private val sectionProvider: SectionProvider) :
    RecyclerView.ItemDecoration() {

    private val headerHeight = ResourceUtils.getDimen(R.dimen.N)
    private val textSize = ResourceUtils.getDimen(R.dimen.f)
    private val headerColor = ResourceUtils.getColor(R.color.d)
    private val headerTextColor = ResourceUtils.getColor(R.color.p)
    private val dividerColor = ResourceUtils.getColor(R.color.f)
    private val textPadding = ResourceUtils.getDimen(R.dimen.E)
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = this@SectionHeaderDecoration.textSize.toFloat()
        strokeWidth = 1f
    }
    private val textBounds = Rect()
    /**
     * The gradient is created on the first draw from the parent's measured width at that moment,
     * then reused by both drawing passes.
     */
    private var gradient: LinearGradient? = null

    interface SectionProvider {
        /**
         * A non-null result means the item at this position starts a section and gets a header
         * band above it.
         */
        fun getHeaderText(position: Int): String?
        fun getStickyText(position: Int): String
        fun isSectionEnd(position: Int): Boolean
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)

        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return

        if (sectionProvider.getHeaderText(position) != null) {
            outRect.top = headerHeight
        } else {
            // This one-pixel gap holds the divider line drawn in g.
            outRect.top = 1
        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(canvas, parent, state)

        val childCount = parent.childCount
        if (childCount < 0) {
            return
        }
        // For each child, either a divider line or a header band is drawn in the gap above it.
        for (i in 0..childCount.dec()) {
            val child = parent.getChildAt(i) ?: continue
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION) continue

            val headerText = sectionProvider.getHeaderText(position)
            if (headerText == null) {
                paint.color = dividerColor
                // The line sits half a pixel above the child, centred in the one-pixel gap, and
                // runs from textPadding to the child's right edge.
                canvas.drawLine(
                    textPadding.toFloat(),
                    child.top - 0.5f,
                    child.right.toFloat(),
                    child.top - 0.5f,
                    paint
                )
                continue
            }

            paint.color = headerColor
            // The gradient fades horizontally from a fixed color to a color resource that is read
            // as a string.
            if (gradient == null) {
                gradient = LinearGradient(0f, 0f, parent.measuredWidth.toFloat(), 0f,
                    Color.parseColor("#DBDBDB"),
                    Color.parseColor(ResourceUtils.getString(R.color.d0)),
                    Shader.TileMode.CLAMP);
            }
            paint.shader = gradient
            val top = child.top - headerHeight
            val bottom = child.top
            canvas.drawRect(Rect(child.left, top, child.right, bottom), paint)
            // The shader is cleared right after the band so that the text and any later divider
            // lines use plain colors.
            paint.shader = null
            ScreenUtils.getTextBounds(headerText, paint, textBounds)

            paint.color = headerTextColor
            // The baseline centres the text in the band. With headerHeight 40, child.top 100, a
            // text height of 20 and a bounds bottom of 4, the band spans 60 to 100 and the
            // baseline is 100 - 20 + 10 - 4 = 86, using integer division.
            canvas.drawText(
                headerText,
                textPadding.toFloat(),
                (child.top - headerHeight / 2 + textBounds.height() / 2 - textBounds.bottom).toFloat(),
                paint
            )
        }
    }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(canvas, parent, state)
        if (parent.childCount == 0) {
            return
        }
        val firstChild = parent.getChildAt(0) ?: return
        val position = parent.getChildAdapterPosition(firstChild)
        if (position == RecyclerView.NO_POSITION) {
            return
        }
        paint.color = headerColor
        // An empty text means no pinned header is drawn.
        val headerText = sectionProvider.getStickyText(position)
        if (StringUtils.isEmpty(headerText)) {
            return
        }
        // The sticky header is pushed up by the next section's header
        val top =
            if (parent.childCount > 1 && !sectionProvider.isSectionEnd(position) && firstChild.bottom < headerHeight)
                firstChild.bottom - headerHeight
            else
                0
        if (gradient == null) {
            gradient = LinearGradient(0f, 0f, parent.measuredWidth.toFloat(), 0f,
                Color.parseColor("#DBDBDB"),
                Color.parseColor(ResourceUtils.getString(R.color.d0)),
                Shader.TileMode.CLAMP);
        }
        paint.shader = gradient
        // With headerHeight 40 and a first child ending at 25 while the condition above holds, top
        // is -15 and the band spans -15 to 25, partly off screen; otherwise it spans 0 to 40.
        canvas.drawRect(Rect(firstChild.left, top, firstChild.right, top + headerHeight), paint)
        paint.shader = null
        ScreenUtils.getTextBounds(headerText, paint, textBounds)

        paint.color = headerTextColor
        // The baseline uses the same centring as in g, measured from top.
        canvas.drawText(
            headerText,
            textPadding.toFloat(),
            (top + headerHeight / 2 + textBounds.height() / 2 - textBounds.bottom).toFloat(),
            paint
        )
    }
}
