/*
 * Callback contract for a history screen with call, SMS, subscription and payment lists; each list
 * callback returns a Boolean to its caller, and deletions and removals are reported by list
 * position.
 */
package app.ui.view

import tel.pingme.base.LoadingView
import tel.pingme.been.CallListVO
import tel.pingme.been.NormalSmsListVO
import tel.pingme.been.PaymentListVO
import tel.pingme.been.SubscribeVO
import tel.pingme.been.SubscriptionVO

interface HistoryView : LoadingView {
    fun onCallListLoaded(result: CallListVO): Boolean
    fun onSmsListLoaded(result: NormalSmsListVO): Boolean
    fun onDelSMSSuc(position: Int)
    fun onItemRemoved(position: Int)
    fun onGetSubscriptionListSuccess(result: SubscriptionVO): Boolean
    fun onReSubVirtualPhoneSuccess(result: SubscribeVO)
    fun onPaymentListLoaded(result: PaymentListVO):Boolean
}
