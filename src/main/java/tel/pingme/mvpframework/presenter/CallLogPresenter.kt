/*
 * Drives a call-log screen that pages through call records, deletes single records, and adds or
 * removes blacklisted numbers. Paging and blacklist changes go through the inherited model, while
 * record deletion and the blacklist refetch call PingMeApplication.mApp.domain directly. Every
 * request first requires an attached view, and every finished request ends with showLoading. After
 * each blacklist change, the full blacklist is fetched again and saved to cacheDaoManager.
 */
package tel.pingme.mvpframework.presenter

import com.blankj.utilcode.util.o_2
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.functions.Consumer
import tel.pingme.base.BaseActivity
import tel.pingme.been.BlackListVO
import tel.pingme.been.Call
import tel.pingme.been.CallListVO
import tel.pingme.been.VerificationVO
import tel.pingme.init.PingMeApplication

class CallLogPresenter(activity: BaseActivity) : BaseModelPresenter(activity) {
    private var position = 0

    fun deleteCdr(position: Int, call: Call?) {
        // Kept in a field; each request carries its own position to the success callback, so a
        // second deleteCdr before the first completes does not change which row the first removes.
        this.position = position
        o_2.t(position)
        // With a null call or no attached view, nothing is sent, although the field and o_2.t have
        // already been updated.
        if (isViewAttached && call != null) {
            getView()?.hideLoading()
            // The payload is a one-element JSON array; for _id a1 and bilingTime 60 it reads
            // [{"id":"a1","bilingTime":"60"}], with both values appended as they are.
            getActivity().subscribeSimple("deleteCdr", Observable.create { emitter: ObservableEmitter<String> ->
                emitter.onNext(StringBuffer("[{\"id\":\"")
                        .append(call._id).append("\",")
                        .append("\"bilingTime\":\"")
                        .append(call.bilingTime).append("\"}]").toString())
            }.flatMap { info: String ->
                PingMeApplication.mApp.domain.deleteCdr(info).map { position }
            }, Consumer { removed: Int ->
                getView()?.showLoading()
                // removed is the position given to deleteCdr, which replaces whatever the domain
                // call emitted.
                getView()?.removeCallLog(removed)
            }, Consumer { throwable: Throwable -> onDeleteCdrError(throwable) })
        }
    }

    /**
     * Only showLoading runs, so unlike the other error handlers, the view gets no onError.
     */
    private fun onDeleteCdrError(throwable: Throwable) {
        getView()?.showLoading()
    }

    private fun onCallListError(throwable: Throwable) {
        getView()?.showLoading()
        getView()?.onError(throwable)
    }

    /**
     * Page text that does not parse as an integer falls back to 1: "3" loads page 3 and "next"
     * loads page 1.
     */
    override fun loadMonthPage(ym: String, nextPage: String) = loadCallList(ym, nextPage.toIntOrNull() ?: 1)

    fun loadCallList(date: String, currentPage: Int) {
        if (!isViewAttached) return
        // Unlike the other requests, this one makes no hideLoading call first.
        getActivity().subscribeSimple("getData", model.getCallList(date, currentPage),
            Consumer { callListVO: CallListVO? ->
                val result = getView()?.handleCallList(callListVO!!) ?: return@Consumer
                // A null CallListVO fails the !! assertion before the view sees it. A detached
                // view or a false result from handleCallList skips showLoading.
                if (result) getView()?.showLoading()
            },
            Consumer { throwable: Throwable -> onCallListError(throwable) })
    }

    private fun onDeleteBlacklistError(throwable: Throwable) {
        getView()?.showLoading()
        getView()?.onError(throwable)
    }

    fun removeFromBlacklist(phoneNumber: String) {
        if (!isViewAttached) return
        getView()?.hideLoading()
        // The VerificationVO is discarded, and flatMap starts fetchBlackList only after the
        // removal emits, so the saved list reflects the change.
        getActivity().subscribeInternal("key_del_phone_number_from_blacklist", model.removePhoneFromBlacklist(phoneNumber).flatMap { verification: VerificationVO -> PingMeApplication.mApp.domain.fetchBlackList() },
                Consumer { blackListVO: BlackListVO ->
                    PingMeApplication.mApp.cacheDaoManager.saveBlackList(blackListVO.list)
                    getView()?.showLoading() },
            Consumer { throwable: Throwable ->  onDeleteBlacklistError(throwable) }, true)
    }

    private fun onAddBlacklistError(throwable: Throwable) {
        getView()?.showLoading()
        getView()?.onError(throwable)
    }

    /*****************function addToBlacklist*********************************************/
    fun addToBlacklist(phoneNumber: String) {
        if (!isViewAttached) return
        getView()?.hideLoading()
        // Same chain as removeFromBlacklist, but using addPhoneToBlacklist under its own key, with
        // the same trailing true passed to subscribeInternal.
        getActivity().subscribeInternal("key_add_phone_number_to_blacklist", model.addPhoneToBlacklist(phoneNumber).flatMap { verification: VerificationVO -> PingMeApplication.mApp.domain.fetchBlackList() },
                Consumer { blackListVO: BlackListVO ->
                    PingMeApplication.mApp.cacheDaoManager.saveBlackList(blackListVO.list)
                    getView()?.showLoading() },
            Consumer { throwable: Throwable -> onAddBlacklistError(throwable) }, true)

    }

}
