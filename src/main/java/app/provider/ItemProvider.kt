/*
 * Supplies a row layout and binds a titled, clickable item into a view inflated from it.
 */
package app.provider

import android.view.View
import tel.pingme.widget.ViewCallback

interface ItemProvider {
    fun getLayoutId(): Int

    fun bindItem(key: Int, title: String, listener: ViewCallback, view: View)
}
