/*
 * Edits one cloud contact. It is started with a serialized CloudContact, and sometimes an
 * AccountInfo too. It fills the name, email, company and note fields and adds one inflated phone
 * row to llPhones for each PhoneInfo. Rows are added with the plus button, removed with the minus
 * button and relabeled from a popup list. On save, the fields and every row are read back and the
 * numbers are normalized to a leading "+" form. The result is serialized with Gson and passed to
 * CloudContactPresenter2 along with the contact's _id. The two presenter callbacks either reload
 * cloud contacts or return RESULT_OK and close.
 */
package tel.pingme.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.binding.EditContactBinding
import app.picker.AccountItemPresenter
import app.ui.view.ProgressView
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.n_2
import com.google.gson.GsonBuilder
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
import tel.pingme.utils.CountryUtils
import tel.pingme.utils.ResourceUtils
import tel.pingme.widget.MyTextView
import tel.pingme.widget.WrapContentLinearLayoutManager
import util.StringUtils

class EditContactActivityPingMe :
    BaseMvpActivity<CloudContactPresenter2, EditContactBinding>(),
    ProgressView {

    /**
     * Both launchers put the contact under "key_cloud_contact_id", the title under "top_title" and
     * a start_mode that initViews reads. Both use request code 251, so the caller gets the result
     * that showLoading2 sets.
     */
    companion object Launcher {
        fun startFromFragment(fragment: Fragment, c: CloudContact, topTitle: String) {
            val intent = Intent(fragment.activity, EditContactActivityPingMe::class.java)

            intent.putExtras(Bundle().apply {
                putInt("start_mode", 1)
                putSerializable("key_cloud_contact_id", c)
                putString("top_title", topTitle)
            })

            fragment.startActivityForResult(intent, 251)
        }

        /**
         * Mode 2 also passes the AccountInfo. initViews turns its telCode and phone into one more
         * phone row.
         */
        fun startFromActivity(activity: Activity, c: CloudContact, accountInfo:
        AccountInfo, topTitle: String
        ) {
            val intent = Intent(activity, EditContactActivityPingMe::class.java)

            intent.putExtras(Bundle().apply {
                putInt("start_mode", 2)
                putSerializable("accountInfo", accountInfo)
                putSerializable("key_cloud_contact_id", c)
                putString("top_title", topTitle)
            })

            activity.startActivityForResult(intent, 251)
        }
    }

    // Makes sure the country code keeps its leading "+" once the field loses focus
    private fun onTelCodeFocusChanged(editText: EditText, view: View, focused: Boolean) {
        if (!focused) {
            val text = editText.text.toString()
            // Text that already contains a "+" anywhere is left as it is. For example, "44"
            // becomes "+44" on blur, and an empty field becomes "+".
            if (!text.contains("+")) {
                editText.setText("+$text")
            }
        }
    }

    private fun onCloseClick(view: View) {
        finish()
    }

    private fun onLabelClick(view: View) {
        when (view) {
            is MyTextView -> {
                showLabelPopup(view)
            }
        }
    }

    /**
     * Inflates one phone row, appends it to llPhones and wires its buttons. The country code
     * starts as "+" plus CountryUtils' trimTelCode. The row is returned so that bindPhoneRow can
     * overwrite the defaults.
     */
    @SuppressLint("SetTextI18n")
    private fun addPhoneRow(): View {
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )
        val inflate = LayoutInflater.from(this)
            .inflate(R.layout.item_edit_phone, null)
        binding.llPhones.addView(inflate, params)
        val tvMines = inflate.findViewById<MyTextView>(R.id.tv_mines)
        val tvPlus = inflate.findViewById<MyTextView>(R.id.tv_plus)
        val tvLabelPhone = inflate.findViewById<MyTextView>(R.id.tv_label_phone)
        val etCountryCode = inflate.findViewById<EditText>(R.id.et_country_code)
        etCountryCode.setText("+"+CountryUtils.getCurrentCountry().getTrimTelCode())
        etCountryCode.onFocusChangeListener =
            View.OnFocusChangeListener { view, hasFocus ->
                onTelCodeFocusChanged(etCountryCode, view, hasFocus)
            }
        // The count is read after addView, so the first row sees 1 and shows only the plus button.
        // Every later row shows only minus; for example, a row added after two others sees 3. This
        // means new rows come only from the first row's plus, and the first row has no remove
        // button.
        val childCount = binding.llPhones.childCount
        n_2.t("childCount $childCount")
        if (childCount == 1) {
            tvMines.visibility = View.GONE
            tvPlus.visibility = View.VISIBLE
        } else {
            tvMines.visibility = View.VISIBLE
            tvPlus.visibility = View.GONE
        }
        tvLabelPhone.setOnClickListener { view ->
            onLabelClick(view)
        }
        tvPlus.setOnClickListener { view -> onAddPhoneClick(view) }
        // The lambda captures this row's own view, so the correct row is removed even after other
        // rows have shifted position.
        tvMines.setOnClickListener { view ->
            onRemovePhoneRow(inflate, view)
        }
        return inflate
    }

    /**
     * Shows a dropdown under the tapped label, listing R.array.label_contact. KeyListAdapter also
     * receives the label's current text. Picking an entry writes it into the label and dismisses
     * the popup.
     */
    private fun showLabelPopup(tvLabelPhone: MyTextView) {
        val popupView =
            LayoutInflater.from(this).inflate(R.layout.popup_label_list, null)
        val mPhoneTags = java.util.ArrayList<String>()

        val stringArray = ResourceUtils.mRes.getStringArray(R.array.label_contact)

        mPhoneTags.addAll(stringArray)

        val mLabelPopup: PopupWindow = PopupWindow(
            popupView,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true
        )

        mLabelPopup.isOutsideTouchable = true
        mLabelPopup.isFocusable = true
        mLabelPopup.showAsDropDown(tvLabelPhone)
        val rv_tag_list = popupView.findViewById<RecyclerView>(R.id.rv_tag_list)
        val wrapper = WrapContentLinearLayoutManager(this)
        rv_tag_list.layoutManager = wrapper
        // The adapter is created only after the listener exists, because the listener closes over
        // mLabelPopup in order to dismiss it.
        val initAdapter = fun ( listener: AccountItemPresenter.OnAccountClickListener) {
            val tagListAdapter =
                KeyListAdapter(this, mPhoneTags, listener, tvLabelPhone.text.toString())
            rv_tag_list.adapter = tagListAdapter
        }

        val listener = object : AccountItemPresenter.OnAccountClickListener {
            override fun onAccountClick(account: String) {
                n_2.t("account $account")
                tvLabelPhone.text = account
                mLabelPopup.dismiss()
            }
        }
        initAdapter(listener)
    }

    private fun onAddPhoneClick(view: View) {
        addPhoneRow()
    }

    /**
     * Adds a default row and then fills it with the stored values. An empty tag or telCode keeps
     * the defaults that addPhoneRow set.
     */
    private fun bindPhoneRow(phoneInfo: PhoneInfo) {
        n_2.w(phoneInfo)
        val phoneRow = addPhoneRow()
        val tvLabelPhone = phoneRow.findViewById<MyTextView>(R.id.tv_label_phone)
        val etCountryCode = phoneRow.findViewById<EditText>(R.id.et_country_code)
        val etPhone = phoneRow.findViewById<EditText>(R.id.et_phone)
        etCountryCode.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        etPhone.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        val tag = phoneInfo.tag
        if (StringUtils.isNotEmpty(tag)) {
            tvLabelPhone.text = tag
        }
        val telCode = phoneInfo.telCode
        if (StringUtils.isNotEmpty(telCode)) {
            etCountryCode.setText("+"+telCode)
        }
        // Removes every "+" and then a leading country code, so the field shows only the local
        // part. For example, phone "+447700900000" with telCode "44" gives "7700900000".
        val phone = phoneInfo.phone.replace("+", "").trim()
        n_2.t("phone1 $phone")
        var phone2 =phone
        if (phone.contains(telCode)) {
             phone2 = phone.removePrefix(telCode)
        }
        n_2.t("phone2 $phone2")

        if (StringUtils.isNotEmpty(phone2)) {
            etPhone.setText(phone2)
        }
    }

    private fun onRemovePhoneRow(inflate: View, view: View) {
        binding.llPhones.removeView(inflate)
    }

    /**
     * Reads the name first, then the rows from top to bottom. The first row with an empty country
     * code or phone number stops the whole save with a toast, so nothing is sent.
     */
    private fun onSaveClick(contact: CloudContact, view: View) {
        val cloudContactInfo = NewCloudContactInfo()
        cloudContactInfo.name = binding.etName.text.toString()
        cloudContactInfo.email = binding.etEmail.text.toString()
        cloudContactInfo.companyName = binding.etCompany.text.toString()
        cloudContactInfo.note = binding.etNote.text.toString()
        // An empty name only focuses the field and recolors its hint with hint_required. No toast
        // is shown.
        if (StringUtils.isEmpty(cloudContactInfo.name)) {
            binding.etName.requestFocus()
            binding.etName.setHintTextColor(
                ResourceUtils.getColor(
                    R.color.hint_required
                )
            )
            return
        }
        val phoneList = cloudContactInfo.phoneList
        val childCount = binding.llPhones.childCount
        for (i in 0 until childCount) {
            val phoneRow = binding.llPhones.getChildAt(i)
            val tvLabelPhone = phoneRow.findViewById<MyTextView>(R.id.tv_label_phone)
            val etCountryCode = phoneRow.findViewById<EditText>(R.id.et_country_code)
            val etPhone = phoneRow.findViewById<EditText>(R.id.et_phone)

            val phoneInfo= PhoneInfo().apply {
                this.tag =tvLabelPhone.text.toString()
            }
            // Removes every "+" and the surrounding whitespace. For example, "+ 44 " becomes "44".
            phoneInfo.telCode=etCountryCode.text.toString().replace("+","").trim { it <= ' ' }
            if (StringUtils.isEmpty(phoneInfo.telCode)) {
                etCountryCode.requestFocus()
                val format = String.format(
                    ResourceUtils.getString(R.string.please_enter_format),
                    ResourceUtils.getString(R.string.country_code))
                ToastUtils.r(format)
                return
            }
            phoneInfo.phone=etPhone.text.toString().trim { it <= ' ' }
            if (StringUtils.isEmpty(phoneInfo.phone)) {
                etPhone.requestFocus()
                val format = String.format(
                    ResourceUtils.getString(R.string.please_enter_format),
                    ResourceUtils.getString(R.string.phone_number))
                ToastUtils.r(format)

                return
            }
            // A number typed with a "+" is stored exactly as entered, and its code is kept
            // separately in telCode.
            if (phoneInfo.phone.contains("+")){
                phoneInfo.telCode=phoneInfo.telCode
                phoneInfo.phone=phoneInfo.phone
                phoneList.add(phoneInfo)
                n_2.t("cloudContactInfo $cloudContactInfo")
                continue
            }

            // Any other number gets "+" and the code in front. With code "44", "7700900000"
            // becomes "+447700900000", and with code "7", "7012" becomes "+77012".
            phoneInfo.phone="+${phoneInfo.telCode}${phoneInfo.phone}"
            phoneList.add(phoneInfo)
        }
        // The CloudContactExclusionStrategy built with "canChat" is registered for serialization
        // only.
        val builder = GsonBuilder()
        builder.addSerializationExclusionStrategy(
            FieldNameExclusion(
                "canChat"
            )
        )
        val gson = builder.create()
        val toJson = gson.toJson(cloudContactInfo)
        n_2.w(toJson)
        // Sends the JSON together with the original contact's _id. The safe call skips the request
        // when presenter is null.
        presenter?.createOrUpdateAddressBook(toJson, contact._id)
    }

    /**
     * The activity is attached as the presenter's view before the presenter is returned, so the
     * presenter holds it from the moment it is created.
     */
    override fun createPresenter(): CloudContactPresenter2 {
        val presenter = CloudContactPresenter2(this)
        presenter.attachView(this)
        return presenter
    }

    override fun createBinding(inflater: LayoutInflater): EditContactBinding {
        return EditContactBinding.inflate(inflater)
    }

    /**
     * initViews reads requiredBundle, which depends on the extras that the launcher methods put.
     */
    override fun needsBundle(): Boolean {
        return true;
    }

    override fun initViews() {
        super.initViews()
        binding.btnClose.setOnClickListener(this::onCloseClick)
        val bundle = requiredBundle
        // The cast throws if the extra is missing, so the activity has to be started through
        // Launcher.
        val contact = bundle.getSerializable("key_cloud_contact_id") as CloudContact
        n_2.w(contact)
        // Falls back to the edit_contact string when no "top_title" extra is present.
        val topTitle = bundle.getString("top_title", ResourceUtils.getString(R.string.edit_contact))
        binding.tvTitle.text = topTitle
        binding.etName.setText(contact.name)
        binding.etEmail.setText(contact.email)
        binding.etCompany.setText(contact.companyName)
        binding.etNote.setText(contact.note)
        // In mode 2, the account's number is appended to this list, so it gets a row just like the
        // stored numbers.
        val phoneList = contact.phoneList
        val mStartMode = bundle.getInt("start_mode")
        if (mStartMode == 2) {

            val accountInfo = bundle.getSerializable("accountInfo") as AccountInfo
            n_2.w(accountInfo)
            val phoneInfo = PhoneInfo()
            phoneInfo.telCode = accountInfo.telCode
            phoneInfo.phone = accountInfo.phone
            phoneList.add(phoneInfo)
        }
        // Builds one row per phone in list order. An empty list gets one default row.
        for (phoneInfo in phoneList) {
            bindPhoneRow(phoneInfo)
        }
        if (phoneList.isEmpty()) {
            addPhoneRow()
        }
        // The listener captures the contact so that onSaveClick can send its _id.
        binding.btnSave.setOnClickListener { v ->
            onSaveClick(contact, v)
        }
    }


    /**
     * Clears the presenter's contacts and searches cloud contacts again, using the current
     * account's cloud username.
     */
    override fun hideLoading2() {
        val cloudUsername = PingMeApplication.mApp.userSessionManager.queryUser().phone
        presenter?.clearContacts()
        presenter?.searchCloudContacts(cloudUsername)
    }

    /**
     * Returns RESULT_OK to the caller that started the activity with request code 251, then
     * closes.
     */
    override fun showLoading2() {
        setResult(Activity.RESULT_OK)
        finish()
    }

}
