/*
 * Shows the SMS list screen: SmsPresenter2 loads, searches, deletes and blacklists messages and
 * reports back through the SmsListView callbacks. Layout, search box, touch handling and
 * registration UI are handed to mStrategy, so initMultipleStrategy must run before
 * getLayoutBinding and initView. onInit registers for EventBus events and asks the presenter to
 * check registration, and isRegister then passes the answer to the strategy. Search input is
 * debounced through mHandler and searchRunnable. Every list result goes through
 * onGetSmsListSuccess, which keeps requesting the virtual phone until getVirtualPhoneByAccountSucc
 * sets hasgetvirtualaccount.
 */
package tel.pingme.ui.fragment

import android.os.Handler
import android.text.Editable
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View

import androidx.viewbinding.ViewBinding
import app.ui.home.MessagePresenter

import com.blankj.utilcode.util.n_2

import app.ui.view.SmsListView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import event.ClearChatRoomEvent
import event.ReCheckMessageEvent
import event.RegisterEvent
import event.HandShakingConfigEvent

import tel.pingme.base.BaseMvpFragment
import tel.pingme.been.SmsVO
import tel.pingme.mvpframework.presenter.SmsPresenter2
import tel.pingme.ui.activity.MainActivity
import tel.pingme.ui.adapter.SmsAdapter
import util.StringUtils
import tel.pingme.widget.SimpleTextWatcher
import tel.pingme.widget.TouchEventListener
import tel.pingme.widget.ItemActionListener

import strategy.FragmentStrategy

/**
 * 短信列表
 */
class MessageFragment<B : ViewBinding> : BaseMvpFragment<SmsPresenter2, B>(), SmsListView,
    TouchEventListener {

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the fragment; here it only delays searchRunnable.
     */
    private val mHandler = Handler()
    private var mListener: MainActivity.EventMarker? = null
    /**
     * Assigned only in initMultipleStrategy; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mStrategy: FragmentStrategy<B>

    lateinit var mAdapter: SmsAdapter

    /**
     * Stays false until getVirtualPhoneByAccountSucc, so each list result before then calls
     * loadVirtualPhone(true) again.
     */
    var hasgetvirtualaccount = false

    /**
     * True until setOnForbidViewPagerScrollListener has stored a listener.
     */
    fun hasNoForbidViewPagerScrollListener() = mListener == null

    fun setOnForbidViewPagerScrollListener(listener: MainActivity.EventMarker) {
        this.mListener = listener
    }

    /**
     * The view is attached before the presenter is returned so its callbacks can reach this
     * fragment.
     */
    override fun createPresenter(): SmsPresenter2 {
        val localPresenter = SmsPresenter2(mActivity)
        localPresenter.attachView(this)
        return localPresenter
    }

    override fun getLayoutBinding(layoutInflater: LayoutInflater): B {
        return mStrategy.createBinding(layoutInflater)
    }

    override fun initListener() {
    }

    override fun getVirtualPhoneByAccountSucc() {
        hasgetvirtualaccount=true
    }


    /**
     * The same MessagePresenter object is the strategy, which is why onSetNewPhoneNumber can test
     * for that type.
     */
    override fun initMultipleStrategy() {
        mStrategy = MessagePresenter(mActivity) as FragmentStrategy<B>
    }

    override fun initView() {
        super.initView()
        mAdapter = SmsAdapter(mActivity, object : ItemActionListener<SmsVO> {
            override fun onItemRemoved(position: Int, m: SmsVO) {
                n_2.w(m)
                mPresenter?.addPhoneToBlackList(m.from)
            }

            override fun onItemBound(position: Int, m: SmsVO) {
                mPresenter?.deleteSms(position, m.from, m.to, if (m.isFree) "_Free_" else "_SMS_")
            }

            override fun onItemChanged(position: Int, m: SmsVO) {
                n_2.w(m)
                mPresenter?.removePhoneFromBlackList(m.from)
            }
        })
        mStrategy.initView(mBinding, mAdapter)
        // Each edit cancels the pending search and re-posts it 100 ms later, so only the text left
        // after a pause is queried: typing "a" then "ab" within 100 ms runs one search for "ab".
        mStrategy.getSearchView().addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                mHandler.removeCallbacks(searchRunnable)
            }

            override fun afterTextChanged(s: Editable) {
                text = s.toString()
                mHandler.postDelayed(searchRunnable, 100L)
            }
        })
    }

    /**
     * Called with the presenter's registration check; the missed-call count is refreshed only when
     * result is true.
     */
    override fun isRegister(result: Boolean) {
        mStrategy.onDataLoaded(result, mPresenter, mAdapter)
        if (result) {
            mPresenter?.refreshMissCallCount()
        }
    }

    /**
     * Reloads using the current search box text so a refresh keeps any active filter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun notifyReCheckMessageEvent(event: ReCheckMessageEvent) {
        val searchKey = mStrategy.getSearchText()
        if (StringUtils.isEmpty(searchKey)) {
            mPresenter?.loadLocateSmsList()
        } else {
            mPresenter?.searchSms(searchKey)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onClearChatRoomEvent(event: ClearChatRoomEvent) {
        mAdapter.clearChat(event.phone)
    }

    override fun onDelSMSSuc(position: Int) {
        mAdapter.removeItem(position)
    }

    /**
     * Dropping the pending search stops a query from running after destroy; unregistering pairs
     * with the register call in onInit.
     */
    override fun onDestroy() {
        super.onDestroy()
        mHandler.removeCallbacks(searchRunnable)
        EventBus.getDefault().unregister(this)
    }

    /**
     * Last text seen by the watcher, read by searchRunnable; an empty value loads the full local
     * list instead of searching.
     */
    var text = ""
    private val searchRunnable = Runnable {
        if (StringUtils.isEmpty(text)) {
            mPresenter?.loadLocateSmsList()
        } else {
            mPresenter?.searchSms(text)
        }
    }

    /**
     * For search results the adapter is emptied before setItems.
     */
    override fun onGetSmsListSuccess(result: List<SmsVO>, search: Boolean) {
        if (search) {
            mAdapter.clear()
        }
        if(!hasgetvirtualaccount){
            mPresenter?.loadVirtualPhone(true)
        }
        mAdapter.setItems(result)
    }

    /**
     * EventBus subscriptions below are active only from here until onDestroy.
     */
    override fun onInit() {
        super.onInit()
        EventBus.getDefault().register(this)
        mStrategy.onFragmentVisibilityChanged(this)
        mPresenter?.checkRegister()

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRegisterEvent(event: RegisterEvent) {
        val isSyncContact = event.registered
        mStrategy.onDataLoaded(isSyncContact, mPresenter, mAdapter)
    }

    /**
     * Does nothing unless the strategy is a MessagePresenter.
     */
    fun onSetNewPhoneNumber(from: String, number: String, shouldRebuild: Boolean) {
        val strategy = mStrategy
        if (strategy is MessagePresenter) {
            strategy.openKeypad(from, number, shouldRebuild)
        }
    }

    /**
     * Runs only once the view exists; listeners are bound again and registration and the web chat
     * guide are rechecked on every show.
     */
    override fun onShown() {
        super.onShown()
        if (isInitialedView()) {
            mStrategy.bindListeners(mPresenter)
            mPresenter?.checkRegister()
            mPresenter?.checkWebChatGuide()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStoreHandShakingConfig(event: HandShakingConfigEvent) {
        mStrategy.refreshContact()
    }

    /**
     * Touch handling is left entirely to the strategy.
     */
    override fun onTouch(ev: MotionEvent?, view: View?): Boolean {
        return ev != null && mStrategy.onTouch(ev, view)
    }

    override fun shouldShowWebChat(result: String) {
        mStrategy.shouldShowWebChat(result)
    }

    override fun updateMissCallCount(count: Int) {
        mStrategy.updateMissCallCount(count)
    }
}
