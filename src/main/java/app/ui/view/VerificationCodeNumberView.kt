/*
 * Callback contract for verification-code numbers: the list callback returns a Boolean, and
 * resubscribing reports a SubscribeVO.
 */
package app.ui.view

import tel.pingme.base.LoadingView
import tel.pingme.been.CallListVO
import tel.pingme.been.PaymentListVO
import tel.pingme.been.SubscribeVO
import tel.pingme.been.VerificationPhoneVO

interface VerificationCodeNumberView : LoadingView {
    fun onGetSubCodeNumberListSuccess(result: VerificationPhoneVO): Boolean
    fun onReSubVerificationCodePhone(result: SubscribeVO)
    fun handleCallList(result: CallListVO): Boolean = false
    fun removeCallLog(position: Int) {}
    fun showPayments(result: PaymentListVO): Boolean = false
}
