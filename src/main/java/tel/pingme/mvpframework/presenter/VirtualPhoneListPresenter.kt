/* Stand-in for the generic base of MyNumberPresenter: registration check, number list, forward and voicemail switches. */
package tel.pingme.mvpframework.presenter

import app.base.BasePresenter
import app.message.UserSettingsPrefs
import contract.MyNumberView
import event.RefreshMissCallEvent
import io.reactivex.Observable
import org.greenrobot.eventbus.EventBus
import tel.pingme.base.BaseActivity
import tel.pingme.init.PingMeApplication

/**
 * Presenter for the number-management screen, working against a MyNumberView. Every method except
 * loadVirtualPhoneList and notifyVirtualPhoneChanged returns at once when no view is attached.
 */
open class VirtualPhoneListPresenter<V : MyNumberView>(activity: BaseActivity) : BasePresenter<V>(activity) {

    /**
     * Reads the session's registration flag inside a fromCallable, runs it through the activity's
     * subscribeSimple under a tag, and passes the result to onPhoneToggled, or the error to
     * onError.
     */
    fun checkRegisterManageNumber() {
        if (!isViewAttached) return
        activity.subscribeSimple("checkRegister_ManageNumber", Observable.fromCallable { PingMeApplication.mApp.userSessionManager.isRegistered() },
            { view?.onPhoneToggled(it) }, { view?.onError(it) })
    }

    /**
     * The spinner is shown only when showLoading is true, but hideLoading runs on both success and
     * error, so a caller that skips the spinner still gets a harmless hide.
     */
    fun getVirtualPhoneByAccount(showLoading: Boolean) {
        if (!isViewAttached) return
        if (showLoading) view?.showLoading()
        activity.subscribeSimple("getVirtualPhoneByAccount", PingMeApplication.mApp.domain.fetchVirtualPhones(), {
            view?.hideLoading()
            view?.onPhoneListLoaded(it)
        }, {
            view?.hideLoading()
            view?.onError(it)
        })
    }

    /**
     * Only pushes the stored missed-call count to the view. It makes no network request.
     */
    fun loadVirtualPhoneList() {
        view?.setMissedCallsCount(UserSettingsPrefs.getMissCallCount())
    }

    /**
     * Posts RefreshMissCallEvent on the default EventBus so subscribers elsewhere refresh their
     * missed-call state.
     */
    fun notifyVirtualPhoneChanged() {
        EventBus.getDefault().post(RefreshMissCallEvent())
    }

    fun openOrCloseNotify(forward: Boolean) {
        if (!isViewAttached) return
        view?.showLoading()
        // The server takes 1 or 0. Once it confirms forwarding is on, voicemail is cleared
        // locally, so the two stored flags are never both set by this path.
        activity.subscribeSimple("openOrCloseNotify", PingMeApplication.mApp.domain.setCallFwdFlag(if (forward) 1 else 0), {
            UserSettingsPrefs.setForwardMissedCall(it)
            if (it) UserSettingsPrefs.setIsVoiceMail(false)
            view?.hideLoading()
            view?.onRegisterChanged(it)
        }, {
            view?.hideLoading()
            view?.onError(it)
        })
    }

    fun openOrCloseVoiceMail(voiceMail: Boolean) {
        if (!isViewAttached) return
        view?.showLoading()
        // Mirrors openOrCloseNotify: a confirmed voicemail switch-on clears the stored forward
        // flag.
        activity.subscribeSimple("openOrCloseVoiceMail", PingMeApplication.mApp.domain.setVoicemail(if (voiceMail) 1 else 0), {
            UserSettingsPrefs.setIsVoiceMail(it)
            if (it) UserSettingsPrefs.setForwardMissedCall(false)
            view?.hideLoading()
            view?.onAccountChanged(it)
        }, {
            view?.hideLoading()
            view?.onError(it)
        })
    }
}
