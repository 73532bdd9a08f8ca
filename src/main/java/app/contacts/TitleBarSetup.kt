/*
 * Contract for filling a binding's title bar from a resource, title and optional listener.
 */
package app.contacts

import androidx.viewbinding.ViewBinding
import tel.pingme.widget.ViewClickListener

interface TitleBarSetup<V : ViewBinding> {
    fun setupTitleBar(
        res: Int,
        title: String,
        listener: ViewClickListener?,
        view: V
    )
}
