/*
 * Callback contract for login routing by an integer state and inviter status flags.
 */
package app.ui.view

import tel.pingme.base.LoadingView

interface LoginRouteView : LoadingView {
    fun showState(state: Int)
    fun showInviterStatus(hasSetInviter: Boolean, isEmailVerifyToLogin: Boolean)
}
