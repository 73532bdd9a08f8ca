/*
 * Shows the user's SMS conversations in a list, lets the user search them, and offers a pop-up
 * menu for starting a paid SMS, a free message or a web chat. On every resume the presenter checks
 * whether the user is registered. Its answer arrives in isRegister, which either enables the menu
 * and loads the full list or the search results, or shows a registration prompt and empties the
 * adapter. Results come back through the SmsListView callbacks into SmsAdapter, while EventBus
 * events reload the list, clear one chat room or react to a change in registration. Throughout,
 * the search box text decides whether a plain load or a search is issued.
 */
package tel.pingme.ui.activity

import android.animation.Animator
import android.animation.ValueAnimator
import android.text.Editable
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import com.coorchice.library.utils.LogUtils
import app.ui.view.SmsListView
import app.binding.MessageActivityBinding
import event.ClearChatRoomEvent
import event.ReCheckMessageEvent
import event.RegisterEvent
import exception.UnsupportedFeatureException
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tel.pingme.R
import tel.pingme.base.BaseMvpActivity
import tel.pingme.been.SmsVO
import tel.pingme.init.PingMeApplication
import tel.pingme.mvpframework.presenter.SmsPresenter2
import tel.pingme.ui.adapter.ColorAdjuster
import tel.pingme.ui.adapter.SmsAdapter
import tel.pingme.utils.ResourceUtils
import util.StringUtils
import tel.pingme.widget.EmptyAnimatorListener
import tel.pingme.widget.ItemActionListener
import tel.pingme.widget.MessageItem
import tel.pingme.widget.RegisterPromptDialog
import tel.pingme.widget.SimpleTextWatcher
import tel.pingme.widget.TouchEventListener
import tel.pingme.widget.ViewClickListener
import tel.pingme.widget.WrapContentLinearLayoutManager
import tel.pingme.widget.customDialogBuilder.ListDialogBuilder

class MessageActivity : BaseMvpActivity<SmsPresenter2, MessageActivityBinding>(), SmsListView, TouchEventListener {

    lateinit var layoutManager:WrapContentLinearLayoutManager
    /**
     * Created in initViews. isRegister, the event handlers and the list callbacks all touch it, so
     * they must not run before initViews, or Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var adapter:SmsAdapter
    override fun onRefresh() {
        super.onRefresh()
        EventBus.getDefault().register(this)
        addTouchListener(this)
    }

    /**
     * Left empty: this screen takes no action when this callback arrives.
     */
    override fun getVirtualPhoneByAccountSucc() {
    }

    /**
     * Receives the result of the check started in onResume, and is also called directly by
     * onRegisterEvent. When the user is registered and the search box has text, searchSms is used,
     * so a filter survives a resume; with an empty box, loadLocateSmsOnStart loads everything.
     * When the user is not registered, the prompt dialog is shown, the menu button is disabled and
     * resetItems empties the list.
     */
    override fun isRegister(result: Boolean) {
        if (result) {
            binding.menuButton.isEnabled = true
            if (StringUtils.isEmptyText(binding.searchEdit.text.toString())) {
                presenter?.loadLocateSmsOnStart()
            } else {
                presenter?.searchSms(binding.searchEdit.text.toString())
            }
        } else {
            RegisterPromptDialog(this, ResourceUtils.getString(R.string.message)).showDialog()
            binding.menuButton.isEnabled = false
            adapter.resetItems()
        }
    }

    /**
     * Runs on the main thread because it reads the search box. A reload uses loadLocateSmsList
     * rather than the on-start variant that isRegister uses.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun notifyReCheckMessageEvent(event: ReCheckMessageEvent) {
        if (StringUtils.isEmptyText(binding.searchEdit.text.toString())) {
            presenter?.loadLocateSmsList()
        } else {
            presenter?.searchSms(binding.searchEdit.text.toString())
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onClearChatRoomEvent(event: ClearChatRoomEvent) {
        // The adapter drops the conversation identified by the event's chatRoomId.
        adapter.clearChatRoom(event.chatRoomId)
    }

    /**
     * The position is the one onItemBound passed to deleteSms, so it must still point at the same
     * row when the presenter reports success.
     */
    override fun onDelSMSSuc(position: Int) {
        adapter.removeItem(position)
    }

    override fun onDestroy() {
        // Unregistering before super ensures no event reaches an activity that is being torn down.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * For a search, the adapter is cleared first so the results replace the current rows. For a
     * plain load, setItems is called directly, and SmsAdapter decides how existing rows are
     * handled.
     */
    override fun onGetSmsListSuccess(result: List<SmsVO>, search: Boolean) {
        if (search) {
            adapter.clear()
        }
        adapter.setItems(result)
    }

    /**
     * When the user is registered, isRegister(true) is reused to enable the menu and load the
     * list. When not, only the menu is disabled and the list emptied, without the prompt dialog
     * that isRegister(false) shows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRegisterEvent(event: RegisterEvent) {
        if (event.registered) {
            isRegister(true)
        } else {
            binding.menuButton.isEnabled = false
            adapter.resetItems()
        }
    }

    override fun onResume() {
        super.onResume()
        // Because registration is checked on every resume, the list is reloaded each time the
        // screen comes back into view.
        presenter?.checkRegister()
        presenter?.checkWebChatGuide()
    }

    /**
     * Closes the pop-up menu when a touch falls outside it. Returning false lets the event
     * continue to the views; returning true consumes it. The touch's raw coordinates are tested
     * against rectangles anchored at window locations.
     */
    override fun onTouch(event: MotionEvent?, v: View?): Boolean {
        if (event == null) return false
        if (binding.menuLayout != null && binding.menuLayout.visibility == View.VISIBLE) {

            // Reused for both lookups; each getLocationInWindow call overwrites it with the view's
            // x and y.
            val location = intArrayOf(0, 0)
            binding.menuLayout.getLocationInWindow(location)

            // A touch strictly inside the open menu returns false at once, without closing it, so
            // the menu's own items still get the click.
            if (location[0] < event.rawX &&
                location[0] + binding.menuLayout.measuredWidth > event.rawX &&
                location[1] < event.rawY &&
                location[1] + binding.menuLayout.measuredHeight > event.rawY) {
                return false
            }

            // The rectangle here starts at the menu button's location but uses the menu's measured
            // size. For example, with the button at (900, 100) and the menu measuring 300 by 400,
            // a touch at (1000, 200) lies inside 900..1200 by 100..500. In that case the menu
            // closes and true is returned; any other touch also closes the menu but returns false.
            binding.menuButton.getLocationInWindow(location)

            return if (location[0] < event.rawX &&
                location[0] + binding.menuLayout.measuredWidth > event.rawX &&
                location[1] < event.rawY &&
                location[1] + binding.menuLayout.measuredHeight > event.rawY) {
                animateMenu(false)
                true
            } else {
                animateMenu(false)
                return false
            }
        }
        // When the menu is not visible, touches are never intercepted.
        return false
    }

    /**
     * Wires every click and text listener, not only a back button. Every edit of the search box
     * reaches the presenter: non-empty text runs searchSms, and clearing the box reloads the full
     * list.
     */
    override fun setupBackButton() {
        binding.menuButton.setClickListener { onMenuButtonClick(it)}
        binding.sendSmsButton.setOnClickListener { onSmsButtonClick(it)}
        binding.sendFreeButton.setOnClickListener { onFreeButtonClick(it)}
        binding.searchEdit.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                if (!StringUtils.isEmptyText(s.toString())) {
                    presenter?.searchSms(s.toString())
                } else {
                    presenter?.loadLocateSmsList()
                }
            }
        })
    }

    override fun initViews() {
        super.initViews()
        binding.menuButton.addAdjuster(ColorAdjuster(ResourceUtils.getColor(R.color.colorId50)))

        // Adapter callbacks map to presenter calls: removal blacklists the sender, binding deletes
        // the message, and a change removes the sender from the blacklist.
        adapter = SmsAdapter(this, object : ItemActionListener<SmsVO> {
            override fun onItemRemoved(position: Int, m: SmsVO) {
                LogUtils.i("from ${m.from}")
                presenter?.addPhoneToBlackList(m.from)
            }

            override fun onItemBound(position: Int, sms: SmsVO) {
                // The last argument tags the message as "_Free_" or "_SMS_". These are the same
                // tags MipushActivity stores incoming messages under.
                presenter?.deleteSms(position, sms.from, sms.to, if (sms.isFree) "_Free_" else "_SMS_")
            }

            override fun onItemChanged(position: Int, m: SmsVO) {
                presenter?.removePhoneFromBlackList(m.from)
            }

        })

        layoutManager = WrapContentLinearLayoutManager(this)
        binding.smsRecyclerView.layoutManager = layoutManager
        // Tells RecyclerView that adapter changes never change its own size, so it can skip
        // relaying out the container.
        binding.smsRecyclerView.setHasFixedSize(true)
        binding.smsRecyclerView.adapter = adapter
        binding.sendSmsButton.setTextColor(ResourceUtils.getColor(R.color.colorId42))
        binding.sendFreeButton.setTextColor(ResourceUtils.getColor(R.color.colorId42))
    }

    /**
     * An empty url hides the button. Otherwise the click listener is replaced by one that captures
     * this url, so the latest call decides what opens.
     */
    override fun shouldShowWebChat(url: String) {
        if (StringUtils.isEmptyText(url)) {
            binding.webChatButton.visibility = View.GONE
        } else {
            binding.webChatButton.visibility = View.VISIBLE
            binding.webChatButton.setOnClickListener { onWebChatClick(url, it) }
        }
    }

    /**
     * Calling this on this screen always throws UnsupportedFeatureException.
     */
    override fun updateMissCallCount(num: Int) {
        throw UnsupportedFeatureException("updateMissCallCount")
    }

    override fun createPresenter(): SmsPresenter2 {
        // Besides getting the view in its constructor, the presenter is attached to this activity
        // before being returned.
        return SmsPresenter2(this).apply { attachView(this@MessageActivity) }
    }

    companion object {
    }

    override fun createBinding(inflater: LayoutInflater): MessageActivityBinding {
        return MessageActivityBinding.inflate(inflater)
    }

    /**
     * Closes the menu first. A user with no virtual numbers gets a dialog that offers to create
     * one. Otherwise SendMessageActivity opens with false, where onFreeButtonClick passes true.
     */
    private fun onSmsButtonClick(@Suppress("UNUSED_PARAMETER") view: View) {
        animateMenu(false)
        if (PingMeApplication.mApp.cacheDaoManager.getHandShakingVO().virtualPhoneList.isEmpty()) {
            val builder = ListDialogBuilder(this).setTitle(R.string.no_virtual_number_tip)
            builder.addItem(MessageItem(R.string.create_new_number, object : ViewClickListener {
                override fun onClick(view: View) {
                    CreateNewNumberActivity.start(this@MessageActivity, ResourceUtils.getString(R.string.message))
                }
            }))
            builder.create().show()
        } else {
            SendMessageActivity.LAUNCHER.start(this, false)
        }
    }

    /**
     * Free messages require the user's own phone number. If it is empty, a dialog offers
     * registration, passing this screen's title and 10 to RegisterActivity.start.
     */
    private fun onFreeButtonClick(@Suppress("UNUSED_PARAMETER") view: View) {
        animateMenu(false)
        if (StringUtils.isEmptyText(PingMeApplication.mApp.cacheDaoManager.getHandShakingVO().phone)) {
            val builder = ListDialogBuilder(this).setTitle(R.string.no_phone_tip)
            builder.addItem(MessageItem(R.string.register, object : ViewClickListener {
                override fun onClick(view: View) {
                    RegisterActivity.start(this@MessageActivity, ResourceUtils.getString(R.string.message), 10)
                }
            }))
            builder.create().show()
        } else {
            SendMessageActivity.LAUNCHER.start(this, true)
        }
    }

    private fun onWebChatClick(url: String, @Suppress("UNUSED_PARAMETER") view: View) {
        WebViewActivity.open(this, url, ResourceUtils.getString(R.string.web_chat), ResourceUtils.getString(R.string.message))
    }

    /**
     * Scales menuLayout in or out around a fixed pivot over 170 ms. Opening makes the menu visible
     * before the first frame so its growth is seen. Closing sets it to GONE only in
     * onAnimationEnd, after it has shrunk to zero. onMenuButtonClick relies on GONE meaning
     * closed.
     */
    private fun animateMenu(enable: Boolean) {
        if (enable) {
            binding.menuLayout.visibility = View.VISIBLE
        }
        binding.menuLayout.pivotX = ResourceUtils.getDimension(R.dimen.dimenId48).toFloat()
        binding.menuLayout.pivotY = ResourceUtils.getDimension(R.dimen.dimenId43).toFloat()

        // The animated fraction runs from 0 to 1; applyScaleAnimation turns it into a scale.
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.addUpdateListener { animation -> applyScaleAnimation(enable, animation) }
        animator.duration = 170
        animator.addListener(object : EmptyAnimatorListener(){
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                if (!enable) {
                    this@MessageActivity.binding.menuLayout.visibility = View.GONE
                }
            }
        })
        animator.start()
    }

    private fun applyScaleAnimation(enable: Boolean, animation: ValueAnimator) {
        // Opening uses the fraction directly, while closing uses 1 minus it. For example, a
        // quarter of the way through a close gives a scale of 0.75.
        val value: Float = if (enable) animation.animatedValue as Float else 1 - animation.animatedValue as Float
        binding.menuLayout.scaleX = value
        binding.menuLayout.scaleY = value
    }

    private fun onMenuButtonClick(@Suppress("UNUSED_PARAMETER") view: View) {
        // Toggles the menu: it opens when it is GONE and closes in every other state.
        animateMenu(binding.menuLayout.visibility == View.GONE)
    }
}
