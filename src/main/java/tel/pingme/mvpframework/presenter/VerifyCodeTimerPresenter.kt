/*
 * Requests a verification code, runs a 30-second resend countdown, and derives a numeric status
 * from the stored user session, reporting each result to a VerifyCodeView. Network and session
 * work goes through the activity's subscribe helpers. The countdown subscription is stored only
 * when interval is 3. That makes interval 3 the only countdown stopCountdown can cancel, and any
 * new countdown first stops it.
 */
package tel.pingme.mvpframework.presenter

import app.base.BasePresenter
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import logging.Logger
import app.repository.VerificationRepository
import schedulers.MainScheduler
import tel.pingme.base.BaseActivity
import tel.pingme.init.PingMeApplication
import tel.pingme.utils.DeviceHelper
import tel.pingme.utils.FormatUtils
import contract.VerifyCodeView

/**
 * Verification code requests and the resend countdown
 */
open class VerifyCodeTimerPresenter(activity: BaseActivity,
                                    private val useVoiceCode: Boolean) : BasePresenter<VerifyCodeView>(activity) {
    private val verifyModel = VerificationRepository()
    private var countdownDisposable: Disposable? = null

    var countdown = 10

    val isVoiceEnabled: Boolean
        get() {
            return useVoiceCode
        }

    open fun requestVerificationCode(param: String, interval: Int) {
        if (!isViewAttached)
            return
        getView()?.showLoading()
        // The view gets the result together with the param it was requested for, so it can match
        // the reply to the input.
        getActivity().subscribeInternal("getVerificationCode2", verifyModel.requestEmailVerification(param),
                { verify ->
                    getView()?.hideLoading()
                    getView()?.onVerifyRequested(verify, param)
                },
                { t ->
                    getView()?.hideLoading()
                    getView()?.onError(t)
                }, true)
    }

    /**
     * Any other interval value does nothing, since those countdowns are never stored.
     */
    open fun stopCountdown(interval: Int) {
        // only the countdown of type 3 is kept for cancelling
        if (interval == 3) {
            if (countdownDisposable != null && !countdownDisposable!!.isDisposed) {
                countdownDisposable!!.dispose()
            }
        }
    }

    /**
     * take(31) keeps ticks 0 to 30, and map turns them into 30 down to 0: tick 0 shows 30 and tick
     * 30 shows 0. doOnSubscribe cancels the stored interval-3 countdown before the first tick, so
     * two of them never overlap.
     */
    open fun startCountdown(interval: Int) {
        // counts down from 30 to 0, one step per second
        val time = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(31L)
                .doOnSubscribe { disposable -> stopCountdown(interval) }
                .map { aLong -> 30 - aLong }
                .observeOn(MainScheduler.mainThread())
                .subscribe({ t ->
                    if (DeviceHelper.isActivityValid(getActivity())) {
                        getView()?.showCountdown(interval, t)
                    }
                }) { t -> Logger.e(t) }
        if (interval == 3) {
            countdownDisposable = time
        }
    }

    /**
     * Get current user status
     */
    open fun fetchCurrentStatus() {
        if (!isViewAttached)
            return

        // Emits 0 when there is no token. With a session it emits 10 when phone and email are both
        // blank, 101 when only phone is blank, and 100 when only email is blank. When both are set
        // it completes without emitting anything.
        getActivity().subscribeSimple("getCurrentStatus", Observable.create<Int> {
            if (!PingMeApplication.mApp.userSessionManager.hasToken()) {
                it.onNext(0)
                it.onComplete()
            }
            val currentSession = PingMeApplication.mApp.userSessionManager.queryUser()
            if (FormatUtils.helper.isBlank(currentSession.phone) && FormatUtils.helper.isBlank(currentSession.email)) {
                it.onNext(10)
            } else if (FormatUtils.helper.isBlank(currentSession.phone) && !FormatUtils.helper.isBlank(currentSession.email)) {
                it.onNext(101)
            } else if (!FormatUtils.helper.isBlank(currentSession.phone) && FormatUtils.helper.isBlank(currentSession.email)) {
                it.onNext(100)
            }
            it.onComplete()
        },
                { t -> getView()?.onCodeSent(t) },
                { t -> getView()?.onError(t) })
    }

    companion object
}
