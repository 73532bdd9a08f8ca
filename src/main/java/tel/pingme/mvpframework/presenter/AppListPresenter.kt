/*
 * Loads app-list and SMS verification data from AppListRepository and passes the results to the
 * attached AppListView. Each public method returns early when no view is attached. Otherwise it
 * calls hideLoading, subscribes through the activity's subscribeSimple under a string tag of its
 * own, and then calls showLoading together with either the view's success callback or onError. The
 * three methods use the same sequence but differ in when hideLoading is skipped and in the order
 * of the final two calls.
 */
package tel.pingme.mvpframework.presenter

import io.reactivex.functions.Consumer
import app.repository.AppListRepository
import app.base.BasePresenter
import tel.pingme.base.BaseActivity
import tel.pingme.been.AppListVO
import tel.pingme.been.VerificationSMSCodeVO
import tel.pingme.widget.LoadingProgressDialog
import app.ui.view.AppListView

class AppListPresenter(activity: BaseActivity) : BasePresenter<AppListView>(activity) {
    /**
     * One repository instance serves all three requests of this presenter.
     */
    private val repository = AppListRepository()

    /*******************function getVerificationCodePhoneList************************************************************/
    private fun onVerificationCodePhoneListError(throwable: Throwable) {
        // showLoading comes before onError, the same order as on the success path.
        getView()?.showLoading()
        getView()?.onError(throwable)
    }

    fun getVerificationCodePhoneList(code: String, app: String) {
        if (!isViewAttached) return
        // hideLoading is skipped while a LoadingProgressDialog is already showing for this
        // activity, but showLoading still runs when this request finishes.
        if (!LoadingProgressDialog.isShowing(getActivity())) getView()?.hideLoading()
        // code and app go unchanged to verifySmsCode, and the VerificationSMSCodeVO it emits is
        // handed straight to the view.
        getActivity().subscribeSimple("getVerificationCodePhoneList",repository.verifySmsCode(code,app),
            Consumer { smsCodeVO: VerificationSMSCodeVO ->
                getView()?.showLoading(); getView()?.onGetVerificationCodePhoneListSuccess(smsCodeVO) },
            Consumer { throwable: Throwable -> onVerificationCodePhoneListError(throwable) })
    }

    /***************************function getAppList**********************************************************************/
    private fun onAppListError(throwable: Throwable) {
        getView()?.showLoading()
        getView()?.onError(throwable)
    }
    fun getAppList() {
        if (!isViewAttached) return
        if (!LoadingProgressDialog.isShowing(getActivity())) getView()?.hideLoading()
        // Same sequence as getVerificationCodePhoneList, but against the unfiltered list from
        // getAppList.
        getActivity().subscribeSimple("getAppList", repository.getAppList(),
            Consumer { appListVO: AppListVO -> getView()?.showLoading(); getView()?.onGetAppListSuccess(appListVO) },
            Consumer { throwable: Throwable -> onAppListError(throwable) })
    }

    /***************************function getAppListByAccount**********************************************************************/
    private fun onAppListByAccountError(throwable: Throwable) {
        // Unlike the other two error handlers, this one calls onError before showLoading.
        getView()?.onError(throwable)
        getView()?.showLoading()
    }
    fun getAppListByAccount() {
        if (!isViewAttached) return
        // There is no LoadingProgressDialog check here, so hideLoading runs on every request made
        // while a view is attached.
        getView()?.hideLoading()
        getActivity().subscribeSimple("getAppListByAccount", repository.getAppListFiltered(),
            Consumer { appListVO: AppListVO ->
                getView()?.onGetAppListByAccountSuccess(appListVO);
                // showLoading follows the success callback, the reverse of getAppList's order.
                getView()?.showLoading() },
            Consumer { throwable: Throwable -> onAppListByAccountError(throwable) })
    }
}
