/*
 * Draws its text in color r and, when tapped, opens the address stored under its key in a web view
 * with an empty title.
 */
package tel.pingme.ui.activity

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import tel.pingme.R
import tel.pingme.utils.ResourceUtils

internal class UrlClickableSpan(
    private val change: ChoosePlanActivityWePhoneChange,
    private val urlDict: HashMap<String, String>,
    private val key: String
) : ClickableSpan() {
    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.color = ResourceUtils.instance.getColor(R.color.r)
    }

    override fun onClick(widget: View) {
        // !! throws if the key is absent; showDescDialog only builds spans for keys it found in
        // urlDict.
        val url = urlDict[key]!!
        WebViewActivity.open(change, url, "", ResourceUtils.instance.getString(R.string.oc))
    }
}
