/*
 * Contract for contact list items: createView inflates a binding, and bindContact fills such a
 * binding with a phone number, selection, title visibility, tip, status and optional search
 * display.
 */
package app.contacts

import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import tel.pingme.been.Number
import tel.pingme.widget.ViewClickListener

interface ContactItemBinder<V : ViewBinding> {
    fun createView(layoutInflater: LayoutInflater): V
    fun bindContact(
        phone: String,
        isSelected: Boolean,
        isShowTitle: Boolean,
        clickListener: ViewClickListener?,
        clickListener2: ViewClickListener?,
        tip: String?,
        subStatus: Int,
        view: V,
        number: Number,
        showSearch: Boolean
    )
}
