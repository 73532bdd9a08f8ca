/*
 * Draws a three-quarter circular arc that spins and pulses as a loading indicator. Two endless 750
 * ms animators write the scale and rotation fields, and draw reads them on each invalidation.
 */
package tel.pingme.widget

import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import com.wang.avi.Indicator
import tel.pingme.utils.ResourceUtils

class ArcIndicator : Indicator() {
    private var scale = 1.0f
    private var rotation = 0f
    override fun draw(canvas: Canvas?, paint: Paint?) {
        paint?.style = Paint.Style.STROKE
        paint?.strokeWidth = ResourceUtils.dpToPx(3f)
        val width = width / 2
        val height = height / 2
        canvas?.translate(width.toFloat(), height.toFloat())
        canvas?.scale(scale, scale)
        canvas?.rotate(rotation)
        // The arc starts at -45 degrees and sweeps 270, leaving a 90-degree gap. The bounds are
        // inset 12 px from each edge, so a 100 by 100 view gives a box from -38 to 38.
        canvas?.drawArc(
            RectF(
                -width + 12f, -height + 12f,
                width - 12f, height - 12f
            ),
            -45f,
            270f,
            false,
            paint!!
        )
    }

    override fun onCreateAnimators(): ArrayList<ValueAnimator> {
        val animators = ArrayList<ValueAnimator>()
        // Within each cycle the scale dips to half size and comes back.
        val scaleAnim = ValueAnimator.ofFloat(1f, 0.6f, 0.5f, 1f)
        scaleAnim.duration = 750
        scaleAnim.repeatCount = -1
        addUpdateListener(scaleAnim) { animator ->
            scale = animator.animatedValue as Float
            postInvalidate()
        }
        val rotationAnim = ValueAnimator.ofFloat(0f, 180f, 360f)
        rotationAnim.duration = 750
        rotationAnim.repeatCount = -1
        addUpdateListener(rotationAnim) { animator ->
            rotation = animator.animatedValue as Float
            postInvalidate()
        }
        animators.add(scaleAnim)
        animators.add(rotationAnim)
        return animators
    }
}
