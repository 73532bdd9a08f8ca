/*
 * Displays an image clipped to a circle, a rounded rectangle, or a rectangle with only some
 * corners rounded, and can stroke a border along the same outline. Shape settings come from XML
 * attributes in init or from the setters, and each setter calls invalidate so the next onDraw
 * rebuilds the shared path from the current fields. Every path coordinate is measured from the
 * size stored by onSizeChanged. The one path object serves as both the clip and the border outline
 * within each draw.
 */
package tel.pingme.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Region
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import tel.pingme.R
import tel.pingme.utils.DimensionUtils

class RoundedImageView @JvmOverloads constructor(
    ctx: Context,
    attrs: AttributeSet?,
    defStyle: Int = 0
) : AppCompatImageView(ctx, attrs, defStyle) {

    private var borderColor = -1
    private var borderWidth = 0
    private var cornerBottomLeftRadius = 0
    private var cornerBottomRightRadius = 0
    /**
     * A nonzero value is copied onto all four corner fields by applyCornerRadius; it is not read
     * directly when drawing.
     */
    private var cornerRadius = 0
    private var cornerTopLeftRadius = 0
    private var cornerTopRightRadius = 0
    private var innerBorderColor = -1
    private var innerBorderWidth = 0
    private var maskColor = 0
    private var oval = false
    /**
     * Chooses the per-corner wedge path and the DIFFERENCE clip in onDraw; it has no effect while
     * oval is true.
     */
    private var partialCorners = false

    // View dimensions for clipping path
    private var viewHeight = 0f
    /**
     * Both stay 0 until the first onSizeChanged, so a draw before layout measures every coordinate
     * against a zero-sized view.
     */
    private var viewWidth = 0f

    // Border paint and clip path
    private val paint = Paint()
    private var path = Path()

    /**
     * A stroke is centered on the path, half inside and half outside, which is why onDraw passes
     * twice the border width.
     */
    private fun configureBorderPaint(w: Int, c: Int) {
        paint.apply {
            strokeWidth = w.toFloat()
            color = c
            style = Paint.Style.STROKE
        }
    }

    /**
     * Zero means no uniform radius was set, so the per-corner values are left untouched.
     */
    private fun applyCornerRadius() {
        val r = cornerRadius
        if (cornerRadius != 0) {
            cornerBottomLeftRadius = r
            cornerTopLeftRadius = r
            cornerBottomRightRadius = r
            cornerTopRightRadius = r
        }
    }

    override fun onDraw(canvas: Canvas) {
        // Reset path for new drawing
        path.reset()

        if (oval) {
            // For circular images, create perfect circle
            val minDimension = minOf(viewWidth, viewHeight)
            val centerX = viewWidth / 2f
            val centerY = viewHeight / 2f
            // One pixel comes off the radius; a 200x100 view gives center (100, 50) and radius 49.
            val radius = (minDimension / 2f) - 1f

            // Create a perfect circle path
            path.addCircle(centerX, centerY, radius, Path.Direction.CW)
        } else {
            if (partialCorners) {
                // Handle partial corner radius cases
                if (cornerTopLeftRadius != 0) {
                    // With radius 20 this contour follows the arc inside RectF(0, 0, 40, 40) from
                    // (0, 20) to (20, 0), then goes to the corner (0, 0) and back, enclosing only
                    // the area outside the curve.
                    path.moveTo(0f, cornerTopLeftRadius.toFloat())
                    path.arcTo(RectF(
                        0f, 0f,
                        (cornerTopLeftRadius * 2).toFloat(),
                        (cornerTopLeftRadius * 2).toFloat()
                    ), 180f, 90f)
                    path.lineTo(0f, 0f)
                    path.lineTo(0f, cornerTopLeftRadius.toFloat())
                }
                if (cornerTopRightRadius != 0) {
                    path.moveTo(viewWidth - cornerTopRightRadius, 0f)
                    path.arcTo(RectF(
                        viewWidth - (cornerTopRightRadius * 2), 0f,
                        viewWidth,
                        (cornerTopRightRadius * 2).toFloat()
                    ), 270f, 90f)
                    path.lineTo(viewWidth, 0f)
                    path.lineTo(viewWidth - cornerTopRightRadius, 0f)
                }
                if (cornerBottomLeftRadius != 0) {
                    path.moveTo(1f * cornerBottomLeftRadius, viewHeight)
                    path.arcTo(RectF(
                        0f, viewHeight - (cornerBottomLeftRadius * 2),
                        (cornerBottomLeftRadius * 2).toFloat(),
                        viewHeight
                    ), 90f, 90f)
                    path.lineTo(0f, viewHeight)
                    path.lineTo(1f * cornerBottomLeftRadius, viewHeight)
                }
                // Each wedge starts with its own moveTo, so any combination of corners can be set
                // independently.
                if (cornerBottomRightRadius != 0) {
                    path.moveTo(viewWidth, viewHeight - cornerBottomRightRadius)
                    path.arcTo(RectF(
                        viewWidth - (cornerBottomRightRadius * 2),
                        viewHeight - (cornerBottomRightRadius * 2),
                        viewWidth,
                        viewHeight
                    ), 0f, 90f)
                    path.lineTo(viewWidth, viewHeight)
                    path.lineTo(viewWidth, viewHeight - cornerBottomRightRadius)
                }
            } else {
                // Draw full rounded rectangle
                path.apply {
                    // The outline runs clockwise: top edge, top-right arc (270 to 360 degrees),
                    // right edge, bottom-right arc, bottom edge, bottom-left arc, left edge, then
                    // the top-left arc ending at the start point. For a 100x60 view with every
                    // radius 10, the top edge runs from (10, 0) to (90, 0) and the top-right arc
                    // sits in RectF(80, 0, 100, 20).
                    moveTo(cornerTopLeftRadius.toFloat(), 0f)
                    lineTo(viewWidth - cornerTopRightRadius, 0f)
                    arcTo(RectF(
                        viewWidth - (cornerTopRightRadius * 2), 0f,
                        viewWidth, (cornerTopRightRadius * 2).toFloat()
                    ), 270f, 90f)
                    lineTo(viewWidth, viewHeight - cornerBottomRightRadius)
                    arcTo(RectF(
                        viewWidth - (cornerBottomRightRadius * 2), viewHeight - (cornerBottomRightRadius * 2),
                        viewWidth, viewHeight
                    ), 0f, 90f)
                    lineTo(cornerBottomLeftRadius.toFloat(), viewHeight)
                    arcTo(RectF(
                        0f, viewHeight - (cornerBottomLeftRadius * 2),
                        (cornerBottomLeftRadius * 2).toFloat(), viewHeight
                    ), 90f, 90f)
                    lineTo(0f, cornerTopLeftRadius.toFloat())
                    arcTo(RectF(
                        0f, 0f,
                        (cornerTopLeftRadius * 2).toFloat(),
                        (cornerTopLeftRadius * 2).toFloat()
                    ), 180f, 90f)
                }
            }
        }

        // Clip the canvas to our shape. Partial corners build only the wedge between each set
        // corner's arc and the view's corner, so those wedges are clipped out and zero corners
        // stay square.
        if (partialCorners && !oval) canvas.clipPath(path, Region.Op.DIFFERENCE) else canvas.clipPath(path)

        // Draw the image
        super.onDraw(canvas)

        // Draw the border
        if (borderWidth > 0) {
            // The clip set before super.onDraw still applies here, so only the half of the stroke
            // on the kept side of the path shows; a borderWidth of 4 px gives an 8 px stroke with
            // about 4 px visible.
            configureBorderPaint(borderWidth * 2, borderColor)
            canvas.drawPath(path, paint)
        }
    }

    /**
     * Only the new size is stored; the path is rebuilt from it on the next draw.
     */
    override fun onSizeChanged(newW: Int, newH: Int, oldW: Int, oldH: Int) {
        super.onSizeChanged(newW, newH, oldW, oldH)
        viewWidth = newW.toFloat()
        viewHeight = newH.toFloat()
    }

    // Setter methods for all properties
    fun setBorderColor(c: Int) {
        borderColor = c
        invalidate()
    }

    fun setBorderWidth(w: Int) {
        // Values read in init are already pixel sizes, but setter values pass through
        // DimensionUtils.ColorResolver.dpToPx, and toInt drops any fractional part.
        borderWidth = DimensionUtils.ColorResolver.dpToPx(w).toInt()
        invalidate()
    }

    fun setCornerBottomLeftRadius(r: Int) {
        cornerBottomLeftRadius = DimensionUtils.ColorResolver.dpToPx(r).toInt()
        invalidate()
    }

    fun setCornerBottomRightRadius(r: Int) {
        cornerBottomRightRadius = DimensionUtils.ColorResolver.dpToPx(r).toInt()
        invalidate()
    }

    fun setCornerRadius(r: Int) {
        cornerRadius = DimensionUtils.ColorResolver.dpToPx(r).toInt()
        // This runs after the conversion, so all four corners receive the pixel value; passing 0
        // leaves the individual corners as they were.
        applyCornerRadius()
        invalidate()
    }

    /**
     * Calling this after setCornerRadius changes only this corner, because applyCornerRadius runs
     * only from setCornerRadius and init.
     */
    fun setCornerTopLeftRadius(r: Int) {
        cornerTopLeftRadius = DimensionUtils.ColorResolver.dpToPx(r).toInt()
        invalidate()
    }

    fun setCornerTopRightRadius(r: Int) {
        cornerTopRightRadius = DimensionUtils.ColorResolver.dpToPx(r).toInt()
        invalidate()
    }

    fun setInnerBorderColor(c: Int) {
        innerBorderColor = c
        invalidate()
    }

    fun setInnerBorderWidth(w: Int) {
        innerBorderWidth = DimensionUtils.ColorResolver.dpToPx(w).toInt()
        invalidate()
    }

    fun setMaskColor(c: Int) {
        maskColor = c
        invalidate()
    }

    /**
     * This block follows every property initializer, so each get call below falls back to the
     * field's initial value when that attribute is absent.
     */
    init {
        // Initialize attributes from XML
        context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView, 0, 0).apply {
            // Parse all custom attributes
            for (i in 0 until indexCount) {
                // getIndex returns the attribute's position in R.styleable.RoundedImageView, so
                // these numeric cases must match that array's order; any other index is ignored.
                when (val index = getIndex(i)) {
                    0 -> borderColor = getColor(index, borderColor)
                    1 -> borderWidth = getDimensionPixelSize(index, borderWidth)
                    2 -> cornerBottomLeftRadius = getDimensionPixelSize(index, cornerBottomLeftRadius)
                    3 -> cornerBottomRightRadius = getDimensionPixelSize(index, cornerBottomRightRadius)
                    4 -> cornerRadius = getDimensionPixelSize(index, cornerRadius)
                    5 -> cornerTopLeftRadius = getDimensionPixelSize(index, cornerTopLeftRadius)
                    6 -> cornerTopRightRadius = getDimensionPixelSize(index, cornerTopRightRadius)
                    7 -> innerBorderColor = getColor(index, innerBorderColor)
                    8 -> innerBorderWidth = getDimensionPixelSize(index, innerBorderWidth)
                    9 -> oval = getBoolean(index, oval)
                    10 -> partialCorners = getBoolean(index, partialCorners)
                    11 -> maskColor = getColor(index, maskColor)
                }
            }
            // Runs after the loop so that a nonzero uniform radius overrides the per-corner radii
            // whatever order the attributes appear in.
            applyCornerRadius()
            // The TypedArray must not be read after recycle, so all values are copied into fields
            // first.
            recycle()
        }

        // Initialize the path
        path = Path()
    }
}
