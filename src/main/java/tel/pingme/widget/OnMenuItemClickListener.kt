package tel.pingme.widget

import android.view.View

/**
 * Click callback of a popup menu item, taken by MessageItem as its ViewClickListener.
 */
interface OnMenuItemClickListener : ViewClickListener {
    fun onItemClick(view: View?)

    override fun onClick(view: View) {
        onItemClick(view)
    }
}
