/*
 * Feeds an SmsListView from SmsRepository2 and from app-wide objects on PingMeApplication. Each
 * public method returns early when no view is attached, builds an RxJava Observable, and passes it
 * with a method name to the activity's subscribeSimple or subscribeInternal. The start-up load
 * chains a virtual-number sync after the local list, and both recount the unread total and post it
 * through EventBus. Blacklist changes make a repository call, then fetch and cache the whole
 * blacklist.
 */
package tel.pingme.mvpframework.presenter

import app.base.BasePresenter
import com.blankj.utilcode.util.o_2
import com.blankj.utilcode.util.z_2
import event.NewMessageNotifyEvent
import io.reactivex.Observable
import logging.Logger
import org.greenrobot.eventbus.EventBus
import app.message.UserSettingsPrefs
import app.repository.SmsRepository2
import tel.pingme.base.BaseActivity
import tel.pingme.been.SmsVO
import tel.pingme.init.PingMeApplication
import contract.SmsListView

open class SmsPresenter(activity: BaseActivity) : BasePresenter<SmsListView>(activity) {

    private val model = SmsRepository2()

    open fun loadLocateSmsList() {
        if (!isViewAttached) return
        val method = "getLocateSmsList"
        // Unlike the start-up load, this one does not recount unread messages or start the sync.
        val ob = model.loadSmsList()
        getActivity().subscribeSimple(method, ob, { list ->
            getView()?.onSmsLoaded(list, false)
        }, { e -> getView()?.onError(e) })
    }

    //载入本地短信数据
    open fun loadLocateSmsListOnStart() {
        if (!isViewAttached) return
        val method = "getLocateSmsListOnStart"
        // doOnNext recounts unread messages before the subscriber receives the list.
        val ob = model.loadSmsList().doOnNext { list ->
            updateUnreadCount(list)
        }
        getActivity().subscribeSimple(method, ob, { list ->
            o_2.w(list)
            getView()?.onSmsLoaded(list, false)
            // The sync starts after the local list is shown. The error callback starts it too, so
            // a failed local load still leads to the sync.
            loadVirtualPhoneSms()
        }, { loadVirtualPhoneSms() })

    }

    //加载虚拟号码短信记录
    private fun loadVirtualPhoneSms() {
        // This method has no isViewAttached check and is reached only from the callbacks in
        // loadLocateSmsListOnStart.
        val method = "getVirtualPhoneSmsList"
        val ob = model.syncSmsList().doOnNext { list ->
            updateUnreadCount(list)
        }
        // The synced list also goes to onSmsLoaded with false, so on start the view receives a
        // second list after the local one.
        getActivity().subscribeSimple(method, ob, { list ->
            getView()?.onSmsLoaded(list, false)
        }, { e -> getView()?.hideLoading().apply { getView()?.onError(e) } })
    }


    open fun showHint() {
        if (!isViewAttached) return
        // Passes the miss-call count stored in UserSettingsPrefs to the view.
        getView()?.onTabSelected(UserSettingsPrefs.instance.getMissCallCount())
    }

    open fun deleteSms(position: Int, from: String, to: String, type: String) {
        if (!isViewAttached) return
        getView()?.showLoading()
        val method = "deleteSMS"
        // recordAndSync takes only from, to and type; position is used only on success, to remove
        // that row from the view.
        val ob = model.recordAndSync(from, to, type)
        getActivity().subscribeSimple(method, ob, { _ ->
            getView()?.hideLoading().apply { getView()?.removeItem(position) }
        }, { e -> getView()?.hideLoading().apply { getView()?.onError(e) } })

    }

    open fun searchSms(query: String) {
        if (!isViewAttached) return
        val method = "searchSMS"
        val ob = model.searchChatRooms(query)
        // This is the only list load that passes true to onSmsLoaded, and it goes through
        // subscribeInternal with a trailing true.
        getActivity().subscribeInternal(method, ob, { list ->
            getView()?.onSmsLoaded(list, true)
        }, { e -> getView()?.onError(e) }, true)
    }

    /**
     * Sums newMessageCount over the list, so counts of 2, 0 and 3 give 5. An empty list gives 0,
     * which is still stored and posted as a NewMessageNotifyEvent.
     */
    private fun updateUnreadCount(list: List<SmsVO>) {
        var count = 0
        for (sms in list) {
            count += sms.newMessageCount
        }
        o_2.t(z_2.e(), count)
        EventBus.getDefault().post(NewMessageNotifyEvent(count))
    }


    open fun addToBlacklist(phoneNumber: String) {
        if (!isViewAttached) return
        getView()?.showLoading()
        o_2.w(phoneNumber)

        val method = "key_add_phone_number_to_blacklist"
        // flatMap replaces the requestCode result with a full blacklist fetch, so the subscriber
        // receives the refreshed blacklist.
        val ob = model.requestCode(phoneNumber)
                .flatMap { vo ->
                    o_2.w(vo)
                    PingMeApplication.mApp.domain.fetchBlackList()
                }
        getActivity().subscribeInternal(method, ob, { vo ->
            o_2.w(vo)
            // The fetched list is saved to the cache before loading is hidden.
            PingMeApplication.mApp.cacheDaoManager.saveBlackList(vo.list)
            getView()?.hideLoading()
        }, { e -> getView()?.hideLoading().apply { getView()?.onError(e) } }, true)
    }

    open fun removeFromBlacklist(phoneNumber: String) {
        if (!isViewAttached) return
        getView()?.showLoading()
        o_2.w(phoneNumber)

        val method = "key_del_phone_number_from_blacklist"
        // This has the same shape as addToBlacklist, with checkCode as the first call.
        val ob = model.checkCode(phoneNumber)
                .flatMap { vo ->
                    o_2.w(vo)
                    PingMeApplication.mApp.domain.fetchBlackList()
                }
        getActivity().subscribeInternal(method, ob, { vo ->
            o_2.w(vo)
            PingMeApplication.mApp.cacheDaoManager.saveBlackList(vo.list)
            getView()?.hideLoading()
        }, { e ->
            getView()?.hideLoading().apply {
                getView()?.onError(e)
            }
        }, true)
    }

    open fun checkWebChat() {
        if (!isViewAttached) return
        // Emits one value from the cached handshake data and never calls onComplete.
        val ob = Observable.create<String> { e ->
            e.onNext(PingMeApplication.mApp.cacheDaoManager.getHandShakingVO().webChatGuideUrl)
        }
        getActivity().subscribeSimple(
                "checkShouldShowWebChat", ob,
                { v ->
                    getView()?.showStatus(v)
                }, { e -> Logger.e(e) })
    }

    open fun checkRegister() {
        if (!isViewAttached) return
        // Wraps the registration flag in an Observable so it takes the same subscription path, and
        // its value is passed to setLoading.
        val ob = Observable.create<Boolean> { e ->
            e.onNext(PingMeApplication.mApp.userSessionManager.isRegistered())
        }
        getActivity().subscribeInternal(
                "checkRegister_Message",
                ob,
                { v ->
                    getView()?.setLoading(v)
                }, { e -> Logger.e(e) }, true)

    }

}
