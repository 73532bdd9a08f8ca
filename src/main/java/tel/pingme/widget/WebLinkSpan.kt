package tel.pingme.widget

import android.app.Activity
import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import tel.pingme.ui.activity.WebViewActivity

class WebLinkSpan(private val context: Context, private val url: String, private val color: Int) : ClickableSpan() {
    override fun onClick(widget: View) {
        val link = if (url.startsWith("http")) {
            url
        } else {
            "https://$url"
        }
        // context must be an Activity; any other Context makes this cast throw a
        // ClassCastException.
        WebViewActivity.open(context as Activity, link, "", "")
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.color = color
        ds.isUnderlineText = true
    }
}
