/*
 * Shows a paged list of subscriptions one month at a time, walking back from the current month.
 * Each request goes to SubscriptionPresenter2.loadPageByDate(date, pageNo), and the answer comes
 * back in onSubscriptionData. That method appends to the adapter or replaces its list, then moves
 * the pageNo/date cursor forward. A load can start from onInit, from a swipe refresh that resets
 * the cursor, from scrolling near the end of the list, or from a delayed frame callback. The
 * loading flag is shared by all of these: it blocks duplicate scroll requests and decides whether
 * results are appended.
 */
package tel.pingme.ui.fragment

import android.view.Choreographer
import androidx.recyclerview.widget.RecyclerView
import app.adapter.MixedListAdapter
import app.base.BasePresenterFragment
import app.dialog.MessageDialogBuilder
import com.blankj.utilcode.util.o_2
import java.text.ParseException
import kotlinx.android.synthetic.main.frag_subscription.*
import tel.pingme.R
import tel.pingme.been.SubscribeVO
import tel.pingme.been.Subscription
import tel.pingme.been.SubscriptionVO
import tel.pingme.mvpframework.presenter.SubscriptionPresenter2
import tel.pingme.utils.FormatUtils
import tel.pingme.widget.ValueCallback2
import tel.pingme.widget.WrapContentLinearLayoutManager
import contract.SubscriptionView

class SubscriptionFragment : BasePresenterFragment<SubscriptionPresenter2>(), SubscriptionView {
    /**
     * Used twice: as the number of items from the end at which scrolling starts a load, and as how
     * many months back from the current month paging goes before it stops.
     */
    private val threshold = 5

    private lateinit var mLayoutManager: WrapContentLinearLayoutManager
    private lateinit var mAdapter: MixedListAdapter

    var date = FormatUtils.getCurrentYearMonth()
        private set
    var pageNo = 1
        private set
    var hasMore = true
        private set
    /**
     * True while a paged load is pending; onSubscriptionData appends the rows when it is set and
     * replaces the whole list when it is not.
     */
    var loading = false
    private var frameCallback: SubscriptionFrameCallback? = null

    override fun createPresenter(): SubscriptionPresenter2 {
        return SubscriptionPresenter2(requireBaseActivity()).apply {
            attachView(this@SubscriptionFragment)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.frag_subscription
    }

    override fun initData() {
        mAdapter = MixedListAdapter(requireBaseActivity())
        mLayoutManager = WrapContentLinearLayoutManager(requireBaseActivity())
        recyclerView.layoutManager = mLayoutManager
        recyclerView.setHasFixedSize(true)
        recyclerView.adapter = mAdapter

        mAdapter.setReSubListener(object : ValueCallback2<Subscription> {
            override fun accept(vo: Subscription) {
                hideLoading()
                presenter?.reSubscribeVirtualPhone(vo)
            }
        })

        refreshLayout.setOnRefreshListener { refreshFromSwipe() }

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                o_2.t("onScrolled dx $dx dy $dy")

                if (dy > 0) {
                    // Load the next page when the end of the list is near
                    val remainingItemCount = mAdapter.itemCount - mLayoutManager.findLastVisibleItemPosition()
                    // For example, with 40 items and position 36 last visible, 4 remain, which is
                    // below threshold, so one request is sent and loading blocks further ones
                    // until showLoading clears it.
                    if (remainingItemCount < threshold && !loading && hasMore) {
                        loading = true
                        o_2.t("onScrolled mDate $date mPageNo $pageNo")
                        presenter?.loadPageByDate(date, pageNo)
                    }
                }
            }
        })
    }

    override fun onInit() {
        super.onInit()
        hideLoading()
        o_2.t("onRevive mDate $date, mPageNo $pageNo")
        presenter?.loadPageByDate(date, pageNo)
    }

    private fun refreshFromSwipe() {
        refresh()
    }

    private fun refresh() {
        date = FormatUtils.getCurrentYearMonth()
        pageNo = 1
        hasMore = true
        loading = false
        o_2.t("refresh mDate $date mPageNo $pageNo")
        presenter?.loadPageByDate(date, pageNo)
    }

    override fun showLoading() {
        super.showLoading()
        if (refreshLayout.isRefreshing) {
            refreshLayout.isRefreshing = false
        }
        loading = false
    }

    @Throws(ParseException::class)
    override fun onSubscriptionData(result: SubscriptionVO): Boolean {
        o_2.w(result)

        val total = result.totalRows
        if (total > 0) {
            if (loading) {
                mAdapter.addSubscriptions(result.list)
            } else {
                mAdapter.setSubscriptions(result.list.toMutableList())
            }

            // A full page of 20 rows means this month may have more, so pageNo moves on. A shorter
            // page ends the month: for example, 7 rows in a month inside the range move date back
            // one month and reset pageNo to 1.
            if (result.list.size == 20) {
                pageNo++
            } else {
                // Stop once the oldest month in range has been reached
                val subDate = FormatUtils.subtractMonths(FormatUtils.getCurrentYearMonth(), threshold)
                // Once date has reached the month threshold months before the current one, paging
                // ends, and returning here skips the frame callback so nothing more loads by
                // itself.
                if (subDate >= date) {
                    hasMore = false
                    return true
                } else {
                    pageNo = 1
                    date = FormatUtils.subtractOneMonth(date)
                }
            }
            // Only one callback is kept pending: the old one is removed before a new one is posted
            // with a 300 ms delay.
            frameCallback?.let { Choreographer.getInstance().removeFrameCallback(it) }
            frameCallback = SubscriptionFrameCallback()
            Choreographer.getInstance().postFrameCallbackDelayed(frameCallback, 300)
            return true
        } else {
            // With no rows, a month still inside the range is skipped by asking for the previous
            // month at once. Returning false tells the caller that another load is already on its
            // way. Because loading is left unchanged, an appending load keeps appending.
            val subDate = FormatUtils.subtractMonths(FormatUtils.getCurrentYearMonth(), threshold)
            if (subDate < date) {
                date = FormatUtils.subtractOneMonth(date)
                presenter?.loadPageByDate(date, pageNo)
                return false
            } else {
                if (mAdapter.isSubscriptionsEmpty()) {
                    mAdapter.setSubscriptions(ArrayList())
                } else {
                    if (FormatUtils.subtractMonths(FormatUtils.getCurrentYearMonth(), threshold) == date && result.list.size == 0) {
                        hasMore = false
                    }
                }
            }
            return true
        }
    }

    override fun onReSubscribed(result: SubscribeVO) {
        MessageDialogBuilder(requireBaseActivity()).setMessage(result.subHint).setPositiveButton(R.string.confirm).build().show()
        refresh()
    }

    override fun onDestroy() {
        if (frameCallback != null) {
            Choreographer.getInstance().removeFrameCallback(frameCallback)
            frameCallback = null
        }
        super.onDestroy()
    }

    // Loads the next page when all items already fit on screen
    inner class SubscriptionFrameCallback : Choreographer.FrameCallback {
        /**
         * If both the first and the last item are completely visible, the list does not fill the
         * screen and no scroll can start paging. So it asks for the page the cursor now points to,
         * with loading set so the rows are appended.
         */
        override fun doFrame(frameTimeNanos: Long) {
            val firstVisibleItemPosition = mLayoutManager.findLastCompletelyVisibleItemPosition()
            if (firstVisibleItemPosition == (mAdapter.itemCount - 1)) {
                if (mLayoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                    loading = true
                    o_2.t("doFrame mDate $date, mPageNo $pageNo")
                    presenter?.loadPageByDate(date, pageNo)
                }
            }
            frameCallback = null
        }
    }
}
