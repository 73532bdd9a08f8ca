/*
 * Edits an existing cloud contact passed in the bundle. initViews fills name, email, company and
 * note, and builds one phone row for each PhoneInfo; in start mode 2 the account's own number is
 * added as an extra row. Phone rows are views added to and removed from phoneContainer, and each
 * row's add and remove buttons keep the container consistent. On save the rows are read back,
 * checked, turned into "+code+number" form, serialized with Gson and passed to
 * presenter.updateContact. ProgressView callbacks then finish the screen with RESULT_OK
 * (showLoading2) or reload the user's contacts (hideLoading2).
 */
package tel.pingme.ui.activity

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.n_2
import com.google.gson.GsonBuilder
import app.picker.AccountItemPresenter
import tel.pingme.R
import tel.pingme.base.BaseMvpActivity
import tel.pingme.been.AccountInfo
import tel.pingme.been.NewCloudContactInfo
import tel.pingme.been.PhoneInfo
import tel.pingme.greendao.entry.CloudContact
import tel.pingme.init.PingMeApplication
import tel.pingme.mvpframework.presenter.CloudContactPresenter2
import tel.pingme.ui.adapter.KeyListAdapter
import tel.pingme.utils.FieldNameExclusion
import tel.pingme.utils.ResourceUtils
import tel.pingme.widget.MyTextView
import tel.pingme.widget.WrapContentLinearLayoutManager
import util.StringUtils
import app.ui.view.ProgressView
import app.binding.AddContactBinding

class EditContactActivity : BaseMvpActivity<CloudContactPresenter2, AddContactBinding>(), ProgressView {
    /**
     * Reloads the current user's cloud contacts from scratch: the presenter's list is cleared
     * before the search is issued.
     */
    override fun hideLoading2() {
        val userId = PingMeApplication.mApp.userSessionManager.queryUser().userId
        presenter?.clearContacts()
        presenter?.searchCloudContacts(userId)
    }

    override fun needsBundle(): Boolean {
        return true
    }

    /**
     * On return to this screen, any loading indicator is hidden and pending presenter requests are
     * cancelled.
     */
    override fun onRestart() {
        super.onRestart()
        hideLoading()
        presenter?.cancelRequests()
    }

    override fun initViews() {
        super.initViews()
        binding.backButton.setOnClickListener(this::onBackClick)
        binding.titleText.text = ResourceUtils.getString(R.string.gb)
        val bundle = requiredBundle
        // The bundle must hold a CloudContact under this key; a missing or different value makes
        // the cast throw.
        val cloudContact: CloudContact = bundle.getSerializable("key_cloud_contact_id") as CloudContact
        n_2.w(cloudContact)
        binding.nameInput.setText(cloudContact.name)
        binding.emailInput.setText(cloudContact.email)
        binding.companyInput.setText(cloudContact.companyName)
        binding.noteInput.setText(cloudContact.note)
        val phoneList = cloudContact.phoneList
        // In mode 2 the account's number is appended to the contact's own phoneList object, so it
        // appears as one more editable row.
        if (bundle.getInt("start_mode") == 2) {
            val accountInfo = bundle.getSerializable("accountInfo") as AccountInfo
            n_2.w(accountInfo)
            val phoneInfo = PhoneInfo()
            phoneInfo.telCode = accountInfo.telCode
            phoneInfo.phone = accountInfo.phone
            phoneList.add(phoneInfo)
        }
        // With an empty phone list no row is created, and a save then sends no phones.
        for (phoneInfo: PhoneInfo in phoneList) {
            bindPhoneRow(phoneInfo)
        }
        // The contact is captured so that the save can address it by its _id.
        binding.saveButton.setOnClickListener { onSaveClick(cloudContact, it) }
    }

    override fun showLoading2() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun createPresenter(): CloudContactPresenter2 {
        return CloudContactPresenter2(this).also { it.attachView(this@EditContactActivity) }
    }

    private fun onBackClick(view: View) {
        finish()
    }

    // Collects the form into a contact and sends it as JSON; an empty required field gets focus and a red hint instead.
    private fun onSaveClick(cloudContact: CloudContact, view: View) {
        val info = NewCloudContactInfo()
        info.name = binding.nameInput.text.toString()
        info.email = binding.emailInput.text.toString()
        info.companyName = binding.companyInput.text.toString()
        info.note = binding.noteInput.text.toString()
        if (StringUtils.isEmpty(info.name)) {
            binding.nameInput.requestFocus()
            binding.nameInput.setHintTextColor(ResourceUtils.getColor(R.color.U))
            return
        }
        val phoneList = info.phoneList
        val childCount = binding.phoneContainer.childCount
        // Rows are read in container order; the first row with an empty code or number takes focus
        // and stops the whole save.
        for (i in 0 until childCount) {
            val rowView = binding.phoneContainer.getChildAt(i)
            val label = rowView.findViewById<MyTextView>(R.id.a4)
            val telCodeInput = rowView.findViewById<EditText>(R.id.Q1)
            val phoneInput = rowView.findViewById<EditText>(R.id.W1)
            val phoneInfo = PhoneInfo()
            phoneInfo.tag = label.text.toString()
            // The "+" and surrounding spaces are removed, e.g. "+44 " becomes "44".
            val telCode = telCodeInput.text.toString().replace("+", "").trim()
            if (StringUtils.isEmpty(telCode)) {
                telCodeInput.requestFocus()
                telCodeInput.setHintTextColor(ResourceUtils.getColor(R.color.U))
                return
            }
            phoneInfo.telCode = telCode
            val phone = phoneInput.text.toString().trim()
            if (StringUtils.isEmpty(phone)) {
                phoneInput.requestFocus()
                phoneInput.setHintTextColor(ResourceUtils.getColor(R.color.U))
                return
            }
            // A number typed with a leading "+" is stored exactly as entered, spaces included.
            if (phone.startsWith("+")) {
                phoneInfo.phone = phone
                phoneInfo.telCode = telCode
                phoneList.add(phoneInfo)
                n_2.t("cloudContactInfo $info")
            } else {
                // Example with telCode "44": "7700 900" becomes "+447700 900", then "+447700900"
                // once spaces are removed; with telCode "7", "7012" becomes "+77012".
                phoneInfo.phone = "+$telCode$phone"
                phoneInfo.phone = phoneInfo.phone.replace(" ", "")
                phoneList.add(phoneInfo)
            }
        }
        // The Gson instance is built with FieldNameExclusion("canChat") before info is
        // turned into the JSON sent to updateContact.
        val json = GsonBuilder().addSerializationExclusionStrategy(FieldNameExclusion("canChat")).create().toJson(info)
        n_2.w(json)
        presenter?.createOrUpdateAddressBook(json, cloudContact._id)
    }

    /**
     * Opens a full-width dropdown under the label listing the labels from the string array; the
     * current label text is passed to the adapter, and a pick overwrites the label and closes the
     * popup.
     */
    private fun showLabelPopup(targetView: MyTextView) {
        val contentView: View = LayoutInflater.from(this).inflate(R.layout.b2, null)
        val labels: MutableList<String> = ArrayList<String>()
        labels.addAll(ResourceUtils.mRes.getStringArray(R.array.a))
        val mPop: PopupWindow = PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        mPop.setOutsideTouchable(true)
        mPop.setFocusable(true)
        mPop.showAsDropDown(targetView)
        val recyclerView = contentView.findViewById<RecyclerView>(R.id.X6)
        recyclerView.setLayoutManager(WrapContentLinearLayoutManager(this))
        recyclerView.setAdapter(KeyListAdapter(this, ArrayList(labels), object : AccountItemPresenter.OnAccountClickListener {
            override fun onAccountClick(account: String) {
                n_2.t("account $account")
                targetView.text = account
                mPop.dismiss()
            }
        }, targetView.getText().toString()))
    }

    /**
     * Rows keep two rules: only the last row shows its add button, and the remove button is hidden
     * while a single row exists. Example: adding a second row gives size 2, so row 0 shows remove
     * and row 0 (size - 2) hides add.
     */
    private fun addPhoneRow(): View {
        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val itemView = LayoutInflater.from(this).inflate(R.layout.U0, null)
        binding.phoneContainer.addView(itemView, params)
        val remove = itemView.findViewById<MyTextView>(R.id.W4)
        val add = itemView.findViewById<MyTextView>(R.id.b)
        val label = itemView.findViewById<MyTextView>(R.id.a4)
        val size = binding.phoneContainer.childCount
        if (size == 1) {
            remove.visibility = View.INVISIBLE
        } else {
            binding.phoneContainer.getChildAt(0).findViewById<MyTextView>(R.id.W4).visibility = View.VISIBLE
            binding.phoneContainer.getChildAt(size - 2).findViewById<MyTextView>(R.id.b).visibility = View.GONE
        }
        label.setOnClickListener(this::onLabelClick)
        remove.setOnClickListener { onRemoveRow(itemView, it) }
        add.setOnClickListener(this::onAddRowClick)
        return itemView
    }

    private fun onLabelClick(view: View) {
        if (view is MyTextView) {
            showLabelPopup(view)
        }
    }

    /**
     * Restores the same rules after removal: a lone remaining row hides remove, and whichever row
     * is now last shows add again.
     */
    private fun onRemoveRow(itemView: View, view: View) {
        binding.phoneContainer.removeView(itemView)
        if (binding.phoneContainer.childCount == 1) {
            binding.phoneContainer.getChildAt(0).findViewById<MyTextView>(R.id.W4).visibility = View.INVISIBLE
        }
        binding.phoneContainer.getChildAt(binding.phoneContainer.childCount - 1).findViewById<MyTextView>(R.id.b).visibility = View.VISIBLE
    }

    private fun onAddRowClick(view: View) {
        addPhoneRow()
    }

    /**
     * Reverses the save format for display: with telCode "44", "+447700900" becomes "447700900"
     * and then "7700900". An empty code matches every number and removes nothing.
     */
    private fun bindPhoneRow(phoneInfo: PhoneInfo) {
        n_2.t("phoneInfo $phoneInfo")
        val rowView = addPhoneRow()
        val label = rowView.findViewById<MyTextView>(R.id.a4)
        val telCode = rowView.findViewById<EditText>(R.id.Q1)
        val phone = rowView.findViewById<EditText>(R.id.W1)
        telCode.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        phone.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        val phoneLabel = phoneInfo.tag
        if (StringUtils.isNotEmpty(phoneLabel)) {
            label.text = phoneLabel
        }
        val phoneCode = phoneInfo.telCode
        if (StringUtils.isNotEmpty(phoneCode)) {
            telCode.setText(phoneCode)
        }
        var phoneNumber: String = phoneInfo.phone.replace("+", "").trim().let { it }
        n_2.t("phone1 $phoneNumber")
        if (phoneNumber.startsWith(phoneCode)) {
            phoneNumber = phoneNumber.removePrefix(phoneCode)
        }
        n_2.t("phone2 $phoneNumber")
        if (StringUtils.isNotEmpty(phoneNumber)) {
            phone.setText(phoneNumber)
        }
    }

    override fun createBinding(layoutInflater: LayoutInflater) = AddContactBinding.inflate(layoutInflater)

    companion object Launcher {
        // Both launchers only forward to EditContactActivityPingMe, which does the actual start.
        fun start(activity: Activity, cloudContact: CloudContact, accountInfo: AccountInfo, title: String) {
            EditContactActivityPingMe.startFromActivity(activity, cloudContact, accountInfo, title)
        }

        // Without a title, the same string resource used for this screen's title text is passed.
        fun startFromFragment(fragment: Fragment, cloudContact: CloudContact, title: String = ResourceUtils.getString(R.string.gb)) {
            EditContactActivityPingMe.startFromFragment(fragment, cloudContact, title)
        }
    }
}
