/*
 * Forwards a host phone chosen in PhoneCodeDialog to the activity presenter's selectHostPhone.
 */
package tel.pingme.ui.activity

import tel.pingme.widget.ItemCallback

class TextCallback(private val activity: SendMessageActivity) : ItemCallback<String> {
    override fun onItemSelected(phone: String) {
        SendMessageActivity.presenterOf(activity)?.selectHostPhone(phone)
    }
}
