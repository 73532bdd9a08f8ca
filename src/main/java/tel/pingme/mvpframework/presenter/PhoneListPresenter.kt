/* Generic presenter of a virtual-number list screen: registration check and the account's number list. */
package tel.pingme.mvpframework.presenter

import app.base.BasePresenter
import contract.PhoneListItem
import exception.ApiException
import io.reactivex.Observable
import tel.pingme.base.BaseActivity
import tel.pingme.init.PingMeApplication

/**
 * Open and generic over the view type, so any screen whose view extends PhoneListItem can reuse
 * both requests.
 */
open class PhoneListPresenter<V : PhoneListItem>(activity: BaseActivity) : BasePresenter<V>(activity) {

    fun checkRegisterManageNumber() {
        // With no view attached, no request starts, because results would have nowhere to go.
        if (!isViewAttached) return
        // fromCallable delays the registration check until subscribeSimple subscribes, so it does
        // not run while this method builds the stream.
        activity.subscribeSimple("checkRegister_ManageNumber", Observable.fromCallable { PingMeApplication.mApp.userSessionManager.isRegistered() },
            { view?.onRequestResult(it) }, { view?.onError(it) })
    }

    fun getVirtualPhoneByAccount(showLoading: Boolean) {
        if (!isViewAttached) return
        if (showLoading) view?.showLoading()
        activity.subscribeSimple("getVirtualPhoneByAccount", PingMeApplication.mApp.domain.fetchVirtualPhones(), {
            view?.hideLoading()
            view?.showVirtualPhoneList(it)
        }, {
            view?.hideLoading()
            // Errors that are not ApiException report code 0, and a null message becomes an empty
            // string, so handleError always gets non-null values.
            view?.handleError(it, (it as? ApiException)?.returnCode ?: 0, it.message ?: "")
        })
    }
}
