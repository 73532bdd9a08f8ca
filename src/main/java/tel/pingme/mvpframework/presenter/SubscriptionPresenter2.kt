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
        if (!isViewAttached) {
            return
        }

        getActivity().subscribeSimple(
            key = "getData",
            observable = model.getSubscriptionList(date, pageNo),
            onNext = { subscriptionVO ->
                if (getView()?.onGetSubscriptionListSuccess(subscriptionVO) == true) {
                    getView()?.hideLoading()
                }
            },
            onError = { throwable ->
                getView()?.hideLoading()
                getView()?.onError(throwable)
            }
        )
    }

    fun reSubscribeVirtualPhone(vo: Subscription) {
        // The plus sign is stripped, and the number is sent as code followed by phone, so "+1" and
        // "5551234" give "1" and "15551234".
        val telCode = vo.telCode.replace("+", "")
        val phone = vo.phone
        getView()?.showLoading()
        getActivity().subscribeSimple(
            key = "reSubVirtualPhone",
            observable = model.reSubscribe(vo._id, vo.date, telCode + phone, telCode),
            onNext = { subscribe ->
                getView()?.onReSubVirtualPhoneSuccess(subscribe)
                getView()?.hideLoading()
            },
            onError = { throwable ->
                getView()?.hideLoading()
                getView()?.onError(throwable)
            },
            specifiedCode = *intArrayOf(100023)
        )
    }
}
