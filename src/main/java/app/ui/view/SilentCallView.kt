/*
 * Callback contract for a silent call screen, receiving caller ID, an integer state, time and
 * result text, styled text, visibility changes and a request to go back.
 */
package app.ui.view

import android.text.SpannableString
import tel.pingme.base.LoadingView

interface SilentCallView : LoadingView {

    fun onGetCallerIdSuccess(result: String)

    fun onVisibleChanged()
    fun setState(state: Int)
    fun showTime(time: String)

    fun setResultFlag(result: Boolean)
    fun showSpannableText(result: SpannableString)
    fun goBack()
    fun showResult(result: String)

}
