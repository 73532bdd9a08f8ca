/*
 * Drives the phone verification screen by loading the user's country to get a dialing code, asking
 * the model to pre-check and then send a verification code, and running a 30-second countdown for
 * each method. countryInfo, set by loadCountryInfo, supplies the prefix that
 * requestVerificationCode joins to the typed number, so the country should be loaded first; until
 * then the prefix is empty. The two timer disposables let each method's countdown be restarted or
 * cancelled on its own. Results go to the attached RequestCodeView, and loading is hidden on both
 * success and failure.
 */
package tel.pingme.mvpframework.presenter

import exception.ApiException
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import logging.Logger
import app.mainthread.MainThreadSchedulers
import tel.pingme.R
import tel.pingme.base.BaseActivity
import app.base.BasePresenter
import tel.pingme.been.CountryInfo
import tel.pingme.init.PingMeApplication
import tel.pingme.mvpframework.model.VerificationModel2
import tel.pingme.utils.ActivityUtils
import tel.pingme.utils.ResourceUtils
import app.ui.view.RequestCodeView

open class PhoneVerificationPresenter(activity: BaseActivity) : BasePresenter<RequestCodeView?>(activity) {

    /**
     * Last country delivered to the view; it is null until loadCountryInfo succeeds, and
     * currentTelCode reads it.
     */
    private var countryInfo: CountryInfo? = null
    /**
     * Countdown subscription for method 1, replaced by each startCountdown(1) and disposed by
     * cancelCountdown(1).
     */
    private var firstTimerDisposable: Disposable? = null
    /**
     * Countdown subscription for method 2, handled the same way as the method 1 timer.
     */
    private var secondTimerDisposable: Disposable? = null
    private val model: VerificationModel2 = VerificationModel2()

    open fun loadCountryInfo() {
        if (!isViewAttached) return
        getView()?.showLoading()
        getActivity().subscribeSimple(
            "getCountryInfo",
            model.getCountryInfo(),
            {
                getView()?.hideLoading()
                // The view is told only when the country is new or its shortName differs from the
                // stored one, so repeated loads of the same country do not fire
                // onGetCountryInfoSuccess again.
                if (countryInfo == null || countryInfo?.shortName != it.shortName) {
                    countryInfo = it
                    getView()?.onGetCountryInfoSuccess(it)
                }
            },
            {
                // A failure is only logged, so the view gets no error and countryInfo keeps its
                // previous value.
                getView()?.hideLoading()
                Logger.e(it)
            })
    }

    /**
     * Returns an empty string when no country is loaded, so callers that concatenate it get only
     * their own digits.
     */
    fun currentTelCode(): String = countryInfo?.trimTelCode ?: ""

    open fun preRequestToVerify(telCode: String) {
        if (!isViewAttached) return
        getView()?.showLoading()
        getActivity().subscribeSimple(
            "preRequestToVerify",
            model.preRequestToVerify(telCode),
            {
                getView()?.hideLoading()
                getView()?.preRequestToVerifySuccess(it)
            },
            {
                getView()?.hideLoading()
                getView()?.onError(it)
            })
    }

    open fun requestVerificationCode(param: String, method: Int) {
        if (!isViewAttached) return
        getView()?.showLoading()
        // Built once from the current prefix: trimTelCode "44" and param "7700900000" give
        // "447700900000", and with no country loaded the result is param alone.
        val fullPhone = currentTelCode() + param
        getActivity().subscribeInternal(
            "getVerificationCode1",
            Observable.create<Any> {
                val account = PingMeApplication.mApp.userSessionManager
                // A signed-in account may not request a code for its own phone number
                if (!account.isRegistered() || account.queryUser().PHONE != fullPhone) {
                    it.onNext(Any())
                } else {
                    // Observable.create routes this thrown exception to onError, so the error
                    // callback below hides loading and passes it to the view.
                    throw ApiException(ResourceUtils.getString(R.string.r9), 0)
                }
            }.flatMap {
                // This runs only after the check has emitted, and it reads the tel code again when
                // it runs.
                model.requestToVerify(
                    method,
                    currentTelCode(),
                    fullPhone
                )
            }, {
                getView()?.hideLoading()
                getView()?.onRequestToVerifyByPhoneSuccess(it, fullPhone, method)
            }, {
                getView()?.hideLoading()
                getView()?.onError(it)
            }, true)
    }

    open fun cancelCountdown(method: Int) {
        // Only methods 1 and 2 have a stored timer, so any other value does nothing, and a timer
        // that is already disposed is left alone.
        if (method == 1 && firstTimerDisposable != null && !firstTimerDisposable!!.isDisposed) {
            firstTimerDisposable!!.dispose()
        }

        if (method == 2 && secondTimerDisposable != null && !secondTimerDisposable!!.isDisposed) {
            secondTimerDisposable!!.dispose()
        }
    }

    // Emits 30 down to 0, one value per second
    open fun startCountdown(method: Int) {
        // A zero initial delay makes the first tick immediate, which is why take(31) is needed to
        // include both ends. doOnSubscribe disposes any running timer for the same method first,
        // so restarting never leaves two countdowns updating the view.
        val time = Observable.interval(0L, 1L, TimeUnit.SECONDS)
            .take(31)
            .doOnSubscribe { cancelCountdown(method) }
            .map { 30 - it }
            .observeOn(MainThreadSchedulers.mainThread())
            .subscribe({
                // Ticks can arrive after the activity is gone, so the view is used only while
                // ActivityUtils reports it alive. The timer keeps running until it finishes or is
                // cancelled.
                if (ActivityUtils.isAlive(getActivity())) {
                    getView()?.countdown(method, it)
                }
            }, {
                Logger.e(it)
            })

        // Storing the subscription here lets a later startCountdown or cancelCountdown for the
        // same method dispose it. Methods other than 1 and 2 are not stored.
        when (method) {
            1 -> firstTimerDisposable = time
            2 -> secondTimerDisposable = time
        }
    }
}
