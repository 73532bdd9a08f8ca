/*
 * Narrows HistoryView to subscriptions. Subscription and resubscribe results go to this
 * interface's own two methods. Call, SMS and payment list results are answered with true and
 * dropped, and the item-removal callbacks do nothing.
 */
package contract

import app.ui.view.HistoryView
import tel.pingme.been.CallListVO
import tel.pingme.been.NormalSmsListVO
import tel.pingme.been.PaymentListVO
import tel.pingme.been.SubscribeVO
import tel.pingme.been.SubscriptionVO

interface SubscriptionView : HistoryView {
    fun onSubscriptionData(result: SubscriptionVO): Boolean
    fun onReSubscribed(result: SubscribeVO)

    override fun onGetSubscriptionListSuccess(result: SubscriptionVO) = onSubscriptionData(result)
    override fun onReSubVirtualPhoneSuccess(result: SubscribeVO) = onReSubscribed(result)
    override fun onCallListLoaded(result: CallListVO) = true
    override fun onSmsListLoaded(result: NormalSmsListVO) = true
    override fun onPaymentListLoaded(result: PaymentListVO) = true
    override fun onDelSMSSuc(position: Int) {}
    override fun onItemRemoved(position: Int) {}
}
