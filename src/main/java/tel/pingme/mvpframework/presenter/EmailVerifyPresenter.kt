/*
 * Drives the email verification screen: it asks the model to send a verification email and runs a
 * once-per-second countdown that feeds the remaining seconds to the view on the main thread. The
 * countdown for code type 3 is stored, so a later start or an explicit cancel can dispose it.
 * Countdowns of other types run to completion untracked. Both flows report to the view only while
 * it is still present.
 */
package tel.pingme.mvpframework.presenter

import app.mainthread.MainThreadSchedulers
import app.ui.view.ResendCodeView
import logging.Logger
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import tel.pingme.base.BaseActivity
import app.base.BasePresenter
import tel.pingme.mvpframework.model.VerificationModel2
import tel.pingme.utils.ToastUtils2

class EmailVerifyPresenter(activity: BaseActivity) : BasePresenter<ResendCodeView>(activity) {
    private val model: VerificationModel2 = VerificationModel2()
    private var countdownDisposable: Disposable? = null

    // Turns the elapsed tick count into the seconds left.
    private object RemainingSecondsMapper {
        /**
         * take(31) makes count run from 0 to 30, so the view sees 30, 29, down to 0; for example,
         * count 12 gives 18.
         */
        operator fun invoke(count: Long): Long = 30L - count
    }

    private object ErrorLogger {
        operator fun invoke(throwable: Throwable) {
            Logger.e(throwable)
        }
    }

    fun startCountdown(codeType: Int) {
        // An initial delay of 0 fires the first tick at once, and take(31) ends the stream after
        // the 31st tick, about 30 seconds in.
        val timeSource = Observable.interval(0L, 1L, TimeUnit.SECONDS)
            .take(31L)
        // doOnSubscribe disposes any stored type 3 countdown before the new one is kept, so two
        // such timers never update the view together.
        val disposable = timeSource
            .doOnSubscribe { cancelCountdown(codeType) }
            .map { count -> RemainingSecondsMapper(count) }
            .observeOn(MainThreadSchedulers.mainThread())
            .subscribe(
                { remaining ->
                    if (ToastUtils2.isActivityValid(activityOf(this))) {
                        viewOf(this)?.countdown(codeType, remaining)
                    }
                },
                { throwable -> ErrorLogger(throwable) }
            )
        // Only the countdown of type 3 is kept so it can be cancelled later.
        if (codeType == 3) {
            countdownDisposable = disposable
        }
    }

    fun requestVerifyByEmail(email: String, codeType: Int) {
        if (!isViewAttached) return
        getView()?.showLoading()
        val requestSingle = model.requestToVerifyByEmail(email)
        getActivity().subscribeInternal("requestToVerifyByEmail", requestSingle, onNext = { response ->
            getView()?.hideLoading()
            getView()?.onRequestToVerifyByEmailSuccess(response, email)
        }, onError = { error ->
            handleVerifyError(error)
        }, autoReset = true)
    }

    private fun handleVerifyError(error: Throwable) {
        getView()?.hideLoading()
        getView()?.onError(error)
    }

    fun cancelCountdown(codeType: Int) {
        if (codeType == 3) {
            countdownDisposable?.takeIf { !it.isDisposed }?.dispose()
        }
    }

    private fun activityOf(presenter: EmailVerifyPresenter): BaseActivity = presenter.getActivity()

    private fun viewOf(presenter: EmailVerifyPresenter): ResendCodeView? = presenter.getView()
}
