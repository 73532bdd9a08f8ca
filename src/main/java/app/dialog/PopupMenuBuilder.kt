/*
 * Builds a full-screen dialog that holds a vertical stack of menu rows, then places and grows that
 * stack beside an anchor described by the six-entry location array. Callers chain setLocation and
 * addItem before build. build inflates the dialog, adds one row per item, and then calls
 * positionPopup. positionPopup waits until the container has been measured, picks a horizontal
 * side and a vertical placement, and runs a ValueAnimator. On each frame, applyAnimationFrame lays
 * the container out at bounds that widen from zero to full size. Tapping a row runs that item's
 * click handler and then dismisses the dialog; tapping the background only dismisses it.
 */
package app.dialog

import android.animation.ValueAnimator
import android.content.Context
import android.view.Choreographer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.coorchice.library.SuperTextView
import org.pjsip.pjsua2.R
import tel.pingme.base.BaseActivity
import tel.pingme.utils.ResourceUtils
import tel.pingme.utils.ViewUtils
import tel.pingme.widget.AlertDialog
import tel.pingme.widget.NavItem

class PopupMenuBuilder(private val context: BaseActivity) {
    private val items = mutableListOf<NavItem>()
    /**
     * positionPopup reads indices 0 through 5, so any array passed to setLocation needs at least
     * six entries.
     */
    private var location = intArrayOf(0, 0, 0, 0, 0, 0)

    fun setLocation(location: IntArray): PopupMenuBuilder {
        this.location = location
        return this
    }

    fun addItem(item: NavItem): PopupMenuBuilder {
        items.add(item)
        return this
    }

    fun build(): AlertDialog {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        // 创建遮罩层Dialog
        val alertDialog = AlertDialog(context)
        val view = inflater.inflate(2131492948, null)
        alertDialog.addContentView(view, ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT))

        // The inflated view fills the dialog, so a tap anywhere outside a row reaches this
        // listener and closes the dialog.
        view.setOnClickListener { v -> dismissDialog(alertDialog, v) }

        val dialogLayout = view.findViewById<LinearLayout>(R.id.layout_container)
        val itemParams = LinearLayout.LayoutParams(
            ResourceUtils.getDimensionPixels(2131165221),
            ResourceUtils.getDimensionPixels(2131165257))

        for ((index, item) in items.withIndex()) {
            addItemToDialog(inflater, dialogLayout, item, index, alertDialog, itemParams)
        }

        // Rows must be added before positioning, because the container's measured width and height
        // come from them.
        positionPopup(location, dialogLayout)
        dialogLayout.invalidate()

        return alertDialog
    }

    private fun addItemToDialog(inflater: LayoutInflater, parent: LinearLayout, item: NavItem, 
                             index: Int, dialog: AlertDialog, params: LinearLayout.LayoutParams) {
        val itemView = inflater.inflate(2131492949, null)
        val content: SuperTextView = itemView.findViewById(R.id.content)

        // The selected colour is applied first, so a nonzero primaryValue overrides it; a zero
        // value leaves the colour unchanged.
        if (item.selected) {
            content.setTextColor(ResourceUtils.getColor(2131099876))
        }
        if (item.primaryValue != 0) {
            content.setTextColor(item.primaryValue)
        }
        if (item.secondaryValue != 0) {
            content.setSolid(item.secondaryValue)
        }

        // Only the first row rounds its top corners and only the last rounds its bottom ones; with
        // a single item that row gets all four.
        content.setRightTopCornerEnable(index == 0)
        content.setLeftTopCornerEnable(index == 0)
        content.setRightBottomCornerEnable(index == items.size - 1)
        content.setLeftBottomCornerEnable(index == items.size - 1)
        content.text = item.label

        content.setOnClickListener { onItemClicked(item, dialog, it) }

        parent.addView(itemView, params)
    }

    private fun onItemClicked(item: NavItem, dialog: AlertDialog, view: View) {
        // The item's handler runs before dismiss, while the dialog is still showing.
        item.config.onClick(view)
        dialog.dismiss()
    }

    private fun dismissDialog(dialog: AlertDialog, view: View) {
        dialog.dismiss()
    }

    private fun positionPopup(location: IntArray, dialogLayout: LinearLayout) {
        // Until layout has measured the container, its height is 0, so the call reschedules itself
        // about one frame later and retries.
        if (dialogLayout.measuredHeight == 0) {
            Choreographer.getInstance().postFrameCallbackDelayed({ 
                positionPopup(location, dialogLayout) 
            }, 16)
            return
        }

        val statusBarH = ViewUtils.getStatusBarHeight()
        val sp2Px2 = ResourceUtils.getDimensionPixels(2131165229)
        val dialogHeight = dialogLayout.measuredHeight
        val dialogWidth = dialogLayout.measuredWidth
        val screenSize = ViewUtils.getScreenSize()

        val xPosition: Int
        val yPosition: Int
        val isLeft: Boolean
        val isBottom: Boolean

        // Calculate position based on available space
        if (location[4] - dialogWidth - sp2Px2 >= 0) {
            xPosition = location[4] - dialogWidth - sp2Px2
            isLeft = true
        } else if (location[4] + dialogWidth + sp2Px2 < screenSize[0]) {
            xPosition = location[4] + sp2Px2
            isLeft = false
        } else {
            xPosition = (location[0] + location[2]) / 2
            isLeft = true
        }

        // The popup goes above location[5] if it fits under the status bar offset, else above the
        // midpoint of entries 1 and 3, else it is pinned at 0 and grows from that midpoint.
        if (location[5] - dialogHeight - statusBarH >= 0) {
            yPosition = location[5] - dialogHeight - statusBarH
            isBottom = true
        } else if ((location[1] + location[3]) / 2 - dialogHeight - statusBarH >= 0) {
            yPosition = (location[1] + location[3]) / 2 - dialogHeight - statusBarH
            isBottom = true
        } else {
            yPosition = 0
            isBottom = false
        }

        // Each animated value from 0 to 1 lays the container out again, so the popup grows in
        // place instead of appearing at full size.
        val anim = ValueAnimator.ofFloat(0.0f, 0.15f, 0.85f, 1.0f)
        anim.addUpdateListener { animation ->
            applyAnimationFrame(isLeft, xPosition, dialogWidth, isBottom, yPosition, dialogHeight, location, dialogLayout, animation)
        }
        anim.start()
    }

    private fun applyAnimationFrame(isLeft: Boolean, xPosition: Int, dialogWidth: Int, isBottom: Boolean, 
                                yPosition: Int, dialogHeight: Int, location: IntArray, dialogLayout: LinearLayout, 
                                value: ValueAnimator) {
        val tempL: Int
        val tempR: Int
        val tempT: Int
        val tempB: Int

        val curv = value.animatedValue as Float
        // When placed left, the right edge stays fixed and the left edge moves from
        // xPosition+width to xPosition; e.g. 190 and 300 go from 490 to 190.
        if (isLeft) {
            tempL = (xPosition + dialogWidth * (1 - curv)).toInt()
            tempR = xPosition + dialogWidth
        } else {
            tempL = xPosition
            tempR = (xPosition + dialogWidth * curv).toInt()
        }

        if (isBottom) {
            tempT = (yPosition + dialogHeight * (1 - curv)).toInt()
            tempB = yPosition + dialogHeight
        } else {
            // With no room above, both edges start at the midpoint and spread until top reaches
            // yPosition and bottom reaches yPosition+height.
            val topPosition = (location[1] + location[3]) / 2
            tempT = (topPosition - (topPosition - yPosition) * curv).toInt()
            tempB = (topPosition + (yPosition + dialogHeight - topPosition) * curv).toInt()
        }

        dialogLayout.layout(tempL, tempT, tempR, tempB)
    }
}
