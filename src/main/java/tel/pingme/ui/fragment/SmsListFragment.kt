/*
 * Shows the stored SMS list with search, handing layout, input field, loading display, toasts and
 * touch handling to a ContentView strategy created in onPreCreateView. That strategy must exist
 * before getLayoutId, initView and onTouch run, because they dereference it with !!. The presenter
 * loads, searches, deletes and blacklists messages and reports back through onSmsLoaded and
 * removeItem. EventBus subscriptions, registered in onInit and dropped in onDestroy, reload the
 * list, remove a room's messages or update the loading display.
 */
package tel.pingme.ui.fragment

import android.os.Handler
import android.text.Editable
import android.view.MotionEvent
import android.view.View
import app.adapter.SmsListAdapter
import app.base.BasePresenterFragment
import com.blankj.utilcode.util.o_2
import contract.SmsListView
import event.ConfigUpdatedEvent
import event.TextEvent
import event.UnreadBadge
import event.VisibilityEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tel.pingme.been.SmsVO
import tel.pingme.mvpframework.presenter.SmsPresenter
import app.mine.DialerPresenter as MessageFragmentPingMeStrategy
import tel.pingme.utils.FormatUtils
import tel.pingme.widget.ItemEditor
import tel.pingme.widget.SimpleTextWatcher
import tel.pingme.widget.ViewTouchListener
import view.ContentView

class SmsListFragment : BasePresenterFragment<SmsPresenter>(), SmsListView, ViewTouchListener {

    lateinit var mAdapter: SmsListAdapter

    private var strategy: ContentView? = null

    private val handler = Handler()

    /**
     * Holds the last text seen by the watcher; searchRunnable reads it when it fires.
     */
    var searchText = ""

    // Searches with the current text, or reloads the whole list when it is blank
    private val searchRunnable = Runnable {
        if (!FormatUtils.isBlank(searchText)) {
            presenter?.searchSms(searchText)
        } else {
            presenter?.loadLocateSmsList()
        }
    }

    // Search 50 ms after the input stops changing
    private val searchWatcher = object : SimpleTextWatcher() {
        override fun afterTextChanged(s: Editable) {
            searchText = s.toString()
            handler.postDelayed(searchRunnable, 50)
        }

        // This runs before afterTextChanged on every edit and removes the search posted by the
        // previous edit. So typing "a" then "b" within 50 ms searches only for "ab".
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            handler.removeCallbacks(searchRunnable)
        }
    }

    override fun removeItem(position: Int) {
        mAdapter.removeSmsAt(position)
    }

    override fun onSmsLoaded(result: List<SmsVO>, clear: Boolean) {
        // With clear set, the list is replaced; otherwise the results are merged into what is
        // already shown.
        if (clear) {
            mAdapter.clearSmsList()
        }
        mAdapter.mergeSmsList(result)
    }

    override fun initData() {

    }

    override fun getLayoutId(): Int {
        return strategy!!.getLayoutId()
    }

    override fun onPreCreateView() {
        super.onPreCreateView()
        // The strategy is created here because getLayoutId reads its layout id.
        strategy = MessageFragmentPingMeStrategy(this)
    }

    /**
     * Creates the list adapter, whose item actions go to the presenter, and hands it to the strategy.
     */
    override fun initView() {
        super.initView()
        // Go by the code, not the callback names: moveAt blacklists the sender, insertAt deletes
        // the message and replaceAt removes the sender from the blacklist.
        mAdapter = SmsListAdapter(requireBaseActivity(), object : ItemEditor<SmsVO> {
            override fun moveAt(position: Int, m: SmsVO) {
                o_2.t("from ${m.from}")
                presenter?.addToBlacklist(m.from)
            }

            override fun insertAt(position: Int, sms: SmsVO) {
                // The last argument is "_Free_" for free messages and "_SMS_" otherwise.
                presenter?.deleteSms(position, sms.from, sms.to, if (sms.isFree) "_Free_" else "_SMS_")
            }

            override fun replaceAt(position: Int, m: SmsVO) {
                o_2.w(m)
                presenter?.removeFromBlacklist(m.from)
            }
        })
        // The adapter reaches the strategy through showError.
        strategy!!.showError(mAdapter)
    }

    override fun onInit() {
        super.onInit()
        // From here until unregister in onDestroy, the @Subscribe handlers below can be called.
        EventBus.getDefault().register(this)
        strategy!!.dismissDialog()
        presenter?.checkRegister()
    }

    override fun onShown() {
        super.onShown()
        strategy?.showDetail(presenter)
        presenter?.checkRegister()
        presenter?.checkWebChat()
        // Removing before adding keeps a single watcher attached, even though onShown runs on
        // every show.
        strategy?.getInputField()?.removeTextChangedListener(searchWatcher)
        strategy?.getInputField()?.addTextChangedListener(searchWatcher)
    }

    override fun createPresenter(): SmsPresenter {
        return SmsPresenter(requireBaseActivity()).apply {
            attachView(this@SmsListFragment)
        }
    }

    fun handleSmsSend(from: String, number: String, isPSTN: Boolean) {
        val strategy1 = strategy
        // This only acts when the strategy is the aliased DialerPresenter type; otherwise the call
        // does nothing.
        if (strategy1 is MessageFragmentPingMeStrategy) {
            strategy1.startKeypadActivity(from, number, isPSTN)
        }
    }

    override fun setLoading(loading: Boolean) {
        strategy?.showResult(loading, presenter, mAdapter)
        // showHint is called only when loading starts, not when it ends.
        if (loading) {
            presenter?.showHint()
        }
    }

    override fun onTabSelected(tabIndex: Int) {
        strategy?.setProgress(tabIndex)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun notifyReCheckMessageEvent(event: UnreadBadge) {
        // This reuses the strategy's current text rather than searchText, so an active filter
        // stays applied when the list is refreshed.
        val text = strategy!!.getText2()
        if (FormatUtils.isBlank(text)) {
            presenter?.loadLocateSmsList()
        } else {
            presenter?.searchSms(text)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onClearChatRoomEvent(event: TextEvent) {
        // Drops the adapter rows whose room id matches the one carried by the event.
        mAdapter.removeSmsByRoomId(event.r)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Any queued search is removed so it does not run after the fragment is destroyed.
        handler.removeCallbacks(searchRunnable)
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRegisterEvent(event: VisibilityEvent) {
        // PhoneVerifyFragment posts VisibilityEvent(true) after a successful verification with
        // status below 10. Its flag is passed to the strategy's showResult.
        strategy?.showResult(event.flag, presenter, mAdapter)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStoreHandShakingConfig(event: ConfigUpdatedEvent) {
        strategy?.hideLoading()
    }

    override fun showStatus(result: String) {
        strategy?.showToast(result)
    }

    override fun onTouch(ev: MotionEvent, view: View): Boolean {
        return strategy!!.dispatchTouch(ev, view)
    }

}
