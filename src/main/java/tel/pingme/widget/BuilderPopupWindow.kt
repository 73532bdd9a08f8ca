/*
 * Wraps the view of an AbstractPopupDialog builder in a full-screen, focusable PopupWindow and
 * shows it. showPopupWindow calls builder.show(), takes builder.selfView as the content and
 * constructs the window. The init block then links the builder to the window through
 * builder.container and calls builder.initContent, all before the window is shown. Vertical
 * builders appear at the bottom edge, and every other orientation appears at the left.
 */
package tel.pingme.widget

import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.viewbinding.ViewBinding
import tel.pingme.R
import tel.pingme.widget.customDialogBuilder.AbstractPopupDialog

class BuilderPopupWindow<V : ViewBinding> constructor(
    contentView: View,
    width: Int,
    height: Int,
    private val builder: AbstractPopupDialog<V>,
    type: PopupType
) : PopupWindow(
    contentView,
    width,
    height,
    true
) {
    enum class PopupType {
        Vertical,
        Horizontal,
        Full
    }

    companion object {
        fun <V : ViewBinding> showDialog(builder: AbstractPopupDialog<V>) {
            showPopupWindow(builder, null, null)
        }

        fun <V : ViewBinding> showDialogAt(builder: AbstractPopupDialog<V>, parent: View?) {
            showPopupWindow(builder, null, parent)
        }

        fun <V : ViewBinding> showPopupWindow(
            builder: AbstractPopupDialog<V>,
            dismissListener: PopupWindow.OnDismissListener?,
            parent: View?
        ) {
            // show() runs before selfView is read, so the builder's view exists by the time it
            // becomes the popup content.
            builder.show()
            val content = builder.getSelfView()
            // Constructing the window also runs builder.initContent through the init block.
            val window = BuilderPopupWindow(
                content,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                builder,
                builder.getOrientation()
            )
            window.isTouchable = true
            dismissListener?.let { window.setOnDismissListener(it) }
            window.setTouchInterceptor { v, event ->
                passTouchThrough(v, event)
            }

            // Only Vertical anchors at the bottom; Horizontal and Full both take the else branch
            // and anchor at the left. When parent is null, the builder's decorView2 is the anchor.
            if (builder.getOrientation() == PopupType.Vertical) {
                window.animationStyle = R.style.f
                window.showAtLocation(
                    parent ?: builder.decorView2,
                    Gravity.BOTTOM,
                    0,
                    0
                )
            } else {
                window.animationStyle = R.style.g
                window.showAtLocation(
                    parent ?: builder.decorView2,
                    Gravity.LEFT,
                    0,
                    0
                )
            }
        }

        // Touch events are never intercepted.
        private fun passTouchThrough(view: View, touchEvent: MotionEvent): Boolean {
            return false
        }

        private fun dismissWindow(window: BuilderPopupWindow<*>, view: View) {
            window.dismiss()
        }
    }

    init {
        // Only horizontal popups wire the R.id.a0 view to dismiss on click, so that layout must
        // contain it or findViewById returns null.
        if (type == PopupType.Horizontal) {
            contentView.findViewById<View>(R.id.a0).setOnClickListener { view ->
                dismissWindow(this, view)
            }
        }
        // container is set before initContent so that click handlers created there can dismiss
        // this window.
        builder.setContainer(this)
        builder.initContent()
    }
}
