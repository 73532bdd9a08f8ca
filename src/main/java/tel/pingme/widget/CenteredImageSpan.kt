/*
 * Centres its drawable vertically in the line instead of resting it on the baseline, and reports
 * font metrics tall enough for it. Drawing or measuring errors are logged, not thrown.
 */
package tel.pingme.widget

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan
import logging.Logger

class CenteredImageSpan(drawable: Drawable) : ImageSpan(drawable) {
    public override fun draw(
        canvas: Canvas, text: CharSequence,
        start: Int, end: Int, x: Float,
        top: Int, y: Int, bottom: Int, paint: Paint
    ) {
        try {
            val drawable = getDrawable()
            canvas.save()
            // With top 0, bottom 40 and a drawable bounds bottom of 20, transY is 10, which
            // centres the drawable in the line box.
            val transY: Float =
                (bottom - top - drawable.bounds.bottom) / 2.0f + top
            canvas.translate(x, transY)
            drawable.draw(canvas)
            canvas.restore()
        } catch (e: Exception) {
            Logger.e(e)
        }
    }

    override fun getSize(
        paint: Paint, text: CharSequence,
        start: Int, end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        try {
            val drawable = getDrawable()
            val rect = drawable.bounds

            if (fm != null) {
                val fmPaint = paint.fontMetricsInt

                val fontHeight = fmPaint.bottom - fmPaint.top
                val drHeight = rect.bottom - rect.top

                // Integer maths: a 24 px drawable with font height 16 gives ascent -16 and descent
                // 8, raising it by a quarter of the font height.
                val centerY = drHeight / 2 - fontHeight / 4

                fm.ascent = -drHeight / 2 - fontHeight / 4
                fm.top = fm.ascent
                fm.bottom = centerY
                fm.descent = centerY
            }

            return rect.right
        } catch (e: Exception) {
            Logger.e(e)
            // Falls back to a fixed width of 20 when measuring fails.
            return 20
        }
    }
}
