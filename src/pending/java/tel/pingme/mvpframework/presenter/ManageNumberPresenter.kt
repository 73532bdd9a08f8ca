/*
 * Runs the number-management screen against the account, area-code, virtual-phone and settings
 * back ends. Each public method returns at once when no view is attached. Otherwise it shows a
 * loading state, subscribes through the activity to an observable from the API service or
 * VirtualPhoneModel, and sends the result or the error back to the generic view T. The forward and
 * voice-mail toggles also keep UserSettingsManager consistent after the server confirms a change.
 * Each request pairs one success lambda with one private error handler.
 */
package tel.pingme.mvpframework.presenter

import com.blankj.utilcode.util.n_2
import event.RefreshMissCallEvent
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import org.greenrobot.eventbus.EventBus
import tel.pingme.base.BaseActivity
import app.base.BasePresenter
import tel.pingme.been.VirtualPhone
import tel.pingme.greendao.manager.UserSettingsManager
import tel.pingme.init.PingMeApplication
import tel.pingme.mvpframework.model.VirtualPhoneModel
import app.ui.view.NumberView

/**
 * Open and generic over T, so subclasses can extend any call and bind their own NumberView.
 */
open class ManageNumberPresenter<T : NumberView>(activity: BaseActivity) : BasePresenter<T>(activity) {
    /**
     * One model instance serves the phone list, both toggles and unsubscribing.
     */
    private val phoneModel = VirtualPhoneModel()

    open fun isRegister() {
        // Without a view there is nothing to report to, so no request is started.
        if (!isAttached) {
            return
        }
        // Observable.create defers the account check until subscription and emits a single Boolean
        // for the view.
        activity.subscribeSimple("checkRegister_ManageNumber", Observable.create(ObservableOnSubscribe<Boolean> { emitter -> emitRegisterStatus(emitter) }), { isRegister ->
            mView?. isRegister(isRegister)
        }, { throwable -> logCheckRegisterError(throwable) })
    }

    private fun emitRegisterStatus(emitter: ObservableEmitter<Boolean>) {
        // True means an account exists, which the view treats as registered.
        emitter.onNext(PingMeApplication.mApp.accountManager().hasAccount())
    }

    private fun logCheckRegisterError(throwable: Throwable) {
        n_2.k(throwable)
    }

    open fun loadAreaCodes() {
        if (!isAttached) {
            return
        }
        mView?.showLoading()
        activity.subscribeSimple("getAreaCode", PingMeApplication.mApp.apiService().getAreaCode(), { areaCodeTreeVO ->
            mView?.hideLoading()
            mView?.getAreaCodeSuccess(areaCodeTreeVO)
        }, { throwable -> onAreaCodeError(throwable) })
    }

    private fun onAreaCodeError(throwable: Throwable) {
        mView?.hideLoading()
        mView?.onError(throwable)
    }

    open fun loadVirtualPhones(showLoading: Boolean) {
        if (!isAttached) {
            return
        }
        mView?.showLoading()
        // The list reaches the view before loading is hidden; the error path keeps the same order.
        activity.subscribeSimple("getVirtualPhoneByAccount", phoneModel.getVirtualPhoneByAccount(), { virtualPhoneListVO ->
            mView?.getVirtualPhoneByAccountSuccess(virtualPhoneListVO)
            mView?.hideLoading()
        }, { throwable -> onVirtualPhonesError(throwable) })
    }

    private fun onVirtualPhonesError(throwable: Throwable) {
        mView?.onError(throwable)
        mView?.hideLoading()
    }

    open fun switchForward(forward: Boolean) {
        if (!isAttached) {
            return
        }
        mView?.showLoadingOnHide()
        // The Boolean is sent as 1 or 0, so forward = true sends 1; this call also passes true as
        // a final flag to subscribeAutoReset.
        activity.subscribeAutoReset("openOrCloseNotify", phoneModel.openOrCloseForward(if (forward) 1 else 0), { openSucess ->
            if (openSucess) {
                // Forwarding and voice mail exclude each other
                val userSettingsManager = UserSettingsManager
                // Voice mail is cleared only when the server reports success, so a rejected change
                // leaves local settings untouched.
                if (userSettingsManager.isVoiceMail) {
                    userSettingsManager.isVoiceMail = false
                }
            }
            mView?.hideLoading()
            mView?.onOpenOrCloseForwardSuccess(openSucess)
        }, { throwable -> onOpenCloseNotifyError(throwable) }, true)
    }

    private fun onOpenCloseNotifyError(throwable: Throwable) {
        mView?.hideLoading()
        mView?.onError(throwable)
    }

    open fun switchVoiceMail(voiceMail: Boolean) {
        if (!isAttached) {
            return
        }
        mView?.showLoadingOnHide()
        activity.subscribeAutoReset("key_open_or_close_voice_mail", phoneModel.openOrCloseVoiceMail(if (voiceMail) 1 else 0), { openSuccess ->
            if (openSuccess) {
                // Voice mail and forwarding exclude each other
                val userSettingsManager = UserSettingsManager
                // Mirrors switchForward: an accepted voice-mail change clears the local forwarding
                // flag.
                if (userSettingsManager.isForwardMissedCall) {
                    userSettingsManager.isForwardMissedCall = false
                }
            }
            mView?.hideLoading()
            mView?.onOpenOrCloseVoiceMailSuccess(openSuccess)
        }, { throwable -> onOpenCloseVoiceMailError(throwable) }, true)
    }

    private fun onOpenCloseVoiceMailError(throwable: Throwable) {
        mView?.hideLoading()
        mView?.onError(throwable)
        n_2.k(throwable)
    }

    open fun unSubVirtualPhone(telCode: String, phone: String) {
        if (!isAttached) {
            return
        }
        mView?.showLoading()
        activity.subscribeSimple("unSubVirtualPhone", phoneModel.unSubVirtualPhone(telCode, phone), { virtualPhoneListVO ->
            mView?.unSubVirtualPhoneSuccess(virtualPhoneListVO)
        }, { throwable -> onUnSubVirtualPhoneError(throwable) })
    }

    private fun onUnSubVirtualPhoneError(throwable: Throwable) {
        mView?.hideLoading()
        mView?.onError(throwable)
    }

    open fun refreshMissCallCount() {
        if (!isAttached) {
            return
        }
        // Other bus subscribers are told to refresh, and the view gets the count stored in
        // UserSettingsManager at this moment.
        EventBus.getDefault().post(RefreshMissCallEvent())
        mView?.updateMissCallCount(UserSettingsManager.missCallCount)
    }

    fun updateNumberInfo(vo: VirtualPhone) {
        if (!isAttached) {
            return
        }
        mView?.showLoading()
        // The full number is telCode followed by phone, so "44" and "7000" are sent as "447000"
        // together with the name, notes and type from vo.
        activity.subscribeSimple("updateNumberInfo", PingMeApplication.mApp.apiService().updateNumberInfo(vo.telCode + vo.phone, vo.numberName, vo.notes, vo.type), { result ->
            mView?.hideLoading()
            mView?.onUpdateNumberInfoSuccess()
        }, { throwable -> onUpdateNumberInfoError(throwable) })
    }

    private fun onUpdateNumberInfoError(throwable: Throwable) {
        mView?.hideLoading()
        mView?.onError(throwable)
    }

}
