/*
 * Shows a paged list of verification records for one year-month, loaded through the presenter and
 * shown by a multi-type adapter. Each request sends ym and the nextPage cursor, and the result
 * either replaces the list or is appended to it, chosen by isShowMore. Further pages are requested
 * when a downward scroll nears the end of the list. They are also requested by a frame callback
 * run 300 ms after a page arrives, in case the list does not fill the screen and so cannot be
 * scrolled. Pull-to-refresh, a date change and a resend all reset the cursor and flags, then fetch
 * the first page again.
 */
package tel.pingme.ui.fragment

import android.view.Choreographer
import android.view.LayoutInflater

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.n_2

import app.ui.view.VerificationCodeListView

import app.binding.VerificationSubscriptionBinding

import util.StringUtils

import tel.pingme.R
import tel.pingme.base.BaseMvpFragment
import tel.pingme.been.SubscribeVO
import tel.pingme.been.VerificationPhoneVO
import tel.pingme.mvpframework.presenter.VerificationPresenter
import tel.pingme.ui.adapter.MultiTypeRecordAdapter
import tel.pingme.utils.DateFormatter
import tel.pingme.widget.WrapContentLinearLayoutManager
import tel.pingme.widget.customDialogBuilder.MessageDialogBuilder

class VerificationSubscriptionFragment : BaseMvpFragment<VerificationPresenter, VerificationSubscriptionBinding>(),
    VerificationCodeListView {
    private lateinit var mAdapter: MultiTypeRecordAdapter

    lateinit var mLayoutManager: WrapContentLinearLayoutManager

    /**
     * True while a follow-up page is pending: the next result is appended instead of replacing the
     * list, and further requests are held back until hideLoading clears it.
     */
    var isShowMore = false

    /**
     * Month key sent with every request; it starts at the current year-month and only
     * reLoadDatabydate changes it.
     */
    var ym: String = DateFormatter.currentYearMonth()
    /**
     * Cursor taken from the last result; an empty string asks for the first page.
     */
    var nextPage = ""

    /**
     * Turns false once a result has no items or no nextPage; only the reload paths set it true
     * again.
     */
    var canLoad: Boolean = true

    private val step = 11

    /**
     * Held so that onDestroy can cancel a callback that has not yet run.
     */
    private var mMyLoadDataCallbackDelayed: MyLoadDataCallbackDelayed? = null

    override fun getLayoutBinding(layoutInflater: LayoutInflater): VerificationSubscriptionBinding {
        return VerificationSubscriptionBinding.inflate(layoutInflater)
    }

    override fun createPresenter(): VerificationPresenter {
        val presenter = VerificationPresenter(mActivity)
        presenter.attachView(this)
        return presenter
    }

    /**
     * Ends the refresh spinner and clears isShowMore, so later scrolls may request pages again.
     */
    override fun hideLoading() {
        super.hideLoading();
        if (mBinding.refreshLayout.isRefreshing) {
            mBinding.refreshLayout.isRefreshing = false;
        }
        isShowMore = false
    }

    override fun initListener() {
        mBinding.refreshLayout.setOnRefreshListener {
            reLoadData()
        }

        mBinding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                n_2.t("onScrolled dx $dx dy $dy")
                if (dy > 0) {
                    // close to the end of the list: request the next page
                    if (mAdapter.itemCount - mLayoutManager.findLastVisibleItemPosition() < 5 && !isShowMore && canLoad) {
                        // Set before the request so that the scroll events arriving while it is
                        // pending do not send duplicate requests.
                        isShowMore = true
                        n_2.t("onScrolled ym $ym nextPage $nextPage")
                        mPresenter?.loadVerificationData(ym, nextPage)
                    }

                }
            }
        })
    }

    override fun initView() {
        super.initView()
        mAdapter = MultiTypeRecordAdapter(mActivity)
        mLayoutManager = WrapContentLinearLayoutManager(mActivity)
        mBinding.recyclerView.layoutManager = mLayoutManager
        mBinding.recyclerView.setHasFixedSize(true)
        mBinding.recyclerView.adapter= mAdapter
        mAdapter.setVerificationPhoneListener { verificationPhone ->
            mPresenter?.resendVerificationCode(verificationPhone)
        }
    }

//    provide data to UI
    override fun onGetSubCodeNumberListSuccess(result: VerificationPhoneVO): Boolean {
        n_2.w(result)
        val len: Int = result.list.size
        if (len > 0) {
            // A follow-up page is appended, while a first or reloaded page replaces the whole
            // list.
            if (isShowMore) {
                mAdapter.addVerificationPhones(result.list)
            } else {
                mAdapter.setVerificationPhones(result.list)
            }

            // More pages exist, so the cursor is stored and a check is scheduled for 300 ms later;
            // a list too short to scroll still gets its next page this way.
            if (StringUtils.isNotEmpty(result.nextPage)) {
                nextPage = result.nextPage
                mMyLoadDataCallbackDelayed?.let { Choreographer.getInstance().removeFrameCallback(it) }
                mMyLoadDataCallbackDelayed = MyLoadDataCallbackDelayed()
                Choreographer.getInstance().postFrameCallbackDelayed(
                    mMyLoadDataCallbackDelayed!!,
                    300L
                )
            } else {
                // Last page reached: the footer is shown and paging stops until a reload.
                mAdapter.setShowFooter(true)
                mAdapter.notifyDataSetChanged()
                canLoad = false
            }
        } else {
            // An empty first or reloaded page clears any old rows, so reloading a month with no
            // records leaves an empty list.
            if (!isShowMore) {
                mAdapter.setVerificationPhones(ArrayList())
            }
            canLoad = false
        }

        return true
    }

    inner class MyLoadDataCallbackDelayed: Choreographer.FrameCallback {
        override fun doFrame(frameTimeNanos: Long) {
            val lastPosition: Int = mLayoutManager.findLastCompletelyVisibleItemPosition()
            // the whole list is already in view, so the next page is requested without scrolling
            if (lastPosition == mAdapter.itemCount - 1 &&
                mLayoutManager.findFirstCompletelyVisibleItemPosition() == 0
            ) {
                isShowMore = true
                n_2.t("doFrame ym $ym nextPage $nextPage")
                mPresenter?.loadVerificationData(ym, nextPage)
            }

            // Cleared after running, so that onDestroy does not try to remove a callback that is
            // no longer pending.
            mMyLoadDataCallbackDelayed = null
        }
    }

    override fun onInit() {
        super.onInit()
        showLoading()

        n_2.t("onRevive ym $ym nextPage $nextPage")
        mPresenter?.loadVerificationData(ym, nextPage)
    }

    override fun onDestroy() {
        if (mMyLoadDataCallbackDelayed != null) {
            Choreographer.getInstance().removeFrameCallback(mMyLoadDataCallbackDelayed!!)
        }
        mMyLoadDataCallbackDelayed = null
        super.onDestroy()
    }

    /**
     * The new month replaces ym, and the paging state is reset exactly as in reLoadData; with
     * isShowMore false, the result replaces the list.
     */
    fun reLoadDatabydate(d: String) {
        ym = d
        nextPage = ""
        canLoad = true
        mAdapter.setShowFooter(false)
        isShowMore = false
        n_2.t("refresh ym $ym nextPage $nextPage")
        mPresenter?.loadVerificationData(ym, nextPage)
    }

    /**
     * Keeps the current ym but restarts from the first page, re-enables paging and hides the
     * footer.
     */
    private fun reLoadData() {
        nextPage = ""
        canLoad = true
        mAdapter.setShowFooter(false)
        isShowMore = false
        n_2.t("refresh ym $ym nextPage $nextPage")
        mPresenter?.loadVerificationData(ym, nextPage)
    }

    /**
     * Shows the returned hint in a dialog, then reloads from the first page so the list reflects
     * the resend.
     */
    override fun onReSubVerificationCodePhone(result: SubscribeVO) {
        MessageDialogBuilder(mActivity)
            .setMessage(result.subHint)
            .setConfirmButton(R.string.mb)
            .create()
            .show()
        reLoadData()
    }
}
