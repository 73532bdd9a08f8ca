/*
 * Routes text-view touches to ClickableSpans. A down on a link selects the link's text, and an up
 * on it calls onClick. A touch that misses every link clears the selection and returns false.
 */
package tel.pingme.widget

import android.text.Selection
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.method.MovementMethod
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.widget.TextView

/**
 * Link movement that handles only touches on a ClickableSpan; other touches are left to the
 * text view and its parents, so a row with links stays clickable.
 */
class CustomLinkMovementMethod : LinkMovementMethod() {
    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        val action = event.action
        // Moves and every other action are never handled here.
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) return false
        val layout = widget.layout ?: return false
        // Turns the touch into layout coordinates by dropping padding and adding scroll; e.g. x
        // 120 with 16 px left padding and no scroll gives 104.
        val x = event.x.toInt() - widget.totalPaddingLeft + widget.scrollX
        val y = event.y.toInt() - widget.totalPaddingTop + widget.scrollY
        val line = layout.getLineForVertical(y)
        val off = layout.getOffsetForHorizontal(line, x.toFloat())
        val links = buffer.getSpans(off, off, ClickableSpan::class.java)
        if (links.isEmpty()) {
            Selection.removeSelection(buffer)
            return false
        }
        if (action == MotionEvent.ACTION_UP) {
            // Only the first span found at the offset gets the click.
            links[0].onClick(widget)
        } else {
            Selection.setSelection(buffer, buffer.getSpanStart(links[0]), buffer.getSpanEnd(links[0]))
        }
        return true
    }

    companion object {
        /**
         * Created on the first getInstance() call and shared by every call after it.
         */
        private var instance: CustomLinkMovementMethod? = null

        fun getInstance(): MovementMethod {
            return instance ?: CustomLinkMovementMethod().also { instance = it }
        }
    }
}
