/*
 * Fetches a page of subscriptions for a date and re-subscribes a virtual number through the model
 * inherited from BaseServicePresenter, reporting results and errors to the view and hiding its
 * loading indicator.
 */
package tel.pingme.mvpframework.presenter

import tel.pingme.base.BaseActivity
import tel.pingme.been.Subscription

class SubscriptionPresenter2(activity: BaseActivity) : BaseServicePresenter(activity) {


    override fun loadPageByDate(date: String, pageNo: Int) {
        if (!isViewAttached()) {
            return
        }

        activity.subscribeSimple(
            key = "getData",
            observable = model.getSubscriptionList(date, pageNo),
            onSuccess = { subscriptionVO ->
                if (view?.onGetSubscriptionListSuccess(subscriptionVO) == true) {
                    view?.hideLoading()
                }
            },
            onError = { throwable ->
                view?.hideLoading()
                view?.onError(throwable)
            }
        )
    }

    fun reSubscribeVirtualPhone(vo: Subscription) {
        // The plus sign is stripped, and the number is sent as code followed by phone, so "+1" and
        // "5551234" give "1" and "15551234".
        val telCode = vo.telCode.replace("+", "")
        val phone = vo.phone
        view?.showLoading()
        activity.subscribeSimple(
            key = "reSubVirtualPhone",
            observable = model.reSubscribe(vo._id, vo.date, telCode + phone, telCode),
            onSuccess = { subscribe ->
                view?.onReSubVirtualPhoneSuccess(subscribe)
                view?.hideLoading()
            },
            onError = { throwable ->
                view?.hideLoading()
                view?.onError(throwable)
            },
            successCode = 100023
        )
    }
}
