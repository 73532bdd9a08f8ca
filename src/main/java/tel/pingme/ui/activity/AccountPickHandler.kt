/*
 * When an account is clicked, its string is written into the given text view and the popup window
 * is dismissed.
 */
package tel.pingme.ui.activity

import android.widget.PopupWindow
import com.blankj.utilcode.util.o_2
import tel.pingme.widget.MyTextView
import ui.contact.AccountViewHolder

class AccountPickHandler(private val view: MyTextView, private val window: PopupWindow): AccountViewHolder.OnAccountClickListener {
  override fun onClick(account:String) {
    o_2.t("account $account")
    view.text = account
    // The popup is closed only after the text view shows the chosen account.
    window.dismiss()
  }

}
