/*
 * Shows a single text row that opens the registration screen when tapped. bind sets the text and
 * click handler. onRegisterClick acts only for a logged-in session and can then leave the current
 * screen.
 */
package tel.pingme.ui.viewHolder

import android.view.View
import android.view.ViewGroup
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.base.BaseViewHolder
import tel.pingme.init.PingMeApplication
import tel.pingme.ui.activity.RegisterActivity
import tel.pingme.utils.ResourceUtils
import app.binding.SingleTextBinding

/**
 * 点击后进入注册页的文本项
 *
 */

class RegisterPromptViewHolder(
    activity: BaseActivity,
    view: SingleTextBinding,
    private val finishAfterBind: Boolean
) : BaseViewHolder<SingleTextBinding>(activity, view) {

    fun bind(string: String) {
        mItemView.textView.text = string
        mItemView.textView.setOnClickListener { onRegisterClick(it) }

    }

    /**
     * Nothing happens unless session.isLoggedIn is true. When finishAfterBind is set,
     * onBackPressed runs after RegisterActivity is started, so the host screen is left behind it.
     */
    private fun onRegisterClick(view: View) {
        val session = PingMeApplication.mApp.userSessionManager
        if (session.isLoggedIn()) {
            RegisterActivity.start(
                activity,
                ResourceUtils.getString(R.string.register_title),
                10
            )
            if (finishAfterBind) {
                activity.onBackPressed()
            }
        }
    }

    companion object Factory {
        /**
         * Inflates against parent for layout params but does not attach, leaving attachment to the
         * caller.
         */
        fun create(
            activity: BaseActivity, parent: ViewGroup,
            finishAfterBind: Boolean
        ) =
            RegisterPromptViewHolder(
                activity,
                SingleTextBinding.inflate(activity.layoutInflater, parent, false),
                finishAfterBind
            )
    }
}
