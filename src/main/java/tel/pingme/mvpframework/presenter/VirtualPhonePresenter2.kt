/*
 * Loads area codes and, for a chosen area code, new virtual numbers from AreaCodeRepository,
 * passing each result or error to a NewNumberView. Both methods skip when no view is attached,
 * show loading, run the request through the activity's subscribeSimple under their own key, and
 * hide loading on either outcome.
 */
package tel.pingme.mvpframework.presenter

import app.base.BasePresenter
import app.repository.AreaCodeRepository
import tel.pingme.base.BaseActivity
import contract.NewNumberView

class VirtualPhonePresenter2(activity: BaseActivity) : BasePresenter<NewNumberView>(activity) {

    private val phoneRepository = AreaCodeRepository()

    fun loadAreaCodes() {
        if (!isViewAttached) {
            return
        }

        getView()?.showLoading()
        getActivity().subscribeSimple(
            "getAreaCode",
            phoneRepository.getAreaCodeTree(),
            {
                getView()?.hideLoading()
                getView()?.onAreaCodesResult(it)
            },
            {
                getView()?.hideLoading()
                getView()?.onError(it)
            }
        )
    }

    fun loadVirtualPhone(telCode: String, code: String, type: String, areaCode: String) {
        if (!isViewAttached) {
            return
        }

        getView()?.showLoading()
        getActivity().subscribeSimple(
            "getVirtualPhoneByAreaCode",
            phoneRepository.requestNewNumbers(telCode, code, type, areaCode),
            {
                // The result is delivered before loading is hidden, the reverse of the order used
                // in loadAreaCodes.
                getView()?.onNewNumberResult(it)
                getView()?.hideLoading()
            },
            {
                getView()?.hideLoading()
                getView()?.onError(it)
            }
        )
    }

}
