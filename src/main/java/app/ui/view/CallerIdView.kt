/*
 * Callback contract for a caller-ID screen that also takes every NumberView callback, plus item
 * availability flags, duration text and silent state.
 */
package app.ui.view

import tel.pingme.base.LoadingView

interface CallerIdView : LoadingView, NumberView {
    fun onGetCallerIdSuccess(id: String)
    fun onInitItemViewSuccess(
        canForward: Boolean,
        canVoiceMail: Boolean,
        canPortPhone: Boolean
    )

    fun onInitDurationSuccess(result: String)

    fun openOrCloseSilent(result: Boolean)

    fun notifyDataSetChanged()
}
