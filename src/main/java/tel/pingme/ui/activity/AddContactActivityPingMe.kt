/*
 * Builds a form for creating one cloud contact and sends it to CloudContactPresenter2 as JSON. The
 * form holds a name, email, company, note and one or more phone rows. A fragment opens it through
 * Launcher, which passes a start mode and, in account mode, an AccountInfo that pre-fills the
 * first phone row. initViews reads that bundle and adds the first row, and further rows come only
 * from that row's add button. onSaveClick validates every row, normalizes each number to start
 * with "+", serializes the contact and hands it to the presenter; showLoading2 then finishes with
 * RESULT_OK, while hideLoading2 reloads contacts for the current account.
 */
package tel.pingme.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.n_2
import com.google.gson.GsonBuilder
import app.ui.view.ProgressView
import databinding.ContactItemBinding
import app.binding.EditContactBinding
import tel.pingme.R
import tel.pingme.base.BaseMvpActivity
import tel.pingme.been.AccountInfo
import tel.pingme.been.NewCloudContactInfo
import tel.pingme.been.PhoneInfo
import tel.pingme.init.PingMeApplication
import tel.pingme.mvpframework.presenter.CloudContactPresenter2
import tel.pingme.ui.adapter.KeyListAdapter
import tel.pingme.utils.FieldNameExclusion
import tel.pingme.utils.CountryUtils
import tel.pingme.utils.ResourceUtils
import tel.pingme.widget.MyTextView
import tel.pingme.widget.WrapContentLinearLayoutManager
import util.StringUtils

class AddContactActivityPingMe :
    BaseMvpActivity<CloudContactPresenter2, EditContactBinding>(),
    ProgressView {
    /**
     * Both entry points start this screen for a result with request code 252, so the calling
     * fragment can only tell the modes apart by what it passed, not by the code.
     */
    object Launcher {
        fun launchWithAccount(fragment: Fragment, accountInfo: AccountInfo) {
            fragment.startActivityForResult(
                Intent(
                    fragment.activity,
                    AddContactActivityPingMe::class.java
                ).apply {
                    // accountInfo travels as a Serializable extra, and initViews reads it back
                    // with getSerializable.
                    putExtras(
                        bundleOf(
                            "start_mode" to MODE_CREATE_ACCOUNT_CONTACT,
                            "accountInfo" to accountInfo,
                        )
                    )
                },
                REQUEST_CODE_CREATE_ACCOUNT_CONTACT,
            )
        }

        fun launchNew(fragment: Fragment) {
            fragment.startActivityForResult(
                Intent(
                    fragment.activity,
                    AddContactActivityPingMe::class.java
                ).apply {
                    putExtras(
                        bundleOf(
                            "start_mode" to MODE_CREATE_NEW_CONTACT,
                        )
                    )
                },
                REQUEST_CODE_CREATE_ACCOUNT_CONTACT,
            )
        }
    }

    /**
     * The presenter is attached to this activity right after it is constructed.
     */
    override fun createPresenter(): CloudContactPresenter2 = CloudContactPresenter2(this).apply {
        attachView(this@AddContactActivityPingMe)
    }

    override fun createBinding(layoutInflater: LayoutInflater): EditContactBinding {
        return EditContactBinding.inflate(layoutInflater)
    }

    /**
     * initViews reads requiredBundle, so every launch must carry extras; both Launcher methods put
     * them.
     */
    override fun needsBundle(): Boolean = true

    override fun initViews() {
        super.initViews()
        binding.backButton.setOnClickListener(::onBackClick)
        binding.titleView.setText(ResourceUtils.getResString(R.string.add_contact))
        val bundle = requiredBundle
        // A missing start_mode reads as 0, which is not MODE_CREATE_ACCOUNT_CONTACT, so such a
        // launch falls to the blank-row branch.
        val startMode = bundle.getInt("start_mode")
        if (startMode == MODE_CREATE_ACCOUNT_CONTACT) {
            // The cast throws if the extra is absent or of another type; only launchWithAccount
            // supplies it.
            val accountInfo = bundle.getSerializable("accountInfo") as AccountInfo
            n_2.t("accountInfo $accountInfo")
            addAccountPhoneRow(accountInfo)
        } else {
            addPhoneRow()
        }
        binding.saveButton.setOnClickListener(::onSaveClick)
    }

    /**
     * Validation stops at the first problem and returns without calling the presenter, so the
     * partly filled NewCloudContactInfo is local and dropped. The order is the name first, then
     * for each row the country code, then the number.
     */
    private fun onSaveClick(v: View) {
        val cloudContactInfo = NewCloudContactInfo()
        cloudContactInfo.name = binding.nameEdit.text.toString()
        cloudContactInfo.email = binding.emailEdit.text.toString()
        cloudContactInfo.companyName = binding.companyEdit.text.toString()
        cloudContactInfo.note = binding.noteEdit.text.toString()
        // An empty name only focuses the field and tints its hint with the required colour; no
        // toast is shown.
        if (StringUtils.isEmpty(cloudContactInfo.name)) {
            binding.nameEdit.requestFocus()
            binding.nameEdit.setHintTextColor(ResourceUtils.getColor(R.color.hint_required))
            return
        }
        val phoneList = cloudContactInfo.phoneList
        val childCount = binding.phoneContainer.childCount
        // Rows are read in on-screen order, so phoneList keeps that order.
        for (i in 0 until childCount) {
            val child = binding.phoneContainer.getChildAt(i)
            val label = child.findViewById<MyTextView>(R.id.label)
            val countryCode = child.findViewById<EditText>(R.id.et_country_code)
            val phone = child.findViewById<EditText>(R.id.et_phone)
            val phoneInfo = PhoneInfo()
            phoneInfo.tag = label.text.toString()
            // Every "+" is removed before trimming, so "+44 " and " 44" both become "44". A field
            // holding only "+" ends up empty and fails the check below.
            val tel = countryCode.text.toString().replace("+", "").trim()
            if (StringUtils.isEmpty(tel)) {
                countryCode.requestFocus()
                countryCode.setHintTextColor(ResourceUtils.getColor(R.color.hint_required))
                ToastUtils.r(String.format(ResourceUtils.getResString(R.string.input_hint_format), ResourceUtils.getResString(R.string.country_code)))
                return
            } else {
                phoneInfo.telCode = tel
            }
            val phoneNum = phone.text.toString().trim()
            if (StringUtils.isEmpty(phoneNum)) {
                phone.requestFocus()
                phone.setHintTextColor(ResourceUtils.getColor(R.color.hint_required))
                ToastUtils.r(String.format(ResourceUtils.getResString(R.string.input_hint_format), ResourceUtils.getResString(R.string.phone_number)))
                return
            }
            // Every branch yields a number starting with "+". A number typed with "+" is kept as
            // is. Any other gets "+" and the code, so code "44" with "7700" gives "+447700", and
            // code "7" with "7012" gives "+77012". telCode is the stripped code in every case.
            if (phoneNum.startsWith("+")) {
                phoneInfo.phone = phoneNum
                phoneInfo.telCode = tel
                phoneList.add(phoneInfo)
                n_2.t("cloudContactInfo $cloudContactInfo")
            } else {
                phoneInfo.phone = "+${tel}${phoneNum}"
                phoneList.add(phoneInfo)
            }
        }
        // The exclusion strategy is registered for serialization only, and toJson is its only use
        // here.
        val gson =
            GsonBuilder().addSerializationExclusionStrategy(FieldNameExclusion("canChat"))
                .create()
        val contactObj = gson.toJson(cloudContactInfo)
        n_2.w(contactObj)
        // The second argument is an empty string; since presenter is nullable, nothing is sent
        // when it is absent.
        presenter?.createOrUpdateAddressBook(contactObj, "")
    }

    private fun onBackClick(v: View) {
        finish()
    }

    /**
     * Ends this screen with RESULT_OK, which reaches the launching fragment under request code
     * 252.
     */
    override fun showLoading2() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * Clears the presenter's contacts first, then searches cloud contacts for the current account
     * taken from the application's user info.
     */
    override fun hideLoading2() {
        val toBeDeleted = PingMeApplication.mApp.userSessionManager.queryUser().phone
        presenter?.clearContacts()
        presenter?.searchCloudContacts(toBeDeleted)
    }

    private fun onAddPhoneClick(view: View) {
        addPhoneRow()
    }

    private fun onLabelClick(v: View) {
        // Only MyTextView labels open the popup; clicks on other views are ignored.
        if (v is MyTextView) {
            showLabelPopup(v)
        }
    }

    /**
     * The popup lists the label_contact string array and is focusable and outside-touchable, so
     * tapping elsewhere closes it. A pick goes through AccountPickCallback, which writes it into
     * targetView and dismisses the popup. The adapter also gets the label's current text.
     */
    private fun showLabelPopup(targetView: MyTextView) {
        val root = LayoutInflater.from(this).inflate(R.layout.popup_label, null)
        val listData = ArrayList<String>()
        val labels = ResourceUtils.mRes.getStringArray(R.array.label_contact)
        listData.addAll(labels)
        val popupWidth = ViewGroup.LayoutParams.MATCH_PARENT
        val popupHeight = ViewGroup.LayoutParams.WRAP_CONTENT
        val popupWindow = PopupWindow(root, popupWidth, popupHeight, true)
        popupWindow.isOutsideTouchable = true
        popupWindow.isFocusable = true
        popupWindow.showAsDropDown(targetView)
        val recyclerView = root.findViewById<RecyclerView>(R.id.rv_label)
        recyclerView.layoutManager = WrapContentLinearLayoutManager(this)
        val adapter = KeyListAdapter(
            this,
            listData,
            AccountPickCallback(targetView, popupWindow),
            targetView.text.toString()
        )
        recyclerView.adapter = adapter
    }

    /**
     * Inflates one phone row, appends it to phoneContainer and returns its root so callers can
     * fill it in. The country code starts as "+" followed by the current country's trimTelCode.
     */
    @SuppressLint("SetTextI18n")
    private fun addPhoneRow(): View {
        val params = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        val contactItemBinding = ContactItemBinding.inflate(layoutInflater)
        val phoneNumKiller = contactItemBinding.minus
        val addPhone = contactItemBinding.add
        val label = contactItemBinding.label
        val etCountryCode = contactItemBinding.etCountryCode
        etCountryCode.setText("+${CountryUtils.getCurrentCountry().getTrimTelCode()}")
        // Make sure the country code always starts with "+" once editing is done
        etCountryCode.setOnFocusChangeListener { v, hasFocus ->
            run {
                // onSaveClick strips "+" again, so this only changes what the user sees.
                if (!hasFocus) {
                    val content = etCountryCode.text.toString()
                    if (!content.startsWith("+")) {
                        etCountryCode.setText("+$content")
                    }
                }
            }
        }
        binding.phoneContainer.addView(contactItemBinding.root, params)
        val childCount = binding.phoneContainer.childCount
        n_2.t("childCount $childCount")
        // Only the first row gets the add button and no remove button, so that row cannot be
        // removed and new rows are added only from it. Removing a row does not revisit these flags
        // on the others.
        if (childCount == 1) {
            phoneNumKiller.visibility = View.GONE
            addPhone.visibility = View.VISIBLE
        } else {
            phoneNumKiller.visibility = View.VISIBLE
            addPhone.visibility = View.GONE
        }
        label.setOnClickListener(::onLabelClick)
        // The lambda captures this row's binding, so the click removes exactly its own row.
        phoneNumKiller.setOnClickListener {
            run {
                onRemoveRowClick(contactItemBinding, it)
            }
        }
        addPhone.setOnClickListener(::onAddPhoneClick)
        return contactItemBinding.root
    }

    /**
     * Adds a normal row, then overwrites its default country code and empty number with the
     * account's values.
     */
    private fun addAccountPhoneRow(accountInfo: AccountInfo) {
        val itemView = addPhoneRow()
        val countryCode = itemView.findViewById<EditText>(R.id.et_country_code)
        val phone = itemView.findViewById<EditText>(R.id.et_phone)
        countryCode.setText("+${accountInfo.telCode}")
        phone.setText(accountInfo.phone)
    }

    private fun onRemoveRowClick(contactItemBinding: ContactItemBinding, v: View) {
        binding.phoneContainer.removeView(contactItemBinding.root)
    }

    /**
     * 252 is also one of the request codes handled in AddToExistCloudActivity.onActivityResult.
     */
    companion object {
        const val MODE_CREATE_ACCOUNT_CONTACT = 2
        const val REQUEST_CODE_CREATE_ACCOUNT_CONTACT = 252

        const val MODE_CREATE_NEW_CONTACT = 1
    }

}
