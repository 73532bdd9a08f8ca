/*
 * Callback contract for invite sharing: the implementer receives a ready share Intent to start,
 * plus the invite code and invite info.
 */
package app.ui.view

import android.content.Intent
import tel.pingme.base.LoadingView
import tel.pingme.been.InviteCodeVO
import tel.pingme.been.InviteInfoVO

interface ShareInviteView : LoadingView {
    fun startShareIntent(result: Intent)
    fun showInviteCode(result: InviteCodeVO)
    fun showInviteInfo(result: InviteInfoVO)
}
