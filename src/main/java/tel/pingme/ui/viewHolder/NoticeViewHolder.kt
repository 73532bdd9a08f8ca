/*
 * Holds a row of plain text: create inflates its layout, and bindText writes a string into the
 * text view.
 */
package tel.pingme.ui.viewHolder

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.base.BaseViewHolder
import tel.pingme.R
import tel.pingme.base.BaseActivity

class NoticeViewHolder(
    activity: BaseActivity,
    itemView: View,
) : BaseViewHolder(activity, itemView) {
    fun bindText(string: String) {
        containerView.findViewById<TextView>(R.id.text).text = string
    }

    companion object {
        @JvmStatic
        fun create(activity: BaseActivity): NoticeViewHolder {
            // With a null parent, layout_ attributes on the inflated root are ignored.
            return NoticeViewHolder(activity, LayoutInflater.from(activity).inflate(2131493052, null))
        }
    }
}
