/*
 * A focusable drop-down popup that offers accept, decline and cancel actions for a UserSession.
 * During construction, the phone and email of the session decide which labels the accept and
 * decline views show and whether they get click handlers. Every handler passes the popup itself
 * and the session to the Listener. Because the popup never dismisses itself, the listener is
 * expected to close it. showAt builds the popup at wrap-content size, applies the animation and
 * touch settings and anchors it under a view.
 */
package tel.pingme.widget

import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import app.model.UserSession
import tel.pingme.R
import tel.pingme.utils.FormatUtils
import tel.pingme.utils.ResourceUtils

class UserActionPopup(
    contentView: View,
    width: Int,
    height: Int,
    userSession: UserSession,
    listener: Listener
) : PopupWindow(
    contentView, width, height, true
) {

    init {
        val accept = contentView.findViewById<MyTextView>(R.id.popup_accept)
        val decline = contentView.findViewById<MyTextView>(R.id.popup_decline)
        val cancel = contentView.findViewById<MyTextView>(R.id.popup_cancel)

        val resourceHelper = ResourceUtils.helper
        val formatHelper = FormatUtils.helper

        // When both phone and email are blank, accept and decline keep their layout text and get
        // no click handlers, so only cancel reacts.
        if (formatHelper.isBlank(userSession.phone) && formatHelper.isBlank(userSession.email)) {
          //display nothing....
        } else if (formatHelper.isBlank(userSession.phone) && !formatHelper.isBlank(userSession.email)) {
            accept.setText(resourceHelper.getString2(R.string.app_accept_email))
            accept.setOnClickListener {
                listener.onAccept(this, userSession)
            }

            decline.setText(resourceHelper.getString2(R.string.app_decline_email))
            decline.setOnClickListener {
                listener.onDecline(this, userSession)
            }
        } else if (!formatHelper.isBlank(userSession.phone) && formatHelper.isBlank(userSession.email)) {
            accept.setText(resourceHelper.getString2(R.string.app_accept_phone))
            accept.setOnClickListener {
                listener.onAccept(this, userSession)
            }

            decline.setText(resourceHelper.getString2(R.string.app_decline_phone))
            decline.setOnClickListener {
                listener.onDecline(this, userSession)
            }
        } else if (!formatHelper.isBlank(userSession.phone) && !formatHelper.isBlank(userSession.email)) {
            accept.setText(resourceHelper.getString2(R.string.app_accept_phone))
            accept.setOnClickListener {
                listener.onAccept(this, userSession)
            }

            decline.setText(resourceHelper.getString2(R.string.app_decline_email))
            decline.setOnClickListener {
                listener.onDecline(this, userSession)
            }
        }

        // Cancel is wired in every case, including when both contacts are blank.
        cancel.setOnClickListener {
            listener.onDismiss(this, userSession)
        }
    }

    interface Listener {
        fun onAccept(popupWindow: PopupWindow, userSession: UserSession)
        fun onDismiss(popupWindow: PopupWindow, userSession: UserSession)
        fun onDecline(popupWindow: PopupWindow, userSession: UserSession)
    }

    companion object {
        fun showAt(anchor: View, contentView: View, userSession: UserSession, listener: Listener) {
            val width = ViewGroup.LayoutParams.WRAP_CONTENT
            val height = ViewGroup.LayoutParams.WRAP_CONTENT

            val popup = UserActionPopup(contentView, width, height, userSession, listener)
            popup.animationStyle = R.style.PopupAnimation
            popup.isTouchable = true
            // Returning false leaves the touch unconsumed here, so it is delivered to the popup
            // content as normal.
            popup.setTouchInterceptor { _, _ ->
                //true if you want to consume the touch event and prevent it from propagating to the view beneath your PopupWindow
              false
            }
            // The popup appears below the anchor, aligned to its left edge.
            popup.showAsDropDown(anchor)
        }
    }
}
