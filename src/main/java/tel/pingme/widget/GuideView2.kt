/*
 * Adds three picture slots on top of GuideView's layout. After the base class places its own
 * views, each slot without explicit params is moved next to the hole or to the bottom edge. Slots
 * given params through setParams keep FrameLayout's placement.
 */
package tel.pingme.widget

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

/**
 * Guide with up to three picture views: the first above the target, the second below it and the
 * third at the bottom of the screen, unless a view is given its own (RelativeLayout) params.
 */
class GuideView2(context: Context) : GuideView(context) {
    private var first: View? = null
    private var second: View? = null
    private var third: View? = null
    /**
     * Views whose position comes from their own params, so onLayout skips them; a replacement view
     * is not in the set until setParams is called for it.
     */
    private val placed = HashSet<View>()

    fun setFirstView(view: View?) {
        first = replace(first, view)
    }

    fun setSecondView(view: View?) {
        second = replace(second, view)
    }

    fun setThirdView(view: View?) {
        third = replace(third, view)
    }

    fun setSecondViewParams(params: ViewGroup.LayoutParams) = setParams(second, params)

    fun setThirdViewParams(params: ViewGroup.LayoutParams) = setParams(third, params)

    /**
     * Turns the params into FrameLayout params, keeping margins, and maps three RelativeLayout
     * rules to gravity; e.g. CENTER_HORIZONTAL plus ALIGN_PARENT_BOTTOM gives CENTER_HORIZONTAL |
     * BOTTOM. Other rules are dropped, and nothing happens before the slot has a view.
     */
    private fun setParams(view: View?, params: ViewGroup.LayoutParams) {
        view ?: return
        val lp = if (params is MarginLayoutParams) LayoutParams(params) else LayoutParams(params.width, params.height)
        val rules = (params as? RelativeLayout.LayoutParams)?.rules
        if (rules != null) {
            var gravity = 0
            if (rules[RelativeLayout.CENTER_IN_PARENT] != 0) gravity = Gravity.CENTER
            if (rules[RelativeLayout.CENTER_HORIZONTAL] != 0) gravity = gravity or Gravity.CENTER_HORIZONTAL
            if (rules[RelativeLayout.ALIGN_PARENT_BOTTOM] != 0) gravity = gravity or Gravity.BOTTOM
            lp.gravity = gravity
        }
        view.layoutParams = lp
        placed.add(view)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        first?.takeIf { it !in placed }?.let { place(it, hole.top - it.measuredHeight) }
        second?.takeIf { it !in placed }?.let { place(it, hole.bottom) }
        third?.takeIf { it !in placed }?.let {
            // Third view: horizontally centred, with its bottom edge on this view's bottom edge.
            val x = (width - it.measuredWidth) / 2
            it.layout(x, height - it.measuredHeight, x + it.measuredWidth, height)
        }
    }

    class GuideBuilder(private val context: Context) {
        companion object {
            @JvmStatic
            fun with(context: Context?): GuideBuilder = GuideBuilder(context!!)

            @JvmStatic
            fun newInstance(context: Context?): GuideBuilder = GuideBuilder(context!!)
        }

        /**
         * Each build() returns a new, empty GuideView2; views are set on it directly.
         */
        fun build(): GuideView2 = GuideView2(context)
    }

    companion object {
        @JvmStatic
        fun getNavigationBarHeight(context: Context): Int {
            // Reads the system dimension by name; returns 0 when the resource does not exist.
            val id = context.resources.getIdentifier("navigation_bar_height", "dimen", "android")
            return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
        }
    }
}
