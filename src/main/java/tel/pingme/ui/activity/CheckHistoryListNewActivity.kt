/*
 * Shows a month-by-month, paged list of verification phone records in a pull-to-refresh list, with
 * a date picker for choosing the month. Every load calls the presenter's loadMonthPage with the
 * current yearMonth and the nextPage cursor. Results return through onGetSubCodeNumberListSuccess,
 * which replaces or appends records depending on loadingMore. Further pages are requested by
 * scrolling down, by a frame callback posted after each non-final page, and by onRefresh. All of
 * these share loadingMore and hasMore, so only one request runs at a time and none is sent after
 * the last page.
 */
package tel.pingme.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Choreographer
import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import app.binding.RecyclerRefreshBinding2
import app.binding.TitleBarBinding

import app.ui.view.MonthPageView
import app.ui.view.VerificationCodeNumberView

import com.blankj.utilcode.util.n_2


import tel.pingme.R
import tel.pingme.widget.ValueListener
import tel.pingme.base.BaseMvpActivity
import tel.pingme.been.SubscribeVO
import tel.pingme.been.VerificationPhone
import tel.pingme.been.VerificationPhoneVO
import tel.pingme.mvpframework.presenter.BaseModelPresenter
import tel.pingme.mvpframework.presenter.VerificationCodePresenter
import tel.pingme.ui.adapter.MultiTypeRecordAdapter
import tel.pingme.utils.AppRouter
import tel.pingme.utils.ResourceUtils
import util.StringUtils
import tel.pingme.widget.DatePickerDialogBuilder
import tel.pingme.widget.WrapContentLinearLayoutManager
import tel.pingme.widget.BuilderPopupWindow
import tel.pingme.widget.customDialogBuilder.MessageDialogBuilder

class CheckHistoryListNewActivity : BaseMvpActivity<BaseModelPresenter, RecyclerRefreshBinding2>(),
    VerificationCodeNumberView {

    companion object Launcher {
        /**
         * Starts this screen for a result with request code 0xfe, passing the type under the
         * "-history_type-" key that createPresenter reads back.
         */
        fun launch(activity: Activity, type: Type2) {
            val intent = Intent(activity, CheckHistoryListNewActivity::class.java)
            intent.putExtras(Bundle().apply {
                putSerializable("-history_type-", type)
            })
            activity.startActivityForResult(intent, 0xfe)
        }
    }

    /**
     * Pending frame callback for a non-final page. It is kept so onDestroy can remove it, and
     * doFrame clears it once it has run.
     */
    private var frameCallback: LoadMoreFrameCallback? = null
    /**
     * True while a follow-up page is in flight. It makes the next result append instead of replace
     * and blocks further scroll loads until hideLoading or a reload clears it.
     */
    var loadingMore = false
    private lateinit var adapter: MultiTypeRecordAdapter
    lateinit var layoutManager: WrapContentLinearLayoutManager
    private lateinit var toolbarTitleBar: TitleBarBinding
    private var historyType: Type2 = Type2.Verification
    var yearMonth = StringUtils.formatter.currentYearMonth()
    /**
     * Cursor for the next page of yearMonth; an empty value means the first page.
     */
    var nextPage = ""
        private set
    /**
     * Set to false once a page arrives with no records or no next cursor; only reloadFirstPage and
     * switchYearMonth set it back to true.
     */
    var hasMore = true
        private set
    /**
     * The scroll listener starts a load when adapter.itemCount minus layoutManager.findLastVisibleItemPosition() drops below this
     * value.
     */
    private val preloadThreshold = 5

    /**
     * Required because createPresenter reads the history type from the bundle.
     */
    override fun needsBundle(): Boolean {
        return true
    }

    override fun hideLoading() {
        super.hideLoading()
        // loadingMore is cleared in every case, so the next scroll or frame check may request
        // another page.
        if (binding.refreshLayout.h()) {
            binding.refreshLayout.isRefreshing = false
        }
        loadingMore = false
    }

    override fun onDestroy() {
        // Removing the pending callback keeps doFrame from requesting a page after the activity is
        // destroyed.
        if (frameCallback != null) {
            Choreographer.getInstance().removeFrameCallback(frameCallback)
        }
        frameCallback = null
        super.onDestroy()
    }

    /**
     * With records, the first page replaces the list and later pages append. A non-empty nextPage
     * stores the cursor and schedules a LoadMoreFrameCallback; an empty one ends paging and shows
     * the footer. With no records, an empty adapter gets an empty list and paging stops. Both
     * paths return true.
     */
    override fun onGetSubCodeNumberListSuccess(result: VerificationPhoneVO): Boolean {
        n_2.w(result)
        if (result.list.size > 0) {
            if (loadingMore) {
                adapter.addVerificationPhones(result.list)
            } else {
                adapter.setVerificationPhones(result.list)
            }
            if (StringUtils.isNotEmpty(result.nextPage)) {
                nextPage = result.nextPage
                frameCallback?.let { Choreographer.getInstance().removeFrameCallback(it) }
                frameCallback = LoadMoreFrameCallback()
                // About 300 ms later doFrame may request the page at the stored cursor even though
                // the user has not scrolled.
                Choreographer.getInstance().postFrameCallbackDelayed(frameCallback, 300)
            } else {
                hasMore = false
                adapter.setShowFooter(true)
                adapter.notifyDataSetChanged()
            }
            return true
        } else {
            // A first page or an empty adapter is reset, so records already shown from earlier
            // pages stay when a later page comes back empty.
            if (!loadingMore || adapter.isVerificationPhoneEmpty()) {
                adapter.setVerificationPhones(ArrayList())
            }
            hasMore = false
        }
        return true
    }

    override fun onReSubVerificationCodePhone(result: SubscribeVO) {
        MessageDialogBuilder(this)
            .setMessage(result.subHint)
            .setConfirmButton(R.string.confirm)
            .create()
            .show()
        // After showing the hint, the current month is reloaded from its first page.
        reloadFirstPage()
    }

    override fun setupBackButton() {
        super.setupBackButton()
        binding.refreshLayout.setOnRefreshListener {
            reloadFirstPage()
        }
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                n_2.t("onScrolled dx $dx dy $dy")
                // Only downward scrolls count. For example, with c() at 30 and h2() at 27 the gap
                // of 3 is below 5, so the next page is requested if no load runs and more pages
                // exist.
                if (dy > 0) {
                    if ((adapter.itemCount - layoutManager.findLastVisibleItemPosition() < preloadThreshold) && !loadingMore && hasMore) {
                        // Set before the request so further scroll events during the same load are
                        // ignored.
                        loadingMore = true
                        n_2.t("onScrolled ym $yearMonth nextPage $nextPage")
                        val presenter = presenter
                        if (presenter is MonthPageView) {
                            presenter.loadMonthPage(yearMonth, nextPage)
                        }
                    }
                }
            }
        })
        binding.included.actionIcon.setOnClickListener {
            // The picker opens on the month currently shown and reports the choice to
            // DateSelectCallback.
            val dialogBuilder = DatePickerDialogBuilder(this, DateSelectCallback(), yearMonth)
            BuilderPopupWindow.showDialog(dialogBuilder)
        }
    }

    override fun initViews() {
        super.initViews()
        toolbarTitleBar = binding.included
        toolbarTitleBar.titleText.visibility = View.VISIBLE
        // adapter and layoutManager are lateinit and assigned here, so the listeners and callbacks
        // that read them must not run earlier.
        adapter = MultiTypeRecordAdapter(this)
        layoutManager = WrapContentLinearLayoutManager(this)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.adapter = adapter
        when (historyType) {
            Type2.Verification -> {
                toolbarTitleBar.titleText.text =
                    ResourceUtils.accessor.getString(R.string.verification_history)
                // The Verification type sets the title, blanks statusBar and routes the
                // resubscribe action from a row to the presenter.
                getStatusBar()?.text = ""
                adapter.setVerificationPhoneListener(object : ValueListener<VerificationPhone> {
                    override fun onValueChanged(item: VerificationPhone) {
                        val presenter = presenter
                        if (presenter is VerificationCodePresenter) {
                            // The result of the resubscribe arrives in
                            // onReSubVerificationCodePhone, which shows its hint and reloads.
                            showLoading()
                            presenter.reSubscribeVerificationCode(item)
                        }
                    }
                })
            }
        }
        binding.included.actionIcon.visibility = View.VISIBLE
        // Of the four variant blocks, two show the date icon with different images and two hide
        // it, which also removes month switching on those variants.
        AppRouter.instance.chooseAppVariant({
            binding.included.actionIcon.visibility = View.VISIBLE
            binding.included.actionIcon.setImageResource(R.mipmap.ic_select_date)
        }, {
            binding.included.actionIcon.visibility = View.GONE
        }, {
            binding.included.actionIcon.visibility = View.GONE
        }, {
            binding.included.actionIcon.visibility = View.VISIBLE
            binding.included.actionIcon.setImageResource(R.mipmap.ic_select_date_alt)

        })
    }

    override fun createPresenter(): BaseModelPresenter {
        // historyType is assigned here from the bundle, and initViews switches on it. The cast
        // throws if the extra is missing or of another type.
        historyType = requiredBundle.getSerializable("-history_type-") as Type2
        return when (historyType) {
            Type2.Verification -> {
                (VerificationCodePresenter(this).apply {
                    // Attaching this activity as the view makes results come back through the
                    // VerificationCodeNumberView callbacks.
                    attachView(this@CheckHistoryListNewActivity)
                })
            }
        }
    }

    override fun createBinding(layoutInflater: LayoutInflater) =
        RecyclerRefreshBinding2.inflate(layoutInflater)

    /**
     * Uses the stored yearMonth and nextPage without resetting them, so it continues from the
     * current cursor rather than the first page.
     */
    override fun onRefresh() {
        super.onRefresh()
        showLoading()
        n_2.t("onRevive ym $yearMonth nextPage $nextPage")
        val presenter = presenter
        if (presenter is MonthPageView) {
            presenter.loadMonthPage(yearMonth, nextPage)
        }
    }

    /**
     * Resets the cursor and flags before requesting, so with loadingMore false the response
     * replaces the list instead of appending.
     */
    private fun reloadFirstPage() {
        nextPage = ""
        hasMore = true
        adapter.setShowFooter(false)
        loadingMore = false
        n_2.t("load ym $yearMonth nextPage $nextPage")
        val presenter = presenter
        if (presenter is MonthPageView) {
            presenter.loadMonthPage(yearMonth, nextPage)
        }
    }

    /**
     * Same reset as reloadFirstPage, but for a new month. Clearing nextPage first means the new
     * month's first page replaces the old month's records.
     */
    fun switchYearMonth(ym: String) {
        nextPage = ""
        yearMonth = ym
        hasMore = true
        adapter.setShowFooter(false)
        loadingMore = false
        n_2.t("load ym $yearMonth nextPage $nextPage")
        val presenter = presenter
        if (presenter is MonthPageView) {
            presenter.loadMonthPage(yearMonth, nextPage)
        }
    }

    inner class DateSelectCallback : DatePickerDialogBuilder.DateSelectListener {
        override fun onDateSelected(d: String) {
            n_2.t("mDate $d")
            // Choosing the month already shown does nothing, which avoids a redundant reload.
            if (yearMonth != d) {
                yearMonth = d
                switchYearMonth(d)
            }
        }
    }

    inner class LoadMoreFrameCallback :
        Choreographer.FrameCallback {
        /**
         * Runs once. It requests the next page only when both layout checks pass, then clears
         * frameCallback whether or not it loaded.
         */
        override fun doFrame(frameTimeNanos: Long) {
            val rangeStart = layoutManager.findLastCompletelyVisibleItemPosition()
            if (rangeStart == adapter.itemCount - 1
                && layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                loadingMore = true
                n_2.t("doFrame ym $yearMonth nextPage $nextPage")
                val presenter = presenter
                if (presenter is MonthPageView) {
                    presenter.loadMonthPage(yearMonth, nextPage)
                }
            }
            frameCallback = null
        }
    }

    /**
     * createPresenter's when must return a presenter for every value, so adding a type needs a
     * branch there and in initViews.
     */
    enum class Type2 {
        Verification
    }
}
