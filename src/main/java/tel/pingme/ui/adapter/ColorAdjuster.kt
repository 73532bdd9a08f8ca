package tel.pingme.ui.adapter

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.view.MotionEvent
import com.coorchice.library.SuperTextView

/**
 * Pressed state for a SuperTextView: while a finger is down, the view's rounded shape is filled
 * with the given colour over its content.
 */
class ColorAdjuster(private val color: Int) : SuperTextView.Adjuster() {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()
    private val path = Path()
    private var pressed = false

    init {
        paint.color = color
    }

    override fun adjust(v: SuperTextView, canvas: Canvas) {
        if (!pressed) return
        rect.set(0f, 0f, v.width.toFloat(), v.height.toFloat())
        path.reset()
        path.addRoundRect(rect, v.corners, Path.Direction.CW)
        canvas.drawPath(path, paint)
    }

    override fun onTouch(v: SuperTextView, ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> pressed = true
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> pressed = false
            else -> return false
        }
        v.invalidate()
        return false
    }
}
