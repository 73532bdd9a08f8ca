/*
 * Covers the activity window with a dim layer, cuts a hole in it and lays guide views out around
 * that hole. The Builder writes straight into one GuideView's fields, and show() attaches it to
 * the decor view. onLayout turns the target's window position, or highlight, into hole and moves
 * the children, and dispatchDraw paints dim and hole under them. dismiss() detaches the view and
 * fires onDismiss, while hide() detaches it silently.
 */
package tel.pingme.widget

import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * First-use guide: dims the whole window except a hole around the target view and places a guide
 * view (and optional views above and below the target) next to it. A tap runs the builder's click
 * action, or dismisses the guide (then runs a listener set on the guide itself).
 */
open class GuideView(context: Context) : FrameLayout(context) {
    enum class GuidePosition { LEFT, TOP, RIGHT, BOTTOM, LEFT_TOP, LEFT_BOTTOM, RIGHT_TOP, RIGHT_BOTTOM }

    enum class Shape { CIRCULAR, ELLIPSE, RECTANGULAR }

    object Position {
        val LEFT = GuidePosition.LEFT
        val TOP = GuidePosition.TOP
        val RIGHT = GuidePosition.RIGHT
        val BOTTOM = GuidePosition.BOTTOM
        val LEFT_TOP = GuidePosition.LEFT_TOP
        val LEFT_BOTTOM = GuidePosition.LEFT_BOTTOM
        val RIGHT_TOP = GuidePosition.RIGHT_TOP
        val RIGHT_BOTTOM = GuidePosition.RIGHT_BOTTOM
    }

    object GuideViewShape {
        val CIRCULAR = Shape.CIRCULAR
        val ELLIPSE = Shape.ELLIPSE
        val RECTANGULAR = Shape.RECTANGULAR
    }

    private var targetView: View? = null
    private var customView: View? = null
    private var topView: View? = null
    private var bottomView: View? = null
    /**
     * Side of the hole for the custom view; plain LEFT or RIGHT centre it vertically, and plain
     * TOP or BOTTOM centre it horizontally.
     */
    internal var position = GuidePosition.BOTTOM
    internal var shape = Shape.RECTANGULAR
    /**
     * Gap between hole and custom view: subtracted when placing left or above, added when placing
     * right or below.
     */
    internal var offsetX = 0
    internal var offsetY = 0
    internal var marginX = 0
    internal var marginY = 0
    internal var radius = 0
    internal var cancelable = true
    /**
     * With this set, the first show() stores a flag for the target id in shared preferences, and
     * later calls return early once it is stored.
     */
    internal var showOnce = false
    /**
     * When set, a tap runs this instead of dismissing, so the guide stays shown.
     */
    internal var onClick: Runnable? = null
    internal var onDismiss: (() -> Unit)? = null
    /**
     * Rectangle in window coordinates that replaces the target's bounds as the hole; kept by
     * reference and read on each layout.
     */
    internal var highlight: RectF? = null
    protected val hole = Rect()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        setWillNotDraw(false)
        isFocusableInTouchMode = true
        // CLEAR erases whatever this paint covers, so drawing with it inside the saved layer cuts
        // the hole out of the dim.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        // run() returns Unit when onClick is set, so dismiss() is reached only when onClick is
        // null.
        super.setOnClickListener { onClick?.run() ?: dismiss() }
    }

    /**
     * Replaces the init listener, so the builder's onClick stops running; each tap dismisses
     * (firing onDismiss if attached) and then calls listener.
     */
    fun setOnClickListener(listener: () -> Unit) {
        super.setOnClickListener {
            dismiss()
            listener()
        }
    }

    fun setTargetView(view: View?) {
        targetView = view
    }

    fun setCustomGuideView(view: View?) {
        customView = replace(customView, view)
    }

    fun setTopView(view: View?) {
        topView = replace(topView, view)
    }

    fun setBottomView(view: View?) {
        bottomView = replace(bottomView, view)
    }

    /**
     * Swaps one child slot: removes the old child, detaches the new view from any other parent so
     * addView does not throw, and adds it wrap-content unless params are given. Passing null just
     * clears the slot.
     */
    protected fun replace(old: View?, view: View?, params: ViewGroup.LayoutParams? = null): View? {
        if (old != null) removeView(old)
        if (view != null) {
            (view.parent as? ViewGroup)?.removeView(view)
            addView(view, params ?: LayoutParams(-2, -2))
        }
        return view
    }

    /**
     * Targets with the same id share one show-once flag.
     */
    private fun prefKey(): String = "guide_" + (targetView?.id ?: 0)

    fun show() {
        val activity = context as? Activity ?: return
        val prefs = activity.getSharedPreferences("guide_view", Context.MODE_PRIVATE)
        // The flag is written before attaching, so the guide counts as seen even if the parent
        // check below returns.
        if (showOnce) {
            if (prefs.getBoolean(prefKey(), false)) return
            prefs.edit().putBoolean(prefKey(), true).apply()
        }
        if (parent != null) return
        val decor = activity.window.decorView as ViewGroup
        // -1 is MATCH_PARENT, so the overlay covers the whole decor view.
        decor.addView(this, ViewGroup.LayoutParams(-1, -1))
        visibility = View.VISIBLE
        // Focus lets the Back key reach onKeyDown.
        requestFocus()
    }

    fun hide() {
        (parent as? ViewGroup)?.removeView(this)
    }

    fun dismiss() {
        // Without this check, a second dismiss would fire onDismiss again.
        if (parent == null) return
        hide()
        onDismiss?.invoke()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && cancelable) {
            dismiss()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val target = targetView ?: return
        val here = IntArray(2)
        val there = IntArray(2)
        getLocationInWindow(here)
        target.getLocationInWindow(there)
        // E.g. a 200x80 target at window (100, 400) with the overlay at (0, 0) gives hole (100,
        // 400, 300, 480).
        val x = there[0] - here[0]
        val y = there[1] - here[1]
        hole.set(x, y, x + target.width, y + target.height)
        highlight?.let { hole.set(it.left.toInt() - here[0], it.top.toInt() - here[1], it.right.toInt() - here[0], it.bottom.toInt() - here[1]) }
        // With that hole, BOTTOM, a 240x100 view and offsetY 20: px = 200 - 120 = 80, py = 480 +
        // 20 = 500.
        customView?.let { v ->
            val w = v.measuredWidth
            val h = v.measuredHeight
            val cx = hole.centerX() - w / 2
            val cy = hole.centerY() - h / 2
            val px = when (position) {
                GuidePosition.LEFT, GuidePosition.LEFT_TOP, GuidePosition.LEFT_BOTTOM -> hole.left - w - offsetX
                GuidePosition.RIGHT, GuidePosition.RIGHT_TOP, GuidePosition.RIGHT_BOTTOM -> hole.right + offsetX
                else -> cx
            } + marginX
            val py = when (position) {
                GuidePosition.TOP, GuidePosition.LEFT_TOP, GuidePosition.RIGHT_TOP -> hole.top - h - offsetY
                GuidePosition.BOTTOM, GuidePosition.LEFT_BOTTOM, GuidePosition.RIGHT_BOTTOM -> hole.bottom + offsetY
                else -> cy
            } + marginY
            v.layout(px, py, px + w, py + h)
        }
        // Centred on the hole and touching its top or bottom edge; offsets and margins do not
        // apply to these views.
        topView?.let { v -> place(v, hole.top - v.measuredHeight) }
        bottomView?.let { v -> place(v, hole.bottom) }
    }

    protected fun place(v: View, y: Int) {
        val x = hole.centerX() - v.measuredWidth / 2
        v.layout(x, y, x + v.measuredWidth, y + v.measuredHeight)
    }

    override fun dispatchDraw(canvas: Canvas) {
        // Offscreen layer, so the CLEAR paint erases only the dim just drawn and not the window
        // under the overlay.
        val layer = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)
        canvas.drawColor(0x99000000.toInt())
        if (targetView != null) {
            val r = RectF(hole)
            when (shape) {
                // Radius is half the larger side, e.g. a 200x80 hole gives 100, so the circle
                // covers the whole rectangle.
                Shape.CIRCULAR -> canvas.drawCircle(r.centerX(), r.centerY(), maxOf(r.width(), r.height()) / 2, paint)
                Shape.ELLIPSE -> canvas.drawOval(r, paint)
                Shape.RECTANGULAR -> canvas.drawRoundRect(r, radius.toFloat(), radius.toFloat(), paint)
            }
        }
        canvas.restoreToCount(layer)
        // Children are drawn after the layer is restored, so they sit above the dim and are never
        // cleared.
        super.dispatchDraw(canvas)
    }

    /**
     * Writes each setting into the GuideView it creates; build() returns that same instance on
     * every call.
     */
    open class Builder(context: Context) {
        private val guide = GuideView(context)

        companion object {
            @JvmStatic
            fun newInstance(context: Context?): Builder = Builder(context!!)
        }

        var position: GuidePosition
            get() = guide.position
            @JvmName("position") set(value) {
                guide.position = value
            }

        var isCancelable: Boolean
            get() = guide.cancelable
            @JvmName("cancelable") set(value) {
                guide.cancelable = value
            }

        fun setTargetView(view: View?) = apply { guide.setTargetView(view) }
        fun setCustomGuideView(view: View?) = apply { guide.setCustomGuideView(view) }
        fun setOffset(x: Int, y: Int) = apply { guide.offsetX = x; guide.offsetY = y }
        fun setMargin(x: Int, y: Int) = apply { guide.marginX = x; guide.marginY = y }
        fun setShape(shape: Shape) = apply { guide.shape = shape }
        fun setRadius(radius: Int) = apply { guide.radius = radius }
        fun setHighlightRect(rect: RectF) = apply { guide.highlight = rect }
        fun setCornerRadius(radius: Int) = setRadius(radius)
        fun setCancelable(cancelable: Boolean) = apply { guide.cancelable = cancelable }
        fun showOnce(once: Boolean) = apply { guide.showOnce = once }
        fun setPosition(position: GuidePosition) = apply { guide.position = position }
        fun setDirection(position: GuidePosition) = setPosition(position)
        /**
         * This tap action keeps the guide shown; GuideView.setOnClickListener dismisses first
         * instead.
         */
        fun setOnClick(action: Runnable?) = apply { guide.onClick = action }
        fun setOnClickListener(action: () -> Unit) = setOnClick(Runnable(action))
        fun setOnclickListener(action: () -> Unit) = setOnClick(Runnable(action))
        fun setOnClickCallback(action: () -> Unit) = setOnClick(Runnable(action))
        fun setOnDismissListener(listener: () -> Unit) = apply { guide.onDismiss = listener }
        fun build(): GuideView = guide
    }

}
