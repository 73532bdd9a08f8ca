/*
 * Full-screen, focusable PopupWindow that hosts a BaseFramePopup's view and appears from the
 * bottom or from the left. show calls the builder's show, wraps its view, and chooses the
 * animation and gravity from the builder's orientation. The constructor wires up dismissal and
 * gives itself to the builder through setPopup before calling init, so the builder already has the
 * window while init runs.
 */
package tel.pingme.widget

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import app.dialog.BaseFramePopup
import tel.pingme.R

class SlidePopupWindow(
    contentView: View,
    width: Int,
    height: Int,
    private val builder: BaseFramePopup,
    type: PopupDirection
) :
    PopupWindow(contentView, width, height, true) {

    enum class PopupDirection {
        Vertical,
        Horizontal
    }

    init {
        // The content view must contain dialog_background, and in the horizontal layout also
        // cancel_layout; a missing view makes the setOnClickListener call throw.
        contentView.findViewById<View>(R.id.dialog_background)
            .setOnClickListener { dismiss() }
        if (type == PopupDirection.Horizontal) {
            contentView.findViewById<View>(R.id.cancel_layout).setOnClickListener {
                dismiss()
            }
        }
        builder.setPopup(this)
        builder.init()
    }


    companion object {
        fun show(builder: BaseFramePopup) {
            builder.show()
            val contentView = builder.getView()
            val popup = SlidePopupWindow(
                contentView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, builder, builder.getOrientation()
            )
            popup.isTouchable = true
            // The interceptor returns false, so every touch goes through the popup's normal
            // handling.
            popup.setTouchInterceptor { _, _ -> false }
            if (builder.getOrientation() == PopupDirection.Vertical) {
                popup.animationStyle = R.style.alert_dialog
                popup.showAtLocation(builder.decorView2, Gravity.BOTTOM, 0, 0)
            } else {
                // Horizontal popups are anchored to the left edge and use the right-side animation
                // style.
                popup.animationStyle = R.style.alert_dialog_right
                popup.showAtLocation(builder.decorView2, Gravity.LEFT, 0, 0)
            }
        }
    }
}
