/*
 * Binds one edit-dialog row: the title is resolved from a string resource key, and the content
 * text gets a circle-reveal adjuster. Content clicks call the listener with the whole row view.
 * setContentText later replaces only the content text.
 */
package binders

import android.view.View
import android.widget.TextView
import app.adapter.CircleRevealAdjuster
import app.provider.ItemProvider
import tel.pingme.R
import tel.pingme.utils.ResourceUtils
import tel.pingme.widget.MyTextView
import tel.pingme.widget.ViewCallback

class DialogItemBinder : ItemProvider {

    override fun getLayoutId(): Int {
        return R.layout.layout_item_edit_dialog
    }

    override fun bindItem(
        key: Int,
        title: String,
        listener: ViewCallback,
        view: View
    ) {
        view.findViewById<TextView>(R.id.title).setText(ResourceUtils.getString2(key))

        view.findViewById<MyTextView>(R.id.content).addAdjuster(CircleRevealAdjuster(R.color.colorSentMessage))
        view.findViewById<MyTextView>(R.id.content).setText(title)
        // The listener receives the row view, not the tapped content view.
        view.findViewById<MyTextView>(R.id.content).setOnClickListener { _ ->
            listener.onClick(view)
        }
    }


    fun setContentText(title: String, view: View) {
        view.findViewById<MyTextView>(R.id.content).setText(title)
    }
}
