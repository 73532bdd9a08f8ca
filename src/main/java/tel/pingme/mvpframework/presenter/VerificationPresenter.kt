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
import app.repository.PhoneVerificationRepository

class VerificationPresenter(mActivity: BaseActivity) : BasePresenter<VerificationCodeListView>(mActivity) {
    private val model: PhoneVerificationRepository = PhoneVerificationRepository()

    /**
     * ym and nextPage go straight to the model. Unlike the resend path, this returns early when no
     * view is attached.
     */
    fun loadVerificationData(ym: String, nextPage: String) {
        if (!isViewAttached) return
        val verificationSingle = model.getVerificationPhones(ym, nextPage)
        getActivity().subscribeSimple(
            "getVerificationData",
            verificationSingle,
            onNext = { response -> acceptVerificationData(response) },
            onError = { error -> handleVerificationError(error) }
        )
    }

    private fun acceptVerificationData(response: VerificationPhoneVO) {
        val currentView = getView()
        if (currentView != null) {
            // Loading is hidden only when the view's handler returns true, so a false return
            // leaves the indicator showing.
            if (currentView.onGetSubCodeNumberListSuccess(response)) {
                getView()?.hideLoading()
            }
        }
    }

    private fun handleVerificationError(error: Throwable) {
        getView()?.hideLoading()
        getView()?.onError(error)
    }

    fun resendVerificationCode(data: VerificationPhone) {
        // The entry's _id and date identify what to resubscribe. There is no attached-view check,
        // so results rely on the null-safe view calls.
        val resubscribeSingle = model.getSubscribeDetail(data._id, data.date)
        getActivity().subscribeSimple(
            "reSubVerificationCodePhone",
            resubscribeSingle,
            onNext = { response -> acceptResubscribe(response) },
            onError = { error -> handleResubscribeError(error) }
        )
    }

    private fun acceptResubscribe(response: SubscribeVO) {
        getView()?.onReSubVerificationCodePhone(response)
        getView()?.hideLoading()
    }

    private fun handleResubscribeError(error: Throwable) {
        getView()?.hideLoading()
        getView()?.onError(error)
    }
}
