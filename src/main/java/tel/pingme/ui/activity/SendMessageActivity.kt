/*
 * Screen for composing and sending text and photo messages to a number typed into the input field,
 * driven by a ChatPresenter that calls back through the DialView methods. Launcher starts it for
 * result with a free flag and an optional default phone, which createPresenter reads from the
 * required bundle. Every edit of the number field reloads the chat history, and MessageVO events
 * from EventBus either reload the open conversation or raise a notification. Results from the
 * contact, photo and country screens arrive in onActivityResult, which routes them back into the
 * presenter.
 */
package tel.pingme.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.Choreographer
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.n_2
import app.ui.view.DialView
import event.BackPressedEvent
import logging.Logger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.base.BaseMvpActivity
import tel.pingme.been.AccountInfo
import tel.pingme.been.CountryInfo
import tel.pingme.been.ImageMediaVO
import tel.pingme.been.SpeechToTextVO
import tel.pingme.greendao.entry.MessageVO
import tel.pingme.init.PingMeApplication
import tel.pingme.mvpframework.presenter.ChatPresenter
import tel.pingme.ui.adapter.ColorAdjuster
import tel.pingme.ui.adapter.MessageAdapter
import tel.pingme.utils.KeyboardUtil
import tel.pingme.utils.NotificationUtil
import tel.pingme.utils.ResourceUtils
import util.StringUtils
import tel.pingme.utils.ToastUtils2
import tel.pingme.widget.BuilderPopupWindow
import tel.pingme.widget.PhoneCodeDialog
import tel.pingme.widget.SimpleTextWatcher
import tel.pingme.widget.WrapContentLinearLayoutManager
import tel.pingme.widget.customDialogBuilder.AlertDialogBuilder
import validation.TextValidator
import app.binding.EditFormBinding
import app.binding.TitleBarBinding

@SuppressLint("SetTextI18n") class SendMessageActivity : BaseMvpActivity<ChatPresenter, EditFormBinding>(), DialView {
    /**
     * Read once from the app config at construction; together with a valid call PIN these flags
     * decide whether the contact header is shown, and phoneContactsEnabled also picks the input
     * hint.
     */
    private val contactsEnabled: Boolean
    private val phoneContactsEnabled: Boolean
    /**
     * Built in init so it exists before initViews attaches it to the recycler view; released in
     * onDestroy.
     */
    private val adapter: MessageAdapter
    private lateinit var layoutManager: WrapContentLinearLayoutManager
    private lateinit var toolbarTitleBar: TitleBarBinding

    /**
     * Reached from the adapter's onMessageAction through sendMessageFrom: passes the adapter's
     * selected position, the message and the trimmed number to deleteHistoryItem, then calls
     * deleteMessage on the same message. Both calls are skipped when presenter is null.
     */
    private fun sendMessage(m: MessageVO) {
        presenter?.deleteHistoryItem(adapter.selectedPosition(), m, binding.input.text.toString().trim())
        presenter?.deleteMessage(m)
    }

    private fun onPhotoButtonClick(view: View) {
        // Without a recipient number a dialog is shown instead, with text chosen by the free flag;
        // otherwise the photo picker opens and its result comes back as result code 263.
        val noText = StringUtils.isEmpty(binding.input.text.toString())
        if (noText) {
            AlertDialogBuilder(this)
                .setContainer(window.decorView)
                .setMessage(if (presenter?.isFree() == true) R.string.Y4 else R.string.X4)
                .setPositiveButton(null)
                .create()
                .show()
        } else {
            SelectPhotoActivity.start(this, presenter?.isFree() == true)
        }

    }

    private fun onContactButtonClick(view: View) {
        // The leading '+' is stripped from the primary button label, so a label of '+44' is passed
        // as '44'.
        ContactListActivity
            .start(this,
                presenter?.isFree() == true,
                binding.primaryButton.text.toString().replace("+", ""))
    }

    private fun onPhoneFieldClick(view: View) {
        n_2.w(presenter!!.getHostPhoneList()!!)

        // Only non-free mode offers a host-phone picker; hostPhoneList and hostPhone must already
        // be loaded or the !! throws. TextCallback routes the chosen phone to selectHostPhone.
        if (!presenter!!.isFree()) {
            val list = presenter?.getHostPhoneList()!!
            val curValue = presenter?.getHostPhone()!!

            BuilderPopupWindow.showDialog(PhoneCodeDialog(
                this,
                TextCallback(this),
                list,
                curValue
            ))
        }
    }

    private fun onSendButtonClick(view: View) {
        // The message body comes from searchInput and the recipient from input, both trimmed.
        val text = binding.searchInput.text.toString().trim()
        val number = binding.input.text.toString().trim()

        // An empty body is rejected with a toast before the recipient is checked.
        if (StringUtils.isEmpty(text)) {
            ToastUtils2.instance.showToast(R.string.Nc)
            return
        }

        if (StringUtils.isEmpty(number)) {
            AlertDialogBuilder(this)
                .setContainer(window.decorView)
                .setMessage(if (presenter?.isFree() == true) R.string.Y4 else R.string.X4)
                .setPositiveButton(null)
                .create()
                .show()
        } else {
            // The body field is cleared only after a send request is issued; an empty number
            // leaves the typed body in place.
            presenter?.sendMessage(number, text)
            binding.searchInput.setText("")
        }
    }

    /**
     * Run as a Choreographer frame callback, so it takes the frame time; it reads the recipient
     * number when the callback fires, not when the photos were picked.
     */
    private fun sendPhotoAt(list: List<ImageMediaVO>, i: Int, time: Long) {
        presenter?.sendFileMessage(binding.input.text.toString().trim(), list[i])
    }

    private fun sendPickedImage(imgvo: ImageMediaVO, time: Long) {
        presenter?.sendFileMessage(binding.input.text.toString().trim(), imgvo)
    }

    /**
     * The country list is limited to the presenter's smsTelCodes; a result code of 264 later makes
     * onActivityResult reload country info.
     */
    private fun onCountryButtonClick(view: View) {
        SelectCountryActivity.startWithTelCodes(this,
            ResourceUtils.accessor.getString(R.string.S3),
            presenter!!.getSmsTelCodes())
    }

    /**
     * With the reversed layout manager set in initViews, adapter position 0 sits at the bottom
     * edge of the list.
     */
    private fun scrollToTop() {
        binding.recyclerView.scrollToPosition(0)
    }

    private fun onPhoneContactButtonClick(view: View) {
        // Same as onContactButtonClick except the free flag is always true; only wired to the
        // divider in free mode.
        ContactListActivity
            .start(this,
                true,
                binding.primaryButton.text.toString().replace("+", ""))
    }

    override fun showNumber(number: String) {
        binding.input.setText(number)
    }

    override fun setOriginal(original: Boolean) {
        // Reloads history from offset 0 for the current number with the given original flag.
        presenter?.loadChatHistory(binding.input.text.toString().trim(), 0, original)
    }

    override fun onRefresh() {
        presenter?.loadHostPhoneList()
    }

    /**
     * SMS address should have +
     */
    override fun showPhone(phone: String, tel: String, canSelectCountry: Boolean) {
        // The phone is shown with a leading '+', e.g. '44' becomes '+44', and the history is
        // reloaded for the current input.
        binding.primaryButton.text = "+$phone"
        presenter?.loadChatHistory(binding.input.text.toString().trim(), 0, false)

        // The status line starts hidden and is shown only when phoneNames maps this phone to a
        // non-empty name.
        binding.status.visibility = View.GONE
        if (PingMeApplication.mApp.numberNames.containsKey(phone)) {
            val s1 = PingMeApplication.mApp.numberNames
                .get(phone)
            if (!StringUtils.isEmpty(s1)) {
                binding.status.visibility = View.VISIBLE
                binding.status.text = s1!!
            }
        }

        binding.actionButton.text = "+$tel"

        // Clearing the listener when selection is not allowed removes a handler left by an earlier
        // call with canSelectCountry true.
        if (canSelectCountry) {
            binding.actionButton.setOnClickListener { view -> onCountryButtonClick(view) }
        } else {
            binding.actionButton.setOnClickListener(null)
        }
    }

    override fun getTouchHideMode(): BaseActivity.TouchHideMode {
        return BaseActivity.TouchHideMode.Above
    }

    override fun createBinding(layoutInflater: LayoutInflater): EditFormBinding {
        return EditFormBinding.inflate(layoutInflater)
    }

    override fun needsBundle(): Boolean {
        return true
    }

    override fun createPresenter(): ChatPresenter {
        // needsBundle returns true, so requiredBundle is present; a missing free flag defaults to
        // false and a missing default phone to an empty string, which is passed to
        // setSelectedPhone unchanged.
        val chatPresenter = ChatPresenter(this, requiredBundle.getBoolean("-FREE_TAG-", false))
        chatPresenter.attachView(this)
        val defaultPhone = requiredBundle.getString("-DFPHONE-", "")
        chatPresenter.setSelectedPhone(defaultPhone)
        return chatPresenter
    }

    override fun showSpeechToText(result: SpeechToTextVO, position: Int) {
        adapter.showSpeechToText(result.text, result.url, position)
    }

    /**
     * Errors are only logged; nothing is shown to the user.
     */
    override fun handleError(throwable: Throwable, returnCode: Int, message: String) {
        Logger.e(throwable)
    }

    override fun showMessages(result: List<MessageVO>) {
        // Posting the scroll lets the recycler view lay out the replaced list before it moves to
        // position 0.
        adapter.setMessages(result)
        binding.recyclerView.post { scrollToTop() }
    }

    override fun showMessage(message: MessageVO) {
        // Appends a single message without scrolling.
        adapter.addMessages(listOf(message))
    }

    override fun onPostCreated() {
        // In free mode the number field is disabled and the divider opens the contact list, so the
        // recipient arrives through showNumber rather than typing.
        if (presenter?.isFree() == true) {
            toolbarTitleBar.title.text = ResourceUtils.accessor.getString(R.string.y4)
            binding.input.setHint(R.string.W6)
            binding.input.isFocusable = false
            binding.input.isEnabled = false
            binding.title.setDrawable(R.mipmap.j2)

            if (presenter?.isFree() == true) {
                binding.divider.setOnClickListener { view -> onPhoneContactButtonClick(view) }
            }
        } else {
            toolbarTitleBar.title.text = ResourceUtils.accessor.getString(R.string.z4)
            if (phoneContactsEnabled) {
                binding.input.setHint(R.string.V6)
            } else {
                binding.input.setHint(R.string.B2)
            }
            binding.title.setDrawable(R.mipmap.j2)
        }
    }

    /**
     * Main-thread subscriber registered in initViews and unregistered in onDestroy. A message
     * whose roomId equals the full number built from the input reloads that chat with original
     * true; any other message becomes a system notification.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun notifyNewMessageEvent(event: MessageVO) {
        if (event.roomId == presenter?.buildFullNumber(binding.input.text.toString().trim())) {
            presenter?.loadChatHistory(binding.input.text.toString().trim(), 0, true)
        } else {
            NotificationUtil.showNotification(event)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Both Launcher methods use request code 254; results for it are split by result code
        // below.
        if (requestCode == 254) {
            if (resultCode == 262 && data != null) {
                // Result 262 with data carries an AccountInfo under the "&SELECT_NUMBER$" key; in
                // free mode a valid telCode also switches the country before applyAccountPhone.
                val info = data.extras!!.getSerializable("&SELECT_NUMBER\$") as AccountInfo
                n_2.w(info)

                if (presenter?.isFree() == true && TextValidator.isValid(info.telCode)) {
                    presenter?.selectCountry(info.telCode)
                }
                presenter?.applyAccountPhone(info)
            } else if (resultCode == 263 && data != null) {
                // Result 263 carries picked photos; they are dropped when no recipient number is
                // entered.
                if (StringUtils.isEmpty(binding.input.text.toString())) {
                    return
                }

                val list: List<ImageMediaVO> =
                    data.extras!!.getParcelableArrayList("photos")!!
                // Each photo is sent on a frame callback delayed 100 ms per index, e.g. three
                // photos go at 0, 100 and 200 ms, spacing out the send requests.
                for (i in list.indices) {
                    Choreographer.getInstance()
                        .postFrameCallbackDelayed({ time: Long -> this.sendPhotoAt(list, i, time) }, i * 100L)
                }
            } else if (resultCode == 264) {
                presenter?.loadCountryInfo()
            } else if (resultCode == 262) {
                finish()
            }
        } else if (requestCode == 101 && data != null) {
            // Request 101 returns a single content Uri; it is turned into an ImageMediaVO and sent
            // on the next frame, or ignored when it cannot be resolved.
            val listPhotos = data.data
            if (listPhotos != null) {
                val path = ResourceUtils.accessor.imageMediaFromUri(this, listPhotos)
                if (path != null) {
                    Choreographer.getInstance()
                        .postFrameCallbackDelayed({ time: Long -> this.sendPickedImage(path, time) },
                            0)
                }
            }
        }
    }

    override fun onBackPressed() {
        // Posted before super so subscribers see it while the activity is still running.
        EventBus.getDefault().post(BackPressedEvent())
        super.onBackPressed()
    }

    override fun onDestroy() {
        // The adapter is released and the EventBus subscription removed before the base class
        // tears down.
        adapter.release()
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onGetCountryInfoSuccess(result: CountryInfo) {
        // Updates the country button with the trimmed tel code prefixed by '+'.
        binding.actionButton.text = "+${result.getTrimTelCode()}"
    }

    override fun setupBackButton() {
        super.setupBackButton()
        binding.secondaryButton.setOnClickListener { view -> onPhotoButtonClick(view) }
        // Every change to the number reloads history from offset 0, so typing a different number
        // switches the shown conversation.
        binding.input.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                super.afterTextChanged(s)
                presenterOf(this@SendMessageActivity)?.loadChatHistory(s.toString().trim(), 0, false)
            }
        })
        binding.header.setOnClickListener { view -> onContactButtonClick(view) }
        binding.primaryButton.setOnClickListener { view -> onPhoneFieldClick(view) }
        // The title view acts as the send button.
        binding.title.setOnClickListener { view -> onSendButtonClick(view) }

        KeyboardUtil.watcher
            .register(findViewById(android.R.id.content), object : KeyboardUtil.KeyboardListener {
                override fun onKeyboardShown() {
                    // Keyboard became visible
                }

                override fun onKeyboardHidden() {
                    // Hiding the keyboard empties the panel container.
                    binding.panel.removeAllViews()
                }
            })
    }

    override fun initViews() {
        super.initViews()
        // Registration here pairs with the unregister in onDestroy; notifyNewMessageEvent only
        // fires between them.
        EventBus.getDefault().register(this)
        getStatusBar()?.text = ResourceUtils.accessor.getString(R.string.oc)
        toolbarTitleBar = binding.bar
        toolbarTitleBar.title.visibility = View.VISIBLE
        // The primary button's state indicator is shown only outside free mode.
        binding.primaryButton.setShowState(!(presenter?.isFree() == true))
        binding.header.addAdjuster(ColorAdjuster(R.color.x))

        // reverseLayout is true, so the newest adapter items start from the bottom.
        layoutManager = WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, true)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.adapter = adapter
        binding.header.setDrawable(ResourceUtils.accessor.getDrawable(R.mipmap.o0))

        val user = PingMeApplication.mApp.userSessionManager.queryUser()
        val callPin = user.callpin

        // The PIN itself is not logged, only whether one is set
        n_2.t("enablePhoneContacts $phoneContactsEnabled ,callPin set ${callPin.isNotEmpty()}")

        // The header is visible only when either contacts flag is on and the call PIN is valid;
        // INVISIBLE keeps its layout space.
        if ((contactsEnabled || phoneContactsEnabled) && TextValidator.isValid(callPin)) {
            binding.header.visibility = View.VISIBLE
        } else {
            binding.header.visibility = View.INVISIBLE
        }
    }

    /**
     * Both methods open this screen for result with request code 254 and the free flag; the second
     * also passes a default phone that createPresenter hands to setSelectedPhone.
     */
    class Launcher {
        fun start(activity: Activity, isFree: Boolean) {
            val intent = Intent(activity, SendMessageActivity::class.java)
            val extras = Bundle()
            extras.putBoolean("-FREE_TAG-", isFree)
            intent.putExtras(extras)
            activity.startActivityForResult(intent, 254)
        }

        fun startWithDefaultPhone(activity: Activity, isFree: Boolean, defaultPhone: String) {
            val intent = Intent(activity, SendMessageActivity::class.java)
            val extras = Bundle()
            extras.putBoolean("-FREE_TAG-", isFree)
            extras.putString("-DFPHONE-", defaultPhone)
            intent.putExtras(extras)
            activity.startActivityForResult(intent, 254)
        }
    }

    companion object {
        val LAUNCHER: Launcher = Launcher()

        /**
         * These helpers give the adapter callback and TextCallback access to the activity's
         * sendMessage and presenter.
         */
        fun sendMessageFrom(activity: SendMessageActivity, m: MessageVO) {
            activity.sendMessage(m)
        }

        fun presenterOf(activity: SendMessageActivity): ChatPresenter? {
            return activity.presenter
        }
    }

    /**
     * Runs at construction, before any lifecycle callback, so the config flags and adapter exist
     * when initViews runs.
     */
    init {
        contactsEnabled = PingMeApplication.mApp.cacheDaoManager.getHandShakingVO().enableContacts
        phoneContactsEnabled = PingMeApplication.mApp.cacheDaoManager.getHandShakingVO().enablePhoneContacts
        adapter = MessageAdapter(this, object : MessageAdapter.VoiceActionHandler {
            override fun onSpeechToText(url: String, language: String, position: Int) {
                presenterOf(this@SendMessageActivity)?.speechToText(url, language, position)
            }

            override fun onMessageAction(position: Int, m: MessageVO) {
                sendMessageFrom(this@SendMessageActivity, m)
            }
        })
    }
}
