/*
 * A replacement span that draws text on a rounded, coloured badge. getSize reserves the measured
 * text width plus the horizontal padding dimension. draw fills a rounded rectangle across the full
 * line height and then draws the text inside it with the badge padding.
 */
package tel.pingme.widget

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.style.ReplacementSpan
import tel.pingme.R
import tel.pingme.utils.ResourceUtils

/**
 * A span which draws a rounded background around a piece of text
 */
class RoundedBackgroundSpan(backgroundColorResId: Int, textColorResId: Int) : ReplacementSpan() {

    private val backgroundColor = ResourceUtils.helper.getColor2(backgroundColorResId)
    private val textColor = ResourceUtils.helper.getColor2(textColorResId)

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
        // The paint is shared with the rest of the text, so its colour is saved here and restored
        // at the end.
        val origTextColor = paint.color
        val padding: Float = ResourceUtils.helper.getDimensionPixels(R.dimen.badge_item_padding).toFloat()
        // Padding is added on both sides, and the text width is truncated first; padding 4 and
        // text 30.7 give 38.
        val width = padding * 2 + paint.measureText(text, start, end).toInt()

        paint.color = backgroundColor

        val rect = RectF(x, top.toFloat(), x + width, bottom.toFloat())
        canvas.drawRoundRect(rect, padding, padding, paint)

        paint.color = textColor
        canvas.drawText(text!!, start, end, x + padding, y.toFloat(), paint)

        // Restoring the colour keeps text drawn after the span from taking the badge colour.
        paint.color = origTextColor
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        // The measured width is truncated to an Int after the padding is added.
        return (paint.measureText(
            text,
            start,
            end
        ) + ResourceUtils.helper.getDimensionPixels(R.dimen.badge_item_paddingHorizontal)).toInt()
    }
}
