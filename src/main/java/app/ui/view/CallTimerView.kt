/*
 * Callback contract through which a call timer screen receives key, result and time text, an
 * integer state, and styled text.
 */
package app.ui.view

import android.text.SpannableString
import tel.pingme.base.LoadingView

interface CallTimerView : LoadingView {
    fun showKey(key: String)
    fun showResult(result: String)
    fun showTime(time: String)
    fun setState(state: Int)
    fun setResultFlag(result: Boolean)
    fun showSpannableText(result: SpannableString)
}
