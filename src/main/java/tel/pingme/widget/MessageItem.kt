/*
 * Holds one message entry: a label resolved from a string resource at construction, its click
 * style, a persistence flag, two colors and an optional custom view.
 */
package tel.pingme.widget

import android.view.View
import tel.pingme.R
import tel.pingme.utils.ResourceUtils

class MessageItem {
    val text: String
    val style: ViewClickListener
    var customView: View? = null
        private set
    var isPersistent = false
        private set

    val textColor : Int

    val backgroundColor: Int

    constructor(text: Int, style: ViewClickListener) : this(
        text,
        style,
        false
    )

    /**
     * Both colors default to 0 here.
     */
    constructor(text: Int, style: ViewClickListener, isPersistent: Boolean) : this(
        text,
        style,
        isPersistent, 0,0
    )

    constructor(text: Int, style: ViewClickListener, isPersistent: Boolean, textColor: Int, backgroundColor: Int) {
        this.text = ResourceUtils.getString(text)
        this.style = style
        this.isPersistent = isPersistent
        this.backgroundColor = backgroundColor
        this.textColor = textColor
    }

    /**
     * Custom-view items take the R.string.za label and are never persistent. customView and
     * isPersistent can only be set through the constructors.
     */
    constructor(customView: View, style: ViewClickListener) : this(R.string.za, style, false) {
        this.customView = customView
    }
}
