/*
 * Shows a paged list of subscriptions for one date and loads further pages as the user scrolls.
 * The presenter's loadSubscriptions(date, page) answers through onGetSubscriptionListSuccess,
 * which appends rows when isShowMore is set and replaces them otherwise. mPageNo, canLoad and
 * isShowMore are shared by the scroll listener, the swipe refresh, the delayed frame callback and
 * the date reload, and together they hold back repeated or past-the-end requests. A full page of
 * 20 advances mPageNo and posts a frame callback 300 ms later, so a list too short to scroll still
 * fetches the next page; a shorter page shows the footer and ends paging.
 */
package tel.pingme.ui.fragment

import android.view.Choreographer
import android.view.LayoutInflater

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.n_2

import logging.Logger

import app.ui.view.SubscriptionView

import app.binding.PhoneSubscriptionBinding

import tel.pingme.R
import tel.pingme.base.BaseMvpFragment
import tel.pingme.been.SubscribeVO
import tel.pingme.been.Subscription
import tel.pingme.been.SubscriptionVO
import tel.pingme.mvpframework.presenter.SubscriptionPresenter
import tel.pingme.ui.adapter.MultiTypeRecordAdapter
import util.StringUtils
import tel.pingme.widget.WrapContentLinearLayoutManager
import tel.pingme.widget.customDialogBuilder.MessageDialogBuilder

class PhoneSubscriptionFragment :
    BaseMvpFragment<SubscriptionPresenter, PhoneSubscriptionBinding>(), SubscriptionView {


    private lateinit var mAdapter: MultiTypeRecordAdapter
    private lateinit var mLayoutManager: WrapContentLinearLayoutManager
    /**
     * Starts at StringUtils.currentDate() and is sent with every load; only reLoadDatabydate
     * changes it.
     */
    var mDate: String = StringUtils.currentDate()
    /**
     * Starts at 1, is incremented only after a full page arrives, and is set back to 1 by a
     * refresh or a date change.
     */
    var mPageNo: Int = 1
    /**
     * Becomes false after a short or empty page, which blocks scroll-triggered loads until a
     * reload sets it back to true.
     */
    var canLoad: Boolean = true
    /**
     * True while a next-page request is pending, so further scroll events send no duplicate
     * request and the result is appended instead of replacing the list.
     */
    var isShowMore = false

    override fun hideLoading() {
        super.hideLoading()
        if (mBinding.swipeRefreshLayout.h()) {
            mBinding.swipeRefreshLayout.isRefreshing = false
        }
        // Clearing the flag here lets the scroll listener request again once loading ends.
        isShowMore = false
    }

    override fun initListener() {
        mAdapter = MultiTypeRecordAdapter(mActivity)
        mLayoutManager = WrapContentLinearLayoutManager(mActivity)
        mBinding.recyclerView.layoutManager = mLayoutManager
        mBinding.recyclerView.setHasFixedSize(true)
        mBinding.recyclerView.adapter = mAdapter
        mAdapter.setSubscriptionListener { subscription: Subscription ->
            mPresenter?.resubscribeVirtualPhone(subscription)
        }
        mBinding.swipeRefreshLayout.setOnRefreshListener {
            reLoadData()
        }
        mBinding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                n_2.t("onScrolled dx $dx dy $dy")
                if (dy > 0) {
                    // With 40 items and h2() returning 36, the difference is 4, which is below
                    // step (5), so the next page is requested.
                    val remainingItemCount = mAdapter.itemCount - mLayoutManager.findLastVisibleItemPosition()
                    if (remainingItemCount < step && !isShowMore && canLoad) {
                        isShowMore = true
                        n_2.t("onScrolled mDate $mDate mPageNo $mPageNo")
                        mPresenter?.loadSubscriptions(mDate, mPageNo)
                    }
                }
            }
        })
    }

    private fun reLoadData() {
        cancelLoadDataCallback()
        mPageNo = 1
        canLoad = true
        mAdapter.setShowFooter(false)
        isShowMore = false
        n_2.t("refresh mDate $mDate mPageNo $mPageNo")
        mPresenter?.loadSubscriptions(mDate, mPageNo)
    }

    override fun onHandleError(throwable: Throwable, returnCode: Int, message: String) {
        super.onHandleError(throwable, returnCode, message)
        Logger.e(throwable)
    }


    override fun onResume() {
        super.onResume()
    }

    override fun createPresenter(): SubscriptionPresenter {
        // Attaching this fragment as the view lets the presenter call back into
        // onGetSubscriptionListSuccess and onReSubVirtualPhoneSuccess.
        return SubscriptionPresenter(mActivity).apply { attachView(this@PhoneSubscriptionFragment) }
    }

    override fun getLayoutBinding(layoutInflater: LayoutInflater): PhoneSubscriptionBinding {
        return PhoneSubscriptionBinding.inflate(layoutInflater)
    }


    override fun onGetSubscriptionListSuccess(result: SubscriptionVO): Boolean {
        n_2.w(result)
        if (result.totalRows > 0) {
            if (isShowMore) {
                mAdapter.addSubscriptions(result.list)
            } else {
                mAdapter.setSubscriptions(result.list.toMutableList())
            }
            // A full page means more may follow; check again after the next frames
            if (result.list.size == 20) {
                mPageNo++
                cancelLoadDataCallback()
                val callback = MyLoadDataCallbackDelayed()
                mMyLoadDataCallbackDelayed = callback
                // The reference is kept so onDestroy can cancel the callback if it has not run
                // yet.
                Choreographer.getInstance().postFrameCallbackDelayed(callback, 300)
            } else {
                mAdapter.setShowFooter(true)
                mAdapter.refreshFooter()
                canLoad = false
            }
        } else {
            // Zero rows clears whatever is shown and ends paging.
            mAdapter.setSubscriptions(ArrayList())
            canLoad = false
        }
        return true
    }

    override fun onReSubVirtualPhoneSuccess(result: SubscribeVO) {
        MessageDialogBuilder(mActivity)
            .setMessage(result.subHint)
            .setConfirmButton(R.string.mb)
            .create().show()
        // Restarts from page 1 so the list shows the state after resubscribing.
        reLoadData()
    }

    // Loads the next page when the list still fits on screen without scrolling
    inner class MyLoadDataCallbackDelayed : Choreographer.FrameCallback {
        override fun doFrame(frameTimeNanos: Long) {

            // A request is sent only when no load is pending, paging has not ended, e2() equals the
            // last item index and Y1() is 0; otherwise nothing is sent here and the scroll listener
            // stays the path to further pages.
            if (!isShowMore && canLoad && mLayoutManager.findLastCompletelyVisibleItemPosition() == mAdapter.itemCount - 1 && mLayoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                isShowMore = true
                n_2.t("doFrame mDate $mDate, mPageNo $mPageNo")
                mPresenter?.loadSubscriptions(mDate, mPageNo)
            }
            // Dropping the reference after the callback has run keeps onDestroy from removing a
            // callback that is no longer posted.
            if (this@PhoneSubscriptionFragment.mMyLoadDataCallbackDelayed === this) this@PhoneSubscriptionFragment.mMyLoadDataCallbackDelayed = null
        }
    }

    private var mMyLoadDataCallbackDelayed: MyLoadDataCallbackDelayed? = null

    private fun cancelLoadDataCallback() {
        mMyLoadDataCallbackDelayed?.let {
            Choreographer.getInstance().removeFrameCallback(it)
            mMyLoadDataCallbackDelayed = null
        }
    }

    override fun onInit() {
        super.onInit()
        showLoading()
        n_2.t("onRevive mDate $mDate, mPageNo $mPageNo")
        mPresenter?.loadSubscriptions(mDate, mPageNo)
    }

    override fun onDestroy() {
        // Removing a pending callback stops it from sending a request after the fragment is
        // destroyed.
        mMyLoadDataCallbackDelayed?.let {
            Choreographer.getInstance().removeFrameCallback(it)
            mMyLoadDataCallbackDelayed = null
        }
        super.onDestroy()
    }

    /**
     * Does the same as reLoadData, but first switches to the given date.
     */
    fun reLoadDatabydate(d: String) {
        cancelLoadDataCallback()
        mDate  = d
        mPageNo = 1
        canLoad = true
        mAdapter.setShowFooter(false)
        isShowMore = false
        n_2.t("refresh mDate $mDate mPageNo $mPageNo")
        mPresenter?.loadSubscriptions(mDate, mPageNo)
    }
    /**
     * This is the threshold the scroll listener checks its difference against.
     */
    private val step = 5
}
