/*
 * Loads a page of subscriptions for a date and resubscribes a virtual phone number. Both go
 * through subscribeSimple and report success or error to the view.
 */
package tel.pingme.mvpframework.presenter

import app.ui.view.SubscriptionView
import tel.pingme.base.BaseActivity
import app.base.BasePresenter
import tel.pingme.been.Subscription
import tel.pingme.mvpframework.model.SubscriptionModel
import tel.pingme.utils.AppRouter

class SubscriptionPresenter(mActivity: BaseActivity) : BasePresenter<SubscriptionView>(mActivity) {
    private val model = SubscriptionModel()

    fun loadSubscriptions(date: String, pageNo: Int) {
        if (!isViewAttached) return
        getView()?.showLoadingOnHide()
        getActivity().subscribeSimple("getData", model.getSubscriptionList(date, pageNo), {
            // The spinner is hidden only when onGetSubscriptionListSuccess returns true, so the
            // view decides whether loading ends.
            if (getView()?.onGetSubscriptionListSuccess(it) == true) getView()?.hideLoading()
        }, {
            onSubscriptionsError(it)
        })
    }

    private fun onSubscriptionsError(e: Throwable) {
        getView()?.hideLoading()
        getView()?.onError(e)
    }

    fun resubscribeVirtualPhone(vo: Subscription) {
        // The plus sign is stripped, so telCode "+1" with phone "5550100" gives "15550100" for
        // both the request and the caller ID.
        val telCode = vo.telCode.replace("+", "")
        val number = vo.phone
        getView()?.showLoading()

        getActivity().subscribeSimple("reSubVirtualPhone", model.reSubscribe(vo._id, vo.date, telCode + number, telCode), {
            // The caller ID is set only after the resubscription call succeeds.
            AppRouter.setCallerId(telCode + number, telCode)
            getView()?.onReSubVirtualPhoneSuccess(it)
            getView()?.hideLoading()
        }, {
            onReSubscribeError(it)
        }, 100023)
    }

    private fun onReSubscribeError(throwable: Throwable) {
        getView()?.hideLoading()
        getView()?.onError(throwable)
    }

}
