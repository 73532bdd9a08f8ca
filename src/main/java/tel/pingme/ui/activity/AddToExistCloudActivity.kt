/*
 * Shows the existing cloud contacts and opens EditContactActivity for the tapped one, passing
 * along an AccountInfo. The AccountInfo arrives as the "accountInfo" extra, is read in initViews
 * and is forwarded on each item click. Contacts arrive from CloudContactPresenter through
 * onGetCloudContactSuccess, and both onRefresh and the search box call loadCloudContacts. The
 * letter index and the sticky section headers take their positions and texts from
 * SelectCloudAdapter. An OK result from a launched screen closes this one with RESULT_OK as well.
 */
package tel.pingme.ui.activity

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.coorchice.library.utils.LogUtils
import app.ui.view.CloudContactView
import databinding.AddToExistCloudBinding
import tel.pingme.R
import tel.pingme.base.BaseMvpActivity
import tel.pingme.been.AccountInfo
import tel.pingme.greendao.entry.CloudContact
import tel.pingme.mvpframework.presenter.CloudContactPresenter
import tel.pingme.ui.adapter.SelectCloudAdapter
import tel.pingme.utils.ResourceUtils
import util.StringUtils
import tel.pingme.widget.BarIndexView
import tel.pingme.widget.ItemCallback
import tel.pingme.widget.SectionHeaderDecoration
import tel.pingme.widget.SimpleTextWatcher
import tel.pingme.widget.WrapContentLinearLayoutManager

class AddToExistCloudActivity :
    BaseMvpActivity<CloudContactPresenter, AddToExistCloudBinding>(),
    CloudContactView {

    override fun createPresenter(): CloudContactPresenter = CloudContactPresenter(this).apply {
        attachView(this@AddToExistCloudActivity)
    }

    override fun createBinding(layoutInflater: LayoutInflater): AddToExistCloudBinding {
        return AddToExistCloudBinding.inflate(layoutInflater)
    }

    /**
     * initViews reads requiredBundle, so the launch must carry extras; Launcher.launch puts them.
     */
    override fun needsBundle(): Boolean {
        return true
    }

    override fun initViews() {
        super.initViews()
        // Throws if the extra is missing or not an AccountInfo; accountInfo is lateinit and
        // clickListener reads it.
        accountInfo = requiredBundle.getSerializable(ARG_ACCOUNT_INFO) as AccountInfo
        LogUtils.i("accountInfo $accountInfo")
        selectCloudAdapter = SelectCloudAdapter(this)
        selectCloudAdapter.setItemCallback(clickListener)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.adapter = selectCloudAdapter
    }

    /**
     * accountInfo is read at click time, after initViews has set it.
     */
    private val clickListener = object : ItemCallback<CloudContact> {
        override fun onItemSelected(it: CloudContact) {
            LogUtils.i("onClick $it")
            LogUtils.i("onClick $accountInfo")
            EditContactActivity.Launcher.start(this@AddToExistCloudActivity, it, accountInfo, ResourceUtils.getString(R.string.edit_contact))
        }
    }

    /**
     * Kept as a field so the letter index scrolls the same instance the RecyclerView uses.
     */
    private val layoutManager = WrapContentLinearLayoutManager(this)
    /**
     * Set in initViews; onGetCloudContactSuccess and the listeners added in setupBackButton throw
     * if they run before that.
     */
    private lateinit var selectCloudAdapter: SelectCloudAdapter
    private lateinit var accountInfo: AccountInfo

    override fun onGetCloudContactSuccess(it: List<CloudContact>) {
        LogUtils.i("it $it")
        selectCloudAdapter.setData(it)
    }

    /**
     * Loads with an empty query, the same value the search box sends when it is blank.
     */
    override fun onRefresh() {
        presenter?.loadCloudContacts("")
    }

    override fun setupBackButton() {
        super.setupBackButton()
        binding.searchInput.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Text that is blank, including whitespace only, is sent as an empty query, so
                // clearing the box loads like onRefresh. Every text change triggers a new load.
                var txt = s?.toString()
                if (StringUtils.isBlank(txt)) txt = ""
                presenter?.loadCloudContacts(txt!!)
            }
        })
        binding.letterIndex.setOnLetterChangeListener(object : BarIndexView.OnLetterChangeListener {
            override fun onLetterChanged(letter: String) {
                val targetPosition = selectCloudAdapter.positionForLetter(letter)

                // A result of -1 is skipped and the list stays put; otherwise the matching item
                // moves to the top with offset 0.
                if (targetPosition != -1) {
                    // 直接滚动到对应位置
                    layoutManager.scrollToPositionWithOffset(targetPosition, 0)
                }
            }
        })
        // The decoration asks the adapter for each position's header text, sticky text and section
        // end, so headers follow whatever setData last supplied.
        binding.recyclerView.addItemDecoration(
            SectionHeaderDecoration(object :
                SectionHeaderDecoration.SectionProvider {
                override fun getHeaderText(position: Int): String {
                    return selectCloudAdapter.getHeaderText(position)
                }

                override fun getStickyText(position: Int): String {
                    return selectCloudAdapter.getStickyText(position)
                }

                override fun isSectionEnd(position: Int): Boolean {
                    return selectCloudAdapter.isSectionEnd(position)
                }
            })
        )
    }

    /**
     * Starts with request code 255 and the same "accountInfo" key that ARG_ACCOUNT_INFO names.
     */
    object Launcher {
        fun launch(fragment: Fragment, accountInfo: AccountInfo) {
            fragment.startActivityForResult(
                Intent(
                    fragment.activity,
                    AddToExistCloudActivity::class.java
                ).apply {
                    putExtras(
                        bundleOf(
                            "accountInfo" to accountInfo,
                        )
                    )
                },
                REQUEST_CODE_CREATE_ACCOUNT_CONTACT_2,
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored, and the screen stays open.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        // For 251 and 252, an OK result is passed on to this screen's caller and the screen
        // closes; other codes do nothing. 252 equals
        // AddContactActivityPingMe.REQUEST_CODE_CREATE_ACCOUNT_CONTACT.
        when (requestCode) {
            251 -> {
                setResult(Activity.RESULT_OK)
                finish()
            }
            252 -> {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    companion object {
        const val ARG_ACCOUNT_INFO = "accountInfo"
        const val REQUEST_CODE_CREATE_ACCOUNT_CONTACT_2 = 255
    }
}
