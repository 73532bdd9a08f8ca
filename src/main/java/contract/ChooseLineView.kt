/*
 * View contract for choosing a line: it shows the lines, title, caller id, a countdown and an ad
 * banner, and reports when choosing ends.
 */
package contract

import android.view.View
import tel.pingme.base.LoadingView

interface ChooseLineView : LoadingView {
    fun refreshLines(tariff: Int, selectedBackground: Int, normalBackground: Int)
    fun onChooseFinished(finished: Boolean)
    fun showTitle(title: CharSequence)
    fun showCallerId(callerId: String)
    fun showCountdown(seconds: String)
    fun showAdBanner(adView: View)
}
