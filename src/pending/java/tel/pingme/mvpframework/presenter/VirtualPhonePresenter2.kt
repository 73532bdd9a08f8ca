package tel.pingme.mvpframework.presenter

import app.base.BasePresenter
import app.repository.AreaCodeRepository
import tel.pingme.base.BaseActivity
import views.NewNumberView

class VirtualPhonePresenter2(activity: BaseActivity) : BasePresenter<NewNumberView>(activity) {

    private val phoneRepository = AreaCodeRepository()

    fun loadAreaCodes() {
        if (!isViewAttached()) {
            return
        }

        view?.showLoading()
        // Loading is hidden on both the success and the error path.
        activity.subscribeWithKey(
            "getAreaCode",
            phoneRepository.getAreaCodeTree(),
            {
                view?.hideLoading()
                view?.showAreaCodes(it)
            },
            {
                view?.hideLoading()
                view?.onError(it)
            }
        )
    }

    /**
     * All four arguments are passed unchanged to `requestNewNumbers`.
     */
    fun loadVirtualPhone(telCode: String, code: String, type: String, areaCode: String) {
        if (!isViewAttached()) {
            return
        }

        view?.showLoading()
        activity.subscribeWithKey(
            "getVirtualPhoneByAreaCode",
            phoneRepository.requestNewNumbers(telCode, code, type, areaCode),
            {
                // Results are shown before loading is hidden.
                view?.showVirtualPhone(it)
                view?.hideLoading()
            },
            {
                view?.hideLoading()
                view?.onError(it)
            }
        )
    }

}
