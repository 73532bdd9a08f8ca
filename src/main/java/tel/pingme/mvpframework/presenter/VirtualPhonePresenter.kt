/*
 * Drives an AppListView from AppPhoneModel requests: each public method returns early when no view
 * is attached, asks the model for an observable, and hands it to the activity's subscribeSimple
 * with a name and two callbacks. The private accept and handle methods are those callbacks. They
 * pass the result or the Throwable to the view through safe calls, so nothing happens if the view
 * is null by then. The requests are independent and share only the model, which is built once in
 * init.
 */
package tel.pingme.mvpframework.presenter

import app.ui.view.AppListView
import app.base.BasePresenter
import tel.pingme.base.BaseActivity
import tel.pingme.been.AppListVO
import tel.pingme.been.VerificationSMSCodeVO
import tel.pingme.been.VirtualPhoneListVO
import tel.pingme.mvpframework.model.AppPhoneModel

class VirtualPhonePresenter(activity: BaseActivity) : BasePresenter<AppListView?>(activity) {
  private val model: AppPhoneModel
  /**
   * Passes code and app unchanged to verifySmsCode. No loading indicator is shown here, yet both
   * of its callbacks call hideLoading.
   */
  fun getVerificationCodePhoneList(code: String, app: String) {
    if (!isViewAttached) {
      return
    }
    val o = model.verifySmsCode(code, app)
    getActivity().subscribeSimple("getVerificationCodePhoneList", o, { acceptVerificationCode(it) }, { handleVerificationCodeError(it) })
  }

  fun getAppList() {
    if (!isViewAttached) {
      return
    }
    getView()?.showLoading()
    val o = model.fetchAppList()
    getActivity().subscribeSimple("getAppList", o, { acceptAppList(it) }, { handleAppListError(it) })
  }

  fun getAppListByAccount() {
    if (!isViewAttached) {
      return
    }
    val o = model.getAppList()
    getActivity().subscribeSimple("getAppListByAccount", o, { acceptAppListByAccount(it) }, { handleAppListByAccountError(it) })
  }

  fun getCodeNumberListByAccount(app: String) {
    if (!isViewAttached) {
      return
    }
    // The app name selects which virtual phones the model fetches. The result reaches the view as
    // onGetCodeNumberListByAccount.
    val o = model.fetchVirtualPhones(app)
    getActivity().subscribeSimple("getCodeNumberListByAccount", o, { acceptVirtualPhoneList(it) }, { handleVirtualPhoneListError(it) })
  }

  private fun acceptVerificationCode(vo: VerificationSMSCodeVO) {
    getView()?.hideLoading()
    getView()?.onGetVerificationCodePhoneListSuccess(vo)
  }

  private fun handleVerificationCodeError(e: Throwable) {
    getView()?.hideLoading()
    getView()?.onError(e)
  }

  private fun acceptAppList(vo: AppListVO) {
    getView()?.hideLoading()
    getView()?.onGetAppListSuccess(vo)
  }

  private fun handleAppListError(e: Throwable) {
    getView()?.hideLoading()
    getView()?.onError(e)
  }

  private fun acceptAppListByAccount(vo: AppListVO) {
    getView()?.onGetAppListByAccountSuccess(vo)
  }

  private fun handleAppListByAccountError(e: Throwable) {
    getView()?.onError(e)
    getView()?.hideLoading()
  }

  private fun acceptVirtualPhoneList(vo: VirtualPhoneListVO) {
    getView()?.onGetCodeNumberListByAccount(vo)
  }

  private fun handleVirtualPhoneListError(e: Throwable) {
    getView()?.onError(e)
    getView()?.hideLoading()
  }

  init {
    model = AppPhoneModel()
  }
}
