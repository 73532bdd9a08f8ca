/*
 * Drives the SMS list screen from an SmsModel. Most calls return at once when no view is attached,
 * then start one request through the activity's subscribe helpers under a string tag and send the
 * result or error to the SmsListView. The start-up load shows local SMS and then goes on to
 * virtual-number SMS, and each step posts its unread total on EventBus. Blacklist changes send the
 * change request, then refetch and cache the whole blacklist.
 */
package tel.pingme.mvpframework.presenter

import app.base.BasePresenter
import app.message.UserSettingsPrefs
import app.ui.view.SmsListView
import event.NewMessageNotifyEvent
import io.reactivex.Observable
import logging.Logger
import org.greenrobot.eventbus.EventBus
import tel.pingme.base.BaseActivity
import tel.pingme.been.SmsVO
import tel.pingme.init.PingMeApplication
import tel.pingme.mvpframework.model.SmsModel

open class SmsPresenter2(activity: BaseActivity) : BasePresenter<SmsListView>(activity) {

    private val model = SmsModel()

    open fun loadLocateSmsList() {
        if (!isViewAttached) return
        getActivity().subscribeSimple("getLocateSmsList", model.loadSmsList(), { list ->
            getView()?.onGetSmsListSuccess(list, false)
        }, { e -> getView()?.onError(e) })
    }

    open fun loadLocateSmsOnStart() {
        if (!isViewAttached) return
        // doOnNext runs before the subscriber, so the unread total for each emitted list is posted
        // before that list is shown.
        val ob = model.loadSmsList().doOnNext { postUnreadCount(it) }
        // The virtual-number load follows both success and failure of the local load, so a local
        // error is not shown and never blocks the second list.
        getActivity().subscribeSimple("getLocateSmsListOnStart", ob, { list ->
            getView()?.onGetSmsListSuccess(list, false)
            loadVirtualPhoneSms()
        }, { loadVirtualPhoneSms() })
    }

    private fun loadVirtualPhoneSms() {
        // This post sums only the virtual-number list; nothing here adds it to the total posted
        // for the local list.
        val ob = model.loadVirtualPhoneSms().doOnNext { postUnreadCount(it) }
        getActivity().subscribeSimple("getVirtualPhoneSmsList", ob, { list ->
            getView()?.onGetSmsListSuccess(list, false)
        }, { e ->
            getView()?.hideLoading()
            getView()?.onError(e)
        })
    }

    open fun loadVirtualPhone(showLoading: Boolean) {
        if (!isViewAttached) return
        if (showLoading) getView()?.showLoading()
        getActivity().subscribeSimple("getVirtualPhoneByAccount_Message", model.fetchVirtualPhoneList(), {
            getView()?.hideLoading()
            getView()?.getVirtualPhoneByAccountSucc()
        }, { e ->
            getView()?.hideLoading()
            getView()?.onError(e)
        })
    }

    open fun refreshMissCallCount() {
        if (!isViewAttached) return
        getView()?.updateMissCallCount(UserSettingsPrefs.instance.getMissCallCount())
    }

    open fun deleteSms(position: Int, from: String, to: String, type: String) {
        if (!isViewAttached) return
        getView()?.showLoading()
        getActivity().subscribeSimple("deleteSMS", model.saveAndSendSms(from, to, type), {
            getView()?.hideLoading()
            getView()?.onDelSMSSuc(position)
        }, { e ->
            getView()?.hideLoading()
            getView()?.onError(e)
        })
    }

    open fun searchSms(query: String) {
        if (!isViewAttached) return
        // Passing true to onGetSmsListSuccess marks these as search results; every other load
        // passes false.
        getActivity().subscribeInternal("searchSMS", model.searchChatRooms(query), { list ->
            getView()?.onGetSmsListSuccess(list, true)
        }, { e -> getView()?.onError(e) }, true)
    }

    private fun postUnreadCount(list: List<SmsVO>) {
        // An empty list sums to 0, so an event with a zero count is still posted.
        EventBus.getDefault().post(NewMessageNotifyEvent(list.sumOf { it.newMessageCount }))
    }

    open fun addPhoneToBlackList(phoneNumber: String) {
        updateBlackList("key_add_phone_number_to_blacklist", model.fetchVerification(phoneNumber))
    }

    open fun removePhoneFromBlackList(phoneNumber: String) {
        updateBlackList("key_del_phone_number_from_blacklist", model.fetchVerificationCode(phoneNumber))
    }

    /**
     * T is left open because the change request's result is discarded. flatMap swaps each emission
     * for a fresh blacklist fetch, and only that list is cached.
     */
    private fun <T> updateBlackList(method: String, request: Observable<T>) {
        if (!isViewAttached) return
        getView()?.showLoading()
        val ob = request.flatMap { PingMeApplication.mApp.domain.fetchBlackList() }
        getActivity().subscribeInternal(method, ob, { vo ->
            PingMeApplication.mApp.cacheDaoManager.saveBlackList(vo.list)
            getView()?.hideLoading()
        }, { e ->
            getView()?.hideLoading()
            getView()?.onError(e)
        }, true)
    }

    open fun checkWebChatGuide() {
        if (!isViewAttached) return
        // Reading the cached handshake inside create delays it until subscription. An exception
        // thrown there goes to the error callback, which only logs it.
        val ob = Observable.create<String> { e ->
            e.onNext(PingMeApplication.mApp.cacheDaoManager.getHandShakingVO().webChatGuideUrl)
        }
        getActivity().subscribeSimple("checkShouldShowWebChat", ob, { getView()?.shouldShowWebChat(it) }, { e -> Logger.e(e) })
    }

    open fun checkRegister() {
        if (!isViewAttached) return
        val ob = Observable.create<Boolean> { e ->
            e.onNext(PingMeApplication.mApp.userSessionManager.isRegistered())
        }
        // Failures are only logged, so the view is told nothing when the check fails.
        getActivity().subscribeInternal("checkRegister_Message", ob, { getView()?.isRegister(it) }, { e -> Logger.e(e) }, true)
    }
}
