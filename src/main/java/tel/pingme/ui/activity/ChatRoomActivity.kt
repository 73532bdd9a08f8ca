/*
 * Shows one conversation as a chat screen. It reads the numbers and flags from its bundle, builds
 * a ChatRoomPresenter from them, and draws whatever the presenter sends back through the
 * MessageListView callbacks into the message list. User actions are passed on to the presenter:
 * typed text, picked photos, taps on messages and speech requests from the adapter. Scroll paging,
 * pull-to-refresh and EventBus events start further loads. The loadingMore and refreshing flags
 * keep at most one page request and one refresh pending, and EventBus registration in initViews is
 * matched by unregistering in onDestroy.
 */
package tel.pingme.ui.activity

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.Choreographer
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.n_2
import event.BackPressedEvent
import event.ClearChatRoomEvent
import event.CloudChangedEvent
import locale.LocaleChecker
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.ui.view.MessageListView
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.base.BaseMvpActivity
import tel.pingme.been.AccountInfo
import tel.pingme.been.ImageMediaVO
import tel.pingme.been.SpeechToTextVO
import tel.pingme.been.ZipVO
import tel.pingme.greendao.entry.MessageVO
import tel.pingme.greendao.manager.UserSettingsManager
import tel.pingme.init.PingMeApplication
import tel.pingme.mvpframework.presenter.ChatRoomPresenter
import tel.pingme.ui.adapter.MessageAdapter
import tel.pingme.ui.fragment.NewOrAddCloudPopupFragment
import tel.pingme.utils.KeyboardUtil
import tel.pingme.utils.NotificationUtil
import tel.pingme.utils.ResourceUtils
import tel.pingme.utils.ScreenUtils
import tel.pingme.utils.CallDialogUtils
import util.StringUtils
import tel.pingme.utils.ToastUtils2
import tel.pingme.widget.WrapContentLinearLayoutManager
import tel.pingme.widget.customDialogBuilder.AlertDialogBuilder
import validation.NumberValidator
import app.binding.LargeFormBinding

/**
 * Acts as both the host activity and the view of the ChatRoomPresenter; every presenter call
 * is null-safe, so a call made while no presenter exists does nothing.
 */
class ChatRoomActivity : BaseMvpActivity<ChatRoomPresenter, LargeFormBinding>(), MessageListView {
    /**
     * Filled in createPresenter from the bundle and used in showZipResult as the key into the
     * application's session map; it stays empty until a presenter has been created.
     */
    private var ownFullNumber: String = ""

    /**
     * Wires the send button, the photo button, scroll paging, keyboard handling and
     * pull-to-refresh, and then starts the first load from the server.
     */
    override fun setupBackButton() {
        super.setupBackButton()
        mBinding.footerTitle.setOnClickListener {
            // Trimming means whitespace-only input counts as empty and shows a toast instead of
            // being sent.
            val input = mBinding.input.text.toString().trim()
            if (StringUtils.isEmpty(input)) {
                ToastUtils2.showToast(R.string.Nc)
                return@setOnClickListener
            }
            presenter?.sendMessage(input)
            mBinding.input.setText("")
        }
        mBinding.footerButton.setOnClickListener {
            // The comparison with true makes a missing presenter count as not free for the photo
            // picker.
            SelectPhotoActivity.start(this@ChatRoomActivity, presenter?.isFree() == true)
        }
        mBinding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Pages hold 20 messages; request the next page when scrolling up close to the end of the list
                if (dy < 0 && adapter.itemCount % 20 == 0 && adapter.itemCount - layoutManager.findLastVisibleItemPosition() < 5 && !loadingMore) {
                    // Set before the request so further scroll events cannot repeat it;
                    // showMessagePage clears it when the page arrives.
                    loadingMore = true
                    // With 40 messages shown the request is for page 40 / 20 = 2. With 37 the
                    // modulo check fails, so a short last page ends paging.
                    presenter?.loadHistory(adapter.itemCount / 20, true)
                }
            }
        })
        val root: View = findViewById(android.R.id.content)
        KeyboardUtil.attach(root)
        // Pull-to-refresh and the initial load share loadFromServer, so a pull during a pending
        // load is ignored.
        mBinding.refreshLayout.setOnRefreshListener { loadFromServer() }
        loadFromServer()
    }

    private fun loadFromServer() {
        // The refreshing flag is cleared only in onMessagesLoaded, whatever the outcome of the
        // load.
        if (!refreshing) {
            this.refreshing = true
            presenter?.loadDialogList()
        }
    }

    override fun onRefresh() {
        super.onRefresh()
        // Asks for page -2 with the non-original flag. showMessagePage replaces the list only for
        // page 0 and appends only when itemCount / 20 equals the page, which a negative page never
        // does.
        presenter?.loadHistory(-2, false)
    }

    override fun onMessagesLoaded(success: Boolean, result: List<MessageVO>) {
        n_2.w(result)
        // The spinner and the refreshing flag are reset even on failure; a failed load leaves the
        // list as it was.
        mBinding.refreshLayout.isRefreshing = false
        refreshing = false
        if (success) {
            // Loaded messages are appended to the current list rather than replacing it.
            adapter.addMessages(result)
        }
    }

    private fun initFromNumber() {
        // The from number is required: the !! throws if the bundle lacks it. It is registered as
        // the current number with NotificationUtil before the presenter is initialised.
        val fullNumber = requiredBundle.getString("-FROM_NUMBER-")!!
        NotificationUtil.setCurrentNumber(fullNumber)
        presenter?.initRoomInfo()
    }

    override fun setOriginal(original: Boolean) {
        // Reloads the first page with the given original flag.
        presenter?.loadHistory(0, original)
    }

    override fun showMessages(result: List<MessageVO>) {
        n_2.w(result)
        // Replaces the whole adapter content with the result.
        adapter.setMessages(result)
        mBinding.recyclerView.scrollToPosition(0)
    }

    override fun showMessage(message: MessageVO) {
        adapter.addMessages(listOf(message))
    }

    override fun showMessagePage(result: List<MessageVO>, pageNo: Int) {
        // Cleared before any check, so even an ignored page lets paging resume.
        loadingMore = false
        if (pageNo == 0) {
            adapter.setMessages(result)
            mBinding.recyclerView.scrollToPosition(0)
        } else if (adapter.itemCount / 20 == pageNo) {
            adapter.addMessages(result)
        }
    }

    override fun showSpeechToText(result: SpeechToTextVO, position: Int) {
        // The position given to speechToText comes back here, so the same row is updated.
        adapter.updateSpeech(result.text, result.url, position)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate returns, so whatever the base class sets up there is already
        // in place.
        initFromNumber()
    }

    override fun onDestroy() {
        // The adapter is released and the EventBus subscription removed before the base teardown.
        adapter.release()
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun getTouchHideMode(): BaseActivity.TouchHideMode = BaseActivity.TouchHideMode.Above

    override fun createBinding(layoutInflater: LayoutInflater): LargeFormBinding =
        LargeFormBinding.inflate(layoutInflater)

    override fun onBackPressed() {
        // Opens the main screen first when it is not already on top, so leaving the chat never
        // exits the app outright.
        if (!ToastUtils2.isActivityOnTop(MainActivity::class.java)) {
            MainActivity.start(this, null)
        }
        // The event is posted before the activity finishes.
        EventBus.getDefault().post(BackPressedEvent())
        super.onBackPressed()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun notifyEvent(event: CloudChangedEvent) {
        n_2.t("CloudChangedEvent")
        // A cloud change re-registers the current number and re-initialises the presenter, on the
        // main thread.
        initFromNumber()
    }

    /**
     * Reads every key written by createArguments, defaulting missing strings to empty and flags to
     * false. The view is attached before the presenter is returned, so callbacks can reach this
     * activity right away.
     */
    public override fun createPresenter(): ChatRoomPresenter {
        val bundle = requiredBundle
        val handler = ChatRoomPresenter(
            activity = this,
            fromTelCode = bundle.getString("-FROM_TEL_CODE-", ""),
            fromNumber = bundle.getString("-FROM_NUMBER-", ""),
            otherFullNumber = bundle.getString("-other_full_number-", ""),
            toTelCode = bundle.getString("-TO_TEL_CODE-", ""),
            toNumber = bundle.getString("-TO_NUMBER-", ""),
            ownFullNumber = bundle.getString("-own_full_number-", ""),
            isFree = bundle.getBoolean("-IS_FREE-"),
            isTeam = bundle.getBoolean("-IS_SYSTEM_NOTICE-", false),
        )
        this.ownFullNumber = bundle.getString("-own_full_number-", "")
        handler.attachView(this)
        return handler
    }

    override fun initViews() {
        super.initViews()
        // Paired with the unregister in onDestroy; every @Subscribe method starts receiving events
        // from here on.
        EventBus.getDefault().register(this)
        mBinding.recyclerView.setLayoutManager(layoutManager)
        mBinding.recyclerView.setHasFixedSize(false)
        mBinding.recyclerView.setAdapter(adapter)
        // Loaded once here and used later as the text of the consent dialog in checkAndAddCloud.
        contactHint = ResourceUtils.string(R.string.ma)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        val fromNumber = intent?.extras?.getString("-FROM_NUMBER-")
        // An intent with a valid from number and a photos list is treated as a photo hand-off to
        // the open conversation; any other intent switches the screen to a new conversation.
        if (NumberValidator.isValidNumber(fromNumber) && intent != null &&
            intent.extras?.getParcelableArrayList<ImageMediaVO>("photos") != null) {
            // Both !! rely on the check above that the photos list is present.
            val photos = intent.extras!!.getParcelableArrayList<ImageMediaVO>("photos")!!
            val size = photos.size
            for (i in 0 until size) {
                // Sends are spread out: three photos go at 0, 100 and 200 ms after the next frame.
                Choreographer.getInstance().postFrameCallbackDelayed({
                    presenter?.sendImage(photos[i])
                }, i * 100L)
            }
        } else {
            // Stores the new intent before the presenter is rebuilt, so later getIntent calls see
            // the new extras.
            setIntent(intent)
            if (presenter != null) {
                // The old presenter is detached first so it stops calling back into this view.
                presenter!!.detachView()
                presenter = null
            }
            if (presenter == null) {
                presenter = createPresenter()
            }
            initFromNumber()
        }
    }

    /**
     * Fills the header from tag1, tag2 and tag3 and shows any session status. It then picks one of
     * three layouts: anonymous, named contact in the matching country (not a system notice), or
     * the default avatar.
     */
    override fun showZipResult(result: ZipVO, isFree: Boolean, isSystemNotice: Boolean) {
        n_2.w(result)
        val fromNumber = requiredBundle.getString("-FROM_NUMBER-", "")
        n_2.t(fromNumber)
        mBinding.hint.setText(result.tag1)
        mBinding.caption.setText(result.tag2)
        mBinding.secondaryButton.setText(result.tag3)
        // Hidden by default; shown only when the session map holds a non-empty entry for the own
        // number.
        mBinding.status.visibility = View.GONE
        val app = (PingMeApplication.mApp)
        if (app.numberNames.containsKey(ownFullNumber)) {
            val sessionStatus = app.numberNames.get(ownFullNumber)
            if (!StringUtils.isEmpty(sessionStatus)) {
                mBinding.status.visibility = View.VISIBLE
                mBinding.status.setText(sessionStatus!!)
            }
        }
        // A case-sensitive substring test, so any tag1 containing "Anonymous" takes this layout.
        if (result.tag1.contains("Anonymous")) {
            mBinding.panel.visibility = View.GONE
            mBinding.titleBrief.text = ""
            ToastUtils2.configureText(mBinding.titleBrief)
            mBinding.footer.setPadding(ResourceUtils.dimen(R.dimen.S), 0, 0, 0)
        } else if (!isSystemNotice && LocaleChecker.isMatchingCountry(fromNumber)) {
            // A non-empty tag1 beginning with a letter gets a blank badge. Otherwise its first
            // character is shown on the drawable, so "5 Main" shows "5".
            if (!StringUtils.isEmpty(result.tag1)) {
                mBinding.title.visibility = View.GONE
                val first = result.tag1.get(0).toString()
                if (StringUtils.isLetter(result.tag1.get(0))) {
                    mBinding.titleBrief.text = ""
                    ToastUtils2.configureText(mBinding.titleBrief)
                    mBinding.hint.visibility = View.VISIBLE
                } else {
                    mBinding.titleBrief.text = first
                    mBinding.titleBrief.setDrawable(ResourceUtils.drawable(R.drawable.m))
                    mBinding.hint.visibility = View.VISIBLE
                }
            } else {
                mBinding.title.visibility = View.VISIBLE
                mBinding.hint.visibility = View.GONE
                mBinding.panel.visibility = View.VISIBLE
                mBinding.titleBrief.text = ""
                ToastUtils2.configureText(mBinding.titleBrief)
                // With no name available, tapping the title offers to add the contact to the
                // cloud.
                mBinding.title.setOnClickListener {
                    checkAndAddCloud(result)
                }
            }
            // Free accounts show the primary button and use a different footer padding than paid
            // ones.
            if (isFree) {
                mBinding.primaryButton.visibility = View.VISIBLE
                mBinding.footer.setPadding(ResourceUtils.dimen(R.dimen.p), 0, 0, 0)
            } else {
                mBinding.primaryButton.visibility = View.GONE
                mBinding.footer.setPadding(ResourceUtils.dimen(R.dimen.S), 0, 0, 0)
            }
        } else {
            mBinding.titleBrief.setDrawable(ResourceUtils.drawable(ScreenUtils.avatarDrawableId()))
            mBinding.titleBrief.text = ""
            mBinding.panel.visibility = View.GONE
            mBinding.primaryButton.visibility = View.GONE
            mBinding.footer.setPadding(ResourceUtils.dimen(R.dimen.S), 0, 0, 0)
        }
        // Runs last, so turning contacts off hides the title whichever branch ran above.
        if (!app.cacheDaoManager.getHandShakingVO().enableContacts) {
            mBinding.title.visibility = View.GONE
        }
    }

    private fun checkAndAddCloud(zipVO: ZipVO) {
        // With consent already stored the dialog opens directly; otherwise a hint dialog asks
        // first.
        if (UserSettingsManager.isUserAgreeAddCloudContact) {
            showNewCloudDialog(zipVO)
        } else {
            AlertDialogBuilder(this)
                .setTheme(ToastUtils2.dialogTheme())
                .setMargins(ResourceUtils.dimen(R.dimen.w), ResourceUtils.dimen(R.dimen.w))
                .setMessage(CallDialogUtils.buildSpannableTip(this, contactHint))
                .setPositiveButton(R.string.ra) { di: DialogInterface, i: Int ->
                    showNewCloudDialog(zipVO)
                    // Consent is stored only through the positive button; the negative button has
                    // no handler.
                    UserSettingsManager.setUserAgreeAddCloudContact(true)
                    di.dismiss()
                }
                .setNegativeButton(null)
                .create().show()
        }
    }

    override fun needsBundle(): Boolean {
        return true
    }

    private fun showNewCloudDialog(zipVO: ZipVO) {
        var fullNumbers = zipVO.tag2
        // Strips +, ( and ) and splits at the first space. "+1 (555) 0100" becomes code "1" and
        // number "555 0100"; text without a space gives two empty strings.
        fullNumbers = fullNumbers.replace("+", "").replace("(", "").replace(")", "")
        val telCode: String
        val fullNumber: String
        if (fullNumbers.contains(" ")) {
            telCode = fullNumbers.substring(0, fullNumbers.indexOf(" "))
            fullNumber = fullNumbers.substring(fullNumbers.indexOf(" ") + 1)
        } else {
            telCode = ""
            fullNumber = ""
        }
        val accountInfo = AccountInfo()
        accountInfo.telCode = telCode
        accountInfo.phone = fullNumber

        val dialog = NewOrAddCloudPopupFragment.newInstance(accountInfo, 0)
        // newInstance may return null, in which case the safe calls skip showing anything.
        dialog?.setStyle(DialogFragment.STYLE_NORMAL, R.style.b)
        dialog?.show(supportFragmentManager, "NewOrAddCloudPopupFragment")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onClearChatRoomEvent(event: ClearChatRoomEvent) {
        // Only an event for the open room closes the screen, through onBackPressed, 150 ms after
        // the next frame; other rooms are ignored.
        if (presenter?.getRoomId() == event.roomId()) {
            Choreographer.getInstance().postFrameCallbackDelayed({ onBackPressed() }, 150)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun notifyNewMessageEvent(event: MessageVO) {
        val id = event.roomId
        // A message for the open room reloads the first page; a message for any other room only
        // raises a notification.
        if (id == presenter?.getRoomId()) {
            presenter?.loadHistory(0, true)
        } else {
            NotificationUtil.showNotification(event)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result code 263 carries a list of picked photos, request code 101 a single image URI;
        // any other result, or one without data, is ignored.
        if (resultCode == 263 && data != null) {
            val photos = data.extras!!.getParcelableArrayList<ImageMediaVO>("photos")
            val size = photos!!.size
            // Send the picked photos one after another, 100 ms apart
            for (idx in 0 until size) {
                Choreographer.getInstance().postFrameCallbackDelayed({
                    presenter?.sendImage(photos[idx])
                }, idx * 100L)
            }
        } else if (requestCode == 101 && data != null) {
            val uri = data.getData()
            if (uri != null) {
                // A URI that cannot be turned into an image is dropped silently.
                val photo = ResourceUtils.imageFromUri(this, uri)
                if (photo != null) {
                    Choreographer.getInstance().postFrameCallbackDelayed({
                        presenter?.sendImage(photo)
                    }, 0L)
                }
            }
        }
    }

    private fun sendMessage(msg: MessageVO) {
        // The message is placed at the current item count, one slot past the last row, before it
        // is sent.
        presenter?.insertMessage(adapter.itemCount, msg)
        presenter?.send(msg)
    }

    /**
     * Page-request guard, set in the scroll listener and cleared in showMessagePage.
     */
    private var loadingMore: Boolean = false
    /**
     * Refresh guard, set in loadFromServer and cleared in onMessagesLoaded.
     */
    private var refreshing: Boolean = false
    private val layoutManager: WrapContentLinearLayoutManager =
        WrapContentLinearLayoutManager(this, RecyclerView.VERTICAL, true)
    /**
     * Created with the activity; its callbacks reach the presenter lazily, so they need no
     * presenter at construction time.
     */
    private val adapter: MessageAdapter = MessageAdapter(
        this,
        object : MessageAdapter.VoiceActionHandler {
            override fun onSpeechRequested(url: String, language: String, position: Int) {
                presenter?.speechToText(url, language, position)
            }

            override fun onMessageClicked(position: Int, m: MessageVO) {
                // Tapping a message sends it again through sendMessage.
                sendMessage(m)
            }
        }
    )
    private var contactHint: String = ""

    companion object {
        /**
         * Starts the chat from an existing context with the standard bundle and no extra flags.
         */
        fun start(
            c: Context,
            from: String,
            fromTelCode: String,
            otherFullNumber: String,
            to: String,
            toTelCode: String,
            ownFullNumber: String,
            isFree: Boolean,
            systemNotice: Boolean,
        ) {
            val intent = Intent(c, ChatRoomActivity::class.java)
            intent.putExtras(
                createArguments(
                    from,
                    fromTelCode,
                    otherFullNumber,
                    to,
                    toTelCode,
                    ownFullNumber,
                    isFree,
                    systemNotice
                ))
            c.startActivity(intent)
        }

        /**
         * The keys here must match those read in createPresenter, initFromNumber and onNewIntent;
         * a rename on one side leaves the other reading defaults.
         */
        fun createArguments(
            from: String,
            fromTelCode: String,
            otherFullNumber: String,
            to: String,
            toTelCode: String,
            ownFullNumber: String,
            isFree: Boolean,
            systemNotice: Boolean,
        ): Bundle {
            val bundle = Bundle()
            bundle.putString("-FROM_NUMBER-", from)
            bundle.putString("-FROM_TEL_CODE-", fromTelCode)
            bundle.putString("-other_full_number-", otherFullNumber)
            bundle.putString("-TO_NUMBER-", to)
            bundle.putString("-TO_TEL_CODE-", toTelCode)
            bundle.putString("-own_full_number-", ownFullNumber)
            bundle.putBoolean("-IS_FREE-", isFree)
            bundle.putBoolean("-IS_SYSTEM_NOTICE-", systemNotice)
            return bundle
        }

        fun createIntent(
            from: String,
            fromTelCode: String,
            otherFullNumber: String,
            to: String,
            toTelCode: String,
            ownFullNumber: String,
            isFree: Boolean,
            systemNotice: Boolean,
        ): Intent {
            val bundle = createArguments(
                from,
                fromTelCode,
                otherFullNumber,
                to,
                toTelCode,
                ownFullNumber,
                isFree,
                systemNotice
            )
            val intent = Intent()
            intent.setClass(PingMeApplication.mApp, ChatRoomActivity::class.java)
            // NEW_TASK lets the intent start from the application context. SINGLE_TOP delivers it
            // to an instance already on top through onNewIntent instead of creating a new one.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
            // Restricting the package keeps the explicit intent inside the app's own package.
            intent.setPackage(PingMeApplication.mApp.packageName)
            intent.putExtras(bundle)
            return intent
        }
    }
}
