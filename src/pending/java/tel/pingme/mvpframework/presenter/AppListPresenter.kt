package tel.pingme.mvpframework.presenter

import io.reactivex.functions.Consumer
import app.repository.AppListRepository
import app.base.BasePresenter
import tel.pingme.base.BaseActivity
import tel.pingme.been.AppListVO
import tel.pingme.been.VerificationSMSCodeVO
import tel.pingme.widget.LoadingProgressDialog
import views.AppListView

class AppListPresenter(activity: BaseActivity) : BasePresenter<AppListView>(activity) {
    private val repository = AppListRepository()

    /*******************function getVerificationCodePhoneList************************************************************/
    private fun onVerificationCodePhoneListError(throwable: Throwable) {
        view?.showLoading()
        view?.onError(throwable)
    }

    fun getVerificationCodePhoneList(code: String, app: String) {
        if (!isViewAttached) return
        // hideLoading is skipped when the progress dialog is already showing for this activity.
        if (!LoadingProgressDialog.isShowing(activity)) view?.hideLoading()
        activity.subscribeWithKey("getVerificationCodePhoneList",repository.verifySmsCode(code,app),
            Consumer { smsCodeVO: VerificationSMSCodeVO ->
                view?.showLoading(); view?.showVerificationCodePhoneList(smsCodeVO) },
            Consumer { throwable: Throwable -> onVerificationCodePhoneListError(throwable) })
    }

    /***************************function getAppList**********************************************************************/
    private fun onAppListError(throwable: Throwable) {
        view?.showLoading()
        view?.onError(throwable)
    }
    fun getAppList() {
        if (!isViewAttached) return
        if (!LoadingProgressDialog.isShowing(activity)) view?.hideLoading()
        activity.subscribeWithKey("getAppList", repository.getAppList(),
            Consumer { appListVO: AppListVO -> view?.showAppList(appListVO) },
            Consumer { throwable: Throwable -> onAppListError(throwable) })
    }

    /***************************function getAppListByAccount**********************************************************************/
    private fun onAppListByAccountError(throwable: Throwable) {
        // Order differs from the other handlers here: onError runs before showLoading.
        view?.onError(throwable)
        view?.showLoading()
    }
    fun getAppListByAccount() {
        if (!isViewAttached) return
        // Unlike the two methods above, this calls hideLoading without checking whether the dialog
        // is already showing.
        view?.hideLoading()
        activity.subscribeWithKey("getAppListByAccount", repository.getAppListFiltered(),
            Consumer { appListVO: AppListVO ->
                view?.showAppListByAccount(appListVO);
                view?.showLoading() },
            Consumer { throwable: Throwable -> onAppListByAccountError(throwable) })
    }
}
