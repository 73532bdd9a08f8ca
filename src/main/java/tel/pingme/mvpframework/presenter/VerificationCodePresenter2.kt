/*
 * Drives a screen that shows the SMS messages arriving on a verification number. It locks a number
 * for an app, polls the repository for that number's message list, merges pushed messages into the
 * same list, and can send or subscribe to codes. Each network call runs as a named subscription on
 * the activity, and the name "onGetVerificationCodeSmsList" is cancelled to stop polling. The
 * methods share state in smsListVO, number, app, numberInvalid and lastRequestTime.
 * loadVerifySmsList must run before loadVerifySmsListOneTime does anything, because only the
 * former sets lastRequestTime.
 */
package tel.pingme.mvpframework.presenter

import app.ui.view.VerifySmsView
import com.blankj.utilcode.util.LogUtils
import exception.ApiException
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import tel.pingme.R
import tel.pingme.base.BaseActivity
import app.base.BasePresenter
import tel.pingme.been.LockNumber
import tel.pingme.been.LockVerificationVO
import tel.pingme.been.SmsInfo
import tel.pingme.been.VerifySmsListVO
import tel.pingme.greendao.entry.MessageVO
import tel.pingme.init.PingMeApplication
import tel.pingme.mvpframework.model.VerifySmsModel
import tel.pingme.network.RetryWithDelay
import tel.pingme.ui.activity.RechargeActivity
import tel.pingme.utils.ResourceUtils
import util.StringUtils
import tel.pingme.widget.customDialogBuilder.AlertDialogBuilder

class VerificationCodePresenter2(
    activity: BaseActivity,
    code: String,
    app: String,
    number: String,
    numberType: Int,
    val appName: String
) :
    BasePresenter<VerifySmsView>(activity) {

    private val repository: VerifySmsModel
    /**
     * Stays 0 until loadVerifySmsList runs, so any time is then more than timeoutMillis past it
     * and one-time loads return early.
     */
    var lastRequestTime: Long = 0
        private set
    private var number: String
    private var verificationCode: String
    private var app: String
    /**
     * While false, every polled result makes the polling chain fail and retry. Only
     * markSmsPushReceived sets it.
     */
    private var smsPushReceived = false
    private var numberType: Int
    var lastMessage: String = ""
    var numberName: String = ""
        private set

    fun setNumberName(name: String) {
        numberName = name
    }
    private var smsListVO = VerifySmsListVO()
    /**
     * True when the number fails the format check or after getNewNumber. It is cleared once
     * messages or a sent code show the number works, and it is passed to setRefreshing.
     */
    var numberInvalid: Boolean = false
        private set
    /**
     * 15 × 60 × 1000 = 900000 ms, which is fifteen minutes measured from lastRequestTime.
     */
    val timeoutMillis = 15 * 60 * 1000

    init {
        repository = VerifySmsModel()
        this.verificationCode = code;
        this.app = app
        this.number = number
        this.numberType = numberType
        numberInvalid = !StringUtils.isValidNumber(number)

    }

    /**
     * Adds a pushed message to the shown list unless its id is already there, marks it with status
     * 18 in the message manager, and then shows the list.
     */
    fun handleSmsPush(msg: MessageVO) {
        if (isViewAttached) {
            getActivity().subscribeSimple("onGetSmsPushSuccess",
                Observable.create<Boolean> { e ->
                    for (smsInfo in smsListVO.smsList) {
                        // On a match the emitter sends true and completes. The later onNext(false)
                        // is then dropped, since a completed emitter ignores further events.
                        if (smsInfo.smsId == msg.id) {
                            e.onNext(true)
                            e.onComplete()
                            break
                        }
                    }
                    e.onNext(false)
                }
                    .map { it ->
                        if (it == false) {
                            val smsInfo = SmsInfo()
                            smsInfo.smsId = msg.id
                            smsInfo.date = StringUtils.formatDate(msg.timeStamp.toLong())
                            smsInfo.text = msg.content
                            // Inserting at index 0 keeps the newest message first.
                            smsListVO.smsList.add(0, smsInfo)
                        }
                        smsListVO
                    }
                    .doOnNext { PingMeApplication.mApp.messageDaoManager.updateStatus(msg.id, 18) },
                Consumer { it ->
                    numberInvalid = false; getView()?.showVerifySmsList(it)
                },
                Consumer { getView()?.onError(it) })
        }
    }

    fun loadVerifySmsList() {
        if (isViewAttached) {
            lastRequestTime = System.currentTimeMillis()
            // Polls until a push arrives. Each result reaches the consumer first, then doAfterNext
            // throws and retryWhen resubscribes 5000 ms later, with up to Int.MAX_VALUE attempts.
            getActivity().subscribeInBackground("onGetVerificationCodeSmsList",
                repository.getVerifySmsList(app, number)
                    .doAfterNext {
                        // keep polling until an SMS push has been received
                        if (!smsPushReceived) {
                            throw Throwable("retry getVerificationCodeSmsList")
                        }
                    }
                    .retryWhen(RetryWithDelay(Int.MAX_VALUE, (5 * 1000).toLong())),
                Consumer {
                    // The timeout is checked only when a result arrives. For example, results
                    // every 5 s stop at the first one more than 900000 ms after the start.
                    if (System.currentTimeMillis() - lastRequestTime > timeoutMillis) {
                        LogUtils.t("stop GetVerificationCodeSmsList")
                        getActivity().cancelSubscription("onGetVerificationCodeSmsList")
                    }
                    LogUtils.w(it)
                    smsListVO = it
                    if (it.smsList.size > 0) {
                        numberInvalid = false
                        getView()?.showVerifySmsList(it)
                    }
                    // The refresh indicator stays on for as long as the number is still considered
                    // invalid.
                    getView()?.setRefreshing(numberInvalid)
                },
                Consumer { getView()?.onError(it) })
        }
    }

    /**
     * Makes a single fetch with no retry, and only within fifteen minutes of the last polling
     * start.
     */
    fun loadVerifySmsListOneTime() {
        if (isViewAttached) {
            if (System.currentTimeMillis() - lastRequestTime > timeoutMillis) {
                return
            }
            getActivity().subscribeSimple("getVerificationCodeSmsListOneTime",
                repository.getVerifySmsList(app, number),
                Consumer {
                    smsListVO = it
                    if (it.smsList.size > 0) {
                        numberInvalid = false
                        getView()?.showVerifySmsList(it)
                    }
                    getView()?.setRefreshing(numberInvalid)
                },
                Consumer { getView()?.onError(it) })
        }
    }


    /**
     * Replaces the number with placeholder text and clears the list so the screen empties, then
     * asks for a fresh lock with logging enabled.
     */
    fun getNewNumber() {
        number = "Get a New Number"
        numberInvalid = true
        smsListVO = VerifySmsListVO()
        getView()?.showVerifySmsList(smsListVO)
        lockVerificationCodePhone(true)

    }

    fun lockVerificationCodePhone(needLog: Boolean) {
        if (isViewAttached) {
            getView()?.showLoading()

            // Polling stops first so it does not keep querying the number being replaced.
            getActivity().cancelSubscription("onGetVerificationCodeSmsList")

            getActivity().subscribeSimple(
                "lockVerificationCodePhone",
                Observable.create<LockNumber> { e ->
                    val lockNumber = PingMeApplication.mApp.cacheDaoManager.getLockNumber()
                    e.onNext(lockNumber)
                }
                    .flatMap { lockNumber ->
                        LogUtils.t(app, number, verificationCode, lockNumber.phone, lockNumber.app,needLog,appName)
                        // The stored account's phone and app are sent along with the current app,
                        // number and code.
                        repository.lockVerification(
                            app,
                            number, verificationCode, lockNumber.phone, lockNumber.app, needLog, numberType
                        )
                    }
                    .doOnNext { it ->
                        LogUtils.w(it)
                        val lockNumber = LockNumber()

                        // The returned number is saved as the lock number and becomes this
                        // presenter's app and number. Later loads then query it.
                        lockNumber.app = it.number.app
                        lockNumber.phone = it.number.phone
                        PingMeApplication.mApp.cacheDaoManager.saveLockNumber(lockNumber)
                        // appName is copied onto the response before showLockStatus receives it.
                        it.number.appName = appName
                        app = it.number.app
                        number = it.number.phone
                    },

                Consumer<LockVerificationVO> { getView()?.hideLoading(); getView()?.showLockStatus(it) },
                Consumer {
                    // Error code 300002 shows a dialog that either goes back or opens
                    // RechargeActivity and goes back. Any other error just leaves the screen.
                    getView()?.hideLoading();if (it is ApiException && it.returnCode == 300002) {
                    AlertDialogBuilder(getActivity())
                        .setIcon(R.mipmap.I1)
                        .setTitle(ResourceUtils.getString(R.string.N2))
                        .setMessage(it.message)
                        .setPositiveButton(R.string.oc) { dialog, _ -> dialog.dismiss(); getActivity().onBackPressed() }
                        .setNegativeButton(R.string.h6) { dialog, _ -> dialog.dismiss();  RechargeActivity.start(getActivity(), ResourceUtils.getString(R.string.oc));getActivity().onBackPressed()}
                        .create()
                        .show()

                } else getActivity().onBackPressed()
                }, 300002
            )

        }
    }

    fun markSmsPushReceived() {
        getActivity().cancelSubscription("onGetVerificationCodeSmsList")
        // Also stops a chain still running. Its next result no longer throws, so it stops
        // retrying.
        smsPushReceived = true
    }

    fun sendCodeSms(from: String, to: String, text: String, app: String) {
        if (isViewAttached) {
            getView()?.showLoading()
            // On success the number is treated as valid and setLoading(true) is called. On failure
            // setLoading(false) is called and the error is shown.
            getActivity().subscribeSimple("sendCodeSms", repository.sendVerificationSms(from, to, text, app), Consumer { numberInvalid = false; getView()?.setLoading(true); getView()?.hideLoading(); }, Consumer { getView()?.setLoading(false);getView()?.hideLoading();getView()?.onError(it) })
        }
    }

    fun subVerificationCode(app: String, number: String) {
        if (isViewAttached) {
            getView()?.showLoading()
            // A successful subscription shows the empty state, with no list loaded.
            getActivity().subscribeSimple("subVerificationCodePhone", repository.getVerificationInfo(app, number), Consumer { getView()?.onEmptyState(); getView()?.hideLoading(); }, Consumer { getView()?.hideLoading();getView()?.onError(it) })
        }
    }
}
