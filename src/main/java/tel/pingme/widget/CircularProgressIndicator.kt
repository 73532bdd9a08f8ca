/*
 * A spinning, pulsing arc loading indicator for the avi Indicator base class. The animators built
 * in onCreateAnimators write scale and rotation on each frame and request a redraw. draw then
 * reads those two fields to transform the canvas before stroking the arc.
 */
package tel.pingme.widget

import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import com.wang.avi.Indicator
import tel.pingme.utils.ResourceUtils

class CircularProgressIndicator : Indicator() {
    private var scale = 1f
    private var rotation = 0f

    override fun draw(canvas: Canvas?, paint: Paint?) {
        paint?.style = Paint.Style.STROKE
        paint?.strokeWidth = ResourceUtils.helper.dpToPx(3f)

        val x = (width / 2).toFloat()
        val y = (height / 2).toFloat()

        // The origin is moved to the centre so that scale and rotate pivot around the middle of
        // the view.
        canvas?.translate(x, y)
        canvas?.scale(scale, scale)
        canvas?.rotate(rotation)

        // The arc sits 12 pixels inside each edge, and draw strokes 270 degrees of it, leaving a
        // quarter gap that shows the rotation.
        val arcRect = RectF(
            -x + 12f,
            -y + 12f,
            x - 12f,
            y - 12f
        )
        canvas?.drawArc(arcRect, -45f, 270f, false, paint!!)
    }

    override fun onCreateAnimators(): ArrayList<ValueAnimator> {
        val animators = ArrayList<ValueAnimator>()

        // Each cycle of 750 ms shrinks to half size and grows back, while rotation turns a full
        // 360 degrees over the same period, repeating forever.
        val scaleAnim = ValueAnimator.ofFloat(1f, 0.6f, 0.5f, 1f);
        scaleAnim.duration = 750;
        scaleAnim.repeatCount = -1;
        addUpdateListener(scaleAnim) {
            scale = it.animatedValue as Float
            postInvalidate()
        }

        val rotationAnim = ValueAnimator.ofFloat(0f, 180f, 360f)
        rotationAnim.duration = 750;
        rotationAnim.repeatCount = -1;
        addUpdateListener(rotationAnim) {
            rotation = it.animatedValue as Float
            postInvalidate()
        }

        animators.add(scaleAnim)
        animators.add(rotationAnim)

        return animators
    }
}
