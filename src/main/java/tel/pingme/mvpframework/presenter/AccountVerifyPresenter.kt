/*
 * Drives the account verification screen. Each public method checks that a view is attached, shows
 * loading, and passes a VerificationModel observable to the activity's subscribeAutoReset under a
 * fixed key. Success and failure go to private handlers that update a LoginRouteView. The email
 * and phone verification flows wrap the returned Boolean in Observable.just and subscribe to it
 * again through subscribeVerification, which reports inviter status and whether the email path was
 * used. The update flows report inviter status directly, with the email flag always false, and
 * every error path hides loading before reporting.
 */
package tel.pingme.mvpframework.presenter

import exception.AccountException
import io.reactivex.Observable
import tel.pingme.base.BaseActivity
import app.base.BasePresenter
import tel.pingme.mvpframework.model.VerificationModel
import app.ui.view.LoginRouteView

class AccountVerifyPresenter(activity: BaseActivity) : BasePresenter<LoginRouteView>(activity) {

    /**
     * Owned by this presenter, this model supplies the observables for all four verification
     * calls.
     */
    private val accountModel = VerificationModel()

    fun verifyEmailCode(verifyId: String, activationCode: String, email: String) {
        // With no attached view the method returns before any request starts, so no loading
        // indicator is shown.
        if (!isViewAttached) return
        getView()?.showLoading()

        getActivity().subscribeInternal("validaCodeByEmail",
                accountModel.verifyCodeAndCheckEmailByMode(verifyId, activationCode, email),
                { inviteMine ->
                    getView()?.hideLoading()
                    // The tag is used both as the subscription key and to pick the email flag;
                    // only "AccountByEmail" makes showInviterStatus receive true.
                    subscribeVerification("AccountByEmail", Observable.just(inviteMine))
                },
                {
                    onEmailCodeError(it)
                },
                true)
    }

    fun verifyPhoneCode(verifyId: String, activationCode: String, phone: String) {
        if (!isViewAttached) return
        getView()?.showLoading()

        // Loading is not hidden here on success; subscribeVerification's success or error handler
        // hides it later.
        getActivity().subscribeInternal("validaCodeByPhone",
                accountModel.verifyCodeAndCheckPhoneByMode(verifyId, activationCode, phone),
                { inviteMine ->
                    subscribeVerification("AccountByPhone", Observable.just(inviteMine))
                },
                {
                    onPhoneCodeError(it)
                },
                true)
    }

    fun updatePhone(verifyId: String, activationCode: String, phone: String) {
        if (!isViewAttached) return
        getView()?.showLoading()

        getActivity().subscribeInternal("validaCodeAndUpdatePhone",
                accountModel.verifyCodeAndCheckPhone(verifyId, activationCode, phone),
                { mineInviter ->
                    getView()?.hideLoading()
                    // Both update flows share this handler, so the view always gets false as the
                    // email flag, even after an email update.
                    onValidaUpdpneCodeSucceed(mineInviter)
                },
                {
                    onVerifyError(it)
                },
                true)

    }

    fun updateEmail(verifyId: String, activationCode: String, email: String) {
        if (!isViewAttached) return
        getView()?.showLoading()

        getActivity().subscribeInternal("validaCodeAndUpdateEmail",
                accountModel.verifyCodeAndCheckEmail(verifyId, activationCode, email),
                { mineInviter ->
                    getView()?.hideLoading()
                    onValidaUpdpneCodeSucceed(mineInviter)
                },
                {
                    onUpdateError(it)
                },
                true)
    }

    /**
     * Passes an already known value through the same subscription path, so its result reaches the
     * view's callbacks. For example, tag "AccountByPhone" with value true ends in
     * showInviterStatus(true, false).
     */
    private fun subscribeVerification(tag: String, observable: Observable<Boolean>) {
        getActivity().subscribeSimple(tag,
                observable,
                { hasInviter ->
                    getView()?.hideLoading()
                    getView()?.showInviterStatus(hasInviter, tag == "AccountByEmail")
                },
                {
                    onError(it)
                })
    }

    private fun onValidaUpdpneCodeSucceed(hasInviter: Boolean) {
        getView()?.showInviterStatus(hasInviter, false)
    }

    private fun onEmailCodeError(e: Throwable) {
        getView()?.hideLoading()
        getView()?.onError(e)
    }

    private fun onPhoneCodeError(e: Throwable) {
        getView()?.hideLoading()
        // An AccountException becomes a fixed view state instead of a generic error message; any
        // other throwable goes to the view's onError.
        if (e is AccountException) {
            getView()?.showState(257)
        } else getView()?.onError(e)
    }

    /**
     * Uses the same AccountException mapping as onPhoneCodeError, here for failures of the second
     * Boolean subscription.
     */
    private fun onError(e: Throwable) {
        getView()?.hideLoading()
        if (e is AccountException) {
            getView()?.showState(257)
        } else getView()?.onError(e)
    }

    private fun onVerifyError(e: Throwable) {
        getView()?.hideLoading()
        getView()?.onError(e)
    }

    private fun onUpdateError(e: Throwable) {
        getView()?.hideLoading()
        getView()?.onError(e)
    }

}
