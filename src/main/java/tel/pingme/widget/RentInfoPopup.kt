/*
 * Shows a full-screen, focusable popup with a phone number, a rent amount and a code rate, plus a
 * close control and an action button. The companion show() inflates the layout and builds the
 * window at MATCH_PARENT in both dimensions. It then sets the animation and touch handling and
 * anchors the window to the bottom of the activity's decor view. The init block wires both clicks
 * and fills the three text views. The close control dismisses the window itself; the action button
 * only hands the window to the listener.
 */
package tel.pingme.widget

import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.coorchice.library.SuperTextView
import tel.pingme.R
import tel.pingme.utils.ResourceUtils

class RentInfoPopup(
    contentView: View,
    width: Int,
    height: Int,
    phone: String,
    subRent: String,
    codeRate: String,
    listener: ActionListener,
) : PopupWindow(
    contentView,
    width, height, true
) {
    /**
     * The layout must contain imgvClose, btnSubscribe, txtNumber, txtSubRent and txtSubRate. A
     * missing id makes findViewById return null, and the chained call then throws.
     */
    init {
        contentView.findViewById<View>(R.id.imgvClose)
            .setOnClickListener { v -> onCloseClick(this, v) }
        contentView.findViewById<MyTextView>(R.id.btnSubscribe)
            .setOnClickListener { v -> onActionClick(listener, this, v) }
        val tvPhone = contentView.findViewById<SuperTextView>(R.id.txtNumber)
        tvPhone.text = phone
        val tvAmt: TextView = contentView.findViewById<SuperTextView>(R.id.txtSubRent)
        tvAmt.text = subRent
        val tvCode: TextView = contentView.findViewById<SuperTextView>(R.id.txtSubRate)
        tvCode.text = codeRate
        // Both value fields are forced to one fixed width from widget_size_150. The cast requires
        // their parent to be a LinearLayout; otherwise it throws ClassCastException.
        var llParams =
            tvAmt.layoutParams as LinearLayout.LayoutParams
        llParams.width = ResourceUtils.getDimensionPixels(R.dimen.widget_size_150)
        tvAmt.layoutParams = llParams
        llParams = tvCode.layoutParams as LinearLayout.LayoutParams
        llParams.width = ResourceUtils.getDimensionPixels(R.dimen.widget_size_150)
        tvCode.layoutParams = llParams
    }

    private fun onCloseClick(window: PopupWindow, view: View) {
        window.dismiss()
    }

    /**
     * This does not dismiss the popup; the listener receives the window and decides whether to
     * close it.
     */
    private fun onActionClick(listener: ActionListener, window: PopupWindow, view: View) {
        listener.onAction(window)
    }

    companion object {
        fun show(
            activity: Activity,
            phone: String,
            subRent: String,
            codeRate: String,
            listener: ActionListener,
        ) {
            val inflater = LayoutInflater.from(activity)
            // Inflating with a null parent means the root view's layout_ attributes are not
            // applied; the window size comes from the MATCH_PARENT constructor arguments instead.
            val rateView = inflater.inflate(R.layout.layout_rent_intro, null)
            val window = RentInfoPopup(
                rateView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, phone, subRent, codeRate, listener
            )
            window.animationStyle = R.style.PopupAnimation
            window.isTouchable = true
            window.setTouchInterceptor { v, event -> onTouchIntercept(v, event) }
            window.showAtLocation(activity.window.decorView, Gravity.BOTTOM, 0, 0)
        }

        /**
         * Returning false never consumes a touch, so every event continues through the popup's
         * normal dispatch.
         */
        private fun onTouchIntercept(v: View, event: MotionEvent): Boolean {
            return false
        }
    }

    /**
     * The window parameter is nullable, but onActionClick, the only caller here, always passes the
     * popup itself.
     */
    interface ActionListener {
        fun onAction(window: PopupWindow?)
    }
}
