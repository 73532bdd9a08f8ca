package tel.pingme.widget

import tel.pingme.base.BaseActivity

/**
 * Registration prompt opened from a screen part; shows the RegisterPromptDialog with whereFrom.
 */
class RegisterTipDialog(private val activity: BaseActivity, private val whereFrom: CharSequence?) {
    fun show() {
        RegisterPromptDialog(activity, whereFrom?.toString() ?: "").showDialog()
    }
}
