/*
 * Callback contract for setting an inviter; the set result may arrive null.
 */
package app.ui.view

import tel.pingme.base.LoadingView
import tel.pingme.been.SetInviteVO

interface InviteView : LoadingView {
    fun onSetInviteSuccess(result: SetInviteVO?)

    fun showInviter(result: String)
    fun refreshInvite()
}
