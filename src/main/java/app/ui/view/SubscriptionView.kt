/*
 * Callback contract for a subscription screen; the list callback returns a Boolean to its caller.
 */
package app.ui.view

import tel.pingme.base.LoadingView
import tel.pingme.been.SubscribeVO
import tel.pingme.been.SubscriptionVO

interface SubscriptionView : LoadingView {
    fun onGetSubscriptionListSuccess(result: SubscriptionVO): Boolean

    fun onReSubVirtualPhoneSuccess(result: SubscribeVO)
}
