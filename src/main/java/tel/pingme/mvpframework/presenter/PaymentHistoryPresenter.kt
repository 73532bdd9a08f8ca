package tel.pingme.mvpframework.presenter

import tel.pingme.base.BaseActivity

class PaymentHistoryPresenter(activity: BaseActivity) : BaseModelPresenter(activity) {

    /**
     * Skips the request when no view is attached. hideLoading runs only when showPayments returns
     * true, and always on error.
     */
    override fun loadMonthPage(ym: String, nextPage: String) = loadData(ym, nextPage.toIntOrNull() ?: 1)

    fun loadData(key: String, requestPage: Int) {
        if (!isViewAttached) {
            return
        }
        getActivity().subscribeSimple("getData", model.getPaymentList(key, requestPage),
                { result -> if (getView()?.showPayments(result) == true) getView()?.hideLoading() },
                { throwable ->
                    getView()?.hideLoading()
                    getView()?.onError(throwable)
                })
    }
}
