/*
 * Loads one page of verification code entries for the list screen and resubscribes a single entry.
 * Each call goes through the activity's subscribeSimple helper under a request tag. Errors hide
 * loading and pass the throwable to the view's onError.
 */
package tel.pingme.mvpframework.presenter

import app.ui.view.VerificationCodeListView
import tel.pingme.base.BaseActivity
import app.base.BasePresenter
import tel.pingme.been.SubscribeVO
import tel.pingme.been.VerificationPhone
import tel.pingme.been.VerificationPhoneVO
import tel.pingme.mvpframework.model.ManagerFModule

class VerificationPresenter(mActivity: BaseActivity) : BasePresenter<VerificationCodeListView>(mActivity) {
    private val model: ManagerFModule = ManagerFModule()

    /**
     * ym and nextPage go straight to the model. Unlike the resend path, this returns early when no
     * view is attached.
     */
    fun loadVerificationData(ym: String, nextPage: String) {
        if (!isViewAttached()) return
        val verificationSingle = model.getVerificationData(ym, nextPage)
        activity.subscribeSimple(
            "getVerificationData",
            verificationSingle,
            onSuccess = { response -> acceptVerificationData(response) },
            onError = { error -> handleVerificationError(error) }
        )
    }

    private fun acceptVerificationData(response: VerificationPhoneVO) {
        val currentView = view
        if (currentView != null) {
            // Loading is hidden only when the view's handler returns true, so a false return
            // leaves the indicator showing.
            if (currentView.onGetSubCodeNumberListSuccess(response)) {
                view?.hideLoading()
            }
        }
    }

    private fun handleVerificationError(error: Throwable) {
        view?.hideLoading()
        view?.onError(error)
    }

    fun resendVerificationCode(data: VerificationPhone) {
        // The entry's _id and date identify what to resubscribe. There is no attached-view check,
        // so results rely on the null-safe view calls.
        val resubscribeSingle = model.resubscribe(data._id, data.date)
        activity.subscribeSimple(
            "reSubVerificationCodePhone",
            resubscribeSingle,
            onSuccess = { response -> acceptResubscribe(response) },
            onError = { error -> handleResubscribeError(error) }
        )
    }

    private fun acceptResubscribe(response: SubscribeVO) {
        view?.onReSubVerificationCodePhone(response)
        view?.hideLoading()
    }

    private fun handleResubscribeError(error: Throwable) {
        view?.hideLoading()
        view?.onError(error)
    }
}
