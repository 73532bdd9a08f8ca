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
        if (!isViewAttached) {
            return
        }
        // Observable.create defers the account check until subscription and emits a single Boolean
        // for the view.
        getActivity().subscribeSimple("checkRegister_ManageNumber", Observable.create(ObservableOnSubscribe<Boolean> { emitter -> emitRegisterStatus(emitter) }), { isRegister ->
            getView()?. isRegister(isRegister)
        }, { throwable -> logCheckRegisterError(throwable) })
    }

    private fun emitRegisterStatus(emitter: ObservableEmitter<Boolean>) {
        // True means an account exists, which the view treats as registered.
        emitter.onNext(PingMeApplication.mApp.userSessionManager.isRegistered())
    }

    private fun logCheckRegisterError(throwable: Throwable) {
        n_2.k(throwable)
    }

    open fun loadAreaCodes() {
        if (!isViewAttached) {
            return
        }
        getView()?.showLoading()
        getActivity().subscribeSimple("getAreaCode", PingMeApplication.mApp.domain.fetchAreaCodeTree(), { areaCodeTreeVO ->
            getView()?.hideLoading()
            getView()?.getAreaCodeSuccess(areaCodeTreeVO)
        }, { throwable -> onAreaCodeError(throwable) })
    }

    private fun onAreaCodeError(throwable: Throwable) {
        getView()?.hideLoading()
        getView()?.onError(throwable)
    }

    open fun loadVirtualPhones(showLoading: Boolean) {
        if (!isViewAttached) {
            return
        }
        if (showLoading) {
            getView()?.showLoading()
        }
        // The list reaches the view before loading is hidden; the error path keeps the same order.
        getActivity().subscribeSimple("getVirtualPhoneByAccount", phoneModel.getVirtualPhoneList(), { virtualPhoneListVO ->
            getView()?.getVirtualPhoneByAccountSuccess(virtualPhoneListVO)
            getView()?.hideLoading()
        }, { throwable -> onVirtualPhonesError(throwable) })
    }

    private fun onVirtualPhonesError(throwable: Throwable) {
        getView()?.onError(throwable)
        getView()?.hideLoading()
    }

    open fun switchForward(forward: Boolean) {
        if (!isViewAttached) {
            return
        }
        getView()?.showLoadingOnHide()
        // The Boolean is sent as 1 or 0, so forward = true sends 1; this call also passes true as
        // a final flag to subscribeAutoReset.
        getActivity().subscribeInternal("openOrCloseNotify", phoneModel.setCallForward(if (forward) 1 else 0), { openSucess ->
            if (openSucess) {
                // Forwarding and voice mail exclude each other
                val userSettingsManager = UserSettingsManager
                // Voice mail is cleared only when the server reports success, so a rejected change
                // leaves local settings untouched.
                if (userSettingsManager.isVoiceMail()) {
                    userSettingsManager.setVoiceMail(false)
                }
            }
            getView()?.hideLoading()
            getView()?.onOpenOrCloseForwardSuccess(openSucess)
        }, { throwable -> onOpenCloseNotifyError(throwable) }, true)
    }

    private fun onOpenCloseNotifyError(throwable: Throwable) {
        getView()?.hideLoading()
        getView()?.onError(throwable)
    }

    open fun switchVoiceMail(voiceMail: Boolean) {
        if (!isViewAttached) {
            return
        }
        getView()?.showLoadingOnHide()
        getActivity().subscribeInternal("key_open_or_close_voice_mail", phoneModel.setVoiceMail(if (voiceMail) 1 else 0), { openSuccess ->
            if (openSuccess) {
                // Voice mail and forwarding exclude each other
                val userSettingsManager = UserSettingsManager
                // Mirrors switchForward: an accepted voice-mail change clears the local forwarding
                // flag.
                if (userSettingsManager.isForwardMissedCall()) {
                    userSettingsManager.setForwardMissedCall(false)
                }
            }
            getView()?.hideLoading()
            getView()?.onOpenOrCloseVoiceMailSuccess(openSuccess)
        }, { throwable -> onOpenCloseVoiceMailError(throwable) }, true)
    }

    private fun onOpenCloseVoiceMailError(throwable: Throwable) {
        getView()?.hideLoading()
        getView()?.onError(throwable)
        n_2.k(throwable)
    }

    open fun unSubVirtualPhone(telCode: String, phone: String) {
        if (!isViewAttached) {
            return
        }
        getView()?.showLoading()
        getActivity().subscribeSimple("unSubVirtualPhone", phoneModel.unSubVirtualAccount(telCode, phone), { virtualPhoneListVO ->
            getView()?.hideLoading()
            getView()?.unSubVirtualPhoneSuccess(virtualPhoneListVO)
        }, { throwable -> onUnSubVirtualPhoneError(throwable) })
    }

    private fun onUnSubVirtualPhoneError(throwable: Throwable) {
        getView()?.hideLoading()
        getView()?.onError(throwable)
    }

    open fun refreshMissCallCount() {
        if (!isViewAttached) {
            return
        }
        // Other bus subscribers are told to refresh, and the view gets the count stored in
        // UserSettingsManager at this moment.
        EventBus.getDefault().post(RefreshMissCallEvent())
        getView()?.updateMissCallCount(UserSettingsManager.missCallCount)
    }

    fun updateNumberInfo(vo: VirtualPhone) {
        if (!isViewAttached) {
            return
        }
        getView()?.showLoading()
        // The full number is telCode followed by phone, so "44" and "7000" are sent as "447000"
        // together with the name, notes and type from vo.
        getActivity().subscribeSimple("updateNumberInfo", PingMeApplication.mApp.domain.updateNumberInfo(vo.telCode + vo.phone, vo.numberName, vo.notes, vo.type), { result ->
            getView()?.hideLoading()
            getView()?.onUpdateNumberInfoSuccess()
        }, { throwable -> onUpdateNumberInfoError(throwable) })
    }

    private fun onUpdateNumberInfoError(throwable: Throwable) {
        getView()?.hideLoading()
        getView()?.onError(throwable)
    }

}
