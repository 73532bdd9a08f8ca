/*
 * Presenter for a verification screen that asks the server for verification codes by phone or
 * email and runs a 30-second countdown for each method. Methods are small integers: 1 and 2 mean
 * phone, 3 and above mean email, and only 1 to 3 have countdown slots. loadCountryInfo must
 * succeed before any phone request, because the cached country supplies the dialling code put in
 * front of the number. Each call returns early when no view is attached, shows loading, subscribes
 * through the activity, and sends results or errors back to the view.
 */
package tel.pingme.mvpframework.presenter

import com.blankj.utilcode.util.LogUtils
import exception.ApiException
import exception.RequestToVerifyException
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import logging.Logger
import app.mainthread.MainThreadSchedulers
import tel.pingme.R
import tel.pingme.base.BaseActivity
import app.base.BasePresenter
import tel.pingme.been.CountryInfo
import tel.pingme.been.PreRequestToVerifyVO
import tel.pingme.been.RequestToVerifyVO
import tel.pingme.init.PingMeApplication
import tel.pingme.mvpframework.model.VerificationModel2
import tel.pingme.utils.ActivityUtils
import tel.pingme.utils.ResourceUtils
import app.ui.view.VerificationView
import java.util.concurrent.TimeUnit

class VerificationPresenter2(activity: BaseActivity, private val mode:Int) : BasePresenter<VerificationView>(activity) {


    /**
     * Cached from the last loadCountryInfo result and read by getTrimmedTelCode, which throws a
     * NullPointerException while this is still null.
     */
    private var countryInfo: CountryInfo? = null
    var countdown = 10
    private val repository = VerificationModel2()

    /**
     * One countdown handle per method 1, 2 and 3, so each method's timer can run and be cancelled
     * on its own.
     */
    private var countdownSubscriptionA: Disposable? = null
    private var countdownSubscriptionB: Disposable? = null
    private var countdownSubscriptionC: Disposable? = null

    // 每秒发出剩余秒数 30..0
    fun startCountdown(method: Int) {
        // interval fires at 0 s and every second after, and take(31) keeps ticks 0..30, which map
        // turns into 30 down to 0. For example, tick 5 arrives after five seconds and shows 25.
        // doOnSubscribe disposes any earlier countdown for the same method, so two timers never
        // drive one slot.
        val subscription = Observable.interval(0, 1, TimeUnit.SECONDS).take(31).doOnSubscribe {
            cancelCountdown(method)
        }.map { 30 - it }.observeOn(MainThreadSchedulers.mainThread()).subscribe({
            count ->
            if (ActivityUtils.isAlive(getActivity())) {
                getView()?.countdown(method, count)
            }
        }, {
            e ->
            Logger.e(e)
        })
        // A method outside 1..3 still starts a countdown, but it is not stored here, so
        // cancelCountdown cannot stop it.
        when (method) {
            1 -> countdownSubscriptionA = subscription
            2 -> countdownSubscriptionB = subscription
            3 -> countdownSubscriptionC = subscription
        }
    }

    fun loadConfig() {
        if (!isViewAttached) {
            return
        }
        getView()?.showLoading()
        getActivity().subscribeSimple("getConfig", repository.getConfig(), {
            config -> getView()?.showConfig(config)
        }, {
            e ->
            getView()?.hideLoading()
            getView()?.onError(e)
        })
    }

    fun loadCountryInfo() {
        if (!isViewAttached) {
            return
        }
        getView()?.showLoading()
        getActivity().subscribeSimple("getCountryInfo", repository.getCountryInfo(), {
            it: CountryInfo ->
            getView()?.hideLoading()
            // The view is notified only when the country's shortName changes, so a repeated result
            // for the same country leaves the cache and the UI as they are.
            if (countryInfo == null || !countryInfo!!.shortName.equals(it.shortName)) {
                countryInfo = it
                getView()?.onGetCountryInfoSuccess(it)
            }
        }, {
            e ->
            getView()?.hideLoading()
            getView()?.onError(e)
        })
    }

    fun getTrimmedTelCode(): String {
        return countryInfo!!.trimTelCode
    }

    fun preRequestToVerify(telCode: String) {
        if (!isViewAttached) {
            return
        }
        getView()?.showLoading()
        getActivity().subscribeSimple("preRequestToVerify", repository.preRequestToVerify(telCode), {
            result: PreRequestToVerifyVO ->
            getView()?.hideLoading()
            getView()?.preRequestToVerifySuccess(result)
        }, {
            e->
            getView()?.hideLoading()
            getView()?.onError(e)
        })
    }

    fun requestVerificationCode(param: String, method: Int) {
        if (!isViewAttached) {
            return
        }
        getView()?.showLoading()
        // Methods 1 and 2 use the phone endpoint with the full number, e.g. trimmed code "44" plus
        // param "7700900000" gives "447700900000".
        if (method < 3) {
            // 验证手机
            val phone = getTrimmedTelCode() + param

            getActivity().subscribeInternal(
                    "getVerificationCodeByPhone",
                    Observable.create<Any> {
                        // The check runs inside Observable.create, so the thrown ApiException
                        // reaches the error callback below as a non-server error. That hides
                        // loading and calls onError, and no request is sent.
                        if (mode == 100){
                            // 检测号码是否为本人
                            val phone1 = PingMeApplication.mApp.userSessionManager.queryUser().PHONE
                            if (phone1 == phone){
                                throw ApiException(ResourceUtils.getString(R.string.phone_same_as_current), 0)
                            }else{
                                it.onNext(Any())
                            }
                        }else{
                            it.onNext(Any())
                        }

                    }
                            .flatMap {
                                // The request starts only after the check emits its single item,
                                // and getTrimmedTelCode is read again at that point.
                                repository.requestToVerifyByPhone(
                                        method, getTrimmedTelCode(), phone
                                )
                            },
                    {
                        result ->
                        getView()?.hideLoading()
                        getView()?.onRequestToVerifyByPhoneSuccess(result, phone, method)
                    }, {
                e ->
                LogUtils.w(e)
                // A server error with return code 100020 and a RequestToVerifyVO payload opens the
                // verify details with the server message. Return code 300004 goes to onError2. Any
                // other server code gets no view call in this handler.
                if (e is ApiException) {
                    if (e.returnCode == 100020) {
                        val result = (e as? RequestToVerifyException)?.result
                        if (result is RequestToVerifyVO) {
                            getView()?.showVerifyDetail(
                                    result,
                                    e.message.orEmpty()
                            )
                        }
                    } else if(e.returnCode==300004){
                        getView()?.onError2(e)
                    }
                } else {
                    getView()?.hideLoading()
                    getView()?.onError(e)
                }
            },
                    true, 100020, 300004)
        } else {
            // 验证邮箱
            getActivity().subscribeInternal("getVerificationCodeByEmail",
                    Observable.create<Any> {
                        // This is the same check as the phone branch, but it runs when mode is 101
                        // and compares param with the stored account email.
                        if (mode == 101){
                            // 检测邮箱是否为本人
                            val email = PingMeApplication.mApp.userSessionManager.queryUser().EMAIL
                            if (email == param){
                                throw ApiException(ResourceUtils.getString(R.string.email_same_as_current), 0)
                            }else{
                                it.onNext(Any())
                            }
                        }else{
                            it.onNext(Any())
                        }

                    }
                            .flatMap {
                                repository.requestToVerifyByEmail(
                                        param
                                )
                            },
                    {
                        result ->
                        getView()?.hideLoading()
                        getView()?.onRequestToVerifyByEmailSuccess(result, param)
                    },
                    {
                        e ->
                        LogUtils.w(e)
                        if (e is ApiException) {
                            if (e.returnCode == 100020) {
                                val result = (e as? RequestToVerifyException)?.result
                                if (result is RequestToVerifyVO) {
                                    getView()?.showVerifyDetail(
                                            result,
                                            e.message.orEmpty()
                                    )
                                }
                            } else if (e.returnCode == 300004) {
                                getView()?.onError2(e)
                            }
                        } else {
                            getView()?.hideLoading()
                            getView()?.onError(e)
                        }
                    },
                    true, 100020)
        }
    }


    /**
     * Disposes only the slot for the given method, and only if that slot is set and still active.
     * The field keeps the disposed handle, so later calls skip it because isDisposed is true.
     */
    fun cancelCountdown(method: Int) {
        if (method == 1) {
            if (countdownSubscriptionA != null && !countdownSubscriptionA!!.isDisposed) {
                countdownSubscriptionA!!.dispose()
                return
            }
        }
        if (method == 2) {
            if (countdownSubscriptionB != null && !countdownSubscriptionB!!.isDisposed) {
                countdownSubscriptionB!!.dispose()
                return
            }
        }
        if (method == 3) {
            if (countdownSubscriptionC != null && !countdownSubscriptionC!!.isDisposed) {
                countdownSubscriptionC!!.dispose()
                return
            }
        }
    }

    companion object {
    }
}
