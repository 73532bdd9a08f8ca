/*
 * Contract for filling a binding's title bar from a resource, title and optional listener.
 */
package app.contacts

import y0.a_2
import tel.pingme.widget.ViewClickListener

interface TitleBarSetup<V : a_2> {
    fun setupTitleBar(
        res: Int,
        title: String,
        listener: ViewClickListener?,
        view: V
    )
}
