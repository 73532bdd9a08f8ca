/*
 * Holds a row that shows one string in its text view; create inflates the row against the given
 * parent without attaching it, and bind can run again on a reused holder to replace the text.
 */
package tel.pingme.ui.viewHolder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.base.BaseViewHolder
import tel.pingme.R
import tel.pingme.base.BaseActivity

class ContactViewHolder3
constructor(activity: BaseActivity, view: View) : BaseViewHolder(activity, view) {

    fun bind(string: String) {
        itemView.findViewById<TextView>(R.id.text).text = string
    }

    companion object Factory {
        fun create(activity: BaseActivity, parent: ViewGroup): ContactViewHolder3 {
            return ContactViewHolder3(activity, LayoutInflater.from(activity).inflate(2131493132, parent, false))
        }
    }

}
