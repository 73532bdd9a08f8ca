/*
 * Drives an SMS list screen: it loads pages of ordinary messages by date, deletes one message, and
 * adds numbers to or removes them from the block list. Each action returns early when no view is
 * attached, shows loading, and hides it on both success and error. A block-list change is chained
 * into a new getBlackList request, and the returned list goes to the application's block-list
 * manager. Deletion builds a JSON body from the message and sends it to the API, then removes the
 * message from the local SMS manager and reports the stored row position to the view.
 */
package tel.pingme.mvpframework.presenter

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import tel.pingme.base.BaseActivity
import tel.pingme.been.BlackListVO
import tel.pingme.been.SmsVO
import tel.pingme.been.VerificationVO
import tel.pingme.init.PingMeApplication

class SmsBlackListPresenter : BaseServicePresenter{
    /**
     * Row index from the last deleteSms call, read back by DeleteSmsFunction and getPosition after
     * the delete succeeds. A second delete started before the first finishes overwrites it.
     */
    private var position = 0

    constructor(activity: BaseActivity): super(activity){

    }

    fun deleteFromBlackList(phoneNumber: String){
        if(isViewAttached.not())
            return

        getView()?.showLoading()

        // The removal's VerificationVO is not used. The flatMap only makes the block-list refresh
        // wait until the removal has emitted.
        getActivity().subscribeInternal("key_del_phone_number_from_blacklist", model.removePhoneFromBlacklist(phoneNumber).flatMap(DelBlackListFunction()), Consumer {
            PingMeApplication.mApp.cacheDaoManager.saveBlackList(it.list)
            getView()?.hideLoading()
        }, Consumer<Throwable> { t ->
            getView()?.hideLoading()
            getView()?.onError(t)
        }, true)
    }

    /**
     * Ignores its input and fetches the server's current block list, so the manager receives the
     * list as it stands after the removal.
     */
    private class DelBlackListFunction : Function<VerificationVO, ObservableSource<out BlackListVO>> {
        override fun apply(t: VerificationVO): ObservableSource<out BlackListVO> {
            return PingMeApplication.mApp.domain.fetchBlackList()
        }
    }

    fun deleteSms(position: Int, m: SmsVO){
        // The position is stored even when no view is attached and the method returns early.
        this.position = position
        if(isViewAttached.not())
            return
        getView()?.showLoading()
        // The single-item Observable emits m, which is mapped to a JSON string and then into the
        // delete request; DeleteSmsFunction handles the response.
        getActivity().subscribeSimple("deleteSms",Observable.create<SmsVO>({
            it.onNext(m)
        }).map<String>(SmsJsonBuilder())
                .flatMap(VerifySmsFunction()), DeleteSmsFunction(m), Consumer<Throwable> { t ->
                    getView()?.hideLoading()
                    getView()?.onError(t)
                })
    }

    // Builds the JSON array of sms id and date sent with the delete request
    private class SmsJsonBuilder : Function<SmsVO, String> {
        override fun apply(t: SmsVO): String {
            // For smsId a1 and date d1 this gives [{"smsId":"a1","date":"d1"}]. Both values are
            // appended as they are, with no escaping.
            val jsonVO = StringBuffer("[{\"smsId\":\"")
                        .append(t.smsId).append("\",\"date\":\"")
                        .append(t.date).append("\"}]").toString()
            return jsonVO
        }
    }

    private class VerifySmsFunction : Function<String, ObservableSource<out VerificationVO>> {
        override fun apply(t: String): ObservableSource<out VerificationVO> {
            return PingMeApplication.mApp.domain.deleteSms(t, "", "")
        }
    }

    /**
     * This is an inner class so that it can reach the presenter's view and its position field.
     */
    private inner class DeleteSmsFunction(private val sms: SmsVO) : Consumer<VerificationVO> {
        override fun accept(t: VerificationVO) {
            PingMeApplication.mApp.messageDaoManager.deleteMessage(sms.smsId)
            getView()?.hideLoading()
            getView()?.onDelSMSSuc(position)
        }
    }

    fun getPosition(): Int = position

    override fun loadPageByDate(date: String, pageNo: Int) {
        if(isViewAttached.not())
            return

        getActivity().subscribeSimple("getData", model.getNormalSmsList(date, pageNo), Consumer {
            // Loading is hidden only when onSmsListLoaded returns true. A false result, or a
            // detached view giving null, leaves it showing.
            if(getView()?.onSmsListLoaded(it) == true){
                getView()?.hideLoading()
            }
        }, Consumer<Throwable> { t ->
            getView()?.hideLoading()
            getView()?.onError(t)
        })
    }

    fun addToBlackList(phoneNumber: String){
        if(isViewAttached.not())
            return

        getView()?.showLoading()

        getActivity().subscribeInternal("key_add_phone_number_to_blacklist", model.addPhoneToBlacklist(phoneNumber).flatMap(AddBlackListFunction()), Consumer {
            PingMeApplication.mApp.cacheDaoManager.saveBlackList(it.list)
            getView()?.hideLoading()
        }, Consumer<Throwable> { t ->
            getView()?.hideLoading()
            getView()?.onError(t)
        }, true)
    }

    /**
     * Works like DelBlackListFunction: it ignores its input and fetches the refreshed block list
     * once the add has emitted.
     */
    private class AddBlackListFunction : Function<VerificationVO, ObservableSource<out BlackListVO>> {
        override fun apply(t: VerificationVO): ObservableSource<out BlackListVO> {
            return PingMeApplication.mApp.domain.fetchBlackList()
        }
    }
}
