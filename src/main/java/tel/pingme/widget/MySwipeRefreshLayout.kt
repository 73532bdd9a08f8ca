package tel.pingme.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout

/**
 * Pull-to-refresh container: a downward drag of more than 64dp that starts while the content is
 * scrolled to its top sets refreshing and tells the listener once; the screen clears refreshing
 * when its load ends.
 */
class MySwipeRefreshLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    fun interface OnRefreshListener {
        fun onRefresh()
    }

    private var listener: OnRefreshListener? = null
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private val trigger = 64 * resources.displayMetrics.density
    private var downY = 0f
    private var dragging = false

    var isRefreshing = false

    fun h(): Boolean = isRefreshing

    fun setOnRefreshListener(listener: OnRefreshListener?) {
        this.listener = listener
    }

    private fun canChildScrollUp(): Boolean = getChildAt(0)?.canScrollVertically(-1) == true

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (!isEnabled || isRefreshing || canChildScrollUp()) return false
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downY = ev.y
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> if (ev.y - downY > touchSlop) dragging = true
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> dragging = false
        }
        return dragging
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> downY = ev.y
            // When nothing below takes the down, the moves come here without passing
            // onInterceptTouchEvent, so they are checked the same way.
            MotionEvent.ACTION_MOVE -> onInterceptTouchEvent(ev)
            MotionEvent.ACTION_UP -> {
                if (dragging && !isRefreshing && ev.y - downY > trigger) {
                    isRefreshing = true
                    listener?.onRefresh()
                }
                dragging = false
            }
            MotionEvent.ACTION_CANCEL -> dragging = false
        }
        return true
    }
}
