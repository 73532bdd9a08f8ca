/*
 * Backs a call-record list. It loads pages of calls, adds or removes a number from the blacklist,
 * and deletes single call records, each through the activity's subscription helpers under a string
 * key. Each blacklist change is chained with flatMap to a new getBlackList request, so the local
 * store is overwritten with the server's list after the change succeeds. Deleting stores the list
 * position in the position property before the request, and each request carries its own position
 * to the success handler, which tells the view which row to remove. Loading is hidden on every
 * failure path.
 */
package tel.pingme.mvpframework.presenter

import com.blankj.utilcode.util.n_2
import io.reactivex.Observable
import tel.pingme.base.BaseActivity
import tel.pingme.been.BlackListVO
import tel.pingme.been.Call
import tel.pingme.been.CallListVO
import tel.pingme.init.PingMeApplication

class CallRecordPresenter(activity: BaseActivity) : BaseServicePresenter(activity) {

    /**
     * Index passed to the latest deleteCdr call; it is assigned before the attached and null
     * checks, so it changes even when no request is sent.
     */
    var position = 0
        private set

    /**
     * Does not show loading itself; on success, loading is hidden only if the view's
     * onCallListLoaded returns true.
     */
    override fun loadPageByDate(date: String, pageNo: Int) {
        if (!isViewAttached) {
            return
        }
        val loadPageKey = "getData"
        getActivity().subscribeSimple(loadPageKey,
                model.getCallList(date, pageNo),
                {
                    onCallListLoaded(it)
                },
                {
                    onCallListError(it)
                })
    }

    private fun onCallListLoaded(vo: CallListVO) {
        // Comparing with true treats a missing view the same as a false result, so loading stays
        // as it is.
        if (getView()?.onCallListLoaded(vo) == true) {
            getView()?.hideLoading()
        }
    }

    private fun onCallListError(e: Throwable) {
        getView()?.hideLoading()
        getView()?.onError(e)
    }


    // 加入黑名单，并刷新本地黑名单
    fun addToBlacklist(phoneNumber: String) {
        if (!isViewAttached) {
            return
        }
        getView()?.showLoading()
        val key = "key_add_phone_number_to_blacklist"
        // The blacklist fetch runs only after the add succeeds, and its BlackListVO is what
        // onAddBlacklistResult receives.
        val observable = model.addPhoneToBlacklist(phoneNumber)
                .flatMap {
                    PingMeApplication.mApp.domain.fetchBlackList()
                }

        getActivity().subscribeInternal(key,
                observable,
                {
                    onAddBlacklistResult(it)
                },
                {
                    onAddBlacklistError(it)
                },
                true)
    }

    private fun onAddBlacklistResult(vo: BlackListVO) {
        // Replaces the whole cached blacklist with the list returned by the server.
        PingMeApplication.mApp.cacheDaoManager.saveBlackList(vo.list)
        getView()?.hideLoading()
    }

    private fun onAddBlacklistError(e: Throwable) {
        getView()?.hideLoading()
        getView()?.onError(e)
    }

    // 移出黑名单，并刷新本地黑名单
    fun removeFromBlacklist(phoneNumber: String) {
        if (!isViewAttached) {
            return
        }
        getView()?.showLoading()
        val key = "key_del_phone_number_from_blacklist"
        // Chained like addToBlacklist, so the handlers receive the refreshed list rather than the
        // removal response.
        val observable = model.removePhoneFromBlacklist(phoneNumber)
                .flatMap {
                    PingMeApplication.mApp.domain.fetchBlackList()
                }


        getActivity().subscribeInternal(key,
                observable,
                {
                    onBlacklistLoaded(it)
                },
                {
                    onBlacklistLoadError(it)
                },
                true)
    }

    private fun onBlacklistLoaded(vo: BlackListVO) {
        PingMeApplication.mApp.cacheDaoManager.saveBlackList(vo.list)
        getView()?.hideLoading()
    }

    private fun onBlacklistLoadError(e: Throwable) {
        getView()?.hideLoading()
        getView()?.onError(e)
    }

    // 删除通话记录
    fun deleteCdr(position: Int, call: Call?) {
        this.position = position
        n_2.t(position)
        // A null call returns here before loading is shown, so no delete request is made.
        if (!isViewAttached || call == null) return
        getView()?.showLoading()
        Observable.create<String> {
            val cid = call._id
            val bilingTime = call.bilingTime
            // Builds a one-element JSON array; for example, id "a1" with bilingTime "30" gives
            // [{"id":"a1","bilingTime":"30"}].
            val jsonStr = StringBuffer("[{\"id\":\"").append(cid).append("\",").append("\"bilingTime\":\"")
                    .append(bilingTime).append("\"}]")
            it.onNext(jsonStr.toString())
        }.flatMap {
            PingMeApplication.mApp.domain.deleteCdr(it).map { position }
        }.let {
            getActivity().subscribeSimple("deleteCdr", it, { removed ->
                getView()?.hideLoading()
                // subscribeSimple keeps the first call's callback for the key, so the position
                // comes from the request that succeeded.
                getView()?.onItemRemoved(removed)
            }, { t ->
                onCdrDeleteError(t)
            })
        }

    }

    private fun onCdrDeleteError(e: Throwable) {
        getView()?.hideLoading()
        getView()?.onError(e)
    }


}
