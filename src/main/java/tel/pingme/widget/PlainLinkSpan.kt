package tel.pingme.widget

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import tel.pingme.utils.ToastUtils2

class PlainLinkSpan(private val context: Context, private val url: String, private val color: Int) : ClickableSpan() {
    override fun onClick(widget: View) {
        // Any URL beginning with http, including https ones, is passed on unchanged.
        val link = if (url.startsWith("http") || url.startsWith("https")) {
            url
        } else {
            "http://$url"
        }
        ToastUtils2.openUrl(context, link)
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.color = color
        ds.isUnderlineText = true
    }
}
