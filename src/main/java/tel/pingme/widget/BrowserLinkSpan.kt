/*
 * A clickable text span that shows the link underlined in the given colour and opens the url in a
 * browser through DeviceHelper when tapped.
 */
package tel.pingme.widget

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import tel.pingme.utils.DeviceHelper

class BrowserLinkSpan(private val context: Context, private val url: String, private val color: Int) : ClickableSpan() {

    override fun onClick(widget: View) {
        DeviceHelper.openInBrowser(
            context, if (!url.startsWith("http") && !url.startsWith("https")) "http://$url" else url
        )
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.color = color
        ds.setUnderlineText(true)
    }
}
