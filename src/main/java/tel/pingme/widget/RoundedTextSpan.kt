/*
 * Replaces a run of text with a filled, rounded box and draws the text inside it in its own color.
 * getSize reserves the horizontal space on the line, and draw paints the box first and the text on
 * top of it.
 */
package tel.pingme.widget

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.style.ReplacementSpan
import tel.pingme.R
import tel.pingme.utils.ResourceUtils

class RoundedTextSpan(backgroundColorId: Int, textColorId: Int) : ReplacementSpan() {
    private val backgroundColor = ResourceUtils.getColor(backgroundColorId)
    private val textColor = ResourceUtils.getColor(textColorId)
    override fun draw(
        canvas: Canvas,
        text: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        // The paint is shared with the rest of the line, so its color is saved here and restored
        // at the end.
        val oldColor = paint.color

        val padding = ResourceUtils.getDimen(R.dimen.o)

        paint.color = backgroundColor
        // The box is as wide as the measured text plus one padding on each side. For example, a
        // text width of 50.7 truncates to 50, and with padding 8 the right edge lands at x + 66.
        val rect = RectF(
            x,
            top.toFloat(),
            x + paint.measureText(text, start, end).toInt() + 2 * padding,
            bottom.toFloat()
        )
        // The padding also serves as the corner radius.
        canvas.drawRoundRect(rect, padding.toFloat(), padding.toFloat(), paint)

        paint.color = textColor
        // The text starts one padding in from the box's left edge, on the line's baseline y.
        canvas.drawText(text!!, start, end, x + padding, y.toFloat(), paint)

        paint.color = oldColor
    }

    override fun getSize(paint: Paint, text: CharSequence?, start: Int,
                         end: Int, fm: Paint.FontMetricsInt?): Int {

        return (paint.measureText(text, start, end) + ResourceUtils.getDimen(R.dimen.y)).toInt()
    }
}
