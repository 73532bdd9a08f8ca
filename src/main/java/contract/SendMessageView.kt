/*
 * Dial view that can also add host views to the message screen.
 */
package contract

import android.view.View
import app.ui.view.DialView

interface SendMessageView : DialView {
    fun addHostViews(views: List<View>)
}
