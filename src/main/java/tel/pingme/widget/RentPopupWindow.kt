/*
 * Full-screen popup that displays a phone number with two related values and offers a close action
 * and a detail action. Launcher.show inflates the layout, builds the window at match-parent size,
 * sets its animation and a touch interceptor, and shows it at the bottom of the activity's decor
 * view. The constructor fills the text views and gives both value columns the same fixed width.
 * The detail action hands the popup to a PopupActionListener rather than closing it.
 */
package tel.pingme.widget

import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import com.coorchice.library.SuperTextView
import tel.pingme.R
import tel.pingme.utils.ResourceUtils

class RentPopupWindow(
    contentView: View, width: Int, height: Int, phone: String,
    subRent: String, codeRate: String, listener: PopupActionListener
) : PopupWindow(contentView, width, height, true) {

    init {
        contentView.findViewById<View>(R.id.C).setOnClickListener(::onCloseClick)
        contentView.findViewById<MyTextView>(R.id.I0).setOnClickListener {
            // The listener gets the popup itself, so it decides whether to dismiss it.
            onDetailClick(listener, this, it)
        }
        contentView.findViewById<SuperTextView>(R.id.Z5).text = phone
        val subRentText = contentView.findViewById<SuperTextView>(R.id.X3)
        subRentText.text = subRent
        val codeRateText = contentView.findViewById<SuperTextView>(R.id.I6)
        codeRateText.text = codeRate
        val layoutParams1 = subRentText.layoutParams as LinearLayout.LayoutParams
        // Both value columns take their width from the same dimension resource, so their width
        // does not depend on text length.
        layoutParams1.width = ResourceUtils.getDimen(R.dimen.C)
        subRentText.layoutParams = layoutParams1
        val layoutParams2 = codeRateText.layoutParams as LinearLayout.LayoutParams
        layoutParams2.width = ResourceUtils.getDimen(R.dimen.C)
        codeRateText.layoutParams = layoutParams2
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }
    private fun onDetailClick(listener: PopupActionListener, popupWindow: PopupWindow, view: View) {
        listener.onAction(popupWindow)
    }

    interface PopupActionListener {
        fun onAction(popupWindow: PopupWindow)
    }

    companion object Launcher {
        fun show(activity: Activity, phone: String, subRent: String, codeRate: String, listener: PopupActionListener) {
            val view = LayoutInflater.from(activity).inflate(R.layout.X1, null)
            // -1 for width and height is ViewGroup.LayoutParams.MATCH_PARENT, so the popup covers
            // the whole window.
            val popup = RentPopupWindow(view,  -1, -1, phone, subRent, codeRate, listener)
            popup.apply {
                animationStyle = R.anim.c
                isTouchable = true
                // onTouch returns false for every event, so the interceptor never consumes a touch
                // and the window's normal dispatch handles it.
                setTouchInterceptor { v: View, event: MotionEvent -> onTouch(v, event) }
            }
            val rectView = activity.window.decorView
            // Anchored to the decor view with Gravity.BOTTOM and zero offsets.
            popup.showAtLocation(rectView, Gravity.BOTTOM, 0, 0)
        }

        private fun onTouch(view: View, event: MotionEvent): Boolean {
            return false
        }
    }

}
