/*
 * Verification-code view: it shows countdowns and sent codes per type, the verify request result
 * with the email, and request errors by type.
 */
package contract

import tel.pingme.base.LoadingView
import tel.pingme.been.RequestToVerifyVO

interface VerifyCodeView : LoadingView {
    fun showCountdown(type: Int, countdown: Long)
    fun onCodeSent(type: Int)
    fun onVerifyRequested(result: RequestToVerifyVO, email: String)
    fun onRequestError(throwable: Throwable, type: Int, message: String)
}
