/*
 * Drives a phone verification screen: it works out the user's verification status, loads the
 * selected country, sends a pre-request and the code request, and runs two separate 30-second
 * countdowns. Each request method first checks that the view is attached, then hands an Observable
 * to the activity's subscribe helpers under a fixed key, and results or errors go back to the
 * view. countryInfo is set only by loadCountryInfo, so telCode2 and requestVerificationCode depend
 * on that call having succeeded first. The two timers are kept in Disposable fields so that a
 * restart or cancel stops the one for that key.
 */
package tel.pingme.mvpframework.presenter

import exception.ApiException
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.Locale
import java.util.concurrent.TimeUnit
import logging.Logger
import app.base.BasePresenter
import app.repository.VerificationRepository
import schedulers.MainScheduler
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.been.CountryInfo
import tel.pingme.init.PingMeApplication
import tel.pingme.utils.DeviceHelper
import tel.pingme.utils.PhoneFormatUtils
import tel.pingme.utils.ResourceUtils
import views.PhoneVerifyView

open class PhoneVerifyPresenter(activity: BaseActivity, private val testMode : Boolean) : BasePresenter<PhoneVerifyView>(activity) {
    /** 用户状态  */
    var status = 10
    lateinit var countryInfo: CountryInfo
    private val repository = VerificationRepository()
    /** 第一个倒计时*/
    private var firstTimer: Disposable? = null
    /** 第二个倒计时*/
    private var secondTimer: Disposable? = null

    open fun loadCurrentStatus() {
        if (!isViewAttached) {
            return
        }
        getActivity(). subscribeSimple(
            KEY_UPDATE_USER_STATUS,
            Observable.create<Int> {
                if (testMode){
                    it.onNext(1000)
                }else{
                    var userSessionManager = PingMeApplication.mApp.userSessionManager
                    // 没有登录时发送0并结束
                    if (!userSessionManager.hasToken()){
                        it.onNext(0)
                        it.onComplete()
                    }

                    // 根据邮箱和手机号是否为空发送对应的状态码
                    var session = userSessionManager.loadCurrentUser()
                    // Status codes: both blank gives 10, only a phone gives 101, only an email
                    // gives 100; when both are set nothing is emitted before completion, so
                    // showVerifyMethods is not called.
                    if (PhoneFormatUtils.isBlank(session.email) && PhoneFormatUtils.isBlank(session.phone)){
                        it.onNext(10)
                    }else if (PhoneFormatUtils.isBlank(session.email) && !PhoneFormatUtils.isBlank(session.phone)){
                        it.onNext(101)
                    }else if (!PhoneFormatUtils.isBlank(session.email) && PhoneFormatUtils.isBlank(session.phone)){
                        it.onNext(100)
                    }
                }
                it.onComplete()
            },
            {
                getView()?.showVerifyMethods(it)
            },
            {
                getView()?.onError(it)
            }
        )
    }



    /**
     * 获取制定国家选择的code
     */
    open fun loadCountryInfo() {
        if (!isViewAttached) {
            return
        }
        // On success the country is stored before the view is told, so later requests use it;
        // errors are only logged and the view is not notified.
        getActivity().subscribeSimple(
            KEY_GET_COUNTRY_INFO,
            repository.countryInfoObservable,
            { countryInfo = it;  getView()?.onCountrySelected(it) },
            {
               Logger.e(it)
            }
        )
    }


    /**
     * 当前选择国家的电话区号
     */
    val telCode2: String get() = countryInfo.telCode


    /**
     * 预请求验证
     */
    open fun preRequestToVerify(telCode: String) {
        if (!isViewAttached) {
            return
        }
        // Loading is shown here and hidden in both the success and the error callback.
        getView()?.showLoading()
        getActivity().subscribeSimple(KEY_PRE_REQUEST_TO_VERIFY,
            repository. getPreRequest(telCode),
            {
                getView()?.hideLoading()
                getView()?.onPreRequestResult(it);
            },
            {
                getView()?.hideLoading()
                getView()?.onError(it)
            }
        )
    }

    /**
     * 发起验证码请求。
     */
    open fun requestVerificationCode(param: String, checked: Int) {
        if (!isViewAttached || !::countryInfo.isInitialized) {
            return
        }
        getView()?.showLoading()

        // This is the country dial code followed by the entered digits, e.g. "1" and "5551234"
        // give "15551234". Until loadCountryInfo has delivered a country, no code is requested.
        var telCode = "${countryInfo.getTelCode()}$param"
        getActivity(). subscribeInternal(
            KEY_REQUEST_VERIFY,
            // 测试模式下，号码与当前用户的手机号相同时报错
            Observable.create<Any> {
                // In test mode, a number equal to the current user's phone throws ApiException,
                // which ends in the error callback; otherwise a single dummy item lets flatMap
                // start the real request.
                if(testMode){
                    var user = PingMeApplication.mApp.userSessionManager.loadCurrentUser()
                    if (user.phone == telCode){
                        throw ApiException(ResourceUtils.getString(R.string.reusr_phone_tips), 0)
                    }else{
                        it.onNext(Any())
                    }
                }else{
                    it.onNext(Any())
                }
            }. flatMap {
                // The country short name is upper-cased with the default locale, and the dial code
                // is passed both alone and inside the joined number.
                repository. requestVerification(
                    countryInfo.shortName.uppercase(Locale.getDefault()),
                    checked, countryInfo.getTelCode() , telCode)
            },
            {
                getView()?.hideLoading()
                // The view gets back the full joined number and the same checked value it sent.
                getView()?.onVerifyRequested(it, telCode, checked)
            },
            {
                getView()?.hideLoading()
                getView()?.onError(it)
            }, true
        )
    }






    /**
     * 取消在指定key对应的定时器
     * @param key 要摧毁定时器的key
     */
    open fun cancelTimer(key: Int) {
        // Only keys 1 and 2 refer to timers; any other key, a null timer or an already disposed
        // one leaves everything unchanged.
        if (key == 1 && firstTimer != null && !firstTimer!!.isDisposed) {
            firstTimer!!.dispose()
            return
        }
        if (key == 2 && secondTimer != null && !secondTimer!!.isDisposed) {
            secondTimer!!.dispose()
            return
        }
    }
    /**
     * 开启指定key对应的定时器
     * @param key 定时器的key
     */
    open fun startCountdown(key: Int) {
        // interval starts at 0, so it emits 0 to 30; subtracting each value from 30 gives the view
        // 30 at once, then 29, down to 0 after thirty seconds.
        val countdownLimit = 30
        val disposable = Observable.interval(0, 1, TimeUnit.SECONDS)
            //设置倒计时（秒）,在这是：计时器从0开始，每隔一秒，执行onNext()，一共执行31次
            .take((countdownLimit + 1).toLong())
            //订阅时先取消同key的旧定时器
            .doOnSubscribe { cancelTimer(key) }
            .map { countdownLimit - it }
            .observeOn(MainScheduler.mainThread())
            .subscribe(
                {
                    // Ticks reach the view only while the activity is active; the timer keeps
                    // running either way.
                    if (DeviceHelper.isActive(getActivity())) {
                        getView()?.onCountdownTick(key, it)
                    }
                }
                ,{ Logger.e(it) }
            )
        // cancelTimer runs at subscribe time, before this assignment, so it disposes the previous
        // timer for the key; for a key other than 1 or 2 the new timer is not kept and cannot be
        // cancelled.
        when (key) {
            1 -> {
                firstTimer = disposable
            }

            2 -> {
                secondTimer = disposable
            }
        }
    }

    /**
     * Each key names one subscription passed to the activity's subscribe helpers.
     */
    companion object {
        private const val KEY_PRE_REQUEST_TO_VERIFY = "preRequestToVerify"
        private const val KEY_REQUEST_VERIFY = "getVerificationCode1"
        private const val KEY_GET_COUNTRY_INFO = "getCountryInfo"
        private const val KEY_UPDATE_USER_STATUS = "getCurrentStatus"
    }
}
