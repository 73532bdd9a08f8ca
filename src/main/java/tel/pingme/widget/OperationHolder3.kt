/*
 * A text view that saves the screen position where each press starts and passes clicks on to a
 * listener given through setClickListener, so that listener can read touchX and touchY.
 */
package tel.pingme.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

class OperationHolder3 @JvmOverloads constructor(context: Context, attr: AttributeSet?, defStyleAttr: Int = 0) : MyTextView(context, attr, defStyleAttr) {

    init {
        setOnClickListener { 
            if (clickListener != null && clickListener != null){
                clickListener?.onClick(it)
            }
        }
    }
    private var clickListener: View.OnClickListener? = null
    var touchX: Int = 0
    var touchY: Int = 0
    /**
     * This runs before the view's own touch handling, so the saved position is already set when
     * the click fires on release. Only the down event updates it, so later moves leave it
     * unchanged.
     */
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        if (event?.action == MotionEvent.ACTION_DOWN)
        {
            touchX = event.rawX.toInt()
            touchY = event.rawY.toInt()
        }
        return super.dispatchTouchEvent(event)
    }
    fun setClickListener(c: View.OnClickListener){
        clickListener = c
    }
}
