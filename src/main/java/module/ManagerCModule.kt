/*
 * Fills the empty phone_item row: the number and its tip, tapped to select it; the first row offers more numbers through a trailing icon.
 */
package module

import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.contacts.ContactItemBinder
import databinding.PhoneItemBinding
import tel.pingme.R
import tel.pingme.been.Number
import tel.pingme.utils.ResourceUtils
import tel.pingme.widget.ViewClickListener

/**
 * Binds a contact row by building its children in code on each call, on the binding that
 * createView inflates.
 */
class ManagerCModule : ContactItemBinder<PhoneItemBinding> {

    override fun createView(layoutInflater: LayoutInflater): PhoneItemBinding = PhoneItemBinding.inflate(layoutInflater)

    override fun bindContact(
        phone: String,
        isSelected: Boolean,
        isShowTitle: Boolean,
        clickListener: ViewClickListener?,
        clickListener2: ViewClickListener?,
        tip: String?,
        subStatus: Int,
        view: PhoneItemBinding,
        number: Number,
        showSearch: Boolean
    ) {
        val root = view.root
        // Clearing first means repeated binds on the same binding replace the text and icon rather
        // than append more.
        root.removeAllViews()
        root.orientation = LinearLayout.HORIZONTAL
        val pad = ResourceUtils.dpToPx(16f).toInt()
        root.setPadding(pad, pad, pad, pad)
        root.isSelected = isSelected
        // Numbers with canGetNumber false are dimmed to half opacity but keep the same click
        // handling.
        root.alpha = if (number.canGetNumber) 1f else 0.5f
        val text = TextView(root.context)
        // A null or empty tip leaves one line; otherwise the tip goes on a second line under the
        // phone.
        text.text = if (tip.isNullOrEmpty()) phone else "$phone\n$tip"
        text.setTextColor(ResourceUtils.getColor(if (isSelected) R.color.themeColor else R.color.text_normal))
        // Zero width with weight 1 makes the text take all leftover width, pushing the icon to the
        // end of the row.
        root.addView(text, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        root.setOnClickListener { v -> clickListener?.onClick(v) }
        // The icon appears only when both isShowTitle and showSearch are true, and its clicks go
        // to clickListener2, not clickListener.
        if (isShowTitle && showSearch) {
            val more = ImageView(root.context)
            more.setImageResource(android.R.drawable.ic_menu_more)
            more.setOnClickListener { v -> clickListener2?.onClick(v) }
            root.addView(more)
        }
    }
}
