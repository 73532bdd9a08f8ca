/*
 * Shows one paged history list (calls, SMS, payments or subscriptions) for a chosen date. It picks
 * the presenter and the adapter listener from the type passed in the launch bundle.
 * createPresenter reads the type before initViews branches on it, and every load goes through
 * loadPageByDate(date, pageNo) when the presenter implements DatePageView. Each list callback
 * either replaces or appends rows, depending on loadingMore. A full page of 20 advances pageNo and
 * posts a frame callback that fetches again. Scrolling near the end, swipe refresh and date
 * changes also trigger loads, and hideLoading clears loadingMore so the next page can be
 * requested.
 */
package tel.pingme.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Choreographer
import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import app.ui.view.DatePageView
import app.ui.view.HistoryView

import com.blankj.utilcode.util.n_2

import tel.pingme.R
import tel.pingme.base.BaseMvpActivity
import tel.pingme.been.Call
import tel.pingme.been.CallListVO
import tel.pingme.been.NormalSmsListVO
import tel.pingme.been.PaymentListVO
import tel.pingme.been.SmsVO
import tel.pingme.been.SubscribeVO
import tel.pingme.been.Subscription
import tel.pingme.been.SubscriptionVO
import tel.pingme.mvpframework.presenter.BaseServicePresenter
import tel.pingme.mvpframework.presenter.CallRecordPresenter
import tel.pingme.mvpframework.presenter.PaymentListPresenter
import tel.pingme.mvpframework.presenter.SmsBlackListPresenter
import tel.pingme.mvpframework.presenter.SubscriptionPresenter2
import tel.pingme.ui.adapter.MultiTypeRecordAdapter
import tel.pingme.utils.CallDialogUtils
import tel.pingme.utils.PhoneAppUtils
import tel.pingme.utils.ResourceUtils
import util.StringUtils
import tel.pingme.widget.BuilderPopupWindow
import tel.pingme.widget.DatePickerDialogBuilder
import tel.pingme.widget.ItemActionListener
import tel.pingme.widget.WrapContentLinearLayoutManager
import tel.pingme.widget.customDialogBuilder.MessageDialogBuilder
import app.binding.RecyclerRefreshBinding
import app.binding.TitleBarBinding

/**
 * Implements HistoryView so the presenter can deliver list results and item-removal events back to
 * this screen.
 */
class CheckHistoryListActivity : BaseMvpActivity<BaseServicePresenter, RecyclerRefreshBinding>(), HistoryView {


    /**
     * Selects which presenter, title and adapter listener the screen uses; it is passed serialized
     * under the "-history_type-" key.
     */
    enum class HistoryType {
        Call, Payment, Subscription, Sms
    }

    private lateinit var adapter: MultiTypeRecordAdapter
    lateinit var layoutManager: WrapContentLinearLayoutManager
    private lateinit var toolbarBinding: TitleBarBinding
    /**
     * Overwritten from the bundle in createPresenter; Call is only the value before that runs.
     */
    private var type = HistoryType.Call
    /**
     * Date sent with every page request; the date picker callback changes it and triggers a reload
     * from page 1.
     */
    var date: String = StringUtils.getCurrentDate()
    /**
     * Next page to request, starting at 1; it is advanced only after a full page of 20 arrives,
     * and reloadData resets it to 1.
     */
    var pageNo = 1
        private set
    /**
     * Becomes false once an empty result or a page shorter than 20 arrives, which stops the scroll
     * listener from asking for more.
     */
    var hasMore = true
        private set
    /**
     * True while a continuation page is requested; the load callbacks append rather than replace
     * while it is set, and hideLoading clears it.
     */
    var loadingMore = false
    /**
     * Defaults to 3 when the launching bundle has no "-history_step-" entry.
     */
    private var step: Int = 3

    companion object {
        /**
         * Launches with request code 254, so the caller receives the result in onActivityResult;
         * step keeps its default of 3.
         */
        fun start(activity: Activity, type: HistoryType) {
            val intent = Intent(activity, CheckHistoryListActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable("-history_type-", type)
            intent.putExtras(bundle)
            activity.startActivityForResult(intent, 254)
        }

        /**
         * Same as start, but also stores step in the bundle.
         */
        fun startWithStep(activity: Activity, type: HistoryType, step: Int) {
            val intent = Intent(activity, CheckHistoryListActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable("-history_type-", type)
            bundle.putInt("-history_step-", step)
            intent.putExtras(bundle)
            activity.startActivityForResult(intent, 254)
        }
    }

    // Loads the next page when the whole list already fits on the screen
    inner class LoadMoreFrameCallback : Choreographer.FrameCallback {
        override fun doFrame(frameTimeNanos: Long) {
            val position = layoutManager.findLastCompletelyVisibleItemPosition()
            val count = adapter.itemCount
            // Example: with 20 rows, position 19 equals count - 1; setting loadingMore first makes
            // the next result append instead of replacing the list.
            if (position == count - 1 && layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                loadingMore = true
                n_2.t("doFrame mDate $date, mPageNo $pageNo")
                (presenter as? DatePageView)?.loadPageByDate(date, pageNo)
            }
            // Clears the reference after running, so onDestroy only removes a callback that is
            // still pending.
            frameCallback = null
        }
    }

    /**
     * Holds the most recently posted callback; it is replaced each time a full page arrives.
     */
    private var frameCallback: LoadMoreFrameCallback? = null

    /**
     * Removing the pending callback keeps it from calling the presenter after the screen is
     * destroyed.
     */
    override fun onDestroy() {
        if (frameCallback != null) {
            Choreographer.getInstance().removeFrameCallback(frameCallback)
            frameCallback = null
        }
        super.onDestroy()
    }

    /**
     * The screen expects extras, because createPresenter reads the history type from
     * requiredBundle.
     */
    override fun needsBundle(): Boolean {
        return true
    }

    /**
     * Relies on type having been set by createPresenter. The listener casts in each branch assume
     * the presenter built for the same type.
     */
    override fun initViews() {
        super.initViews()
        toolbarBinding = binding.included
        toolbarBinding.titleView.visibility = View.VISIBLE
        adapter = MultiTypeRecordAdapter(this)
        layoutManager = WrapContentLinearLayoutManager(this)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.adapter = adapter

        when (type) {
            HistoryType.Call -> {
                toolbarBinding.titleView.text = ResourceUtils.getString(R.string.j0)
                getStatusBar()?.text = ResourceUtils.getString(R.string.oc)
                adapter.setCallListener(object : ItemActionListener<Call> {
                    override fun onItemRemoved(position: Int, vo: Call) {
                        val presenter = presenter as CallRecordPresenter
                        // For an incoming call the other party is the source number, otherwise the
                        // destination; it is normalized before being blacklisted.
                        val number = if (vo.direction == "in") vo.srcNum else vo.destNum
                        n_2.t("vo $vo")
                        val phoneNumber = PhoneAppUtils.normalizePhoneNumber(number)
                        n_2.t("phoneNumber $phoneNumber")
                        presenter.addToBlacklist(phoneNumber)
                    }

                    // Deletes the record; the presenter reports back through onItemRemoved with
                    // the same position.
                    override fun onItemBound(position: Int, vo: Call) {
                        val presenter = presenter as CallRecordPresenter
                        presenter.deleteCdr(position, vo)
                    }

                    // Uses the same number choice as onItemBlocked, but removes the number from
                    // the blacklist.
                    override fun onItemChanged(position: Int, vo: Call) {
                        val presenter = presenter as CallRecordPresenter
                        val number = if (vo.direction == "in") vo.srcNum else vo.destNum
                        n_2.t("vo $vo")
                        val phoneNumber = PhoneAppUtils.normalizePhoneNumber(number)
                        n_2.t("phoneNumber $phoneNumber")
                        presenter.removeFromBlacklist(phoneNumber)
                    }
                })
            }

            HistoryType.Sms -> {
                toolbarBinding.titleView.text = ResourceUtils.getString(R.string.B6)
                getStatusBar()?.text = ResourceUtils.getString(R.string.oc)

                adapter.setSmsListener(object : ItemActionListener<SmsVO> {
                    override fun onItemRemoved(position: Int, vo: SmsVO) {
                        val presenter = presenter as SmsBlackListPresenter
                        // The other party of the message is the sender for incoming messages and
                        // the recipient otherwise; the !! below throws if that field is null.
                        val phoneNumber = if (vo.direction == "in") vo.from else vo.to
                        n_2.t("phoneNumber $phoneNumber")
                        presenter.addToBlackList(phoneNumber!!)
                    }

                    override fun onItemBound(position: Int, vo: SmsVO) {
                        val presenter = presenter as SmsBlackListPresenter
                        // The deletion result comes back through onDelSMSSuc, which removes the
                        // row at position.
                        presenter.deleteSms(position, vo)
                    }

                    override fun onItemChanged(position: Int, vo: SmsVO) {
                        val presenter = presenter as SmsBlackListPresenter
                        val phoneNumber = if (vo.direction == "in") vo.from else vo.to
                        n_2.t("phoneNumber $phoneNumber")
                        presenter.deleteFromBlackList(phoneNumber!!)
                    }
                })
            }

            // Payments have no item actions, so no listener is set.
            HistoryType.Payment -> {
                toolbarBinding.titleView.text = ResourceUtils.getString(R.string.y5)
                getStatusBar()?.text = ResourceUtils.getString(R.string.oc)
            }

            HistoryType.Subscription -> {
                toolbarBinding.titleView.text = ResourceUtils.getString(R.string.b5)
                // Subscriptions show an empty status text instead of the string shared by the
                // other types.
                getStatusBar()?.text = ""
                // Tapping a subscription row asks to resubscribe it.
                adapter.setSubscriptionListener {
                    resubscribe(it)
                }
            }
        }
        // The four variant branches decide whether the title bar's right icon, which opens the
        // date picker, is shown and which image it uses.
        CallDialogUtils.chooseAppVariant({
            binding.included.rightIcon.visibility = View.VISIBLE
            binding.included.rightIcon.setImageResource(R.mipmap.V1)
        }, {
            binding.included.rightIcon.visibility = View.GONE
        }, {
            binding.included.rightIcon.visibility = View.GONE
        }, {
            binding.included.rightIcon.visibility = View.VISIBLE
            binding.included.rightIcon.setImageResource(R.mipmap.W1)
        })
    }

    override fun createPresenter(): BaseServicePresenter {
        // Read here because this runs before initViews, which branches on type; a missing or
        // mistyped extra throws on the cast.
        type = requiredBundle.getSerializable("-history_type-") as HistoryType
        step = requiredBundle.getInt("-history_step-", 3)
        val basePresenter = when (type) {
            HistoryType.Call -> CallRecordPresenter(this)
            HistoryType.Sms -> SmsBlackListPresenter(this)
            HistoryType.Payment -> PaymentListPresenter(this)
            HistoryType.Subscription -> SubscriptionPresenter2(this)
        }
        // Attaching the view lets the presenter call back into the HistoryView methods below.
        return basePresenter.also { it.attachView(this) }
    }

    override fun createBinding(layoutInflater: LayoutInflater): RecyclerRefreshBinding {
        return RecyclerRefreshBinding.inflate(layoutInflater)
    }

    /**
     * After a dialog shows the resubscription hint, the list reloads from page 1.
     */
    override fun onReSubVirtualPhoneSuccess(result: SubscribeVO) {
        MessageDialogBuilder(this).setMessage(result.subHint).setConfirmButton(R.string.mb).create().show()
        reloadData()
    }

    override fun onItemRemoved(position: Int) {
        adapter.removeCall(position)
    }

    override fun onDelSMSSuc(position: Int) {
        adapter.removeSms(position)
    }

    /**
     * Example: the first page returns 20 calls, so they replace the list, pageNo goes from 1 to 2,
     * and a frame callback is posted 300 ms later. A later page of 7 is appended, hasMore turns
     * false and the footer is shown. Always returns true.
     */
    override fun onCallListLoaded(result: CallListVO): Boolean {
        n_2.w(result)
        // No rows at all clears the list and stops paging without showing the footer.
        if (result.totalRows <= 0) {
            adapter.setCalls(ArrayList<Call>())
            hasMore = false
        } else {
            if (loadingMore) {
                adapter.addCalls(result.callList)
            } else {
                adapter.setCalls(result.callList.toMutableList())
            }
            // Exactly 20 rows is taken as a full page, so another page may follow.
            if (result.callList.size == 20) {
                pageNo += 1
                frameCallback?.let { Choreographer.getInstance().removeFrameCallback(it) }
                frameCallback = LoadMoreFrameCallback()
                Choreographer.getInstance().postFrameCallbackDelayed(frameCallback, 300)
            } else {
                hasMore = false
                adapter.setShowFooter(true)
                adapter.notifyDataSetChanged()
            }
        }

        return true
    }

    /**
     * Same flow as onCallListLoaded, applied to SMS rows.
     */
    override fun onSmsListLoaded(result: NormalSmsListVO): Boolean {
        n_2.w(result)
        if (result.totalRows <= 0) {
            adapter.setSmsList(ArrayList<SmsVO>())
            hasMore = false
        } else {
            if (loadingMore) {
                adapter.addSmsList(result.smsList)
            } else {
                adapter.setSmsList(result.smsList)
            }
            if (result.smsList.size == 20) {
                pageNo += 1
                frameCallback?.let { Choreographer.getInstance().removeFrameCallback(it) }
                frameCallback = LoadMoreFrameCallback()
                Choreographer.getInstance().postFrameCallbackDelayed(frameCallback, 300)
            } else {
                hasMore = false
                adapter.setShowFooter(true)
                adapter.notifyDataSetChanged()
            }
        }
        return true
    }

    /**
     * Same flow as onCallListLoaded, applied to payment rows.
     */
    override fun onPaymentListLoaded(result: PaymentListVO): Boolean {
        n_2.w(result)
        if (result.totalRows <= 0) {
            adapter.setPayments(ArrayList())
            hasMore = false
        } else {
            if (loadingMore) {
                adapter.addPayments(result.paymentList)
            } else {
                adapter.setPayments(result.paymentList.toMutableList())
            }
            if (result.paymentList.size == 20) {
                pageNo += 1
                frameCallback?.let { Choreographer.getInstance().removeFrameCallback(it) }
                frameCallback = LoadMoreFrameCallback()
                Choreographer.getInstance().postFrameCallbackDelayed(frameCallback, 300)
            } else {
                hasMore = false
                adapter.setShowFooter(true)
                adapter.notifyDataSetChanged()
            }
        }
        return true
    }

    /**
     * Same flow as onCallListLoaded, applied to subscriptions, but the result is not logged.
     */
    override fun onGetSubscriptionListSuccess(result: SubscriptionVO): Boolean {
        if (result.totalRows <= 0) {
            adapter.setSubscriptions(ArrayList<Subscription>())
            hasMore = false
        } else {
            if (loadingMore) {
                adapter.addSubscriptions(result.list)
            } else {
                adapter.setSubscriptions(result.list.toMutableList())
            }
            if (result.list.size == 20) {
                pageNo += 1
                frameCallback?.let { Choreographer.getInstance().removeFrameCallback(it) }
                frameCallback = LoadMoreFrameCallback()
                Choreographer.getInstance().postFrameCallbackDelayed(frameCallback, 300)
            } else {
                hasMore = false
                adapter.setShowFooter(true)
                adapter.notifyDataSetChanged()
            }
        }
        return true
    }

    /**
     * Acts only when the presenter handles subscriptions; success is reported through
     * onReSubVirtualPhoneSuccess, which reloads the list.
     */
    private fun resubscribe(subscription: Subscription) {
        val p = presenter
        if (p is SubscriptionPresenter2) {
            showLoading()
            p.reSubscribeVirtualPhone(subscription)
        }
    }

    /**
     * Besides the back button, this wires swipe refresh, scroll-based paging and the date picker
     * icon.
     */
    override fun setupBackButton() {
        super.setupBackButton()
        binding.refreshLayout.setOnRefreshListener { refreshFromSwipte() }
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                n_2.t("onScrolled dx $dx dy $dy")
                // Only downward scrolls move toward the end of the list.
                if (dy > 0) {
                    val lastVisiblePos: Int = layoutManager.findLastVisibleItemPosition()
                    val totalItemCount: Int = adapter.itemCount
                    // Example: 40 items with h2() returning 37 gives rem 3, which is below 5, so
                    // the next page is requested if none is in flight and hasMore is true.
                    val rem = totalItemCount - lastVisiblePos
                    if (rem < 5 && !loadingMore && hasMore) {
                        loadingMore = true
                        n_2.t("onScrolled mDate $date mPageNo $pageNo")
                        (presenter as? DatePageView)?.loadPageByDate(date, pageNo)
                    }
                }
            }
        })
        binding.included.rightIcon.setOnClickListener {
            showDatePicker(it)
        }
    }

    private fun refreshFromSwipte() {
        reloadData()
    }

    private fun showDatePicker(view: View) {
        BuilderPopupWindow.showDialog(DatePickerDialogBuilder(this, DateSelectCallback(this), date))
    }

    /**
     * Resets paging so the next result replaces the list: page 1, hasMore true, no footer and
     * loadingMore false.
     */
    private fun reloadData() {
        pageNo = 1
        hasMore = true
        adapter.setShowFooter(false)
        loadingMore = false
        n_2.t("refresh mDate $date mPageNo $pageNo")
        (presenter as? DatePageView)?.loadPageByDate(date, pageNo)

    }

    /**
     * Stores the new date and reloads from page 1.
     */
    fun changeDate(date: String) {
        this.date = date
        reloadData()
    }

    /**
     * Requests the current pageNo rather than page 1, showing the loading indicator first.
     */
    override fun onRefresh() {
        super.onRefresh()
        showLoading()
        n_2.t("onRevive mDate $date, mPageNo $pageNo")
        (presenter as? DatePageView)?.loadPageByDate(date, pageNo)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun handleError(throwable: Throwable, returnCode: Int, message: String) {
        super.handleError(throwable, returnCode, message)
        n_2.k(throwable)
    }

    /**
     * Stops the swipe-refresh spinner and clears loadingMore, which lets the scroll listener
     * request the next page again.
     */
    override fun hideLoading() {
        super.hideLoading()
        if (binding.refreshLayout.isRefreshing) {
            binding.refreshLayout.isRefreshing = false
        }
        loadingMore = false
    }
}
