/*
 * Draws a vertical strip of index letters near the right edge and turns touches on it into letter
 * selections. A drag selects letters at once. A press first animates progress to 1 and selects the
 * touched letter on the final frame. progress drives the curved bulge on the edge and the bubble
 * that slides in from off-screen. The selected letter is drawn in its own style, repeated in the
 * bubble, and reported to the single listener.
 */
package tel.pingme.widget

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.text.TextPaint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import f7.d_2
import java.util.Arrays
import tel.pingme.R
import tel.pingme.utils.ScreenUtils

class BarIndexView : View {
    private val quarterPi: Double = Math.PI / 4
    private val bubblePath: Path = Path()
    private val bounds: RectF = RectF()
    private val textBounds: Rect = Rect()
    private val textPaint: TextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    private val circlePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var letters: List<String>
    private var letterColor: Int = 0
    private var letterSize: Int = 0
    private var selectedLetterColor: Int = 0
    private var selectedLetterSize: Int = 0
    private var barUnit: Int = 0
    private var bubbleTextColor: Int = 0
    private var bubbleTextSize: Int = 0
    private var bubbleRadius: Int = 0
    private var bubbleColor: Int = 0
    private var verticalPadding: Int = 0
    private var rightInset: Int = 0
    /**
     * y of the latest down or move event in view coordinates; the bubble and the bulge are both
     * centred on it.
     */
    private var touchY: Int = 0
    private var selectedIndex: Int = 0
    /**
     * previousIndex snapshots selectedIndex at the start of each touch event. touchIndex is the
     * index under the finger and may fall outside the letter range. selectedIndex uses -1 for no
     * selection.
     */
    private var previousIndex: Int = 0
    private var touchIndex: Int = 0
    private var animator: ValueAnimator? = null
    private var progress: Float = 0f
    private var letterListener: OnLetterChangeListener? = null

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val typedArray: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.a)
        // An attribute value of 0 picks the first array; any other value picks the second.
        letters = if (typedArray.getInt(R.styleable.a_b, 0) == 0) {
            val strArr = context.resources.getStringArray(R.array.c)
            Arrays.asList(*strArr)
        } else {
            val strArr = context.resources.getStringArray(R.array.d)
            Arrays.asList(*strArr)
        }
        typedArray.recycle()
        // Must run after letters is set and before the first measure, because onMeasure reads
        // rightInset.
        loadStyleAttributes()
    }

    private fun animateTo(target: Float) {
        if (animator == null) {
            animator = ValueAnimator()
        }
        // One animator is reused; cancelling first stops an earlier show or hide from finishing
        // over the new target.
        animator?.cancel()
        animator?.removeAllUpdateListeners()
        animator?.setFloatValues(target)
        animator?.addUpdateListener(ValueAnimator.AnimatorUpdateListener { value ->
            progress = value.animatedValue as Float
            // Commit the touched letter once the bubble is fully shown
            if (progress == 1f && previousIndex != touchIndex && touchIndex >= 0 && touchIndex < letters.size) {
                // After a press, touchIndex is set but not yet committed, so the selection and
                // listener call happen here on the final frame. The range check skips touches
                // beyond the last letter.
                selectedIndex = touchIndex
                if (letterListener != null) {
                    letterListener!!.onLetterChanged(letters[selectedIndex])
                } else {
                    d_2.m("letterChange listener is null")
                }
            }
            invalidate()
        })
        animator?.start()
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        val x: Float = event.x
        val y: Float = event.y
        previousIndex = selectedIndex
        // Scales y by the bounds height. With 26 letters and bounds 520 px tall, y = 130 gives 26
        // × 0.25 = 6.5, truncated to 6.
        touchIndex = (letters.size * (y / (bounds.bottom - bounds.top))).toInt()
        when (event.action) {
            MotionEvent.ACTION_MOVE -> {
                touchY = y.toInt()
                // Dragging selects immediately without the animation and reports only when the
                // index changes, so moving within one section sends nothing.
                if (previousIndex != touchIndex && touchIndex >= 0 && touchIndex < letters.size) {
                    selectedIndex = touchIndex
                    if (letterListener != null) {
                        letterListener!!.onLetterChanged(letters[selectedIndex])
                    }
                }
                invalidate()
            }
            MotionEvent.ACTION_DOWN -> {
                // Returning false for a press outside the bar means this view gets no further
                // events from that gesture.
                if (x < bounds.left || y < bounds.top || y > bounds.bottom) return false
                touchY = y.toInt()
                animateTo(1f)
            }
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                // The selection is cleared at once while the bulge and bubble shrink, so the
                // bubble retracts without a letter.
                animateTo(0f)
                selectedIndex = -1
            }
        }
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The order sets the layering: the bulge goes under the letters, the bubble over them, and
        // the highlighted letter last, on top.
        drawIndicator(canvas)
        drawLetters(canvas)
        drawBubbleText(canvas)
        drawHighlightedLetter(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val boundsWidth: Int = context.resources.getDimensionPixelSize(R.dimen.U)
        val boundsPadding: Int = context.resources.getDimensionPixelSize(R.dimen.o)
        // The bar is rightInset pixels wide and ends boundsWidth short of the right edge. Width
        // 200, boundsWidth 20 and rightInset 48 give left 132 and right 180.
        bounds.set((measuredWidth - rightInset - boundsWidth).toFloat(), boundsPadding.toFloat(),
                (measuredWidth - boundsWidth).toFloat(), (measuredHeight - boundsPadding).toFloat())
    }

    // The bubble slides in from beyond the right edge as progress goes to 1
    private fun drawBubbleText(canvas: Canvas) {
        val haloRadius: Int = measuredWidth + bubbleRadius
        // x runs from haloRadius at progress 0, which is fully past the right edge, to
        // measuredWidth / 2 at 1. With width 200 and radius 40, progress 0.5 gives 240 − 140 × 0.5
        // = 170.
        val translatedXRadius: Float = (haloRadius - (haloRadius + -measuredWidth / 2) * progress)
        circlePaint.style = Paint.Style.FILL
        circlePaint.color = bubbleColor
        canvas.drawCircle(translatedXRadius, touchY.toFloat(), bubbleRadius.toFloat(), circlePaint)
        // The circle is still drawn while it retracts after a release; only its letter is skipped.
        if (selectedIndex == -1) return
        textPaint.color = bubbleTextColor
        textPaint.textSize = bubbleTextSize.toFloat()
        textPaint.textAlign = Paint.Align.CENTER
        val letter: String = letters[selectedIndex]
        ScreenUtils.measureText(letter, textPaint, textBounds)
        canvas.drawText(letter, translatedXRadius, touchY + (textBounds.height() / 2 - textBounds.bottom).toFloat(), textPaint)
    }

    private fun drawLetters(canvas: Canvas) {
        // The sections share the bounds height minus verticalPadding at each end. With height 520,
        // padding 1 and 26 letters, each section is about 19.9 px.
        val sectionHeight: Float = (bounds.bottom - bounds.top - verticalPadding * 2) / letters.size
        textPaint.color = letterColor
        textPaint.textSize = letterSize.toFloat()
        textPaint.textAlign = Paint.Align.CENTER
        for (i in 0 until letters.size) {
            if (i == selectedIndex) continue
            ScreenUtils.measureText(letters[i], textPaint, textBounds)
            // Offsetting the baseline by half the text height minus its bottom centres each glyph
            // on the top line of its section. The bubble text uses the same offset around touchY.
            val top: Float = bounds.top + verticalPadding + sectionHeight * i + textBounds.height() / 2 - textBounds.bottom
            val x: Float = bounds.left + (bounds.right - bounds.left) / 2f
            canvas.drawText(letters[i], x, top, textPaint)
        }
    }

    private fun drawHighlightedLetter(canvas: Canvas) {
        if (selectedIndex == -1) return
        textPaint.color = selectedLetterColor
        textPaint.textSize = selectedLetterSize.toFloat()
        textPaint.textAlign = Paint.Align.CENTER
        val sectionHeight: Float = (bounds.bottom - bounds.top - verticalPadding * 2) / letters.size
        ScreenUtils.measureText(letters[selectedIndex], textPaint, textBounds)
        val top: Float = bounds.top + verticalPadding + sectionHeight * selectedIndex + textBounds.height() / 2 - textBounds.bottom
        val x: Float = bounds.left + (bounds.right - bounds.left) / 2f
        canvas.drawText(letters[selectedIndex], x, top, textPaint)
    }

    // Curved bulge on the right edge around the touch point; its depth follows progress
    private fun drawIndicator(canvas: Canvas) {
        circlePaint.style = Paint.Style.FILL
        circlePaint.color = bubbleColor
        bubblePath.reset()
        // The path runs along the right edge from touchY − 3·barUnit to touchY + 3·barUnit. Every
        // inward x is scaled by progress, so at 0 the shape collapses onto the edge.
        bubblePath.moveTo(measuredWidth.toFloat(), (touchY - barUnit * 3).toFloat())
        bubblePath.quadTo(measuredWidth.toFloat(), (touchY - barUnit * 2).toFloat(),
                (measuredWidth - barUnit * Math.cos(quarterPi) * progress).toInt().toFloat(),
                (touchY - barUnit * 2 + barUnit * Math.sin(quarterPi)).toInt().toFloat())
        // The deepest control point sits 1.8·barUnit inward. With barUnit 20 at full progress that
        // is 36 px, and the curve ends sit about 14 px in.
        bubblePath.quadTo((measuredWidth - barUnit * 1.8f * progress).toInt().toFloat(),
                touchY.toFloat(),
                (measuredWidth - barUnit * Math.cos(quarterPi) * progress).toInt().toFloat(),
                (touchY + barUnit * 2 - barUnit * Math.cos(quarterPi)).toInt().toFloat())
        bubblePath.quadTo(measuredWidth.toFloat(), (touchY + barUnit * 2).toFloat(),
                measuredWidth.toFloat(), (touchY + barUnit * 3).toFloat())
        bubblePath.close()
        canvas.drawPath(bubblePath, circlePaint)
    }

    private fun loadStyleAttributes() {
        letterColor = context.resources.getColor(R.color.p)
        letterSize = context.resources.getDimensionPixelSize(R.dimen.d)
        selectedLetterColor = context.resources.getColor(R.color.b0)
        selectedLetterSize = context.resources.getDimensionPixelSize(R.dimen.e)
        bubbleTextColor = context.resources.getColor(R.color.b0)
        bubbleTextSize = context.resources.getDimensionPixelSize(R.dimen.i)
        bubbleRadius = context.resources.getDimensionPixelSize(R.dimen.L)
        bubbleColor = context.resources.getColor(R.color.r)
        barUnit = context.resources.getDimensionPixelSize(R.dimen.I)
        verticalPadding = 1
        rightInset = letterSize * 2
        circlePaint.isAntiAlias = true
        selectedIndex = -1
    }

    interface OnLetterChangeListener {
        fun onLetterChanged(letter: String)
    }

    fun setOnLetterChangeListener(listener: OnLetterChangeListener) {
        letterListener = listener
    }
}
