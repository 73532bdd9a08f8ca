/*
 * Fetches one page of payments for a date from the inherited model and passes it to the view; the
 * loading indicator is hidden only when the view's callback returns true.
 */
package tel.pingme.mvpframework.presenter

import tel.pingme.base.BaseActivity

class PaymentListPresenter(
    activity: BaseActivity,
) : BaseServicePresenter(activity) {

    override fun loadPageByDate(date: String, pageNo: Int) {
        if (!isViewAttached) {
            return
        }
        getActivity().subscribeSimple("getData", model.getPaymentList(date, pageNo), { vo ->
            if (getView()?.onPaymentListLoaded(vo) == true) {
                getView()?.hideLoading()
            }
        }, { e ->
            getView()?.hideLoading()
            getView()?.onError(e)
        })
    }

}
