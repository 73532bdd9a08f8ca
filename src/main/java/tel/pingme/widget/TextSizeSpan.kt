/*
 * Replacement span that draws its text range at a fixed text size. Both draw and getSize copy the
 * host paint and override only textSize, so the span keeps the host's typeface and color. getSize
 * reports the width and font metrics for that size so the line is laid out to fit it.
 */
package tel.pingme.widget

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.text.TextPaint
import android.text.style.ReplacementSpan
import tel.pingme.utils.ScreenUtils

class TextSizeSpan(private val textSize: Int) : ReplacementSpan() {
    private fun createTextPaint(srcPaint: Paint): TextPaint {
        return TextPaint(srcPaint).apply {
            textSize = this@TextSizeSpan.textSize.toFloat()
        }
    }

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val textPaint = createTextPaint(paint)
        val rect = Rect()
        val replacedText = text.toString().substring(start, end)
        ScreenUtils.getTextBounds(replacedText, textPaint, rect)
        // The glyph tops sit on the top of the span's own line: bounds with top -30 and bottom 8
        // give height 38 minus 8, so the text is drawn 30 below the line's top.
        val textHeight: Int = rect.height() - rect.bottom
        canvas.drawText(text.toString(), start, end, x, (top + textHeight).toFloat(), textPaint)
    }

    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        val textPaint = createTextPaint(paint)
        val size = textPaint.measureText(text, start, end).toInt()

        val metrics: Paint.FontMetrics = textPaint.fontMetrics
        // fm may be null, in which case only the width is returned; otherwise its metrics are
        // overwritten with those of the span's size.
        if (fm != null) {
            fm.ascent = metrics.ascent.toInt()
            fm.bottom = metrics.bottom.toInt()
            fm.descent = metrics.descent.toInt()
            fm.leading = metrics.leading.toInt()
            fm.top = metrics.top.toInt()
        }
        return size
    }

}
