/*
 * Requests one page of bills for a date through BillModel and shows either the result or the error
 * on the view, hiding loading in both cases.
 */
package tel.pingme.mvpframework.presenter

import bill.BillView
import tel.pingme.base.BaseActivity
import app.base.BasePresenter
import tel.pingme.been.BillListVO
import app.repository.BillRepository

class BillListPresenter(activity: BaseActivity) : BasePresenter<BillView>(activity) {

    private val billModel = BillRepository()

    fun loadBills(date: String, nextPage: String) {
        // Skips the request entirely when no view is attached, so no loading state is touched.
        if (!isViewAttached) return
        getActivity().subscribeSimple("getBillingData", billModel.getBillList(date, nextPage), { onBillSuccess(it) }, { onBillError(it) })
    }

    private fun onBillSuccess(vo: BillListVO) {
        getView()?.showBills(vo)
        getView()?.hideLoading()
    }

    private fun onBillError(e: Throwable) {
        getView()?.onError(e)
        getView()?.hideLoading()
    }
}
