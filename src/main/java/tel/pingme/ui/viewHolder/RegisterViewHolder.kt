/*
 * Shows one text row. When the user session is not yet registered, tapping it opens
 * RegisterActivity and can close the current screen at the same time. backOnSuccess is fixed per
 * holder at creation and read by the companion's click handler.
 */
package tel.pingme.ui.viewHolder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.base.BaseViewHolder
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.init.PingMeApplication
import tel.pingme.ui.activity.RegisterActivity
import tel.pingme.utils.ResourceUtils

class RegisterViewHolder
constructor(activity: BaseActivity, view: View, private val backOnSuccess: Boolean) : BaseViewHolder(activity, view) {

    fun bind(string: String) {
        itemView.findViewById<TextView>(R.id.text).text = string
        itemView.findViewById<TextView>(R.id.text).setOnClickListener { onRegisterClick(this, it) }
    }

    companion object Factory {
        private fun onRegisterClick(viewHolder: RegisterViewHolder, v: View) {
            // Does nothing for a registered user. Otherwise it starts registration and, with
            // backOnSuccess set, calls onBackPressed right after the start call without waiting
            // for any result.
            if (!PingMeApplication.mApp.userSessionManager.isRegistered()) {
                RegisterActivity.start(viewHolder.getActivity(), ResourceUtils.helper.getString2(2131689574), 0)
                if (viewHolder.backOnSuccess) {
                    viewHolder.getActivity().onBackPressed()
                }
            }
        }

        fun create(activity: BaseActivity, parent: ViewGroup, backOnSuccess: Boolean): RegisterViewHolder {
            return RegisterViewHolder(activity, LayoutInflater.from(activity).inflate(2131493134, parent, false), backOnSuccess)
        }
    }

}
