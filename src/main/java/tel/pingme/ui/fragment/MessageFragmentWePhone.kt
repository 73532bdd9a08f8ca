/*
 * Runs the message list screen: it loads or searches stored SMS through SmsPresenter and feeds the
 * results into SmsAdapter, and it animates a small floating menu whose open state lives in
 * thirdImage's tag. The registration result decides what the main button does and whether a chain
 * of one-time guide popups runs. That chain goes from the more-menu guide to the menu guide to the
 * contacts guide, and all three share the single guideView field. EventBus events from elsewhere
 * trigger a reload, clear a chat or redo the post-registration setup; the subscription is
 * registered in initView and removed in onDestroy.
 */
package tel.pingme.ui.fragment

import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.RelativeLayout

import androidx.drawerlayout.widget.DrawerLayout

import com.blankj.utilcode.util.n_2

import app.binding.ImageStripBinding
import app.binding.RecyclerEditBinding
import app.ui.view.SmsListBaseView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import event.ClearChatRoomEvent
import event.ReCheckMessageEvent
import event.RegisterEvent

import tel.pingme.R
import tel.pingme.base.BaseMvpFragment
import tel.pingme.been.LogoutVO
import tel.pingme.been.SmsVO
import tel.pingme.greendao.manager.UserSettingsManager
import tel.pingme.init.PingMeApplication
import tel.pingme.mvpframework.presenter.SmsPresenter2
import tel.pingme.service.ContactSyncService
import tel.pingme.ui.activity.ContactActivityWe
import tel.pingme.ui.activity.CreateNewNumberActivity
import tel.pingme.ui.activity.MainActivity
import tel.pingme.ui.activity.RegisterActivity
import tel.pingme.ui.activity.SendMessageActivity
import tel.pingme.ui.adapter.SmsAdapter
import tel.pingme.utils.AdHelper
import tel.pingme.utils.AppRouter
import tel.pingme.utils.ResourceUtils
import tel.pingme.utils.ScreenUtils
import util.StringUtils
import tel.pingme.utils.TextViewFactory
import tel.pingme.widget.GuideView
import tel.pingme.widget.ItemActionListener
import tel.pingme.widget.MessageItem
import tel.pingme.widget.RegisterPromptDialog
import tel.pingme.widget.SimpleTextWatcher
import tel.pingme.widget.TouchEventListener
import tel.pingme.widget.WrapContentLinearLayoutManager
import tel.pingme.widget.customDialogBuilder.ListDialogBuilder

import dialog.ConfirmDialogHelper

class MessageFragmentWePhone : BaseMvpFragment<SmsPresenter2, ImageStripBinding>(), SmsListBaseView, TouchEventListener {
    /**
     * Binding of the included list-and-search layout; null until initView assigns it, so every
     * access goes through safe calls.
     */
    private var mFragmentMessageWePhone: RecyclerEditBinding? = null
    /**
     * Only one guide overlay is tracked at a time; each init method overwrites it, and callers
     * dismiss it before scheduling another.
     */
    private var guideView: GuideView? = null
    private var registerDialog: RegisterPromptDialog? = null
    /**
     * Kept as fields so that removeCallbacks can cancel the exact instance scheduled earlier with
     * postDelayed, which stops duplicate pending guides.
     */
    var action: Runnable = Runnable { this.initGuideViewForMoreMenu() }
    private var action2: Runnable = Runnable { this.initGuideViewForContacts() }

    lateinit var mAdapter: SmsAdapter

    /**
     * An empty search box means a full initial load through loadLocateSmsOnStart; any text reruns
     * the search with it, so the list keeps matching the query after a refresh.
     */
    private fun getMessage() {
        val editString: String = mFragmentMessageWePhone?.editText?.text.toString()
        if (StringUtils.isEmptyString(editString)) {
            mPresenter?.loadLocateSmsOnStart()
        } else {
            mPresenter?.searchSms(editString)
        }
    }

    /**
     * Last guide in the chain. Tapping it clears the contact-guide setting, so isRegister and
     * onRegisterEvent will not schedule it again.
     */
    private fun initGuideViewForContacts() {
        val textView: View? = TextViewFactory.inflateText(mActivity, ResourceUtils.getString(R.string.Qa), 3)
        val guideViewBuilder: GuideView.Builder = TextViewFactory.buildPopup(mActivity, mFragmentMessageWePhone?.firstText, textView)
        guideViewBuilder.setCancelable(false)
        guideViewBuilder.setPosition(GuideView.GuidePosition.BOTTOM)
        guideViewBuilder.setOffset(20, 20)

        guideViewBuilder.setMargin(0, ResourceUtils.getDimensionPixelSize(R.dimen.o))
        val guideViewBuilder2: GuideView.Builder = guideViewBuilder.setOnClick(Runnable {
            UserSettingsManager.setMessageNewContactGuideWephone(false)
            guideView?.dismiss()
        })
        guideView = guideViewBuilder2.build()
        guideView?.show()
    }

    /**
     * Middle guide, anchored on secondText. It changes no setting; on tap it passes on to the
     * contacts guide, but only when firstText is visible, since that guide is anchored there.
     */
    private fun initGuideViewForMenu() {
        val textView: View? = TextViewFactory.inflateText(mActivity, ResourceUtils.getString(R.string.gc), 3)
        val guideViewBuilder: GuideView.Builder? = TextViewFactory.buildPopup(mActivity, mFragmentMessageWePhone?.secondText, textView)
        guideViewBuilder?.setCancelable(false)
        guideViewBuilder?.setPosition(GuideView.GuidePosition.BOTTOM)
        guideViewBuilder?.setOffset(20, 20)

        guideViewBuilder?.setMargin(0, ResourceUtils.getDimensionPixelSize(R.dimen.o))
        val guideViewBuilder2: GuideView.Builder? = guideViewBuilder?.setOnClick(Runnable {
            guideView?.dismiss()
            val fragmentSmsBinding: RecyclerEditBinding? = mFragmentMessageWePhone
            if (fragmentSmsBinding != null && fragmentSmsBinding.firstText?.visibility == View.VISIBLE) {
                initGuideViewForContacts()
            }
        })
        guideView = guideViewBuilder2?.build()
        guideView?.show()
    }

    /**
     * The view is attached before the presenter is returned, so the presenter can report back as
     * soon as the base class starts using it.
     */
    override fun createPresenter(): SmsPresenter2 {
        val smsPresenter: SmsPresenter2 = SmsPresenter2(mActivity)
        smsPresenter.attachView(this)
        return smsPresenter
    }

    /**
     * First guide, drawn as a circle above the main button. Tapping it clears the new-message
     * guide setting, which stops it reappearing, and then starts the menu guide.
     */
    private fun initGuideViewForMoreMenu() {
        val textView: View = TextViewFactory.inflateText(mActivity, ResourceUtils.getString(R.string.qd), 3)
        val guideViewBuilder: GuideView.Builder = TextViewFactory.buildPopup(mActivity, mBinding.thirdImage, textView)
        guideViewBuilder.setCancelable(false)
        guideViewBuilder.setPosition(GuideView.GuidePosition.TOP)
        guideViewBuilder.setShape(GuideView.GuideViewShape.CIRCULAR)
        guideViewBuilder.setOffset(20, 20)

        guideViewBuilder.setCornerRadius(0)
        val guideViewBuilder2: GuideView.Builder = guideViewBuilder.setOnClick(Runnable {
            UserSettingsManager.setMessageNewGuideWephone(false)
            guideView?.dismiss()
            initGuideViewForMenu()
        })
        guideView = guideViewBuilder2.build()
        guideView?.show()
    }

    override fun getLayoutBinding(layoutInflater: LayoutInflater): ImageStripBinding {
        return ImageStripBinding.inflate(layoutInflater)
    }

    /**
     * Wires the header actions and the two menu entries. The main button and firstImage are wired
     * later in isRegister, because their behaviour depends on registration.
     */
    override fun initListener() {
        mFragmentMessageWePhone?.secondText?.setOnClickListener { view: View? ->
            if (mActivity is MainActivity) {
                (mActivity as MainActivity).onMenuClick()
            }
        }

        mFragmentMessageWePhone?.firstText?.setOnClickListener { view: View? ->
            ContactActivityWe.start(mActivity, ResourceUtils.getString(R.string.S3))
        }

        // Closes the menu first. With no virtual number, a dialog offers to create one instead of
        // opening the compose screen.
        mBinding.fourthImage.setOnClickListener { view: View? ->
            showMenu(false)
            if (PingMeApplication.mApp.cacheDaoManager.getHandShakingVO().virtualPhoneList.isEmpty()) {
                ListDialogBuilder(mActivity).setTitle(R.string.U4).addItem(MessageItem(R.string.S0) { clickedView: View? ->
                    CreateNewNumberActivity.start(activity!!, ResourceUtils.getString(R.string.S3))
                }).create().show()
            } else {
                SendMessageActivity.Launcher().start(mActivity, false)
            }
        }

        // Until the user agrees to contact upload, a confirm dialog is shown and
        // ContactSyncService starts only on confirm. In that branch the menu stays open.
        mBinding.secondImage.setOnClickListener { view: View? ->
            if (!UserSettingsManager.isUserAgreeUploadContact()) {
                AppRouter.buildSpannableFromRes(mActivity, R.string.oa).let {
                    ConfirmDialogHelper.showConfirm(mActivity, it) {
                        startContactSyncService()
                    }
                }
            } else {
                showMenu(false)
                // The check sits after showMenu, so the menu still closes when there is no
                // context.
                if (context == null) return@setOnClickListener
                // An empty phone setting leads to a dialog offering registration, request code 10,
                // instead of the compose screen.
                if (StringUtils.isEmptyString(PingMeApplication.mApp.cacheDaoManager.getHandShakingVO().phone)) {
                    ListDialogBuilder(mActivity).setTitle(R.string.V4).addItem(MessageItem(R.string.h7) { clickedView: View? ->
                        RegisterActivity.start(mActivity, ResourceUtils.getString(R.string.S3), 10)
                    }).create().show()
                } else {
                    SendMessageActivity.Launcher().start(mActivity, true)
                }
            }
        }
    }

    /**
     * Uses the app component to start the service, with the fragment's context for the Intent.
     */
    internal fun startContactSyncService() {
        PingMeApplication.mApp.startService(Intent(context, ContactSyncService::class.java))
    }

    /**
     * Must run before any listener or callback uses mAdapter, because the property is lateinit.
     */
    override fun initView() {
        super.initView()
        EventBus.getDefault().register(this)
        mFragmentMessageWePhone = mBinding.includedBinding
        // The listener's callback names do not match what they trigger: removal blacklists the
        // sender, binding asks the presenter to delete the conversation, and a change
        // un-blacklists the sender.
        mAdapter = SmsAdapter(mActivity, object : ItemActionListener<SmsVO> {

            override fun onItemRemoved(position: Int, m: SmsVO) {
                n_2.t("m $m")
                mPresenter?.addPhoneToBlackList(m.from)
            }

            override fun onItemBound(position: Int, sms: SmsVO) {
                n_2.t(position)
                n_2.w(sms)
                // The conversation is chosen by sender, recipient and a type marker picked from
                // isFree. The position is passed along so that onDelSMSSuc can remove the same
                // row.
                mPresenter?.deleteSms(position, sms.from, sms.to, if (sms.isFree) "_Free_" else "_SMS_")
            }

            override fun onItemChanged(position: Int, m: SmsVO) {
                mPresenter?.removePhoneFromBlackList(m.from)
            }
        })
        mFragmentMessageWePhone?.recyclerView?.run {
            val linearLayoutManager: WrapContentLinearLayoutManager = WrapContentLinearLayoutManager(mActivity)
            layoutManager = linearLayoutManager
            // Lets RecyclerView skip relayout when adapter contents change, which holds only while
            // the list's own size is set by its parent.
            setHasFixedSize(true)
            adapter = this@MessageFragmentWePhone.mAdapter
        }
        // The tag holds the menu button's open state; 0 means the menu is closed
        mBinding.thirdImage.tag = 0.0f
    }

    /**
     * On success the list loads and the main button is enabled. On failure the adapter is emptied
     * and every tap on the main button opens a registration prompt instead.
     */
    override fun isRegister(result: Boolean) {
        registerDialog?.dismissDialog()
        if (result) {
            getMessage()
            mBinding.thirdImage.setOnClickListener { view: View? ->
                val enableContacts = PingMeApplication.mApp.cacheDaoManager.getHandShakingVO().enableContacts
                val enablePhoneContacts = PingMeApplication.mApp.cacheDaoManager.getHandShakingVO().enablePhoneContacts
                // With both contact settings off, the menu is skipped and the button opens the
                // compose screen directly, or the create-number dialog when no virtual number
                // exists.
                if (!enableContacts && !enablePhoneContacts) {
                    if (PingMeApplication.mApp.cacheDaoManager.getHandShakingVO().virtualPhoneList.isEmpty()) {
                        ListDialogBuilder(mActivity).setTitle(R.string.U4).addItem(MessageItem(R.string.S0) { clickedView: View? ->
                            CreateNewNumberActivity.start(activity!!, ResourceUtils.getString(R.string.S3))
                        }).create().show()
                    } else {
                        SendMessageActivity.Launcher().start(mActivity, false)
                    }
                } else {
                    // Opens only when the tag is exactly 0f. Any other value, from an open menu or
                    // a running animation, makes this tap close the menu.
                    showMenu(mBinding.thirdImage.tag == 0.0f)
                }
            }

            mBinding.firstImage.setOnClickListener { view: View? ->
                showMenu(mBinding.thirdImage.tag == 0.0f)
            }

            // The first-time guide wins over the contacts guide. Pending runs are cancelled and
            // any open guide is dismissed before a new one is scheduled 450 ms later, and only
            // while the fragment is visible to the user.
            if (UserSettingsManager.isMessageNewGuideWephone) {
                mBinding.thirdImage.removeCallbacks(action)
                guideView?.dismiss()
                n_2.t("userVisibleHint $userVisibleHint")
                if (userVisibleHint) {
                    mBinding.thirdImage.postDelayed(action, 450L)
                }
            } else if (UserSettingsManager.isMessageNewContactGuideWephone) {
                if (mFragmentMessageWePhone?.firstText?.visibility == View.VISIBLE) {
                    mFragmentMessageWePhone?.firstText?.removeCallbacks(action2)
                    guideView?.dismiss()
                    if (userVisibleHint) {
                        mFragmentMessageWePhone?.firstText?.postDelayed(action2, 450L)
                    }
                }
            }

        } else {
            mAdapter.reset()
            mBinding.thirdImage.setOnClickListener { view: View? ->
                registerDialog = RegisterPromptDialog(mActivity, ResourceUtils.getStringById(R.string.S3))
                registerDialog?.showDialog()
            }
        }
    }

    /**
     * Returns true for every event and does nothing else.
     */
    override fun onTouch(ev: MotionEvent?, view: View?): Boolean {
        return true
    }

    /**
     * Animates 0 to 1 over 200 ms to open, or 1 to 0 to close, through fixed midpoints. Each frame
     * moves three images away from their base margins and sets their alpha to the current value.
     * For example, with a translate of 100 px at value 0.5, secondImage's right margin is
     * firstBottom + 50, fourthImage moves 35 right and 35 up, and firstImage's bottom margin is
     * startStart + 50.
     */
    private fun showMenu(show: Boolean) {
        val startAnim: ValueAnimator
        if (show) {
            startAnim = ValueAnimator.ofFloat(0.0f, 0.11f, 0.5f, 0.89f, 1.0f)
        } else {
            startAnim = ValueAnimator.ofFloat(1.0f, 0.89f, 0.5f, 0.11f, 0.0f)
        }

        startAnim.duration = 200L
        val firstBottom = ResourceUtils.getDimensionPixelSize(R.dimen.y)
        val translate = ResourceUtils.getDimensionPixelSize(R.dimen.t)
        val startStart = ResourceUtils.getDimensionPixelSize(R.dimen.I)
        // Reads the same dimension as translate, so the horizontal and vertical moves have the
        // same length.
        val translate2 = ResourceUtils.getDimensionPixelSize(R.dimen.t)
        startAnim.addUpdateListener { valueAnimator: ValueAnimator ->
            val value = valueAnimator.animatedValue as Float
            val layoutParams = mBinding.secondImage.layoutParams as RelativeLayout.LayoutParams
            val margin = value * translate
            layoutParams.setMargins(0, 0, margin.toInt() + firstBottom, startStart)
            mBinding.secondImage.layoutParams = layoutParams
            mBinding.secondImage.alpha = value

            val layoutParams2 = mBinding.fourthImage.layoutParams as RelativeLayout.LayoutParams
            val margin2 = value * translate2
            // fourthImage travels 70% of the full move on both axes, which places it between the
            // other two.
            val marginY2 = margin * 0.7
            layoutParams2.setMargins(0, 0, (firstBottom + marginY2).toInt(), (startStart + margin2 * 0.7).toInt())
            mBinding.fourthImage.layoutParams = layoutParams2
            mBinding.fourthImage.alpha = value

            val layoutParams3 = mBinding.firstImage.layoutParams as RelativeLayout.LayoutParams
            layoutParams3.setMargins(0, 0, firstBottom, (startStart + margin2).toInt())
            mBinding.firstImage.layoutParams = layoutParams3
            mBinding.firstImage.alpha = value

            mBinding.thirdImage.rotation = 0 * value
            // The tag ends at 45f after opening and at exactly 0f after closing. The toggle
            // listeners compare it with 0f to choose a direction.
            mBinding.thirdImage.tag = 45 * value

            mBinding.thirdImage.background = null

        }
        startAnim.start()
    }

    /**
     * Runs on the main thread, so it can touch views directly. On success it repeats isRegister's
     * guide scheduling with a 300 ms delay and reloads the list. On failure it shows the
     * registration prompt and empties the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRegisterEvent(event: RegisterEvent) {
        registerDialog?.dismissDialog()
        n_2.t("event " + event.success)
        if (event.success) {
            // When the first-time guide is pending, MainActivity's drawer view gets a call first,
            // before the guide is scheduled.
            if (UserSettingsManager.isMessageNewGuideWephone) {
                if (mActivity is MainActivity) {
                    val drawerLayout: DrawerLayout = mActivity.findViewById(R.id.u1)
                    drawerLayout.closeDrawer(3)
                }
                mFragmentMessageWePhone?.secondText?.removeCallbacks(action)
                guideView?.dismiss()
                if (userVisibleHint) {
                    mFragmentMessageWePhone?.secondText?.postDelayed(action, 300L)
                }
            } else if (UserSettingsManager.isMessageNewContactGuideWephone) {
                if (mFragmentMessageWePhone?.firstText?.visibility == View.VISIBLE) {
                    mFragmentMessageWePhone?.firstText?.removeCallbacks(action2)
                    guideView?.dismiss()
                    if (userVisibleHint) {
                        mFragmentMessageWePhone?.firstText?.postDelayed(action2, 300L)
                    }
                }
            }

            getMessage()
        } else {
            registerDialog = RegisterPromptDialog(mActivity, ResourceUtils.getStringById(R.string.S3))
            registerDialog?.showDialog()
            mAdapter.reset()
        }
    }

    override fun getVirtualPhoneByAccountSucc() {

    }

    override fun updateMissCallCount(count: Int) {
    }

    /**
     * Every result is the whole room list, so it replaces the current items, search or not.
     */
    override fun onGetSmsListSuccess(result: List<SmsVO>, search: Boolean) {
        n_2.w(result)
        if (search) {
            mAdapter.clearItems()
        }
        mAdapter.setItems(result)
    }

    /**
     * Asks the presenter to check registration once at init. The text watcher then keeps the list
     * in step with the search box: non-empty text searches, empty text reloads.
     */
    override fun onInit() {
        super.onInit()
        mPresenter?.checkRegister()
        mFragmentMessageWePhone?.editText?.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(editable: Editable) {
                if (!StringUtils.isEmptyString(editable.toString())) {
                    mPresenter?.searchSms(editable.toString())
                } else {
                    mPresenter?.loadLocateSmsList()
                }
            }
        })
        // The same action id is tested in the editor listener, so pressing that key hides the
        // keyboard and consumes the event. Any other action is left to the default handling.
        mFragmentMessageWePhone?.editText?.imeOptions = EditorInfo.IME_ACTION_DONE
        mFragmentMessageWePhone?.editText?.setOnEditorActionListener { view, actionId, keyEvent ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                (mActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
                true
            } else {
                false
            }
        }
    }

    /**
     * Removes by the position passed to deleteSms. If the list changed in between, that index may
     * point at a different row.
     */
    override fun onDelSMSSuc(position: Int) {
        mAdapter.removeItem(position)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs each time the fragment is shown. It applies the status-bar inset to the header's
     * firstText, then asks the presenter to check registration and the web chat entry again.
     */
    override fun onShown() {
        super.onShown()
        if (mFragmentMessageWePhone?.firstText != null) {
            ScreenUtils.applyStatusBarInset(mFragmentMessageWePhone?.firstText!!)
        }
        mPresenter?.checkRegister()
        mPresenter?.checkWebChatGuide()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun notifyReCheckMessageEvent(event: ReCheckMessageEvent) {
        val editString = mFragmentMessageWePhone?.editText?.text.toString()
        if (StringUtils.isEmptyString(editString)) {
            mPresenter?.loadLocateSmsList()
        } else {
            mPresenter?.searchSms(editString)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onClearChatRoomEvent(event: ClearChatRoomEvent) {
        mAdapter.clearChat(event.number)
    }

    /**
     * An empty URL hides the web chat entry. Otherwise the entry is shown, and the click listener
     * captures this URL, so a later call replaces it.
     */
    override fun shouldShowWebChat(url: String) {
        if (StringUtils.isEmptyString(url)) {
            mFragmentMessageWePhone?.fourthText?.visibility = View.GONE
        } else {
            mFragmentMessageWePhone?.fourthText?.visibility = View.VISIBLE
            mFragmentMessageWePhone?.fourthText?.setOnClickListener {
                if (activity == null) return@setOnClickListener
                AdHelper.openWebPage(mActivity, url, ResourceUtils.getString(R.string.J9), ResourceUtils.getString(R.string.oc))
            }
        }
    }

    /**
     * Sends the user to registration with request code 0.
     */
    fun onLogoutSuccess(result: LogoutVO) {
        RegisterActivity.start(mActivity, ResourceUtils.getString(R.string.oc), 0)
    }
}
