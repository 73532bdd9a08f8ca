/*
 * Callback contract for resending a code by email, with a countdown per integer method.
 */
package app.ui.view

import tel.pingme.base.LoadingView
import tel.pingme.been.RequestToVerifyVO

interface ResendCodeView : LoadingView {
    fun countdown(method: Int, countdown: Long)
    fun onRequestToVerifyByEmailSuccess(result: RequestToVerifyVO, email: String)
}
