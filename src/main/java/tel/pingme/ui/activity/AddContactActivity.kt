/*
 * Creates a cloud contact from a name, email, company, note and any number of phone rows held in
 * phoneContainer. Start mode 2 pre-fills the first row from an AccountInfo in the bundle; any
 * other mode starts with one blank row. Save validates the fields, gives each number a leading
 * "+", serialises the contact with Gson and passes the JSON to CloudContactPresenter2. The
 * presenter reports back through ProgressView: showLoading2 closes the screen with RESULT_OK, and
 * hideLoading2 clears and reloads the contacts for the user's own number.
 */
package tel.pingme.ui.activity

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.binding.AddContactBinding
import app.binding.MultiTextFormBinding
import com.blankj.utilcode.util.LogUtils
import com.google.gson.GsonBuilder
import app.ui.view.ProgressView
import app.picker.AccountItemPresenter
import tel.pingme.R
import tel.pingme.base.BaseMvpActivity
import tel.pingme.been.AccountInfo
import tel.pingme.been.NewCloudContactInfo
import tel.pingme.been.PhoneInfo
import tel.pingme.init.PingMeApplication
import tel.pingme.mvpframework.presenter.CloudContactPresenter2
import tel.pingme.ui.adapter.KeyListAdapter
import tel.pingme.utils.FieldNameExclusion
import tel.pingme.utils.ResourceUtils
import tel.pingme.widget.MyTextView
import tel.pingme.widget.WrapContentLinearLayoutManager
import util.StringUtils

/**
 * 增加联系人
 */
class AddContactActivity : BaseMvpActivity<CloudContactPresenter2, AddContactBinding>(),
    ProgressView {
    override fun createBinding(layoutInflater: LayoutInflater): AddContactBinding {
        return AddContactBinding.inflate(layoutInflater)
    }

    /**
     * A bundle is required because initViews reads start_mode from getRequiredBundle.
     */
    override fun needsBundle(): Boolean {
        return true
    }

    override fun initViews() {
        super.initViews()

        binding.backButton.setOnClickListener {
            finish()
        }
        binding.titleText.setText(ResourceUtils.getString(R.string.sc))

        val bundle = requiredBundle;
        val startMode = bundle.getInt("start_mode")

        // Any mode other than 2, including a missing key (getInt returns 0), gives one blank row.
        if(startMode != 2){
            addPhoneRow();
        }else{
            // Mode 2 expects a Serializable AccountInfo under "accountInfo"; the cast throws if it
            // is absent or of another type.
            val accountInfo = bundle.getSerializable("accountInfo") as AccountInfo
            LogUtils.t("accountInfo " + accountInfo)
            fillPhoneRow(accountInfo)
        }

        binding.saveButton.setOnClickListener {
            val cloudContactInfo = NewCloudContactInfo()
            cloudContactInfo.name = binding.nameInput.text.toString()
            cloudContactInfo.email = binding.emailInput.text.toString()
            cloudContactInfo.companyName = binding.companyInput.text.toString()
            cloudContactInfo.note = binding.noteInput.text.toString()
            // An empty name stops the save, moves focus to the name field and recolours its hint
            // with R.color.U.
            if(StringUtils.isEmpty(cloudContactInfo.name)){
                binding.nameInput.requestFocus()
                binding.nameInput.setHintTextColor(ResourceUtils.getColor(R.color.U))
                return@setOnClickListener
            }
            val phoneList = cloudContactInfo.phoneList
            // Rows are checked in order. The first row with an empty code or phone aborts the
            // whole save, so nothing is sent even if earlier rows were already added to phoneList.
            for (i in 0 until binding.phoneContainer.childCount) {
                val childView = binding.phoneContainer.getChildAt(i)
                val labelInput:MyTextView = childView.findViewById(R.id.a4)
                val telCodeInput: EditText  = childView.findViewById(R.id.Q1)
                val phoneInput:EditText = childView.findViewById(R.id.W1)

                val phoneInfo = PhoneInfo()
                phoneInfo.tag = labelInput.getText().toString()
                // Every "+" is removed and the result is trimmed, so " +44 " becomes "44".
                var telCode = telCodeInput.text.toString().replace("+","").trim();
                if(StringUtils.isEmpty(telCode)){
                    telCodeInput.requestFocus()
                    telCodeInput.setHintTextColor(ResourceUtils.getColor(R.color.U))
                    return@setOnClickListener
                }
                phoneInfo.telCode = telCode
                var phone = phoneInput.text.toString().trim();
                if(StringUtils.isEmpty(phone)){
                    phoneInput.requestFocus()
                    phoneInput.setHintTextColor(ResourceUtils.getColor(R.color.U))
                    return@setOnClickListener
                }
                // A number that already starts with "+" is kept unchanged and is not given the
                // code prefix.
                if(phone.startsWith("+")){
                    phoneInfo.phone = phone;
                    phoneInfo.telCode = telCode
                    phoneList.add(phoneInfo)
                    LogUtils.t("cloudContactInfo " + cloudContactInfo)
                    continue;
                }
                // With code "44", "123" becomes "+44123", and with code "7", "7012" becomes "+77012".
                phoneInfo.phone = "+"+telCode+phone;

                phoneList.add(phoneInfo)

            }


            // The serialiser is built with a CloudContactExclusionStrategy constructed from
            // "canChat".
            val builder =  GsonBuilder().addSerializationExclusionStrategy(
                FieldNameExclusion(
                    "canChat"
                )
            ).create();
            val cloudContactJson = builder.toJson(cloudContactInfo);
            LogUtils.w(cloudContactJson)
            // The JSON is sent with an empty second argument.
            presenter?.createOrUpdateAddressBook(cloudContactJson, "")
        }

    }

    /**
     * Only the code and phone fields are filled; the row keeps its default label.
     */
    private fun fillPhoneRow(accountInfo: AccountInfo) {
        val childView = addPhoneRow();
        val telCodeInput: EditText  = childView.findViewById(R.id.Q1)
        val phoneInput:EditText = childView.findViewById(R.id.W1)
        telCodeInput.setText(accountInfo.telCode)
        phoneInput.setText(accountInfo.phone)
    }

    /**
     * Inflates one phone row and appends it. The buttons are then adjusted so that only the last
     * row shows add and a lone row hides minus. The row's root is returned so callers can fill its
     * fields.
     */
    private fun addPhoneRow(): View {

        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )
        val item = MultiTextFormBinding.inflate(layoutInflater)


        binding.phoneContainer.addView(item.root,layoutParams)

        val minusView = item.unitView
        val addView = item.titleView
        val labelInput = item.valueView


        val childCount = binding.phoneContainer.childCount;
        LogUtils.t("childCount "+childCount)
        // A lone row's minus is made INVISIBLE, which keeps its space but prevents removing the
        // last row.
        if(childCount == 1){
            minusView.setVisibility(View.INVISIBLE)
        }
        // The previous last row loses its add button and shows minus. For example, adding a third
        // row gives childCount 3 and i = 1, so the second row changes.
        if(childCount>1){
            var i = childCount-2
            val childView = binding.phoneContainer.getChildAt(i)
            val addBtn:MyTextView = childView.findViewById(R.id.b)
            val minusBtn:MyTextView = childView.findViewById(R.id.W4)
            addBtn.setVisibility(View.GONE)
            minusBtn.setVisibility(View.VISIBLE)
        }

        labelInput.setOnClickListener(View.OnClickListener {view->
            if(view is MyTextView){
                showLabelPicker(view as MyTextView)
            }
        })

        // Removes this row through the captured item.root. If one row is left, its minus is
        // hidden. The add button is then shown on whatever row is now last.
        minusView.setOnClickListener(View.OnClickListener {
            binding.phoneContainer.removeView(item.root)
            if(binding.phoneContainer.childCount==1){
                val childView = binding.phoneContainer.getChildAt(0)
                val minusBtn:MyTextView = childView.findViewById(R.id.W4)
                minusBtn.setVisibility(View.INVISIBLE)
            }
            val childView = binding.phoneContainer.getChildAt(binding.phoneContainer.childCount-1)
            val addBtn:MyTextView = childView.findViewById(R.id.b)
            addBtn.setVisibility(View.VISIBLE)
        })

        addView.setOnClickListener(View.OnClickListener {
            addPhoneRow()
        })


        return item.root

    }

    /**
     * Shows a drop-down list of the labels in R.array.a below the tapped label and passes the
     * label's current text to the adapter. Picking an entry writes it into the label and closes
     * the popup.
     */
    private fun showLabelPicker(labelInput:MyTextView) {
        val itemsList: ArrayList<String> = ArrayList()
        val arrays = ResourceUtils.getRes().getStringArray(R.array.a)
        itemsList.addAll(arrays)
        val contentView: View = LayoutInflater.from(this).inflate(R.layout.b2, null)
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height; true makes the popup
        // focusable.
        val popupWindow = PopupWindow(contentView, -1, -2, true)
        popupWindow.isOutsideTouchable = true
        popupWindow.isFocusable = true
        popupWindow.showAsDropDown(labelInput)
        val accountsRecyclerView = contentView.findViewById<RecyclerView>(R.id.X6)
        accountsRecyclerView.setLayoutManager(WrapContentLinearLayoutManager(this))
        val adapter = KeyListAdapter(
            this,
            itemsList,
            AccountSelectListener(labelInput, popupWindow),
            labelInput.getText().toString()
        )
        accountsRecyclerView.setAdapter(adapter)
    }


    /**
     * A nested class rather than an inner one, so it holds only the label view and popup it was
     * given.
     */
    class AccountSelectListener(
        var labelInput:MyTextView,
        var popupWindow: PopupWindow
    ) :
        AccountItemPresenter.OnAccountClickListener {
        override fun onAccountClick(account: String) {
            LogUtils.t("account " + account)
            labelInput.setText(account)
            popupWindow.dismiss()
        }
    }

    override fun showLoading2() {
        setResult(Activity.RESULT_OK)


        finish()
    }

    /**
     * The user's number is read from the application component, the presenter's contacts are
     * cleared, and a fresh search is run for that number.
     */
    override fun hideLoading2() {
        val pingMeApplication = PingMeApplication.mApp
        val myTel = pingMeApplication.userSessionManager.queryUser().phone
        presenter?.let {
            it.clearContacts()
        }
        presenter?.let {
            it.searchCloudContacts(myTel)
        }
    }

    override fun createPresenter(): CloudContactPresenter2 {
        val presenter = CloudContactPresenter2(this)
        presenter.attachView(this)
        return presenter
    }

    companion object {
        /**
         * Both starters hand off to AddContactActivityPingMe.launcher.
         */
        fun start(fragment: Fragment) {
            AddContactActivityPingMe.Launcher.launchNew(fragment)
        }
        fun startWithAccount(fragment: Fragment, accountInfo: AccountInfo) {
            AddContactActivityPingMe.Launcher.launchWithAccount(fragment, accountInfo)
        }
    }
}
