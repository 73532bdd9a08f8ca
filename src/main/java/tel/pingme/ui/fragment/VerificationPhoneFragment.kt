/*
 * Shows paged verification-number records one month at a time, walking back from the current
 * month. Unlike the subscription list, a page within a month is picked by the nextPage token that
 * each result carries. Requests go to VerificationPhonePresenter2.loadVerificationData(yearMonth,
 * nextPage). They start from onInit, a swipe refresh, scrolling near the end, or a delayed frame
 * callback. Results arrive in onVerificationDataLoaded, which updates the adapter and the cursor.
 * The loading flag, cleared in hideLoading, keeps scroll requests from overlapping and makes
 * results append instead of replace.
 */
package tel.pingme.ui.fragment

import android.view.Choreographer
import androidx.recyclerview.widget.RecyclerView
import app.adapter.MixedListAdapter
import app.base.BasePresenterFragment
import app.dialog.MessageDialogBuilder
import com.blankj.utilcode.util.o_2
import java.text.ParseException
import kotlinx.android.synthetic.main.frag_verification_phone.*
import tel.pingme.R
import tel.pingme.been.SubscribeVO
import tel.pingme.been.VerificationPhone
import tel.pingme.been.VerificationPhoneVO
import tel.pingme.mvpframework.presenter.VerificationPhonePresenter2
import tel.pingme.utils.FormatUtils
import tel.pingme.widget.ValueCallback2
import tel.pingme.widget.WrapContentLinearLayoutManager
import contract.VerificationPhoneView
import util.StringUtils

class VerificationPhoneFragment : BasePresenterFragment<VerificationPhonePresenter2>(), VerificationPhoneView {
    override fun createPresenter(): VerificationPhonePresenter2 {
        return VerificationPhonePresenter2(requireBaseActivity()).apply {
            attachView(this@VerificationPhoneFragment)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.frag_verification_phone
    }

    private val threshold = 5

    var yearMonth = FormatUtils.getCurrentYearMonth()
        private set
    /**
     * Token for the next request within yearMonth; refresh and every change of month set it back
     * to an empty string.
     */
    var nextPage = ""
        private set
    var hasMore = true
        private set

    /**
     * Not private: the scroll listener and the frame callback set it, and hideLoading and refresh
     * clear it.
     */
    var loading = false
    lateinit var mLayoutManager: WrapContentLinearLayoutManager
    private lateinit var mAdapter: MixedListAdapter
    private var frameCallback: VerificationFrameCallback? = null

    override fun initView() {
        super.initView()

        mAdapter = MixedListAdapter(requireBaseActivity())
        mLayoutManager = WrapContentLinearLayoutManager(requireBaseActivity())
        recyclerView.layoutManager = mLayoutManager
        recyclerView.setHasFixedSize(true)
        recyclerView.adapter = mAdapter
        mAdapter.setReVerificationListener(object : ValueCallback2<VerificationPhone> {
            override fun accept(vo: VerificationPhone) {
                presenter?.reSubscribeVerificationPhone(vo)
            }
        })

    }

    override fun initData() {
        refreshLayout.setOnRefreshListener { refreshFromSwipe() }
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                o_2.t("onScrolled dx $dx dy $dy")
                if (dy > 0) {
                    // Load the next page when the end of the list is near
                    val remainingItemCount = mAdapter.itemCount - mLayoutManager.findLastVisibleItemPosition()
                    // For example, with 30 items and position 27 last visible, 3 remain, which is
                    // below threshold 5, so one request goes out for the stored yearMonth and
                    // nextPage.
                    if (remainingItemCount < threshold && !loading && hasMore) {
                        loading = true
                        o_2.t("onScrolled ym $yearMonth nextPage $nextPage")
                        presenter?.loadVerificationData(yearMonth, nextPage)
                    }
                }
            }
        })
    }

    override fun onInit() {
        super.onInit()
        // hideLoading runs first, so loading is false and the first response replaces the list
        // instead of appending.
        hideLoading()
        o_2.t("onRevive ym $yearMonth nextPage $nextPage")
        presenter?.loadVerificationData(yearMonth, nextPage)
    }

    /**
     * Besides stopping the swipe spinner, clearing loading here is what lets the scroll listener
     * request again.
     */
    override fun hideLoading() {
        super.hideLoading()
        if (refreshLayout.isRefreshing) {
            refreshLayout.isRefreshing = false
        }
        loading = false
    }

    private fun refreshFromSwipe() {
        refresh()
    }

    private fun refresh() {
        yearMonth = FormatUtils.getCurrentYearMonth()
        nextPage = ""
        hasMore = true
        loading = false
        o_2.t("refresh ym $yearMonth nextPage $nextPage")
        presenter?.loadVerificationData(yearMonth, nextPage)
    }

    @Throws(ParseException::class)
    override fun onVerificationDataLoaded(result: VerificationPhoneVO): Boolean {
        o_2.w(result)
        // Unlike the subscription list, which checks a total row count, only the size of the
        // returned list decides whether anything was found.
        val total = result.list.size
        if (total > 0) {
            if (loading) {
                mAdapter.addVerificationPhones(result.list)
            } else {
                mAdapter.setVerificationPhones(result.list)
            }

            // A non-empty token means the month has more pages. An empty one ends the month:
            // inside the range the cursor moves to the previous month with an empty token. At the
            // oldest month hasMore is cleared and the method returns without posting a frame
            // callback.
            if (StringUtils.isNotEmpty(result.nextPage)) {
                nextPage = result.nextPage
            } else {
                // Stop once the oldest month in range has been reached
                val subDate = FormatUtils.subtractMonths(FormatUtils.getCurrentYearMonth(), threshold)
                if (subDate >= yearMonth) {
                    hasMore = false
                    return true
                } else {
                    nextPage = ""
                    yearMonth = FormatUtils.subtractOneMonth(yearMonth)
                }
            }
            // At most one frame callback is pending; after 300 ms it checks whether the list still
            // fits on screen and, if so, loads the next page itself.
            frameCallback?.let { Choreographer.getInstance().removeFrameCallback(it) }
            frameCallback = VerificationFrameCallback()
            Choreographer.getInstance().postFrameCallbackDelayed(frameCallback, 300)
            return true
        } else {
            val subDate = FormatUtils.subtractMonths(FormatUtils.getCurrentYearMonth(), threshold)
            // An empty month inside the range is skipped at once, starting from the first page.
            // Returning false tells the caller that another load is already on its way.
            if (subDate < yearMonth) {
                nextPage = ""
                yearMonth = FormatUtils.subtractOneMonth(yearMonth)
                o_2.t("ym $yearMonth, nextPage $nextPage")
                presenter?.loadVerificationData(yearMonth, nextPage)
                return false
            } else {
                // At the oldest month, an empty result gives the adapter an empty list when
                // nothing is loaded yet; otherwise it stops paging.
                if (mAdapter.isVerificationPhonesEmpty()) {
                    mAdapter.setVerificationPhones(ArrayList())
                } else {
                    if (FormatUtils.subtractMonths(FormatUtils.getCurrentYearMonth(), threshold) == yearMonth && result.list.size == 0) {
                        hasMore = false
                    }
                }
            }
            return true
        }
    }

    /**
     * Removing the pending callback keeps it from calling the presenter after the fragment is
     * gone.
     */
    override fun onDestroy() {
        if (frameCallback != null) {
            Choreographer.getInstance().removeFrameCallback(frameCallback)
            frameCallback = null
        }
        super.onDestroy()
    }

    override fun onReSubscribeSuccess(result: SubscribeVO) {
        MessageDialogBuilder(requireBaseActivity()).setMessage(result.subHint).setPositiveButton(R.string.confirm).build().show()
        refresh()
    }

    // Loads the next page when all items already fit on screen
    inner class VerificationFrameCallback : Choreographer.FrameCallback {
        /**
         * When both the first and the last item are completely visible, nothing can scroll, so the
         * page at the current cursor is requested with loading set and its rows are appended. The
         * field is then cleared to show that no callback is pending.
         */
        override fun doFrame(frameTimeNanos: Long) {
            if (mLayoutManager.findLastCompletelyVisibleItemPosition() == (mAdapter.itemCount - 1)) {
                if (mLayoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                    loading = true
                    o_2.t("doFrame ym $yearMonth nextPage $nextPage")
                    presenter?.loadVerificationData(yearMonth, nextPage)
                }
            }
            frameCallback = null
        }
    }
}
