/*
 * Builds a full-screen bottom dialog holding a vertical menu placed beside an anchor and grown
 * into place by an animation. Callers chain `addItem`, `setLocation` and optionally `setTop`, then
 * call `build`. `build` makes one row per item, or uses the item's own view, then hands the row
 * container to `positionAndAnimate`. That method waits until the menu has been measured and picks
 * a horizontal and a vertical side from the anchor coordinates and the screen width. A
 * `ValueAnimator` then calls `applyLayoutFrame` on each frame to lay the menu out in growing
 * bounds. Tapping an item or the area around the menu dismisses the dialog.
 */
package tel.pingme.widget.customDialogBuilder

import android.animation.ValueAnimator
import android.content.Context
import android.view.Choreographer
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import com.coorchice.library.SuperTextView
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.utils.ResourceUtils
import tel.pingme.utils.ScreenUtils
import tel.pingme.widget.BottomDialog
import tel.pingme.widget.MessageItem

class PopupMenuBuilder(private val activity: BaseActivity) {
    private val items = ArrayList<MessageItem>()
    /**
     * Six anchor coordinates: indexes 0 and 2 are averaged for a horizontal centre, 1 and 3 for a
     * vertical centre, and 4 and 5 are the x and y the menu is placed beside.
     */
    private var location = intArrayOf(0, 0, 0, 0, 0, 0)
    /**
     * -1 lets `positionAndAnimate` choose the vertical direction; `setTop` stores 1 or 0 to force
     * it.
     */
    private var isTop: Int = -1

    fun addItem(item: MessageItem): PopupMenuBuilder {
        items.add(item)
        return this
    }

    fun build(): BottomDialog {
        val inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val dialog = BottomDialog(activity)

        val container = inflater.inflate(R.layout.b0, null)
        dialog.addContentView(
            container, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        // The container fills the screen, so a tap anywhere outside the menu rows closes the
        // dialog.
        container.setOnClickListener { dialog.dismiss() }

        val mMenuItemList = container.findViewById<LinearLayout>(R.id.d4)
        val menuWidth = ResourceUtils.dimenPx(R.dimen.B)
        val itemHeight = ResourceUtils.dimenPx(R.dimen.T)
        // These fixed-size params are shared by every generated row; custom views are added
        // without them.
        val lp = LinearLayout.LayoutParams(menuWidth, itemHeight)

        val itemCount = items.size
        for (i in 0 until itemCount) {
            val item = items[i]
            if (item.customView == null) {
                val itemView = inflater.inflate(R.layout.c0, null)
                val tv = itemView.findViewById<SuperTextView>(R.id.Q0)

                // A zero colour means unset; a non-zero `textColor` wins over the persistent
                // colour because it is applied afterwards.
                if (item.isPersistent) tv.setTextColor(ResourceUtils.colorOf(R.color.U))
                if (item.textColor != 0) tv.setTextColor(item.textColor)
                if (item.backgroundColor != 0) tv.setSolid(item.backgroundColor)

                // Only the first row rounds its top corners and only the last row its bottom ones,
                // so a single item is rounded on all four.
                tv.setRightTopCornerEnable(i == 0)
                tv.setLeftTopCornerEnable(i == 0)
                tv.setRightBottomCornerEnable(i == itemCount - 1)
                tv.setLeftBottomCornerEnable(i == itemCount - 1)

                tv.text = item.text
                tv.setOnClickListener { v ->
                    item.style.onClick(v)
                    dialog.dismiss()
                }
                mMenuItemList.addView(itemView, lp)
            } else {
                // Only a `SuperTextView` with this id inside the custom view gets the
                // click-and-dismiss handler.
                item.customView?.findViewById<SuperTextView>(R.id.Q0)?.setOnClickListener { v ->
                    item.style.onClick(v)
                    dialog.dismiss()
                }
                mMenuItemList.addView(item.customView)
            }
        }

        // Uses the `location` array held at build time.
        positionAndAnimate(location, mMenuItemList)
        mMenuItemList.invalidate()

        return dialog
    }

    private fun positionAndAnimate(location: IntArray, list: LinearLayout) {
        // Until the menu has been measured, this retries about once a frame.
        if (list.measuredHeight == 0) {
            Choreographer.getInstance().postFrameCallbackDelayed({
                positionAndAnimate(location, list)
            }, 16)
            return
        }

        val cW = list.measuredWidth
        val cH = list.measuredHeight

        val offsetY = ScreenUtils.verticalMargin
        val offsetX = ResourceUtils.dimenPx(R.dimen.E)
        val (screenWidth, _) = ScreenUtils.screenSize

        // `xLeft` puts the menu's right edge `offsetX` left of `location[4]`; `xRight` puts its
        // left edge `offsetX` right of it.
        val xLeft = location[4] - cW - offsetX
        val xCenter = (location[0] + location[2]) / 2
        val xRight = location[4] + offsetX

        val xFrom: Int
        var toLeft = true

        // The left side is preferred when it stays on screen, then the right side, then the anchor
        // centre. E.g. `cW`=300, `offsetX`=10, `location[4]`=200 gives `xLeft`=-110; with
        // `screenWidth` 1080, `xRight`+`cW`=510 fits, so the menu opens to the right.
        xFrom = when {
            xLeft >= 0 -> {
                xLeft
            }

            xRight + cW < screenWidth -> {
                toLeft = false
                xRight
            }

            else -> {
                toLeft = true
                xCenter
            }
        }

        // `yTop` ends the menu `offsetY` above `location[5]`; `yCenter` ends it `offsetY` above
        // the anchor's vertical centre.
        val yTop = location[5] - cH - offsetY
        val yCenter = (location[1] + location[3]) / 2 - cH - offsetY

        val yFrom: Int
        var drawFromTop = true

        yFrom = when {
            yTop >= 0 -> {
                yTop
            }

            yCenter >= 0 -> {
                yCenter
            }

            else -> {
                drawFromTop = false
                // If neither fits, the menu starts at the screen top and expands from the anchor
                // centre instead.
                0
            }
        }

        // A direction forced through `setTop` overrides the computed one.
        val realDrawFromTop = if (isTop == -1) drawFromTop else isTop == 1

        val animator = ValueAnimator.ofFloat(0f, 0.15f, 0.85f, 1f)

        animator.addUpdateListener { animation ->
            applyLayoutFrame(
                toLeft,
                xFrom,
                cW,
                realDrawFromTop,
                yFrom,
                cH,
                location,
                list,
                animation
            )
        }

        animator.start()
    }

    private fun applyLayoutFrame(
        toLeft: Boolean,
        xFrom: Int,
        cW: Int,
        realDrawFromTop: Boolean,
        yFrom: Int,
        cH: Int,
        location: IntArray,
        list: LinearLayout,
        animation: ValueAnimator
    ) {
        val value = animation.animatedValue as Float
        val l: Int
        val r: Int
        val t: Int
        val b: Int

        // The anchored edge stays fixed while the other moves as `value` goes 0 to 1. E.g.
        // `xFrom`=100, `cW`=300, `value`=0.5 with `toLeft` gives l=250, r=400.
        if (toLeft) {
            r = xFrom + cW
            l = (xFrom + cW * (1 - value)).toInt()
        } else {
            l = xFrom
            r = (xFrom + cW * value).toInt()
        }

        // From the top, the bottom edge is fixed and the top edge rises. Otherwise both edges
        // spread out from the anchor's vertical centre to `yFrom`..`yFrom`+`cH`.
        if (realDrawFromTop) {
            t = (yFrom + cH * (1 - value)).toInt()
            b = yFrom + cH
        } else {
            val center = (location[1] + location[3]) / 2
            b = (center + (yFrom + cH - center) * value).toInt()
            t = (center - (center - yFrom) * value).toInt()
        }

        // Sets the bounds directly on each frame, bypassing the parent's layout.
        list.layout(l, t, r, b)
    }

    fun setLocation(location: IntArray): PopupMenuBuilder {
        this.location = location
        return this
    }

    fun setTop(top: Boolean): PopupMenuBuilder {
        isTop = if (top) 1 else 0
        return this
    }
}
