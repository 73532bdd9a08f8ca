/*
 * Loads every stored recording and passes the full list to the attached view, running the load
 * through the activity's auto-resetting subscription under a fixed key.
 */
package tel.pingme.mvpframework.presenter

import com.blankj.utilcode.util.n_2
import io.reactivex.Observable
import tel.pingme.base.BaseActivity
import app.base.BasePresenter
import tel.pingme.been.RecordBriefVO
import tel.pingme.init.PingMeApplication
import app.ui.view.RecordingListView

class RecordingHistoryPresenter(activity: BaseActivity) : BasePresenter<RecordingListView>(activity) {


    fun loadRecordingHistory() {
        val observable = Observable.create<List<RecordBriefVO>> {
            // The whole store is read in one call, with no paging or filter, so the view always
            // receives the complete list.
            val recordingList = PingMeApplication.mApp.recordDaoManager.getRecordBriefs()
            it.onNext(recordingList)
        }
        getActivity().subscribeInternal("getRecordingsHistory", observable, {
            getView()?.getAllRecordingSuccess(it)
        }, {
            n_2.k(it)
        }, autoReset = true)
    }


}
