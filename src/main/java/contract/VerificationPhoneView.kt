/*
 * Loading view that receives verification-phone data, returning a Boolean, and resubscribe
 * success.
 */
package contract

import tel.pingme.base.LoadingView
import tel.pingme.been.SubscribeVO
import tel.pingme.been.VerificationPhoneVO

interface VerificationPhoneView : LoadingView {
    fun onVerificationDataLoaded(result: VerificationPhoneVO): Boolean
    fun onReSubscribeSuccess(result: SubscribeVO)
}
