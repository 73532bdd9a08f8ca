/*
 * Shows the call-recording history through RecordingHistoryPresenter, which answers in
 * getAllRecordingSuccess. initListener builds the adapter and layout manager, and initView
 * registers with EventBus. The history is loaded when the fragment is shown, when it becomes
 * visible to the user, or when one of four events arrives.
 */
package tel.pingme.ui.fragment

import android.view.LayoutInflater
import android.view.View
import app.binding.FragmentRecordingBinding
import com.blankj.utilcode.util.n_2
import event.CloudChangedEvent
import event.ContactChangeEvent
import event.GetAllRecentEvent
import event.RegisterEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tel.pingme.base.BaseMvpFragment
import tel.pingme.been.RecordBriefVO
import tel.pingme.mvpframework.presenter.RecordingHistoryPresenter
import tel.pingme.ui.adapter.RecordingAdapter
import tel.pingme.widget.WrapContentLinearLayoutManager
import app.ui.view.RecordingListView

class RecordingFragmentWe : BaseMvpFragment<RecordingHistoryPresenter, FragmentRecordingBinding>(), RecordingListView {

    /**
     * Both are assigned in initListener, which must run before getAllRecordingSuccess or the
     * lateinit access throws.
     */
    private lateinit var mLayoutManager: WrapContentLinearLayoutManager
    private lateinit var mAdapter: RecordingAdapter

    override fun createPresenter(): RecordingHistoryPresenter {
        val mPresenter = RecordingHistoryPresenter(mActivity)
        mPresenter.attachView(this)
        return mPresenter
    }

    override fun initListener() {
        mAdapter = RecordingAdapter(mActivity)
        mLayoutManager = WrapContentLinearLayoutManager(mActivity)
        mBinding.recyclerView.layoutManager = mLayoutManager
        mBinding.recyclerView.setHasFixedSize(true)
        mBinding.recyclerView.adapter = mAdapter
    }

    override fun initView() {
        super.initView()
        // Pairs with the unregister in onDestroy.
        EventBus.getDefault().register(this)
    }

    /**
     * Skips the load while there is no presenter.
     */
    private fun getRecordingsHistory() {
        if (mPresenter != null) {
            mPresenter!!.loadRecordingHistory()
        }
    }

    override fun getAllRecordingSuccess(result: List<RecordBriefVO>) {
        // An empty result hides the list, and the adapter keeps whatever it held before.
        if (result.size == 0) {
            mBinding.emptyView.visibility = View.VISIBLE
            mBinding.recyclerView.visibility = View.GONE
        } else {
            mBinding.emptyView.visibility = View.GONE
            mBinding.recyclerView.visibility = View.VISIBLE
            mAdapter.setRecordingList(result)
        }
    }

    /**
     * onShown and setUserVisibleHint both request the history, so a single appearance can trigger
     * more than one load.
     */
    override fun onShown() {
        super.onShown()
        n_2.t(userVisibleHint)
        getRecordingsHistory()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        n_2.t("VisibleToUser $isVisibleToUser")
        // Loads only when the fragment becomes visible; becoming hidden does nothing.
        if (isVisibleToUser) {
            getRecordingsHistory()
        }
    }

    /**
     * EventBus dispatches on the parameter type, so these four same-named overloads each receive
     * their own event and all reload the history.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveEvent(event: ContactChangeEvent) {
        n_2.t("ContactChangeEvent")
        getRecordingsHistory()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveEvent(event: RegisterEvent) {
        n_2.t("RegisterSuccessEvent")
        getRecordingsHistory()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveEvent(event: GetAllRecentEvent) {
        n_2.t("GetAllRecentEvent")
        getRecordingsHistory()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveEvent(event: CloudChangedEvent) {
        n_2.t("CloudChangedEvent")
        getRecordingsHistory()
    }

    override fun onDestroy() {
        // Unregisters before super.onDestroy, so no event is delivered during teardown.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun getLayoutBinding(layoutInflater: LayoutInflater): FragmentRecordingBinding {
        return FragmentRecordingBinding.inflate(layoutInflater)

    }
}
