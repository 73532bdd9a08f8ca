/*
 * Same callbacks as VerificationCodeNumberView under a separate type; the list callback's Boolean
 * return goes back to its caller.
 */
package app.ui.view

import tel.pingme.base.LoadingView
import tel.pingme.been.SubscribeVO
import tel.pingme.been.VerificationPhoneVO

interface VerificationCodeListView : LoadingView {
    fun onGetSubCodeNumberListSuccess(result: VerificationPhoneVO): Boolean
    fun onReSubVerificationCodePhone(result: SubscribeVO)
}
