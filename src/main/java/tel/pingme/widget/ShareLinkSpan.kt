/*
 * Makes a span of text clickable so that a tap opens the system share chooser for the intent from
 * ToastUtils2.createShareIntent, titled with a string resource, and draws that text in a chosen
 * color with an underline.
 */
package tel.pingme.widget

import android.content.Context
import android.content.Intent
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import tel.pingme.R
import tel.pingme.utils.ResourceUtils
import tel.pingme.utils.ToastUtils2

class ShareLinkSpan(
    private val context: Context,
    private val url: String,
    private val color: Int
) : ClickableSpan() {
    override fun onClick(widget: View) {
        context.startActivity(
            Intent.createChooser(
                ToastUtils2.createShareIntent(),
                ResourceUtils.getString(R.string.B3)
            )
        )
    }

    override fun updateDrawState(ds: TextPaint) {
        // The default link styling is applied first so that the given color and underline override
        // it.
        super.updateDrawState(ds)
        ds.color = color
        ds.isUnderlineText = true
    }
}
