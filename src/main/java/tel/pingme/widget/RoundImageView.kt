/*
 * Image view that clips its drawing to a rounded rectangle covering the whole view. Each corner
 * uses its own radius when that radius is nonzero and otherwise falls back to the shared radius,
 * which comes from the styled attributes or from setRadius. Every setter stores its value and
 * calls invalidate, so the next onDraw rebuilds the clip path from the current values. onMeasure
 * takes the sizes straight from the measure specs and ignores both the spec modes and the
 * drawable's size.
 */
package tel.pingme.widget

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import tel.pingme.R

class RoundImageView : AppCompatImageView {

    /**右下角圆角半径 */
    private var rightBottomRadius = 0F

    /**左下角圆角半径 */
    private var leftBottomRadius = 0F

    /**右上角圆角半径 */
    private var rightTopRadius = 0F

    /**左上角圆角半径 */
    private var leftTopRadius = 0F

    /**画笔 */
    private val imagePaint = Paint()
    private val maskPaint = Paint()
    private var radius = 0f
    override fun onDraw(canvas: Canvas) {

        // The path is rebuilt on every draw, so it always matches the current width, height and
        // radii.
        val path = Path()
        val w = width
        val h = height
        // 左上，右上，右下，左下
        run {
            val rect = RectF(0f, 0f, w.toFloat(), h.toFloat())
            // Holds x/y radius pairs in clockwise order: top-left, top-right, bottom-right,
            // bottom-left. For example, a shared radius of 8 with rightTopRadius 16 gives
            // 8,8,16,16,8,8,8,8. Because 0 means "use the shared radius", a single corner cannot
            // be made square while the shared radius is nonzero.
            val radius = floatArrayOf(
                    if (leftTopRadius == 0f) radius else leftTopRadius,
                    if (leftTopRadius == 0f) radius else leftTopRadius,
                    if (rightTopRadius == 0f) radius else rightTopRadius,
                    if (rightTopRadius == 0f) radius else rightTopRadius,
                    if (rightBottomRadius == 0f) radius else rightBottomRadius,
                    if (rightBottomRadius == 0f) radius else rightBottomRadius,
                    if (leftBottomRadius == 0f) radius else leftBottomRadius,
                    if (leftBottomRadius == 0f) radius else leftBottomRadius)
            path.addRoundRect(rect, radius, Path.Direction.CW)
        }

        // Clipping happens before super.onDraw, so the image the superclass draws stays inside the
        // rounded path.
        canvas.clipPath(path);
        super.onDraw(canvas);

    }

    public fun setRadius(radius: Float) {
        this.radius = radius;
        invalidate();
    }


    public fun setRightTopRadius(rightTopRadius: Float) {
        this.rightTopRadius = rightTopRadius;
        invalidate();
    }


    public fun setRightBottomRadius(rightBottomRadius: Float) {
        this.rightBottomRadius = rightBottomRadius;
        invalidate();
    }


    public fun setLeftTopRadius(leftTopRadius: Float) {
        this.leftTopRadius = leftTopRadius;
        invalidate();
    }

    public fun setLeftBottomRadius(leftBottomRadius: Float) {
        this.leftBottomRadius = leftBottomRadius;
        invalidate();
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        // The spec sizes are used as they are, so the view fills exactly the size its parent
        // offers.
        setMeasuredDimension(width, height)
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.c, defStyleAttr, 0)
        // The dimension at index 1 of the styled attributes becomes the shared radius, or 0 when
        // it is absent.
        radius = typedArray.getDimension(1, 0f)
        typedArray.getBoolean(0, false)
        val borderDrawableId = attrs?.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "src", 0) ?: 0
        if (borderDrawableId != 0) {
            BitmapFactory.decodeResource(resources, borderDrawableId)
        }
        typedArray.recycle()
        imagePaint.isAntiAlias = true
        maskPaint.isAntiAlias = true
    }
}
