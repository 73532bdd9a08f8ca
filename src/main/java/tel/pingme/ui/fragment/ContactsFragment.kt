/*
 * Shows two contact lists under one search box: device contacts grouped by account on the personal
 * tab, and cloud contacts on the cloud tab. Which tab is active is never stored in a field; every
 * handler reads it back from the visibility of personalUnderline and cloudUnderline. Requests go
 * out through CloudContactPresenter3 with the current search text, and results come back through
 * the ContactsView overrides, which fill localAdapter or cloudAdapter. The accountContacts map,
 * set by onAccountContactsLoaded, is shared by the search watcher, the account picker and
 * loadLocalContacts. The searchPending flag allows one network cloud search until setSearchPending
 * re-arms it.
 */
package tel.pingme.ui.fragment

import app.adapter.ContactListAdapter
import app.adapter.ContactListAdapter2
import app.adapter.KeyListAdapter
import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import backgroundstart.PermissionHelper
import app.base.BasePresenterFragment
import com.blankj.utilcode.util.o_2
import com.coorchice.library.SuperTextView
import contract.ContactsView
import tel.pingme.widget.customDialogBuilder.AlertDialogBuilder
import event.CloudChangeEvent
import event.ConfigUpdatedEvent
import event.ContactChangeEvent
import event.VisibilityEvent
import ui.contact.AccountViewHolder
import app.model.ContactVO
import o6.b_2
import o6.d_2
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.message.UserSettingsPrefs
import tel.pingme.R
import tel.pingme.greendao.entry.CloudContact
import tel.pingme.init.PingMeApplication
import tel.pingme.mvpframework.presenter.CloudContactPresenter3
import tel.pingme.service.ContactSyncService
import tel.pingme.ui.activity.AddContactActivity
import tel.pingme.ui.activity.EditContactActivity
import tel.pingme.ui.activity.UploadCloudActivity
import tel.pingme.ui.activity.WebViewActivity
import tel.pingme.utils.AppNames
import tel.pingme.utils.ContactListNames
import tel.pingme.utils.DeviceHelper
import tel.pingme.utils.FormatUtils
import tel.pingme.utils.ResourceUtils
import tel.pingme.utils.UiUtils
import tel.pingme.widget.AccountInfoCallback
import tel.pingme.widget.BarIndexView
import tel.pingme.widget.ItemUpdater
import tel.pingme.widget.MyRecyclerView
import tel.pingme.widget.MyTextView
import tel.pingme.widget.RegisterPromptDialog
import tel.pingme.widget.SimpleTextWatcher
import tel.pingme.widget.StickyHeaderDecoration
import tel.pingme.widget.WrapContentLinearLayoutManager
import util.StringUtils
import java.util.Locale

/**
 * The public setters below must be called before the view is built, because createPresenter,
 * initView and initRecyclerViews read their fields only once. The lateinit adapters exist only
 * after initRecyclerViews runs from initView, so any callback that touches them earlier throws
 * UninitializedPropertyAccessException.
 */
@SuppressLint("DefaultLocale")
class ContactsFragment : BasePresenterFragment<CloudContactPresenter3>(), ContactsView {
    /**
     * Holds CloudContact rows; contacts.size == 0 is also how refreshCloudContacts decides whether
     * to run the combined local and network search.
     */
    private lateinit var cloudAdapter: ContactListAdapter
    /**
     * Kept as a field so the second index bar can scroll the cloud list to a letter's position.
     */
    private lateinit var cloudLayoutManager: WrapContentLinearLayoutManager
    /**
     * Holds ContactVO rows for the account that is currently selected.
     */
    private lateinit var localAdapter: ContactListAdapter2
    private lateinit var localLayoutManager: WrapContentLinearLayoutManager

    /**
     * Passes cacheOnDestroy to setOnlyFriend, so setCacheOnDestroy only reaches the presenter if
     * it is called before the presenter is created. attachView makes this fragment the
     * ContactsView that receives the results.
     */
    override fun createPresenter(): CloudContactPresenter3 {
        val presenter = CloudContactPresenter3(requireBaseActivity())
        presenter.setOnlyFriend(cacheOnDestroy)
        presenter.attachView(this)
        return presenter
    }

    override fun getLayoutId(): Int = R.layout.layout_contacts

    /**
     * Wires all interaction: the search box, the two tabs, the account picker, the sticky section
     * headers and the two letter index bars.
     */
    override fun initData() {
        val searchEdit: EditText = requireView().findViewById(R.id.search)
        searchEdit.addTextChangedListener(object : SimpleTextWatcher() {
            // The target of the search depends on which tab is showing. On the personal tab it
            // filters the selected account's contacts; on the cloud tab every change, even to
            // empty text, runs a local cloud search.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val key = s?.toString() ?: ""
                if (requireView().findViewById<View>(R.id.personalUnderline).visibility == View.VISIBLE) {
                    // The label shows a display name, so it is turned back into the stored key
                    // before the accountContacts lookup.
                    val rawAccount = ContactListNames.instance.toStoredName(requireView().findViewById<MyTextView>(R.id.selectAccount).text.toString())
                    // An unknown account or an empty map gives an empty list, so the search shows
                    // nothing instead of failing.
                    val contactList = accountContacts[rawAccount] ?: ArrayList()
                    // Empty text skips the presenter and puts back the account's full list
                    // directly.
                    if (TextUtils.isEmpty(key)) {
                        showLocalContacts(contactList)
                    } else {
                        presenter?.searchContactPersons(key, contactList)
                    }
                } else {
                    presenter?.searchCloudContactFromLocal(key)
                }
            }
        })
        // Acts only when the cloud tab is not already active, so tapping it again does not reload.
        requireView().findViewById<RelativeLayout>(R.id.cloud).setOnClickListener {
            if (requireView().findViewById<View>(R.id.cloudUnderline).visibility == View.GONE) {
                // If the field held text, clearing it fires the watcher while the personal
                // underline is still visible. The local list is therefore reset to the selected
                // account's full list before the tabs swap.
                requireView().findViewById<EditText>(R.id.search).text.clear()
                requireView().findViewById<View>(R.id.cloudUnderline).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.personalUnderline).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.localContacts).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.cloudContacts).visibility = View.VISIBLE
                requireView().findViewById<MyTextView>(R.id.selectAccount).visibility = View.GONE
                val manager = PingMeApplication.mApp.userSessionManager
                // A logged-out user gets the register prompt instead of a search; see
                // refreshCloudContacts.
                refreshCloudContacts(manager.isLoggedIn())
            }
        }
        // Same guard as the cloud tab: it does nothing while the personal tab is already showing.
        requireView().findViewById<RelativeLayout>(R.id.personal).setOnClickListener {
            if (requireView().findViewById<View>(R.id.personalUnderline).visibility == View.GONE) {
                requireView().findViewById<EditText>(R.id.search).text.clear()
                requireView().findViewById<View>(R.id.personalUnderline).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.cloudUnderline).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.localContacts).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.cloudContacts).visibility = View.GONE
                requireView().findViewById<MyTextView>(R.id.selectAccount).visibility = View.VISIBLE
                // If any device contacts are stored, the loaded account groups are filtered right
                // away. With none stored, a user with a non-empty userId triggers
                // checkAddressBook; a user without one falls through to loadLocalContacts, which
                // gives an empty list while accountContacts is empty.
                if (PingMeApplication.mApp.contactManager.all.size > 0) {
                    loadLocalContacts()
                } else {
                    if (StringUtils.isNotEmpty(PingMeApplication.mApp.userSessionManager.queryUser().userId)) {
                        presenter?.checkAddressBook()
                    } else {
                        loadLocalContacts()
                    }
                }
            }
        }
        bindClickListeners()
        // Does nothing until onAccountContactsLoaded has filled the map.
        requireView().findViewById<MyTextView>(R.id.selectAccount).setOnClickListener {
            if (accountContacts.isEmpty()) return@setOnClickListener
            // Keys come out in LinkedHashMap insertion order, so the picker matches the order the
            // presenter supplied; empty keys are left out.
            val keys = accountContacts.keys.iterator()
            val keyList = ArrayList<String>()
            while (keys.hasNext()) {
                val key = keys.next()
                if (!TextUtils.isEmpty(key)) {
                    keyList.add(key)
                }
            }
            val dropContent = LayoutInflater.from(requireBaseActivity()).inflate(R.layout.layout_select_account, null)
            val accountList: RecyclerView = dropContent.findViewById(R.id.accountList)
            accountList.layoutManager = WrapContentLinearLayoutManager(requireBaseActivity())
            val adapter = KeyListAdapter(requireBaseActivity(), keyList, object : AccountViewHolder.OnAccountClickListener {
                override fun onClick(account: String) {
                    o_2.t("account $account")
                    // The map key is a stored name, so it is converted back for display. The
                    // watcher and loadLocalContacts depend on this round trip through
                    // toStoredName.
                    requireView().findViewById<MyTextView>(R.id.selectAccount).text = ContactListNames.instance.toDisplayName(account)
                    // The search text is lowercased and trimmed here, so the chosen account opens
                    // already filtered by whatever is typed.
                    val key = requireView().findViewById<EditText>(R.id.search).text.toString().lowercase(Locale.getDefault()).trim()
                    // The whole map goes along with the chosen key, and the presenter picks the
                    // group.
                    presenter?.selectContactsFromAccount(accountContacts, account, key)
                    accountPopup?.dismiss()
                }
            }, requireView().findViewById<MyTextView>(R.id.selectAccount).text.toString())
            accountList.adapter = adapter

            // The popup is kept in a field so the item click above can dismiss it. Because it is
            // focusable and outside-touchable, a tap outside also closes it.
            accountPopup = PopupWindow(dropContent, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
            accountPopup?.isOutsideTouchable = true
            accountPopup?.isFocusable = true
            accountPopup?.showAsDropDown(requireView().findViewById<LinearLayout>(R.id.indicator))
        }
        // The provider lambdas read localAdapter only when the decoration draws, so the adapter
        // only has to exist by the first layout, not when this runs.
        val localDecoration = StickyHeaderDecoration(object : StickyHeaderDecoration.HeaderProvider {
            override fun isHeaderHidden(position: Int): Boolean {
                // If the next row is in the same section, no header is drawn above this row.
                return localAdapter.isSameSectionAsNext(position)
            }

            override fun getHeader(position: Int): String? {
                return localAdapter.getSectionHeader(position)
            }

            // The local list uses getSectionTitle for the pinned header, while the cloud
            // decoration below uses getSortLetter.
            override fun getStickyHeader(position: Int): String {
                return localAdapter.getSectionTitle(position)
            }
        })
        requireView().findViewById<MyRecyclerView>(R.id.localRecyclerView).addItemDecoration(localDecoration)
        val cloudDecoration = StickyHeaderDecoration(object : StickyHeaderDecoration.HeaderProvider {
            override fun isHeaderHidden(position: Int): Boolean {
                return cloudAdapter.isSameSectionAsNext(position)
            }

            override fun getHeader(position: Int): String? {
                return cloudAdapter.getSectionHeader(position)
            }

            override fun getStickyHeader(position: Int): String {
                return cloudAdapter.getSortLetter(position)
            }
        })
        requireView().findViewById<MyRecyclerView>(R.id.cloudRecyclerView).addItemDecoration(cloudDecoration)
        // Maps a tapped letter to its first row. -1 means no row has that letter, so nothing
        // scrolls; offset 0 puts the row at the top.
        requireView().findViewById<BarIndexView>(R.id.indexBarView).setOnLetterChangeListener(object : BarIndexView.OnLetterChangeListener {
            override fun onLetterChanged(key: String) {
                val position = localAdapter.indexOfLetter(key)
                if (position != -1) {
                    localLayoutManager.scrollToPositionWithOffset(position, 0)
                }
            }
        })
        // Same as the local index bar, but it uses the cloud adapter's own lookup and layout
        // manager.
        requireView().findViewById<BarIndexView>(R.id.indexBarView2).setOnLetterChangeListener(object : BarIndexView.OnLetterChangeListener {
            override fun onLetterChanged(key: String) {
                val position = cloudAdapter.getPositionForLetter(key)
                if (position != -1) {
                    cloudLayoutManager.scrollToPositionWithOffset(position, 0)
                }
            }
        })
    }

    /**
     * Builds the static title bar and the default personal-tab state, then creates the adapters
     * last, through initRecyclerViews.
     */
    override fun initView() {
        super.initView()
        // Matched by the isRegistered-guarded unregister in onDestroy. EventBus rejects a second
        // registration of the same subscriber, so this must run once per instance.
        EventBus.getDefault().register(this)

        updateCloudButtonVisibility()
        requireView().findViewById<SuperTextView>(R.id.title_text).text = ResourceUtils.helper.getString(R.string.contacts)
        requireView().findViewById<SuperTextView>(R.id.title_text).visibility = View.VISIBLE
        requireView().findViewById<MyTextView>(R.id.menu_right).visibility = View.INVISIBLE
        requireView().findViewById<SuperTextView>(R.id.back_button).setDrawable(ResourceUtils.helper.getDrawable(R.mipmap.back))
        // These tip resources are read only when the add or import handlers fire, so setting them
        // after bindClickListeners has wired those handlers still works.
        uploadTipRes = R.string.to_sync_device_contacts
        addTipRes = R.string.to_add_contact
        requireView().findViewById<SuperTextView>(R.id.back_button).text = ResourceUtils.helper.getString(R.string.cancel)
        requireView().findViewById<SuperTextView>(R.id.back_button).setOnClickListener {
            requireBaseActivity().onBackPressed()
        }

        // showBackButton is read once here; changing it later has no effect on the button.
        if (showBackButton) {
            requireView().findViewById<SuperTextView>(R.id.back_button).visibility = View.VISIBLE
        } else {
            requireView().findViewById<SuperTextView>(R.id.back_button).visibility = View.GONE
        }

        // showSelectMode is read again in onCloudContactsLoaded, which puts these widgets back
        // after a VisibilityEvent has hidden tvSelectMode.
        if (showSelectMode) {
            requireView().findViewById<MyTextView>(R.id.tvSelectMode).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.addOrImportCloud).visibility = View.VISIBLE
        } else {
            requireView().findViewById<MyTextView>(R.id.tvSelectMode).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.addOrImportCloud).visibility = View.GONE
        }

        // Always opens on the personal tab, whatever tab was shown before.
        requireView().findViewById<View>(R.id.personalUnderline).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.cloudUnderline).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.localContacts).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.cloudContacts).visibility = View.GONE

        initLoginViews()
        initRecyclerViews()
    }

    /**
     * The full load runs only when the handshake config enables phone contacts and the user has
     * agreed to upload contacts. Otherwise both lists stay empty until an event or a tab click
     * fills them.
     */
    override fun onInit() {
        super.onInit()
        o_2.t(PingMeApplication.mApp.cacheDaoManager.getHandShakingVO().enablePhoneContacts, UserSettingsPrefs.instance.getAgreeUploadContact())
        if (PingMeApplication.mApp.cacheDaoManager.getHandShakingVO().enablePhoneContacts && UserSettingsPrefs.instance.getAgreeUploadContact()) {
            presenter?.loadAllContacts()
        }
    }

    /**
     * For a logged-in user, an empty cloud list gets the combined local and network search. A
     * non-empty list gets a network-only refresh, and only while searchPending is true. The flag
     * is cleared before the call, so repeated calls send no new request until the presenter calls
     * setSearchPending(true).
     */
    fun refreshCloudContacts(isRegistered: Boolean) {
        if (isRegistered) {
            val key = requireView().findViewById<EditText>(R.id.search).text.toString().lowercase(Locale.getDefault()).trim()
            if (cloudAdapter.contacts.size == 0) {
                presenter?.searchCloudContactFromLocalAndNet(key)
            } else {
                // The value from getNextDate is passed as the first argument of the network
                // search.
                val userId = PingMeApplication.mApp.cloudContactDaoManager.getNextDate()
                if (searchPending) {
                    searchPending = false
                    presenter?.searchCloudContactFromNet(userId, key)
                }
            }
        } else {
            RegisterPromptDialog(requireBaseActivity(), ResourceUtils.helper.getString(R.string.login_dialog_prompt)).showDialog()
        }
    }

    /**
     * Replaces the whole local list and keeps no previous rows.
     */
    override fun showLocalContacts(contacts: List<ContactVO>) {
        localAdapter.setData(contacts)
    }

    /**
     * Picks the empty state. A non-empty result shows the list. An empty result while search text
     * is present still shows the list area, so "no matches" looks different from "no contacts".
     * Example: searching "zz" with no hits shows an empty list, while zero contacts and no text
     * shows the noContacts placeholder.
     */
    override fun onCloudContactsLoaded(contactList: List<CloudContact>) {
        if (contactList.size > 0) {
            requireView().findViewById<LinearLayout>(R.id.noContacts).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.contacts).visibility = View.VISIBLE
        } else {
            if (!TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.search).text.toString())) {
                requireView().findViewById<LinearLayout>(R.id.noContacts).visibility = View.GONE
                requireView().findViewById<RelativeLayout>(R.id.contacts).visibility = View.VISIBLE
            } else {
                requireView().findViewById<LinearLayout>(R.id.noContacts).visibility = View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.contacts).visibility = View.GONE
            }
        }
        if (showSelectMode) {
            requireView().findViewById<MyTextView>(R.id.tvSelectMode).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.addOrImportCloud).visibility = View.VISIBLE
        } else {
            requireView().findViewById<MyTextView>(R.id.tvSelectMode).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.addOrImportCloud).visibility = View.GONE
        }
        // The adapter is filled after the visibility changes, so the placeholder decision uses the
        // incoming list, not the adapter's old contents.
        cloudAdapter.loadContacts(contactList)
        o_2.t("=========== onGetCloudContactSuccess size ${contactList.size}")
    }

    /**
     * The presenter re-arms network cloud searches through this; see refreshCloudContacts and
     * loadCloudContacts.
     */
    override fun setSearchPending(b: Boolean) {
        searchPending = b
    }

    /**
     * Runs on the main thread because it touches views. The search is cleared first so the
     * reloaded data is not filtered by stale text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun notifyEvent(cev: ContactChangeEvent) {
        o_2.t("ContactChangeEvent")
        requireView().findViewById<EditText>(R.id.search).text.clear()
        presenter?.loadAllContacts()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        o_2.t("requestCode $requestCode resultCode $resultCode")
        // Cancelled or failed results change nothing.
        if (resultCode != Activity.RESULT_OK) return
        // Request codes 250, 251 and 252 all reload the cloud list; any other code is ignored.
        when (requestCode) {
            250 -> loadCloudContacts()
            251 -> loadCloudContacts()
            252 -> loadCloudContacts()
        }
    }

    /**
     * The cloud contact cache is detached only when the host asked for it through
     * setCacheOnDestroy.
     */
    override fun onDestroy() {
        if (cacheOnDestroy) {
            PingMeApplication.mApp.cloudContactDaoManager.detachAll()
        }
        // The isRegistered guard covers the case where initView never ran, so register was never
        // called.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }

    /**
     * Unlike the other cloud searches, this one sends the raw text without lowercasing or trimming
     * it.
     */
    override fun onSearchQuery() {
        val key = requireView().findViewById<EditText>(R.id.search).text.toString()
        presenter?.searchCloudContactFromLocal(key)
    }

    //按类别展示关联的本地联系人
    override fun onAccountContactsLoaded(groups: LinkedHashMap<String, List<ContactVO>>) {
        // The map is kept for the search watcher and the account picker. Only the
        // "all_contact_list" group is displayed, and a missing group shows an empty list. The
        // selectAccount label is not changed here.
        accountContacts = groups
        val contactList = groups["all_contact_list"] ?: ArrayList()
        localAdapter.setData(contactList)
    }

    /**
     * Goes through loadCloudContacts, so it does nothing unless searchPending is true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun notifyEvent(cev: CloudChangeEvent) {
        o_2.t("CloudChangeEvent")
        loadCloudContacts()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun notifyEvent(cev: VisibilityEvent) {
        o_2.w(cev.flag)
        // true switches the screen to the personal tab without clearing the search or reloading.
        // false deletes every stored device contact, reloads through the presenter, empties the
        // cloud adapter in place and shows the no-contacts placeholder.
        if (cev.flag) {
            requireView().findViewById<View>(R.id.personalUnderline).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.cloudUnderline).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.localContacts).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.cloudContacts).visibility = View.GONE
            requireView().findViewById<MyTextView>(R.id.selectAccount).visibility = View.VISIBLE
        } else {
            val daoManager = PingMeApplication.mApp.contactManager
            daoManager.deleteAll()
            presenter?.loadAllContacts()
            cloudAdapter.contacts.clear()
            cloudAdapter.notifyDataSetChanged()
            requireView().findViewById<LinearLayout>(R.id.noContacts).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.contacts).visibility = View.GONE
            requireView().findViewById<MyTextView>(R.id.tvSelectMode).visibility = View.GONE
        }
    }

    /**
     * The handshake config may have changed enableContacts, so the cloud tab is shown or hidden
     * again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun notifyEvent(cev: ConfigUpdatedEvent) {
        o_2.t("hide or show cloud button when update HandShakingConfig")
        updateCloudButtonVisibility()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Reuses ItemUpdater for row actions on the cloud list. setAt opens the editor for that
     * contact and insertAt deletes it by its id; the position is ignored in both.
     */
    private val contactListener = object : ItemUpdater<CloudContact> {
        override fun setAt(position: Int, contact: CloudContact) {
            EditContactActivity.startFromFragment(this@ContactsFragment, contact)
        }

        override fun insertAt(position: Int, contact: CloudContact) {
            presenter?.deleteCloudContacts(contact.get_id())
        }
    }
    /**
     * Given to both adapters in initRecyclerViews, so setSectionListener must be called before the
     * view is built.
     */
    private var sectionListener: AccountInfoCallback? = null
    private var accountPopup: PopupWindow? = null
    /**
     * Read both when the presenter is created and in onDestroy.
     */
    private var cacheOnDestroy = false
    private var showBackButton = false
    private var showSelectMode = false
    private var uploadTipRes = 0
    private var addTipRes = 0

    /**
     * Keyed by stored account name, with "all_contact_list" holding every contact. An empty map
     * disables the account picker.
     */
    private var accountContacts = LinkedHashMap<String, List<ContactVO>>()
    /**
     * Read once when the fragment is constructed; later used only in the privacy-policy link text.
     */
    private val appName = AppNames.getAppName()
    /**
     * Starts true so the first network cloud search is allowed.
     */
    private var searchPending = true

    fun setSectionListener(listener: AccountInfoCallback?) {
        sectionListener = listener
    }

    fun setCacheOnDestroy(cacheOnDestroy: Boolean) {
        this.cacheOnDestroy = cacheOnDestroy
    }

    fun setShowBackButton(showBackButton: Boolean) {
        this.showBackButton = showBackButton
    }

    fun setShowSelectMode(showSelectMode: Boolean) {
        this.showSelectMode = showSelectMode
    }

    /**
     * The add and import actions exist twice: once inside the select-mode mask and once in the
     * empty state. The mask versions also close the mask.
     */
    private fun bindClickListeners() {
        requireView().findViewById<RelativeLayout>(R.id.rlAddContact).setOnClickListener {
            requireLogin({ openAddContactActivity() }, addTipRes)
            // Clicking tvUnSelectMode hides the mask right after the action is started.
            requireView().findViewById<MyTextView>(R.id.tvUnSelectMode).performClick()
        }
        requireView().findViewById<RelativeLayout>(R.id.rlImportNow).setOnClickListener {
            requireContactsPermission(action = { openUploadCloud() }, tipRes = uploadTipRes)
            requireView().findViewById<MyTextView>(R.id.tvUnSelectMode).performClick()
        }
        // setOnClickListener(null) still makes the mask clickable, so it swallows taps aimed at
        // the list beneath it. The alpha of 77 out of 255 makes the dim background about 30%
        // opaque.
        requireView().findViewById<MyTextView>(R.id.tvSelectMode).setOnClickListener {
            requireView().findViewById<RelativeLayout>(R.id.mask).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.mask).setOnClickListener(null)
            requireView().findViewById<RelativeLayout>(R.id.mask).background.alpha = 77
        }
        requireView().findViewById<MyTextView>(R.id.tvUnSelectMode).setOnClickListener {
            requireView().findViewById<RelativeLayout>(R.id.mask).visibility = View.GONE
        }
        // This version checks the session first and shows the register prompt to logged-out users
        // before the agreement gate.
        requireView().findViewById<LinearLayout>(R.id.addContact).setOnClickListener {
            val loggedIn = PingMeApplication.mApp.userSessionManager.isLoggedIn()
            if (loggedIn) {
                requireLogin(action = { openAddContactActivity() }, tipRes = addTipRes)
            } else {
                RegisterPromptDialog(requireBaseActivity(), ResourceUtils.helper.getString(R.string.login_dialog_prompt)).showDialog()
            }
        }
        requireView().findViewById<LinearLayout>(R.id.importNow).setOnClickListener {
            val isRegistered = PingMeApplication.mApp.userSessionManager.isLoggedIn()
            if (isRegistered) {
                requireContactsPermission(action = { openUploadCloud() }, tipRes = uploadTipRes)
            } else {
                RegisterPromptDialog(requireBaseActivity(), ResourceUtils.helper.getString(R.string.login_dialog_prompt)).showDialog()
            }
        }
    }

    private fun requireLogin(action: () -> Unit, tipRes: Int) {
        if (UserSettingsPrefs.instance.getAgreeAddCloudContact()) {
            action()
        } else {
            AlertDialogBuilder(requireBaseActivity())
                .setLayoutRes(DeviceHelper.layoutResId).setPaddings(ResourceUtils.helper.getDimensionPixels(R.dimen.space_48), ResourceUtils.helper.getDimensionPixels(R.dimen.space_48))
                .setMessage(UiUtils.instance.buildTipText(requireBaseActivity(), tipRes))
                .setPositiveButton(R.string.i_know) { dialog: DialogInterface, button: Int ->
                    UserSettingsPrefs.instance.setAgreeAddCloudContact(true)
                    action()
                    dialog.dismiss()
                }
                .setNegativeButton(null)
                .create().show()
        }

    }

    /**
     * Without the upload agreement, the rationale dialog is shown and runs the action when the
     * user accepts. With it, either a dialog pointing to system settings is shown, when all three
     * READ_CONTACTS checks in the condition hold, or the b_2 builder chain is given READ_CONTACTS
     * and a lambda that runs the action.
     */
    private fun requireContactsPermission(action: () -> Unit, tipRes: Int) {
        if (UserSettingsPrefs.instance.getAgreeUploadContact()) {
            // The first element of the returned array is used as the permission name inside the
            // dialog title and message.
            val permission = d_2.b(requireBaseActivity(), "android.permission.READ_CONTACTS")[0] as String
            o_2.t(b_2.c(requireBaseActivity(), "android.permission.READ_CONTACTS"))
            o_2.t(b_2.a(requireBaseActivity(), "android.permission.READ_CONTACTS"))
            o_2.t(UserSettingsPrefs.instance.getPermission("android.permission.READ_CONTACTS"))
            if (!b_2.c(requireBaseActivity(), "android.permission.READ_CONTACTS") && b_2.a(requireBaseActivity(), "android.permission.READ_CONTACTS") && UserSettingsPrefs.instance.getPermission("android.permission.READ_CONTACTS")) {
                // Both format strings take the app name first and the permission name second.
                val title = String.format(ResourceUtils.helper.getString(R.string.permission_required_title), DeviceHelper.appName, permission)
                val content = String.format(ResourceUtils.helper.getString(R.string.permission_required_message), DeviceHelper.appName, permission)
                AlertDialogBuilder(requireBaseActivity())
                    .setTitle(title)
                    .setContentText(content)
                    .setLayoutRes(DeviceHelper.layoutResId)
                    .setIconRes(R.dimen.dialog_icon_size)
                    .setPaddings(ResourceUtils.helper.getDimensionPixels(R.dimen.space_48), ResourceUtils.helper.getDimensionPixels(R.dimen.space_48))
                    .setPositiveButton(R.string.go_to_settings) { dialog: DialogInterface, _: Int ->
                        dialog.dismiss()
                        // The dialog is dismissed before settings open; the action is not run on
                        // this path.
                        DeviceHelper.openPermissionSettings(requireBaseActivity())
                    }
                    .setNegativeButton { dialog: DialogInterface, _: Int -> dialog.dismiss() }
                    .create().show()
            } else {
                b_2.d(requireBaseActivity())
                    .a()
                    .c("android.permission.READ_CONTACTS")
                    .c { action() }
                    .d {
                    }
                    .start()
            }
        } else {
            PermissionHelper.showContactsRationale(requireBaseActivity(), UiUtils.instance.buildTipText(requireBaseActivity(), tipRes)) { action() }
        }
    }

    /**
     * Hides the first-run enable banner once the upload agreement is saved. The enable button
     * starts the sync at once when the b_2.c check passes, and then saves the agreement. Otherwise
     * it shows the rationale and syncs on acceptance; the agreement is not saved on that path.
     */
    private fun initLoginViews() {
        if (UserSettingsPrefs.instance.getAgreeUploadContact()) {
            requireView().findViewById<LinearLayout>(R.id.firstEnableContacts).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.firstEnableContacts).visibility = View.VISIBLE
        }
        requireView().findViewById<MyTextView>(R.id.mtv_enableContacts).setOnClickListener {
            if (!b_2.c(requireBaseActivity(), "android.permission.READ_CONTACTS")) {
                PermissionHelper.showContactsRationale(requireBaseActivity(), UiUtils.instance.buildTipText(requireBaseActivity(), R.string.copy_address_book_to_ping)) { startContactSync() }
            } else {
                startContactSync()
                UserSettingsPrefs.instance.setAgreeUploadContact(true)
            }
        }

        // The same Spanned is reused for both the local and the cloud privacy-policy text: the
        // tip, then the app name and policy title, underlined in a fixed colour.
        val spanned = Html.fromHtml(ResourceUtils.helper.getString(R.string.grand_permission_tip) + " " + "<font color=#02A2FF><u>" + appName + " " + ResourceUtils.helper.getString(R.string.privacy_policy) + "</u></font>")
        requireView().findViewById<MyTextView>(R.id.privacyPolicy).text = spanned
        requireView().findViewById<MyTextView>(R.id.privacyPolicy).setOnClickListener {
            openPrivacyPolicy()
        }

        requireView().findViewById<MyTextView>(R.id.privacyPolicyCloud).text = spanned
        requireView().findViewById<MyTextView>(R.id.privacyPolicyCloud).setOnClickListener {
            openPrivacyPolicy()
        }
    }

    private fun openPrivacyPolicy() {
        WebViewActivity.openWithLoading(requireBaseActivity(), FormatUtils.helper.getPrivacyPolicyUrl(), ResourceUtils.helper.getString(R.string.privacy_policy_title), ResourceUtils.helper.getString(R.string.contacts), true)
    }

    private fun openAddContactActivity() {
        AddContactActivity.start(this@ContactsFragment)
    }

    /**
     * The sync service is started before UploadCloudActivity opens, so both run together.
     */
    private fun openUploadCloud() {
        startContactSync()
        UploadCloudActivity.start(this@ContactsFragment)
    }

    /**
     * Hides the first-run banner and any loading indicator before starting ContactSyncService.
     */
    private fun startContactSync() {
        requireView().findViewById<LinearLayout>(R.id.firstEnableContacts).visibility = View.GONE
        hideLoading()
        val message = Intent(requireBaseActivity(), ContactSyncService::class.java)
        requireBaseActivity().startService(message)
    }

    private fun loadLocalContacts() {
        // Uses the same stored-name lookup as the search watcher. The key is trimmed but not
        // lowercased, unlike in the account picker.
        val rawAccount = ContactListNames.instance.toStoredName(requireView().findViewById<MyTextView>(R.id.selectAccount).text.toString())
        val contactList = accountContacts[rawAccount] ?: ArrayList()
        val key = requireView().findViewById<EditText>(R.id.search).text.toString().trim()
        presenter?.searchContactPersons(key, contactList)
    }

    /**
     * hideLoading runs even when no request is sent. The network search runs only once per re-arm
     * of searchPending.
     */
    private fun loadCloudContacts() {
        o_2.t("resetCloudContact")
        hideLoading()
        val key = requireView().findViewById<EditText>(R.id.search).text.toString().lowercase(Locale.getDefault()).trim()
        val user = PingMeApplication.mApp.cloudContactDaoManager.getNextDate()
        if (searchPending) {
            searchPending = false
            presenter?.searchCloudContactFromNet(user, key)
        }
    }

    /**
     * Creates both adapters and layout managers. Until this runs, any access to the lateinit
     * fields throws.
     */
    private fun initRecyclerViews() {
        localAdapter = ContactListAdapter2(requireBaseActivity(), false)
        localAdapter.bindItemListener(sectionListener)
        localLayoutManager = WrapContentLinearLayoutManager(requireBaseActivity())
        requireView().findViewById<MyRecyclerView>(R.id.localRecyclerView).layoutManager = localLayoutManager
        // setHasFixedSize(true) tells RecyclerView that content changes do not change the view's
        // own size, so it can skip a relayout of the parent.
        requireView().findViewById<MyRecyclerView>(R.id.localRecyclerView).setHasFixedSize(true)
        requireView().findViewById<MyRecyclerView>(R.id.localRecyclerView).adapter = localAdapter
        localAdapter.setOnItemClickListener(object : ContactListAdapter2.OnItemClickListener {
            // Tapping the first visible row smooth-scrolls to the next one. Example: with row 4
            // first visible, tapping row 4 scrolls to 5, and tapping row 6 does nothing.
            override fun onItemClick(position: Int) {
                val firstVisibleItemPosition = localLayoutManager.findFirstVisibleItemPosition()
                val nextPosition = position + 1 // index of the current item plus 1
                if (position == firstVisibleItemPosition) {
                    localLayoutManager.smoothScrollToPosition(requireView().findViewById<MyRecyclerView>(R.id.localRecyclerView), null, nextPosition)
                }
            }
        })
        cloudAdapter = ContactListAdapter(requireBaseActivity(), false)
        cloudAdapter.setIndexListener(sectionListener)
        // Supplies the edit and delete actions from contactListener to cloud rows.
        cloudAdapter.setIndexView(contactListener)
        cloudLayoutManager = WrapContentLinearLayoutManager(requireBaseActivity())
        requireView().findViewById<MyRecyclerView>(R.id.cloudRecyclerView).layoutManager = cloudLayoutManager
        requireView().findViewById<MyRecyclerView>(R.id.cloudRecyclerView).setHasFixedSize(true)
        requireView().findViewById<MyRecyclerView>(R.id.cloudRecyclerView).adapter = cloudAdapter
    }

    /**
     * Uses enableContacts, a different config flag from the enablePhoneContacts read in onInit.
     * INVISIBLE keeps the tab's space, so the personal tab does not shift.
     */
    private fun updateCloudButtonVisibility() {
        val enableContacts = PingMeApplication.mApp.cacheDaoManager.getHandShakingVO().enableContacts
        o_2.t("enableContacts $enableContacts")
        if (enableContacts) {
            requireView().findViewById<RelativeLayout>(R.id.cloud).visibility = View.VISIBLE
        } else {
            requireView().findViewById<RelativeLayout>(R.id.cloud).visibility = View.INVISIBLE
        }
    }
}
