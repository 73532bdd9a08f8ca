/*
 * Receives the label picked in the showLabelPopup list, writes it into the tapped label view and
 * closes the popup.
 */
package tel.pingme.ui.activity

import android.widget.PopupWindow
import com.blankj.utilcode.util.n_2
import app.picker.AccountItemPresenter
import tel.pingme.widget.MyTextView

class AccountPickCallback(
    private val targetView: MyTextView,
    private val window: PopupWindow,
) : AccountItemPresenter.OnAccountClickListener {
    override fun onAccountClick(account: String) {
        n_2.t("account $account")
        targetView.text = account
        window.dismiss()
    }
}
