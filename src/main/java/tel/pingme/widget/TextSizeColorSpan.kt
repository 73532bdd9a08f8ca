/*
 * Draws a run of text in its own size and color, centered vertically in the line. It builds one
 * copied paint that is used for both measuring and drawing.
 */
package tel.pingme.widget

import android.graphics.Canvas
import android.graphics.Paint
import android.text.TextPaint
import android.text.style.ReplacementSpan

/**
 * 富文本显示
 */
class TextSizeColorSpan(fontSizePx: Int, private val textColor: Int) : ReplacementSpan() {
    private val fontSizePx: Float = fontSizePx.toFloat()
    private fun makePaint(srcPaint: Paint): TextPaint {
        val paint = TextPaint(srcPaint)
        paint.textSize = fontSizePx
        paint.color = textColor
        return paint
    }

    override fun draw(
        canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint
    ) {
        val paint2 = makePaint(paint)
        val metrics: Paint.FontMetricsInt? = paint2.fontMetricsInt
        // This is the offset from the line's center to the text's center. For example, top 0,
        // bottom 40, y 30, ascent -20 and descent 5 give 45/2 = 22 (integer division) minus 20,
        // which is 2, so the text is drawn at y 28.
        val transY = (metrics!!.descent + y + y + metrics.ascent) / 2 - (bottom + top) / 2f
        canvas.drawText(text.subSequence(start, end).toString(), x, y - transY, paint2)
    }

    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        val charSequence = text.subSequence(start, end).toString()
        // Only the width is returned, and fm is left untouched, so the line height still comes
        // from the surrounding paint.
        return makePaint(paint).measureText(charSequence).toInt()
    }
}
