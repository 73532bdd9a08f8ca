/*
 * Adds a centre slot to GuideView's top and bottom views; after the base layout, the centre view
 * is centred on the hole both ways.
 */
package tel.pingme.widget

import android.content.Context
import android.view.View

/**
 * Guide with a picture above, on and below the target view.
 */
class TooltipView(context: Context) : GuideView(context) {
    private var center: View? = null

    fun setCenterView(view: View?) {
        center = replace(center, view)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        center?.let { place(it, hole.centerY() - it.measuredHeight / 2) }
    }

    class Builder(private val context: Context) {
        companion object {
            @JvmStatic
            fun newInstance(context: Context?): Builder = Builder(context!!)
        }

        /**
         * Each build() returns a new, unconfigured TooltipView.
         */
        fun build(): TooltipView = TooltipView(context)
    }
}
