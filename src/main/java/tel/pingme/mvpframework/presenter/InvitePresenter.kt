/*
 * Fetches the inviter tip for display and submits an invite code, reporting both outcomes to
 * InviteView.
 */
package tel.pingme.mvpframework.presenter

import tel.pingme.base.BaseActivity
import app.base.BasePresenter
import tel.pingme.mvpframework.model.InviteModel
import app.ui.view.InviteView

class InvitePresenter(activity: BaseActivity) : BasePresenter<InviteView>(activity) {

    private val model: InviteModel = InviteModel()

    /**
     * Runs without a loading indicator, so a failure reaches the view only through onError.
     */
    fun loadBonusTips() {
        if (!isViewAttached) return
        getActivity().subscribeSimple(
            "getBonusTips",
            model.getInviterTip(),
            {
                getView()?.showInviter(it)
            }, {
                getView()?.onError(it)
            })
    }

    fun setInviter(inviteCode: String) {
        if (!isViewAttached) return
        getView()?.showLoading()
        getActivity().subscribeSimple(
            "setInviter",
            model.submitInviteCode(inviteCode),
            {
                getView()?.hideLoading()
                getView()?.onSetInviteSuccess(it)
            }, {
                getView()?.hideLoading()
                // On failure the view refreshes its invite display before the error is shown.
                getView()?.refreshInvite()
                getView()?.onError(it)
            })
    }

}
