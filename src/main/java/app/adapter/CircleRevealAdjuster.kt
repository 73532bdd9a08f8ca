/*
 * Draws a ripple that grows from the touch point of a SuperTextView and stays inside the view's
 * rounded, stroke-inset outline. onTouch records the press, resets the radius and starts the
 * view's animation. Each adjust call then grows the radius, repaints a white rounded-rect mask and
 * a colored circle into two cached offscreen bitmaps, and blends them onto the view's canvas.
 * Releasing or cancelling the touch stops the animation, and adjust also stops it once the radius
 * passes 1.1 times the view width.
 */
package app.adapter

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.os.Build
import android.view.MotionEvent

import com.coorchice.library.SuperTextView

class CircleRevealAdjuster(private val color: Int) : SuperTextView.Adjuster() {
    private val maxRadius = 100f
    private val xferMode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)

    private var radius = 0f
    private var density = 0f
    /**
     * A value of -1 on both axes means no press has been seen yet, and adjust draws nothing in
     * that state.
     */
    private var touchX = -1f
    private var touchY = -1f

    /**
     * Both bitmaps are created at the view's size on the first drawn frame and are reused on later
     * frames.
     */
    private var maskBitmap: Bitmap? = null
    private var rippleBitmap: Bitmap? = null
    private var maskCanvas: Canvas? = null
    private var rippleCanvas: Canvas? = null

    private val paint = Paint()
    private var clipRect: RectF? = null
    private var clipPath: Path? = null
    private val bounds = RectF()

    private val growthFactor = 1.123f

    init {
        paint.isAntiAlias = true
        paint.color = color
    }

    @SuppressLint("WrongConstant")
    override fun adjust(v: SuperTextView, canvas: Canvas) {
        val w = v.width
        val h = v.height
        if (touchX == -1f && touchY == -1f) return
        if (maskCanvas == null) {
            maskBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
            maskCanvas = Canvas(maskBitmap!!)
        }
        if (rippleCanvas == null) {
            rippleBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
            rippleCanvas = Canvas(rippleBitmap!!)
        }
        if (density == 0f) {
            density = v.resources.displayMetrics.density
        }
        // This is reached only when just one coordinate is unset, and that axis falls back to the
        // view's center.
        if (touchX == -1f) {
            touchX = w / 2f
        }
        if (touchY == -1f) {
            touchY = h / 2f
        }

        val fw = w.toFloat()
        val fh = h.toFloat()

        // The radius grows by 20 per frame up to 100, then by 12.3 percent per frame: 0, 20, 40,
        // 60, 80, 100, 112.3, 126.1 and so on. The animation stops once the radius reaches 1.1 ×
        // width, which is 330 for a 300-px-wide view.
        if (radius < 1.1 * fw) {
            radius = if (radius < maxRadius) radius + 20 else radius * growthFactor
        } else {
            v.stopAnim()
        }

        // clip path
        bounds.setEmpty()
        bounds[0f, 0f, fw] = fh
        if (clipPath == null) {
            clipPath = Path()
        } else {
            clipPath?.reset()
        }
        if (clipRect == null) {
            clipRect = RectF()
        } else {
            clipRect?.setEmpty()
        }
        // Insetting by the stroke width keeps the ripple inside the border, and v.corners supplies
        // the corner radii of the outline.
        val inset = v.strokeWidth
        clipRect?.set(inset, inset, w - inset, h - inset)
        clipPath?.addRoundRect(clipRect!!, v.corners, Path.Direction.CW)

        // mask
        paint.color = Color.WHITE
        paint.style = Paint.Style.FILL
        // Clearing first is needed because the bitmaps are reused, and earlier frames would
        // otherwise remain in them.
        maskCanvas?.drawColor(0x00000000, PorterDuff.Mode.CLEAR)
        maskCanvas?.drawPath(clipPath!!, paint)

        // draw ripple
        paint.color = color
        rippleCanvas?.drawColor(0x00000000, PorterDuff.Mode.CLEAR)
        // The radius is multiplied by screen density only here, so it grows in density-independent
        // units.
        rippleCanvas?.drawCircle(touchX, touchY, radius * density, paint)

        // -----  上面已经绘制了ripple bitmap   -----
        // -----  下面就是将ripple bitmap 绘制到 canvas 上  -----

        // cache layerId
        val checkpoint =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Both branches open an offscreen layer over the whole view, so the SRC_IN blend
                // below sees only the mask and not the text already drawn.
                canvas.saveLayer(0f, 0f, fw, fh, null)
            } else {
                canvas.saveLayer(
                    0f,
                    0f,
                    fw,
                    fh,
                    null,
                    Canvas.ALL_SAVE_FLAG
                )
            }

        // mask
        canvas.drawBitmap(maskBitmap!!, 0f, 0f, paint)

        // ripple
        paint.xfermode = xferMode
        canvas.drawBitmap(rippleBitmap!!, 0f, 0f, paint)
        // Resetting the mode keeps the next frame's mask path drawn as a plain fill.
        paint.xfermode = null

        // restore layerId
        canvas.restoreToCount(checkpoint)
    }

    override fun onTouch(v: SuperTextView, ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                touchX = ev.x
                touchY = ev.y
                radius = 0f
                v.setAutoAdjust(true)
                v.startAnim()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                v.stopAnim()
                v.setAutoAdjust(false)
            }
        }
        // Returning true consumes every event, including the move events between down and up,
        // which are otherwise ignored.
        return true
    }
}
