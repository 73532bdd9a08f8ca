/*
 * Presenter that loads the area-code tree and then a new number for a chosen area code, reporting
 * both to a NumberSelectionView. Each call returns early when no view is attached, shows loading,
 * subscribes through the activity under a fixed key, and hides loading on both success and error.
 */
package tel.pingme.mvpframework.presenter

import tel.pingme.base.BaseActivity
import app.base.BasePresenter
import tel.pingme.mvpframework.model.NewNumberModel
import app.ui.view.NumberSelectionView

class AreaCodePresenter(activity: BaseActivity) : BasePresenter<NumberSelectionView>(activity) {

    private val repository = NewNumberModel()

    fun loadAreaCodes() {
        if (!isViewAttached) {
            return
        }
        getView()?.showLoading()
        getActivity().subscribeSimple("getAreaCode", repository.fetchAreaCodeTree(),
                {
                    getView()?.hideLoading()
                    getView()?.getAreaCodeSuccess(it)
                },
                {
                    getView()?.hideLoading()
                    getView()?.onError(it)
                })
    }

    fun loadVirtualPhone(telCode: String, code: String, type: String, areaCode: String) {
        if (!isViewAttached) {
            return
        }
        getView()?.showLoading()
        getActivity().subscribeSimple("getVirtualPhoneByAreaCode",
                repository.fetchNewNumber(telCode, code, type, areaCode),
                {
                    // On success this notifies the view before hiding loading, the reverse of the
                    // order in loadAreaCodes.
                    getView()?.onNewNumberSuccess(it)
                    getView()?.hideLoading()
                },
                {
                    getView()?.hideLoading()
                    getView()?.onError(it)
                })
    }
}
