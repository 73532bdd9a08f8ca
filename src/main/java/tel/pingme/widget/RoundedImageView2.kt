/*
 * Clips the image to a rounded rectangle with one common radius that each corner can override, and
 * records the last touch-down position in screen coordinates. The common radius and the oval flag
 * come from XML attributes; the src resource is decoded separately into bitmap.
 */
package tel.pingme.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView
import tel.pingme.R

class RoundedImageView2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AppCompatImageView(
    context, attrs, defStyle
) {
    /**
     * Please note that this value is not valid if view have not been touched.
     */
    var touchX: Int = 0

    /**
     * Please note that this value is not valid if view have not been touched.
     */
    var touchY: Int = 0
    private val fillPaint = Paint()
    private val strokePaint = Paint()

    private var radius = 0f
    private var topLeftRadius = 0f
    private var bottomLeftRadius = 0f
    private var bottomRightRadius = 0f
    private var topRightRadius = 0f

    private var oval: Boolean

    private var bitmap: Bitmap? = null

    init {
        val typedArray = context.obtainStyledAttributes(
            attrs, R.styleable.RoundedImageView2,
            defStyle, 0
        )
        radius = typedArray.getDimension(R.styleable.RoundedImageView2_radius, 0f)
        oval = typedArray.getBoolean(R.styleable.RoundedImageView2_oval, false)

        // Reads src directly from the android namespace of the raw attribute set. Falls back to 0
        // when there is no attribute set or no resource reference.
        val srcResId = attrs?.getAttributeResourceValue(
            "http://schemas.android.com/apk/res/android",
            "src", 0
        )?:0

        if (srcResId != 0) {
            bitmap = BitmapFactory.decodeResource(getResources(), srcResId)
        }

        typedArray.recycle()

        fillPaint.setAntiAlias(true)

        strokePaint.setAntiAlias(true)
    }

    /**
     * Raw coordinates are captured on ACTION_DOWN before the normal dispatch, so they are kept
     * even if the event is consumed later.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (null != ev && ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchX = ev.getRawX().toInt()
            touchY = ev.getRawY().toInt()
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onDraw(canvas: Canvas) {
        // corners without their own radius fall back to the common radius
        val path = Path()
        val rect = RectF(
            0f, 0f, this.getWidth().toFloat(),
            this.getHeight().toFloat()
        )
        // addRoundRect takes x/y radius pairs clockwise from top-left. With radius 8 and only
        // setLeftTopRadius(16), the top-left corner is 16 and the rest are 8. A corner set back to
        // 0 follows radius again.
        path.addRoundRect(rect, floatArrayOf(
            (if (topLeftRadius == 0f) radius else topLeftRadius),
            (if (topLeftRadius == 0f) radius else topLeftRadius),
            (if (topRightRadius == 0f) radius else topRightRadius),
            (if (topRightRadius == 0f) radius else topRightRadius),
            (if (bottomRightRadius == 0f) radius else bottomRightRadius),
            (if (bottomRightRadius == 0f) radius else bottomRightRadius),
            (if (bottomLeftRadius == 0f) radius else bottomLeftRadius),
            (if (bottomLeftRadius == 0f) radius else bottomLeftRadius)
        ), Path.Direction.CW)
        // Clipping before super.onDraw makes the image itself draw inside the rounded outline.
        canvas.clipPath(path)
        super.onDraw(canvas)
    }

    /**
     * Uses the spec sizes as they are, ignoring the mode and the image size, so the view takes all
     * the space offered.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(
            MeasureSpec.getSize(widthMeasureSpec),
            MeasureSpec.getSize(heightMeasureSpec)
        )
    }

    /**
     * Each setter invalidates so that the next onDraw rebuilds the clip path with the new value.
     */
    fun setRadius(radius: Float) {
        this.radius = radius
        invalidate()
    }

    fun setLeftBottomRadius(leftBottomRadius: Float) {
        this.bottomLeftRadius = leftBottomRadius
        invalidate()
    }

    fun setRightBottomRadius(rightBottomRadius: Float) {
        this.bottomRightRadius = rightBottomRadius
        invalidate()
    }

    fun setRightTopRadius(rightTopRadius: Float) {
        this.topRightRadius = rightTopRadius
        invalidate()
    }

    fun setLeftTopRadius(leftTopRadius: Float) {
        this.topLeftRadius = leftTopRadius
        invalidate()
    }
}
