/*
 * Callback contract for a timer selection screen that shows time and styled text, switches tabs by
 * index with selected and unselected ids, and hosts an ad banner preview.
 */
package app.ui.view

import android.text.SpannableString
import u3.h_2 as AdBannerView
import tel.pingme.base.LoadingView

interface TimerSelectionView : LoadingView {
    fun showTime(time: String)
    fun selectTab(index: Int, selectId: Int, noSelectId: Int)
    fun setFinished(finish: Boolean)
    fun showSpannableText(string: SpannableString)
    fun onGetCallerIdSuccess(id: String)
    fun showPreview(v: AdBannerView)
}
