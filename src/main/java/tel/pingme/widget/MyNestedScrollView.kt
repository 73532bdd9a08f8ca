package tel.pingme.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.widget.NestedScrollView

/**
 * NestedScrollView that can be told not to take touches from its children (they then get every
 * event and the view does not scroll by drag).
 */
open class MyNestedScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : NestedScrollView(context, attrs, defStyle) {
    private var intercept = true

    fun setInterceptTouchEvent(intercept: Boolean) {
        this.intercept = intercept
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean =
        intercept && super.onInterceptTouchEvent(ev)
}
