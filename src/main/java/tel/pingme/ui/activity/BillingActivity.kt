/*
 * Shows a paged list of bill records for a chosen date, fetched through BillListPresenter and
 * delivered back to onBillsLoaded. Paging state lives in date, nextPage, hasMore and
 * isLoadingMore. Pull-to-refresh and a date pick reset that state and ask for the first page.
 * Scrolling near the end, or a frame callback after a short list, asks for nextPage. onBillsLoaded
 * replaces or appends rows depending on isLoadingMore, updates the balance labels and slides a
 * header in once the last page is reached. setupBackButton must run before any result arrives,
 * because it creates the footer wrapper that onBillsLoaded refreshes.
 */
package tel.pingme.ui.activity

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.Choreographer
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.bill.items.AdjustBillItem
import app.bill.items.BillDaysItem
import app.bill.items.CallBillItem
import app.bill.items.CardBillItem
import app.bill.items.MessageBillItem
import app.bill.items.NumberBillItem
import app.bill.items.OptionTypeBillItem
import app.bill.items.PhoneNumberBillItem
import app.bill.items.PurchaseBillItem
import app.bill.items.TransferBillItem
import com.blankj.utilcode.util.n_2
import bill.BillView
import app.binding.RecyclerRefreshBinding
import app.binding.TitleBarBinding
import util.StringUtils as PageUtils
import tel.pingme.R
import tel.pingme.base.BaseMvpActivity
import tel.pingme.been.BillVO
import tel.pingme.been.ListVO
import tel.pingme.mvpframework.presenter.BillListPresenter
import tel.pingme.ui.adapter.BillAdapter
import tel.pingme.utils.DividerDecoration
import tel.pingme.utils.ResourceUtils
import util.StringUtils
import tel.pingme.widget.BuilderPopupWindow
import tel.pingme.widget.DatePickerDialogBuilder
import tel.pingme.widget.WrapContentLinearLayoutManager
import wrapper.HeaderFooterWrapperAdapter

@SuppressLint("SetTextI18n")
class BillingActivity : BaseMvpActivity<BillListPresenter, RecyclerRefreshBinding>(), BillView {

    /**
     * True while a next-page request is in flight. It makes onBillsLoaded append instead of
     * replace, and it blocks further scroll-triggered requests until hideLoading clears it.
     */
    var isLoadingMore = false
    /**
     * Pending one-shot frame callback, kept so onDestroy can cancel it before it runs.
     */
    private var frameCallback: LoadMoreFrameCallback? = null
    /**
     * Created on first use and then reused, so its start value is the header height measured at
     * that moment.
     */
    private var animator: ObjectAnimator? = null
    private var date = StringUtils.getCurrentDate()
    /**
     * Cursor passed to loadBills. Empty asks for the first page, and it is reset whenever the date
     * changes or the list is swiped to refresh.
     */
    private var nextPage = ""
    private lateinit var headerFooterWrapper: HeaderFooterWrapperAdapter
    private val _layoutManager = WrapContentLinearLayoutManager(this)
    private lateinit var toolbarTitleBar: TitleBarBinding
    /**
     * Cleared when a non-empty page comes back with fewer or more than 20 rows, or with an empty
     * cursor.
     */
    var hasMore = true

    private val _adapter = BillAdapter(this, ArrayList())

    val adapter: BillAdapter
        get() = _adapter

    /**
     * The presenter is attached here so its results reach the BillView callbacks of this activity.
     */
    override fun createPresenter(): BillListPresenter = BillListPresenter(this).apply {
        attachView(this@BillingActivity)
    }

    override fun createBinding(layoutInflater: LayoutInflater) = RecyclerRefreshBinding.inflate(layoutInflater)

    /**
     * Reloads with date and nextPage as they currently stand, without resetting them as the swipe
     * listener does.
     */
    override fun onRefresh() {
        super.onRefresh()
        showLoading()
        n_2.t("onRevive mDate $date nextPage $nextPage")
        presenter?.loadBills(date, nextPage)
    }

    override fun showBills(result: ListVO<BillVO>) {
        n_2.w(result)
        binding.refreshLayout.isRefreshing = false
        nextPage = result.nextPage
        val isShowMore = result.list.isNotEmpty()
        if (isShowMore) {
            n_2.t("isShowMore $isLoadingMore")
            if (isLoadingMore) {
                adapter.addData(result.list)
            } else {
                // A first page replaces the rows and scrolls back to the top. The subtitle then
                // shows the afterBalance of the first row.
                adapter.setData(result.list)
                binding.recyclerView.scrollToPosition(0)
                binding.subtitle.visibility = View.VISIBLE
                binding.status.visibility = View.VISIBLE
                binding.subtitle.text =
                    StringUtils.formatAmount(StringUtils.parseAmount(result.list[0].afterBalance))
            }
            // Any size other than 20 is treated as the end. For example, 12 rows sets hasMore to
            // false even when nextPage is still non-empty.
            if (result.list.size != 20) {
                hasMore = false
            }
            // With no cursor left, the hint shows the beforeBalance of the last row of this page.
            if (StringUtils.isEmpty(nextPage)) {
                hasMore = false
                binding.hint.visibility = View.VISIBLE
                binding.hint.text =
                    StringUtils.formatAmount(StringUtils.parseAmount(result.list[result.list.size - 1].beforeBalance))
            } else {
                binding.hint.visibility = View.GONE
            }
            // After 300 ms the callback checks whether the rows still fail to fill the screen and,
            // if so, requests the next page.
            frameCallback?.let { Choreographer.getInstance().removeFrameCallback(it) }
            frameCallback = LoadMoreFrameCallback()
            Choreographer.getInstance()
                .postFrameCallbackDelayed(frameCallback, 300)
            headerFooterWrapper.notifyDataSetChanged()
            // The header is shown only when PageUtils reports the last page and the layout
            // manager's e2() value has reached the last row index. The slide waits for post so the
            // header has a measured height.
            if (PageUtils.isEmpty(nextPage) && _layoutManager.findLastCompletelyVisibleItemPosition() >= adapter.itemCount - 1) {
                binding.header.visibility = View.VISIBLE
                binding.recyclerView.post {
                    if (animator == null) {
                        animator =
                            ObjectAnimator.ofFloat(binding.header, "translationY", binding.header.height.toFloat(), 0f)
                        animator?.duration = 200
                    }
                    // Starts only when the header sits fully offset by its height and is not
                    // already running, so a finished slide is not replayed.
                    if (animator?.isRunning != true && binding.header.translationY >= binding.header.height) {
                        animator?.start()
                    }
                }
            } else {
                binding.header.visibility = View.GONE
            }
        } else {
            // For an empty result on a first load, the rows and balance labels are cleared. During
            // load-more, the rows already shown are kept.
            if (!isLoadingMore) {
                adapter.setData(result.list)
                binding.subtitle.visibility = View.GONE
                binding.status.visibility = View.GONE
                binding.hint.visibility = View.GONE
            }
            binding.header.visibility = View.GONE
            headerFooterWrapper.notifyDataSetChanged()
        }
    }

    /**
     * Clearing isLoadingMore here re-enables scroll and frame-triggered paging after each request
     * finishes.
     */
    override fun hideLoading() {
        super.hideLoading()
        if (binding.refreshLayout.h()) {
            binding.refreshLayout.isRefreshing = false
        }
        isLoadingMore = false
    }

    // Requests the next page when all items fit on screen, so no scroll event would trigger it.
    private inner class LoadMoreFrameCallback : Choreographer.FrameCallback {
        override fun doFrame(frameTimeNanos: Long) {
            // Counts through the adapter set on the RecyclerView, which is the footer wrapper
            // rather than _adapter.
            val count = binding.recyclerView.adapter!!.itemCount - 1
            if (hasMore &&
                _layoutManager.findLastCompletelyVisibleItemPosition() == count && _layoutManager.findFirstCompletelyVisibleItemPosition() == 0
            ) {
                isLoadingMore = true
                n_2.t("doFrame mDate $date nextPage $nextPage")
                presenter?.loadBills(date, nextPage)
            }
            // Cleared so onDestroy does not try to remove a callback that has already run.
            frameCallback = null
        }
    }

    /**
     * Removing the pending callback keeps doFrame from touching the binding or presenter after the
     * activity is gone.
     */
    override fun onDestroy() {
        if (frameCallback != null) {
            Choreographer.getInstance().removeFrameCallback(frameCallback)
            frameCallback = null
        }
        super.onDestroy()
    }

    /**
     * Besides the back button, this wires the date picker, swipe refresh and scroll paging. It
     * also installs the footer wrapper as the RecyclerView adapter.
     */
    override fun setupBackButton() {
        super.setupBackButton()
        binding.title.setOnClickListener {
            BuilderPopupWindow.showDialog(DatePickerDialogBuilder(this@BillingActivity, DateSetListener(this), date))
        }
        binding.refreshLayout.setOnRefreshListener {
            // The date is read back from the title, which the date picker writes. The cursor and
            // hasMore are reset so the first page is requested.
            date = binding.title.text.toString()
            val mDate = date
            nextPage = ""
            hasMore = true
            n_2.t("mDate $mDate nextPage $nextPage")
            presenter?.loadBills(date, nextPage)
        }
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                n_2.t("newState $newState")
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val count = _layoutManager.findLastCompletelyVisibleItemPosition()
                    val total = _adapter.itemCount - 1
                    n_2.t(count, total)
                    // Once scrolling stops at or past the last _adapter row on the last page, the
                    // same one-time header slide as in onBillsLoaded is triggered.
                    if (PageUtils.isEmpty(nextPage) && count >= total) {
                        //滑动到底了
                        n_2.t("滑动到底了")
                        binding.header.visibility = View.VISIBLE
                        if (animator == null) {
                            animator =
                                ObjectAnimator.ofFloat(binding.header, "translationY", binding.header.height.toFloat(), 0f)
                            animator?.duration = 200
                        }
                        if (animator?.isRunning != true && binding.header.translationY >= binding.header.height) {
                            animator?.start()
                        }
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                n_2.t("onScrolled dx $dx dy $dy")
                // Only downward scrolls prefetch. A request goes out once itemCount minus h2()
                // drops below 5; for example, a total of 30 and an h2() of 27 leaves 3.
                if (dy > 0) {
                    val total = recyclerView.adapter?.itemCount ?: 0
                    val itemCount = total - _layoutManager.findLastVisibleItemPosition()
                    if (itemCount < 5) {
                        // isLoadingMore keeps successive scroll events from sending duplicate
                        // requests for the same cursor.
                        if (!isLoadingMore) {
                            if (hasMore) {
                                isLoadingMore = true
                                n_2.t("onScrolled mDate $date nextPage $nextPage")
                                presenter?.loadBills(date, nextPage)
                            }
                        }
                    }
                }
            }
        })
        headerFooterWrapper = HeaderFooterWrapperAdapter(_adapter)
        val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // The footer is inflated without a parent and handed to the wrapper, which then becomes
        // the adapter the list actually uses.
        val footerView: View = inflater.inflate(R.layout.bill_list_footer, null)
        headerFooterWrapper.addFooterView(footerView)
        binding.recyclerView.adapter = headerFooterWrapper
    }

    /**
     * Every bill row type needs its delegate registered on the adapter before data arrives. The
     * first bill list is not requested here.
     */
    override fun initViews() {
        super.initViews()
        getStatusBar()?.text = ResourceUtils.getString(R.string.bill_page_title)
        toolbarTitleBar = binding.bar
        toolbarTitleBar.title.text = ResourceUtils.getString(R.string.bill_toolbar_title)
        toolbarTitleBar.title.visibility = View.VISIBLE
        binding.title.text = date
        binding.header.visibility = View.GONE
        val billAdapter = _adapter
        billAdapter.addItemViewDelegate(PurchaseBillItem())
        billAdapter.addItemViewDelegate(AdjustBillItem())
        billAdapter.addItemViewDelegate(CallBillItem())
        billAdapter.addItemViewDelegate(TransferBillItem())
        billAdapter.addItemViewDelegate(PhoneNumberBillItem())
        billAdapter.addItemViewDelegate(NumberBillItem())
        billAdapter.addItemViewDelegate(MessageBillItem())
        billAdapter.addItemViewDelegate(BillDaysItem())
        billAdapter.addItemViewDelegate(OptionTypeBillItem())
        billAdapter.addItemViewDelegate(CardBillItem())
        binding.recyclerView.setLayoutManager(_layoutManager)
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.addItemDecoration(
            DividerDecoration(
                this, 0,
                1, ResourceUtils.getColor(R.color.colorId32)
            )
        )
    }

    /**
     * Holds the activity directly and resets paging state the way a swipe refresh does. It also
     * writes the title so a later refresh keeps the chosen date.
     */
    private class DateSetListener(private val activity: BillingActivity) :
        DatePickerDialogBuilder.DateSelectListener {

        override fun onDateSelected(date: String) {
            n_2.t("mDate $date")
            activity.binding.title.text = date
            activity.date = date
            activity.hasMore = true
            activity.isLoadingMore = false
            activity.nextPage = ""
            activity.presenter?.loadBills(activity.date, activity.nextPage)
        }
    }

    /**
     * Entry point for other screens; the activity takes no extras and always opens on the current
     * date.
     */
    companion object Launcher {

        fun start(context: FragmentActivity) {
            context.startActivity(Intent(context, BillingActivity::class.java))
        }
    }
}
