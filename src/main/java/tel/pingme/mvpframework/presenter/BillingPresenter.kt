/*
 * Requests one page of bills for a date and page token from BillRepository through the activity's
 * subscribeSimple. It then sends either the bills or the error to the BillView and hides the
 * loading indicator after both.
 */
package tel.pingme.mvpframework.presenter

import bill.BillView
import app.base.BasePresenter
import app.repository.BillRepository
import tel.pingme.base.BaseActivity

class BillingPresenter(activity: BaseActivity) : BasePresenter<BillView>(activity) {

    private val billingRepository = BillRepository()

    fun loadBillingData(date: String, nextPage: String) {
        // With no attached view there is nothing to update, so no request is started.
        if (!isViewAttached) {
            return
        }

        getActivity().subscribeSimple(
            "getBillingData",
            billingRepository.getBillList(date, nextPage),
            {
                getView()?.showBills(it)

                getView()?.hideLoading()
            },
            {
                getView()?.onError(it)

                getView()?.hideLoading()
            }
        )
    }
}
