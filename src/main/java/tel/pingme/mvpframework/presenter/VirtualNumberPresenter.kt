/*
 * Loads the apps available to the account and the virtual numbers for a chosen app, subscribes or
 * unsubscribes a number for verification codes, and saves a number's name and notes. Each call
 * first checks that the view is attached, shows loading, runs one request through the activity's
 * subscribeSimple and reports back to NumberViewWithAreas. Unlike the other presenters here, list
 * results reach the view before the loading indicator is hidden.
 */
package tel.pingme.mvpframework.presenter

import tel.pingme.base.BaseActivity
import tel.pingme.been.VirtualPhone
import tel.pingme.init.PingMeApplication
import tel.pingme.mvpframework.model.AppListModel
import app.ui.view.NumberViewWithAreas

class VirtualNumberPresenter(activity: BaseActivity): ManageNumberPresenter<NumberViewWithAreas>(activity) {

    /**
     * This model serves all list and subscription requests, while the update call goes straight to
     * the application's API.
     */
    private val model = AppListModel()
    fun loadAppList() {
        if (!isViewAttached) return
        getView()?.showLoading()
        getActivity().subscribeSimple(
            "getAppListByAccount",
            model.getAppList(),
            {
                getView()?.onGetAppListByAccountSuccess(it)
                getView()?.hideLoading()
            },{
                getView()?. onError(it)
                getView()?.hideLoading()
            })
    }

    fun loadCodeNumbers(app: String){
        if (!isViewAttached) return
        getView()?.showLoading()
        getActivity().subscribeSimple(
            "getCodeNumberListByAccount",
            model.getVirtualPhones(app),
            {
                getView()?.onGetCodeNumberListByAccount(it)
                getView()?.hideLoading()
            },{
                getView()?. onError(it)
                getView()?.hideLoading()
            })
    }

    /**
     * On success the view switches to its empty state instead of receiving data, because the
     * result of requestVerification is not used.
     */
    fun subscribeVerificationCode(app: String, number: String){
        if (!isViewAttached) return
        getView()?.showLoading()
        getActivity().subscribeSimple(
            "subVerificationCodePhone",
            model.requestVerification(app, number),
            {
                getView()?.showEmptyState()
                getView()?.hideLoading()
            },{
                getView()?.hideLoading()
                getView()?.onError(it)
            })
    }

    /**
     * The unsubscribe path calls verifyNumber on the model and shows the no-number state on
     * success, ignoring the result value.
     */
    fun unsubscribeVerificationCode(app: String, number: String){
        if (!isViewAttached) return
        getView()?.showLoading()
        getActivity().subscribeSimple(
            "unSubVerificationCodePhone",
            model.verifyNumber(app, number),
            {
                getView()?.showNoNumber()
                getView()?.hideLoading()
            },{
                getView()?.hideLoading()
                getView()?.onError(it)
            })
    }

    /**
     * The number is sent as telCode followed by phone with no separator, so telCode "1" and phone
     * "2025550100" give "12025550100", together with the app, name and notes from vo.
     */
    fun updateCodeNumberInfo(vo: VirtualPhone){
        if (!isViewAttached) return
        getView()?.showLoading()
        getActivity().subscribeSimple(
            "updateCodeNumberInfo",
            PingMeApplication.mApp.domain
                .updateCodeNumberInfo(vo.app, vo.telCode + vo.phone, vo.numberName, vo.notes),
            {
                // Success calls the view's onRetry instead of passing back a result.
                getView()?.hideLoading()
                getView()?.onRetry()
            },{
                getView()?.hideLoading()
                getView()?.onError(it)
            })
    }


}
