/*
 * Shows a focusable drop-down popup of actions for a user session. Each tapped action first
 * dismisses the popup and then goes to the listener. The companion builds the popup and shows it
 * under an anchor view. The init block binds four text views and picks the phone and email labels
 * based on which of the session's phone and email fields are non-empty.
 */
package tel.pingme.widget

import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import tel.pingme.R
import tel.pingme.greendao.entry.UserSession
import tel.pingme.utils.ResourceUtils
import util.StringUtils

class ActionPopupWindow(contentView: View,
                        width: Int, height: Int, userSession: UserSession, listener: ActionListener) : PopupWindow(contentView, width, height, true) {

    /**
     * Every callback receives the popup, already dismissed, plus the session it was built for.
     */
    interface ActionListener {
        fun onPhoneAction(popupWindow: PopupWindow, userSession: UserSession)
        fun onEmailAction(popupWindow: PopupWindow, userSession: UserSession)
        fun onInfoAction(popupWindow: PopupWindow, userSession: UserSession)
        abstract fun onCustomAction(popupWindow: PopupWindow, userSession: UserSession?)
    }

    companion object PopupHelper{
        fun show(root: View, contentView: View, userSession: UserSession, listener: ActionListener) {
            val popup = ActionPopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, userSession, listener)
            popup.animationStyle = R.anim.c
            popup.isTouchable = true
            // Returning false leaves every touch to the popup's normal handling.
            popup.setTouchInterceptor { v, event -> false
            }
            popup.showAsDropDown(root)
        }
    }

    init {
        val tvPhone = contentView.findViewById<MyTextView>(R.id.X9)
        val tvEmail = contentView.findViewById<MyTextView>(R.id.W9)
        val tvCustom = contentView.findViewById<MyTextView>(R.id.aa)
        val tvInfo = contentView.findViewById<MyTextView>(R.id.i1)
        tvCustom.setOnClickListener {
            dismiss()
            listener.onCustomAction(this, userSession)
        }
        // When both phone and email are empty, the phone and email views get no label and no click
        // listener, so they keep whatever the layout gave them.
        if (StringUtils.isNullOrEmpty(userSession.PHONE) && StringUtils.isNullOrEmpty(userSession.EMAIL)) {
        } else if (StringUtils.isNullOrEmpty(userSession.PHONE) && !StringUtils.isNullOrEmpty(userSession.EMAIL)) {
            // Phone empty, email present: the phone view shows h7 and the email view gets S8, the
            // same email label used when both are present.
            tvPhone.text = ResourceUtils.getString(R.string.h7)
            tvPhone.setOnClickListener {
                dismiss()
                listener.onPhoneAction(this, userSession)
            }
            tvEmail.text = ResourceUtils.getString(R.string.S8)
            tvEmail.setOnClickListener {
                dismiss()
                listener.onEmailAction(this, userSession)
            }
        } else if (!StringUtils.isNullOrEmpty(userSession.PHONE) && StringUtils.isNullOrEmpty(userSession.EMAIL)) {
            // Phone present, email empty: the phone view gets V8, as in the both-present branch,
            // and the email view gets g7.
            tvPhone.text = ResourceUtils.getString(R.string.V8)
            tvPhone.setOnClickListener {
                dismiss()
                listener.onPhoneAction(this, userSession)
            }
            tvEmail.text = ResourceUtils.getString(R.string.g7)
            tvEmail.setOnClickListener {
                dismiss()
                listener.onEmailAction(this, userSession)
            }
        } else if (!StringUtils.isNullOrEmpty(userSession.PHONE) && !StringUtils.isNullOrEmpty(userSession.EMAIL)) {
            // 有手机有邮箱
            tvPhone.text = ResourceUtils.getString(R.string.V8)
            tvPhone.setOnClickListener {
                dismiss()
                listener.onPhoneAction(this, userSession)
            }
            tvEmail.text = ResourceUtils.getString(R.string.S8)
            tvEmail.setOnClickListener {
                dismiss()
                listener.onEmailAction(this, userSession)
            }
        }
        // The info action is wired in every case, like the custom action.
        tvInfo.setOnClickListener {
            dismiss()
            listener.onInfoAction(this, userSession)
        }
    }
}
