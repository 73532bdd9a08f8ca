/*
 * Lets the user pick contacts from a grouped list and upload them through ContactUploadPresenter,
 * returning RESULT_OK to the launching fragment once the presenter calls showContactsLoading. The
 * presenter fills contactGroups, a map from account name to contacts; the "all_contact_list" entry
 * is shown first and is always the list that gets uploaded. The account popup, the search box and
 * the select-all toggle all re-read contactGroups, so they only work after a load has arrived. The
 * EventBus subscription is registered in initViews and removed in onDestroy, and
 * ContactSyncService is stopped there too.
 */
package tel.pingme.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.n_2
import contract.ContactUploadView
import event.ContactChangeEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.picker.AccountItemPresenter
import tel.pingme.R
import androidx.fragment.app.Fragment
import tel.pingme.base.BaseMvpActivity
import app.model.ContactVO
import tel.pingme.mvpframework.presenter.ContactUploadPresenter
import tel.pingme.service.ContactSyncService
import tel.pingme.ui.adapter.KeyListAdapter
import tel.pingme.ui.adapter.SelectableContactAdapter
import tel.pingme.utils.ContactNameMapper
import tel.pingme.utils.ResourceUtils
import util.StringUtils
import tel.pingme.widget.BarIndexView
import tel.pingme.widget.SectionHeaderDecoration
import tel.pingme.widget.SimpleTextWatcher
import tel.pingme.widget.WrapContentLinearLayoutManager
import app.binding.ActivityUploadCloudBinding
import java.util.Locale

@SuppressLint("DefaultLocale")
class UploadCloudActivity : BaseMvpActivity<ContactUploadPresenter, ActivityUploadCloudBinding>(),
    ContactUploadView {
    companion object {
        /**
         * Launches the screen for a result with request code 250, so the fragment's
         * onActivityResult sees RESULT_OK after a successful upload; the bundle is empty.
         */
        fun start(fragment: Fragment) {
            val intent = Intent(fragment.activity, UploadCloudActivity::class.java)
            val bundle = Bundle()
            intent.putExtras(bundle)
            fragment.startActivityForResult(intent, 250)
        }
    }

    private lateinit var mAdapter: SelectableContactAdapter
    /**
     * Built once from this activity and reused by the index bar to jump to a position.
     */
    private val layoutManager = WrapContentLinearLayoutManager(this)
    private var popupWindow: PopupWindow? = null
    /**
     * Keys are stored account names, in the order the presenter inserted them; the popup lists
     * them in that order.
     */
    private var contactGroups = LinkedHashMap<String, List<ContactVO>>()

    /**
     * These two labels double as the toggle's state: a toggle showing selectText means not
     * everything is selected.
     */
    private val selectText = ResourceUtils.getString(R.string.hd)
    private val cancelText = ResourceUtils.getString(R.string.ab)

    override fun createBinding(layoutInflater: LayoutInflater): ActivityUploadCloudBinding {
        return ActivityUploadCloudBinding.inflate(layoutInflater)
    }

    override fun showContactsLoading() {
        // Hands the launching intent back unchanged as the result data and closes the screen.
        setResult(RESULT_OK, intent)
        finish()
    }

    override fun showEmptyContacts() {
        // Starts the sync service when the presenter finds no contacts; onDestroy stops it again.
        val serviceIntent = Intent(this, ContactSyncService::class.java)
        startService(serviceIntent)
    }

    override fun onRefresh() {
        presenter?.loadAllContacts()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun notifyEvent(event: ContactChangeEvent) {
        n_2.t("ContactChangeEvent")
        // Clearing the text fires onTextChanged with an empty key, which briefly shows the current
        // account's group before the reload replaces it.
        binding.searchInput.text.clear()
        presenter?.loadAllContacts()
    }

    override fun onDestroy() {
        // The isRegistered check keeps unregister from being called when initViews never ran.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        stopService(Intent(this, ContactSyncService::class.java))
        popupWindow?.dismiss()
        super.onDestroy()
    }

    override fun onGetContactSuccess(result: MutableList<ContactVO>) {
        mAdapter.setData(result)
    }

    override fun onGetContactSuccess(result: LinkedHashMap<String, List<ContactVO>>) {
        n_2.t("result $result")
        contactGroups = result
        // If the map has no "all_contact_list" entry, contactGroups is still replaced but the
        // adapter keeps its old data.
        val list = result["all_contact_list"] ?: return
        mAdapter.setData(list)
    }

    @SuppressLint("InflateParams")
    override fun setupBackButton() {
        super.setupBackButton()
        binding.searchInput.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val key = s?.toString()
                // The label shows a display name, so it is mapped back to the stored key. An
                // unknown key gives an empty list rather than null.
                val name = ContactNameMapper.toStoredName(binding.accountText.text.toString())
                val list = contactGroups[name] ?: mutableListOf<ContactVO>()
                // An empty query restores the whole group. Otherwise filtering goes to the
                // presenter, which answers through onGetContactSuccess.
                if (StringUtils.isEmpty(key)) {
                    mAdapter.setData(list)
                } else {
                    presenter?.searchUploadContacts(key!!, list)
                }
            }

        })
        binding.backButton.setOnClickListener {
            closeActivity(this)
        }

        binding.selectToggle.setOnClickListener {
            toggleSelectAll(this)
        }

        binding.uploadButton.setOnClickListener {
            uploadContacts(this)
        }

        binding.accountText.setOnClickListener {
            showAccountPopup(this)
        }

        // Sticky section headers take their text and boundaries from the adapter, so they always
        // match its current data.
        binding.recyclerView.addItemDecoration(SectionHeaderDecoration(object :
            SectionHeaderDecoration.SectionProvider {
            override fun getHeaderText(position: Int): String {
                return mAdapter.getSectionHeader(position) ?: ""
            }

            override fun getStickyText(position: Int): String {
                return mAdapter.getSectionName(position)
            }

            override fun isSectionEnd(position: Int): Boolean {
                return mAdapter.isSameSection(position)
            }
        }))
        binding.indexBar.setOnLetterChangeListener(object :
            BarIndexView.OnLetterChangeListener {
            override fun onLetterChanged(letter: String) {
                val pos = mAdapter.getPositionForLetter(letter)
                // A result of -1 means no contact starts with that letter, and the list stays
                // where it is. Otherwise offset 0 puts that item at the top.
                if (pos != -1) {
                    layoutManager.scrollToPositionWithOffset(pos, 0)
                }
            }
        })

    }

    override fun initViews() {
        super.initViews()
        // Registered here so events that arrive before the first load are already delivered on the
        // main thread.
        EventBus.getDefault().register(this)
        binding.searchInput.clearFocus()

        mAdapter = SelectableContactAdapter(this, false)
        mAdapter.setOnSelectListener(object : SelectableContactAdapter.OnSelectListener {
            // The upload button is enabled only while the adapter reports a selection, and its
            // background switches between two drawables to match.
            override fun onSelect(select: Boolean) {
                n_2.t("select $select")
                binding.uploadButton.isClickable = select
                if (select) {
                    binding.uploadButton.background = ResourceUtils.getDrawable(R.drawable.e)
                } else {
                    binding.uploadButton.background = ResourceUtils.getDrawable(R.drawable.f)
                }
            }
        })
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.adapter = mAdapter
    }

    override fun createPresenter(): ContactUploadPresenter {
        // The view must be attached before loadData calls loadAllContacts, or the presenter's
        // callbacks would have no target.
        return ContactUploadPresenter(this).apply { attachView(this@UploadCloudActivity) }
    }

    private fun closeActivity(activity: UploadCloudActivity) {
        activity.finish()
    }

    private fun toggleSelectAll(activity: UploadCloudActivity) {
        // Compares the label text to pick the action. For example, a label equal to selectText
        // switches it to cancelText, selects every row and enables upload. Any other text reverses
        // all three.
        val shouldSelectAll = activity.binding.selectToggle.text == activity.selectText
        if (shouldSelectAll) {
            activity.binding.selectToggle.text = activity.cancelText
            activity.mAdapter.selectAll(true)
            binding.uploadButton.isClickable = true
            binding.uploadButton.background = ResourceUtils.getDrawable(R.drawable.e)
        } else {
            activity.binding.selectToggle.text = activity.selectText
            activity.mAdapter.selectAll(false)
            binding.uploadButton.isClickable = false
            binding.uploadButton.background = ResourceUtils.getDrawable(R.drawable.f)
        }
    }

    private fun uploadContacts(activity: UploadCloudActivity) {
        // Does nothing until a load has stored "all_contact_list".
        val list = activity.contactGroups["all_contact_list"] ?: return
        activity.presenter?.uploadContacts(list)
    }

    private fun showAccountPopup(activity: UploadCloudActivity) {
        // Copies the keys, so the popup's list does not change if contactGroups is replaced while
        // it is open.
        val data = ArrayList(activity.contactGroups.keys)
        val popupView = LayoutInflater.from(activity).inflate(R.layout.b2, null)
        val recyclerView = popupView.findViewById<RecyclerView>(R.id.X6)

        recyclerView.layoutManager = WrapContentLinearLayoutManager(activity)
        // The current label is passed in so the adapter can tell which account is active.
        recyclerView.adapter = KeyListAdapter(
            activity,
            data,
            AccountSelectHandler(activity),
            activity.binding.accountText.text.toString()
        )

        // Each call builds a new window and overwrites the field, so the account handler can only
        // dismiss the most recent one.
        activity.popupWindow = PopupWindow(
            popupView,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true
        )

        activity.popupWindow?.isOutsideTouchable = true
        activity.popupWindow?.isFocusable = true
        // Drops the popup below anchorView at full width, sized to its content. Touching outside
        // it dismisses it.
        activity.popupWindow?.showAsDropDown(activity.binding.anchorView)
    }

    // Switches the shown contacts to the picked account, keeping the current search filter
    private class AccountSelectHandler(private val activity: UploadCloudActivity) :
        AccountItemPresenter.OnAccountClickListener {
        /**
         * The filter is lowercased and trimmed before it reaches the presenter. The label shows
         * the display name, but the presenter gets the raw account key. The toggle goes back to
         * selectText because the new list starts unselected.
         */
        override fun onAccountClick(account: String) {
            n_2.t("account $account")
            val filterText = activity.binding.searchInput.text.toString().lowercase(Locale.getDefault()).trim()
            activity.binding.accountText.text = ContactNameMapper.toDisplayName(account)
            activity.presenter?.selectContactsFromAccount(activity.contactGroups, account, filterText)
            activity.binding.selectToggle.text = activity.selectText
            activity.popupWindow?.dismiss()
        }
    }
}
