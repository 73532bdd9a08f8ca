/*
 * Lets the user review and edit profile details (names, address, city, province, postal code,
 * country) and send them through the presenter. onRefresh loads the profile, fills the fields,
 * looks up the country asynchronously, then snapshots the field values and attaches text watchers.
 * Each edit restarts a 500 ms timer whose runnable enables the submit button only when the
 * required fields are filled and something differs from the snapshot. A state resolved from the
 * profile and use case statuses drives the top banner, the dialogs shown after a save, and whether
 * leaving asks for confirmation. The country comes back from SelectCountryActivity through
 * onActivityResult, and errors with one code show in an error banner.
 */
package tel.pingme.ui.activity

import adapter.BaseRecyclerAdapter
import adapter.RecyclerViewHolder
import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.InputFilter
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.PopupWindow
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.n_2
import com.coorchice.library.SuperTextView
import com.google.gson.Gson
import app.ui.view.ProfileView
import java.util.ArrayList
import java.util.LinkedHashMap
import unnamed.LocalizedTextHelper
import app.binding.ActivityUpdateYourProfileBinding
import app.binding.TitleBarBinding
import tel.pingme.R
import tel.pingme.base.BaseMvpActivity
import tel.pingme.base.LoadingView as BaseView
import tel.pingme.been.CaseOptions
import tel.pingme.been.CountryInfo
import tel.pingme.been.FeatureOption
import tel.pingme.been.ProfileVO
import tel.pingme.greendao.manager.UserSettingsManager
import tel.pingme.init.PingMeApplication
import tel.pingme.mvpframework.presenter.UserProfilePresenter
import tel.pingme.utils.AppRouter
import tel.pingme.utils.CountryUtils
import tel.pingme.utils.ResourceUtils
import tel.pingme.widget.LinkTapMovementMethod
import tel.pingme.widget.SimpleTextWatcher
import tel.pingme.widget.ToggleImageView
import tel.pingme.widget.WrapContentLinearLayoutManager
import tel.pingme.widget.customDialogBuilder.AlertDialogBuilder

/**
 * 更新用户资料页面 (Activity for updating the user's profile.)
 */
class UpdateYourProfileActivity : BaseMvpActivity<UserProfilePresenter, ActivityUpdateYourProfileBinding>(), ProfileView {

    /**
     * Assigned in initViews; being lateinit, reading it before initViews runs throws.
     */
    private lateinit var titleBar2: TitleBarBinding

    /**
     * Baseline country: set with countryView.tag when the country loads, and showProfile copies
     * the tag back; picking only changes the tag, so hasChanges sees a country difference only if
     * the two diverge.
     */
    private var selectedCountry: CountryInfo? = null
    /**
     * Copied from featureView.tag after each save in showProfile.
     */
    private var selectedFeatureOption: FeatureOption? = null
    /**
     * JSON of the selected case options, captured after each save in showProfile.
     */
    private var caseOptionsJson: String? = null
    /**
     * Held so the row click handler can dismiss the open popup; cleared after dismissal.
     */
    private var featurePopup: PopupWindow? = null // 功能选项弹窗 (Feature option pop-up)
    
    /**
     * Lets the back press show the discard dialog only once for state 0; after that, back falls
     * through to the change check.
     */
    private var confirmOnBack: Boolean = true
    
    // 由资料状态和用途状态得出的状态
    // (Status resolved from the profile status and the use case status)
    private var profileState: Int = -2
    
    // 输入框的原始内容，按 view id 存储，用于判断是否有改动
    // (Original input field contents by view id, used to detect changes)
    private val originalValues = LinkedHashMap<Int, String>()
    /**
     * Fields compared by hasChanges and checked by isFormComplete; filled by snapshotEditTexts, so
     * until the first load finishes it is empty and hasChanges looks only at the country.
     */
    private val editTexts = ArrayList<EditText>()
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread, so posted runnables touch views on the UI thread.
     */
    private val handler = Handler()

    // 输入停止 500ms 后刷新提交按钮状态 (Refreshes the submit button 500 ms after typing stops)
    private val textWatcher = object : SimpleTextWatcher() {
        // Queues the button check after every edit; because onTextChanged runs first for the same
        // edit and removes the pending check, only the last edit in a burst leads to a check.
        override fun afterTextChanged(s: Editable) {
            handler.postDelayed(saveStateUpdater, 500)
        }

        // Cancels the check queued by the previous edit, which makes the 500 ms delay restart on
        // each keystroke.
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            handler.removeCallbacks(saveStateUpdater)
        }
    }

    /**
     * Typing A then B within 500 ms runs this once, 500 ms after B; the button turns active only
     * with the required fields filled, a country set and at least one difference from the
     * snapshot.
     */
    private val saveStateUpdater = Runnable {
        binding.submitButton.setActive(isFormComplete() && hasChanges())
    }

    /**
     * 检查输入框或所选国家是否与原始值不同 (Checks whether any input field or the selected country differs from the original value.)
     */
    private fun hasChanges(): Boolean {
        // Compares live text with the snapshot keyed by view id; a field missing from the map
        // yields null, which never equals text, so it counts as changed.
        for (editText in editTexts) {
            if (originalValues[editText.id] != editText.text.toString()) return true
        }
        // Compared by short name, so this is true only when the picked country differs from the
        // baseline.
        return (binding.countryView.tag as? CountryInfo)?.shortName != selectedCountry?.shortName
    }

    /**
     * 检查必填输入框都已填写且已选择国家 (Checks that all required input fields are filled in and a country is selected.)
     */
    private fun isFormComplete(): Boolean {
        val selectedCountry = binding.countryView.tag
        val selectedFeature = binding.featureView.tag
        // Called for its side effect too: a non-empty other text marks the other option selected
        // and ticks its toggle.
        val caseJson = serializeCaseOptions()
        
        n_2.t(selectedCountry, selectedFeature, caseJson)

        for (editText in editTexts) {
            // Whitespace-only text counts as empty; the field with id X1 is exempt and may stay
            // blank.
            if (editText.text.trim().isEmpty() && editText.id != R.id.X1) return false
        }
        
        // A country is required; the feature choice is not checked here.
        return binding.countryView.tag != null
    }

    /**
     * 将选中的用途选项序列化为 JSON (Serializes the selected use case options to JSON.)
     */
    private fun serializeCaseOptions(): String {
        // Walks the option rows in layout order, so the JSON lists selected options in that order.
        val layout = binding.caseOptionsLayout
        val caseOptionList = ArrayList<CaseOptions>()

        for (child in layout.children) {
            // Untagged children are skipped; a tagged child must carry a CaseOptions, or the cast
            // throws.
            if (child.tag != null) {
                val caseOption = child.tag as CaseOptions
                // The other option takes its text from otherInput; non-empty text forces it
                // selected, but empty text never unselects it.
                if ("other" == caseOption.getValue()) {
                    val otherContent = binding.otherInput.text.toString()
                    if (!TextUtils.isEmpty(otherContent)) {
                        caseOption.setSelected(true)
                        (child.findViewById<ToggleImageView>(R.id.e0)).setChecked(caseOption.getSelected())
                    }
                    // Text is copied even when empty, so the option's stored text always matches
                    // the input.
                    caseOption.setText(otherContent)
                }
                if (caseOption.getSelected()) {
                    caseOptionList.add(caseOption)
                }
            }
        }
        // Only selected options reach the JSON; with none selected Gson writes an empty array.
        return Gson().toJson(caseOptionList)
    }

    /**
     * 保存输入框的当前内容作为原始值 (Takes a snapshot of the current input field contents for later comparison.)
     */
    private fun snapshotEditTexts() {
        // Fixed list in form order; otherInput is included, so it is also watched and compared.
        val fields = listOf<EditText>(
            binding.firstName,
            binding.lastName,
            binding.address,
            binding.city,
            binding.province,
            binding.postalCode,
            binding.otherInput
        )
        for (editText in fields) {
            // Overwrites earlier entries, so after a save the current text becomes the new
            // baseline.
            originalValues[editText.id] = editText.text.toString()
        }
        // Rebuilt rather than appended, so repeated snapshots never duplicate fields.
        editTexts.clear()
        editTexts.addAll(fields)
    }

    /**
     * 为输入框添加文字监听和输入过滤 (Attaches the text watcher and the input filter to the input fields.)
     */
    private fun attachTextWatchers() {
        for (editText in editTexts) {
            // Removing before adding keeps one watcher per field across repeated refreshes.
            editText.removeTextChangedListener(textWatcher)
            editText.addTextChangedListener(textWatcher)
            // 阻挡换行符 (Rejects input containing new lines)
            editText.filters = arrayOf<InputFilter>(InputFilter { source, start, end, dest, dstart, dend ->
                for (i in start until end) {
                    if (source[i] == '\n') {
                        // An empty result drops the whole inserted chunk, not only the newline:
                        // pasting a, newline, b inserts nothing.
                        return@InputFilter ""
                    }
                }
                // Null keeps the inserted text unchanged.
                null
            })
        }
    }

    /**
     * 显示确认离开页面的弹窗 (Shows the dialog confirming leaving the page.)
     */
    private fun showDiscardDialog() {
        // The template is formatted with the za string as its argument.
        var warn = String.format(
            ResourceUtils.resolveString(R.string.Q5),
            ResourceUtils.resolveString(R.string.za)
        )
        
        AlertDialogBuilder(this)
            .setIcon(AppRouter.getConfirmIconResId())
            .setTitle(ResourceUtils.getString(R.string.Z8))
            .setMessage(warn)
            .setPositiveButton(R.string.k3) { dialog, _ ->
                dialog.dismiss()
                // Confirming closes the page without saving.
                finish()
            }
            .setNegativeButton(R.string.U8) { dialog, _ ->
                dialog.dismiss()
            }
            .create().show()
    }

    /**
     * 离开页面时确认放弃改动的弹窗 (Shows the alert dialog to confirm discarding changes when leaving the page.)
     */
    private fun showExitDialog() {
        // Asked when there are unsaved differences on leaving.
        AlertDialogBuilder(this)
            .setIcon(AppRouter.getDialogIconResId())
            .setTitle(ResourceUtils.getString(R.string.V9))
            .setMessage(ResourceUtils.getString(R.string.U9))
            .setPositiveButton(R.string.m1) { dialog, which ->
                dialog.dismiss()
                // In state 0 confirming chains to the discard dialog instead of leaving, so that
                // state needs two confirmations.
                if (profileState == 0) {
                    showDiscardDialog()
                } else {
                    finish()
                }
            }
            .setNegativeButton(R.string.D7) { dialog, which ->
                dialog.dismiss()
            }
            .create().show()
    }

    /**
     * 显示功能选项下拉弹窗 (Shows the feature option selection popup window.)
     */
    private fun showFeaturePopup(items: List<FeatureOption>) {
        // Inflated without a parent, so the popup's size comes from the PopupWindow parameters
        // below.
        val popupView = LayoutInflater.from(this).inflate(R.layout.W1, null)
        // Focusable, so outside touches and back dismiss the popup.
        val popupWindow = PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popupWindow.isOutsideTouchable = true
        featurePopup = popupWindow

        popupWindow.isFocusable = true
        // Shown before the list is bound; the adapter set below fills it in place.
        popupWindow.showAsDropDown(binding.featureView)

        val recyclerView = popupView.findViewById<RecyclerView>(R.id.X6)
        recyclerView.layoutManager = WrapContentLinearLayoutManager(this)
        
        val adapter = object : BaseRecyclerAdapter<FeatureOption>(this, R.layout.O0, items) {
            override fun bindItem(viewHolder: RecyclerViewHolder, selectedItem: FeatureOption, position: Int) {
                val featureText = viewHolder.getView(R.id.J3) as SuperTextView
                featureText.text = LocalizedTextHelper.localize(
                    selectedItem.getEn(),
                    selectedItem.getZh_cn(),
                    selectedItem.getZh_tw()
                )
                // Highlights options whose flag is set, so passing the same list again shows the
                // earlier choice.
                featureText.setShowState(selectedItem.selected)

                featureText.setOnClickListener { view ->
                    // 取消所有选项 (Deselect all options)
                    for (i in 0 until items.size) {
                        items[i].selected = false
                    }
                    // 选中当前项 (Select the clicked option)
                    selectedItem.selected = true
                    // The tag is what submitProfile and showProfile read as the chosen feature.
                    binding.featureView.tag = selectedItem
                    // 显示所选项名称 (Show the selected option's name)
                    binding.featureText.text = LocalizedTextHelper.localize(
                        selectedItem.getEn(),
                        selectedItem.getZh_cn(),
                        selectedItem.getZh_tw()
                    )
                    
                    featurePopup?.dismiss()
                    // Cleared so a later popup replaces it.
                    featurePopup = null

                    // Queues the button check without removing a pending one, so it may run twice.
                    handler.postDelayed(saveStateUpdater, 500)
                }
            }
        }
        recyclerView.adapter = adapter
    }

    /**
     * 按状态显示顶部提示条 (Shows the top status banner for the resolved profile status.)
     */
    private fun showStatusBanner(profileStatusState: Int, useCaseState: Int) {
        // Only resolved states 1 and 100 change the banner; any other value leaves it as it was.
        val currentStatusState = AppRouter.resolveStatus(profileStatusState, useCaseState)
        
        if (currentStatusState == 1) {
            val originalString = ResourceUtils.getString(R.string.ea)
            val spannableString = SpannableString(originalString)
            val feedbackLink = ResourceUtils.getString(R.string.W0)
            // Position of the feedback phrase inside the message; the link and bold spans start
            // here.
            val start = originalString.indexOf(ResourceUtils.getString(R.string.W0))
            
            // Tapping the phrase asks the presenter to send feedback; with no presenter nothing
            // happens.
            spannableString.setSpan(object : ClickableSpan() {
                override fun onClick(view: View) {
                    presenter?.sendFeedback()
                }
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = ResourceUtils.getColor(R.color.f0)
                }
            }, start, start + feedbackLink.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            
            // Same range as the link, so the link text is also bold.
            spannableString.setSpan(StyleSpan(Typeface.BOLD), start, start + feedbackLink.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            
            binding.statusBanner.visibility = View.VISIBLE
            binding.statusText.text = spannableString
            // The movement method is what makes the ClickableSpan react to taps.
            binding.statusText.movementMethod = LinkTapMovementMethod.getInstance()
            binding.statusIcon.setImageBitmap(ResourceUtils.getBitmap(R.mipmap.J1))
            binding.statusText.setTextColor(ResourceUtils.getColor(R.color.f0))
            binding.statusBanner.background = ResourceUtils.getDrawable(R.drawable.C)
            
            // Of the four blocks only the second does anything here, swapping the banner
            // background.
            AppRouter.chooseAppVariant({
            }, {
                binding.statusBanner.background = ResourceUtils.getDrawable(R.drawable.D)
            }, {
            }, {})
        } else if (currentStatusState == 100) {
            // State 100 uses the same banner with a different message, colour, icon and
            // background.
            val originalString = ResourceUtils.getString(R.string.S9)
            val spannableString = SpannableString(originalString)
            val feedbackLink = ResourceUtils.getString(R.string.W0)
            val start = originalString.indexOf(ResourceUtils.getString(R.string.W0))
            
            spannableString.setSpan(object : ClickableSpan() {
                override fun onClick(view: View) {
                    presenter?.sendFeedback()
                }
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = ResourceUtils.getColor(R.color.b0)
                }
            }, start, start + feedbackLink.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            
            spannableString.setSpan(StyleSpan(Typeface.BOLD), start, start + feedbackLink.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            
            binding.statusBanner.visibility = View.VISIBLE
            binding.statusText.text = spannableString
            binding.statusText.movementMethod = LinkTapMovementMethod.getInstance()
            binding.statusIcon.setImageBitmap(ResourceUtils.getBitmap(R.mipmap.K1))
            binding.statusText.setTextColor(ResourceUtils.getColor(R.color.b0))
            binding.statusBanner.background = ResourceUtils.getDrawable(R.drawable.x)
            
            // Here the second block swaps icon, text colour and background together.
            AppRouter.chooseAppVariant({
            }, {
                binding.statusIcon.setImageBitmap(ResourceUtils.getBitmap(R.mipmap.L1))
                binding.statusText.setTextColor(ResourceUtils.getColor(R.color.W))
                binding.statusBanner.background = ResourceUtils.getDrawable(R.drawable.w)
            }, {
            }, {})
        }
    }

    /**
     * Attaches this activity as the view right away, so callbacks such as showProfile reach it.
     */
    override fun createPresenter(): UserProfilePresenter {
        val presenter = UserProfilePresenter(this)
        presenter.attachView(this)
        return presenter
    }

    /**
     * Tells the base class this page expects intent extras, which start always supplies.
     */
    override fun needsBundle(): Boolean {
        return true
    }

    override fun initViews() {
        super.initViews()
        titleBar2 = binding.titleBar
        binding.submitButton.setText(ResourceUtils.resolveString(R.string.ed))
        // Stays disabled until a load and an edit enable it.
        binding.submitButton.disable()
        binding.hint.visibility = View.GONE
        binding.subtitle.text = getString(R.string.w2, getString(R.string.za))
    }

    override fun createBinding(layoutInflater: LayoutInflater): ActivityUpdateYourProfileBinding {
        return ActivityUpdateYourProfileBinding.inflate(layoutInflater)
    }

    /**
     * The status bar click acts as back.
     */
    override fun setupBackButton() {
        getStatusBar()?.setOnClickListener {
            // The first back in state 0 shows the discard dialog; later ones go through the change
            // check.
            if (profileState == 0 && confirmOnBack) {
                confirmOnBack = false
                showDiscardDialog()
            } else {
                // Without changes the page closes at once; with changes the exit dialog asks
                // first.
                if (hasChanges()) {
                    showExitDialog()
                } else {
                    finish()
                }
            }
        }
        
        // Before opening the picker, saves the current country's short name into user settings.
        binding.countryView.setOnClickListener {
            if (binding.countryView.tag != null) {
                val userSettings = UserSettingsManager.getUserSettingsInfo()
                userSettings.MY_SELECT_COUNTRY = (binding.countryView.tag as? CountryInfo)?.shortName ?: CountryUtils.getCurrentCountry().shortName
                UserSettingsManager.saveUserSettingsInfo(userSettings)
            }
            // The chosen country returns through onActivityResult.
            SelectCountryActivity.start(this, ResourceUtils.getString(R.string.oc))
        }
        
        binding.submitButton.setOnClickListener {
            submitProfile()
        }
    }

    override fun onRefresh() {
        AppRouter.loadProfile(this, this as BaseView) { profileVO: ProfileVO ->
            n_2.w(profileVO)
            
            // Set before anything else so the banner and back handling see the loaded state.
            profileState = AppRouter.resolveStatus(profileVO.profileStatus, profileVO.useCaseStatus)
            showStatusBanner(profileVO.profileStatus, profileVO.useCaseStatus)
            
            binding.firstName.setText(profileVO.firstName)
            binding.lastName.setText(profileVO.lastName)
            binding.address.setText(profileVO.address)
            binding.city.setText(profileVO.city)
            binding.province.setText(profileVO.province)
            
            // The lookup is asynchronous and may finish after the snapshot below; it sets the tag
            // and selectedCountry together, so the loaded country never counts as a change.
            if (!TextUtils.isEmpty(profileVO.regionCode)) {
                subscribeSimple(
                    "getCountry",
                    AppRouter.getCountryInfo(profileVO.regionCode),
                    { country: CountryInfo ->
                        selectedCountry = country
                        binding.countryView.tag = country
                        binding.countryName.text = country.name
                    },
                    {}
                )
            }
            
            binding.postalCode.setText(profileVO.postalCode)
            
            // Snapshot after every setText so the loaded text is the baseline; watchers attached
            // afterwards, so filling the form schedules no checks.
            snapshotEditTexts()
            attachTextWatchers()
            
            // Disabled again in case a queued check enabled it during loading.
            binding.submitButton.disable()
        }
    }

    private fun submitProfile() {
        // Values are trimmed before sending; a missing country or feature becomes an empty string.
        val firstName = binding.firstName.text.toString().trim()
        val lastName = binding.lastName.text.toString().trim()
        val address = binding.address.text.toString().trim()
        val city = binding.city.text.toString().trim()
        val province = binding.province.text.toString().trim()
        val country = binding.countryView.tag as? CountryInfo
        val regionName = if (country != null) country.name else ""
        val shortName = if (country != null) country.shortName else ""
        val postalCode = binding.postalCode.text.toString().trim()
        val specialty = binding.featureView.tag
        val specialtyValue = if (specialty is FeatureOption) specialty.getValue() else ""
        
        // Both banners hidden so the response decides what to show.
        binding.statusBanner.visibility = View.GONE
        binding.errorBanner.visibility = View.GONE
        
        n_2.t(firstName, lastName, address, city, province, regionName, shortName, postalCode, specialtyValue, serializeCaseOptions())
        
        // Only the address fields go to the presenter; the last two arguments are empty strings.
        presenter?.updateProfile(
            firstName, lastName, address, city, 
            province, regionName, shortName, postalCode, 
            "", ""
        )
    }

    override fun showProfile(profileVO: ProfileVO) {
        n_2.w(profileVO)
        
        // Recomputed from the saved profile, so dialogs and back handling follow the new status.
        profileState = AppRouter.resolveStatus(profileVO.profileStatus, profileVO.useCaseStatus)
        showStatusBanner(profileVO.profileStatus, profileVO.useCaseStatus)
        
        val errorIcon = AppRouter.getErrorIconResId()
        // States other than 1, 2 and 100 show no dialog.
        when (profileState) {
            1 -> {
                // When registration should be offered, the user chooses between leaving and
                // registering; registering opens RegisterActivity with 10 and closes this page.
                if (!PingMeApplication.mApp.userSessionManager.isRegistered()) {
                    AlertDialogBuilder(this)
                        .setIcon(errorIcon)
                        .setTitle(ResourceUtils.getString(R.string.d9))
                        .setMessage(ResourceUtils.getString(R.string.Y9))
                        .setPositiveButton(R.string.k3) { dialog, which ->
                            dialog.dismiss()
                            finish()
                        }
                        .setNegativeButton(R.string.B9) { dialog, which ->
                            dialog.dismiss()
                            RegisterActivity.start(this, ResourceUtils.getString(R.string.oc), 10)
                            finish()
                        }
                        .create().show()
                } else if (profileVO.profileStatus == 1 && profileVO.useCaseStatus == 1) {
                    AlertDialogBuilder(this)
                        .setIcon(errorIcon)
                        .setTitle(ResourceUtils.getString(R.string.d9))
                        .setMessage(ResourceUtils.getString(R.string.b9))
                        .setNegativeButton(R.string.mb) { dialog, which ->
                            dialog.dismiss()
                        }
                        .create().show()
                } else if (profileVO.profileStatus == 2 && profileVO.useCaseStatus == 1) {
                    AlertDialogBuilder(this)
                        .setIcon(errorIcon)
                        .setTitle(ResourceUtils.getString(R.string.d9))
                        .setMessage(ResourceUtils.getString(R.string.c9))
                        .setNegativeButton(R.string.mb) { dialog, which ->
                            dialog.dismiss()
                            finish()
                        }
                        .create().show()
                }
            }
            2 -> {
                if (!PingMeApplication.mApp.userSessionManager.isRegistered()) {
                    AlertDialogBuilder(this)
                        .setIcon(errorIcon)
                        .setTitle(ResourceUtils.getString(R.string.N5))
                        .setMessage(ResourceUtils.getString(R.string.P9))
                        .setPositiveButton(R.string.k3) { dialog, which ->
                            dialog.dismiss()
                            finish()
                        }
                        .setNegativeButton(R.string.B9) { dialog, which ->
                            dialog.dismiss()
                            RegisterActivity.start(this, ResourceUtils.getString(R.string.oc), 10)
                            finish()
                        }
                        .create().show()
                } else {
                    // The x1 template is formatted with the za string.
                    var warn = String.format(
                        ResourceUtils.resolveString(R.string.x1),
                        ResourceUtils.resolveString(R.string.za)
                    )
                    
                    AlertDialogBuilder(this)
                        .setIcon(errorIcon)
                        .setTitle(ResourceUtils.getString(R.string.e9))
                        .setMessage(warn)
                        .setNegativeButton(R.string.mb) { dialog, which ->
                            dialog.dismiss()
                            // Returns the profile status to the caller as the PROFILE_STATUS extra
                            // with RESULT_OK.
                            val intent = Intent()
                            intent.putExtra("PROFILE_STATUS", profileVO.profileStatus)
                            setResult(Activity.RESULT_OK, intent)
                            finish()
                        }
                        .create().show()
                }
            }
            // State 100 always closes the page after the dialog.
            100 -> {
                AlertDialogBuilder(this)
                    .setIcon(AppRouter.getDialogIconResId())
                    .setTitle(ResourceUtils.getString(R.string.x7))
                    .setMessage(ResourceUtils.getString(R.string.M5))
                    .setNegativeButton(R.string.mb) { dialog, which ->
                        dialog.dismiss()
                        finish()
                    }
                    .create().show()
            }
        }
        
        selectedCountry = binding.countryView.tag as CountryInfo
        selectedFeatureOption = binding.featureView.tag as? FeatureOption
        caseOptionsJson = serializeCaseOptions()
        
        // Resets the baseline to the saved values, so the button stays off until a new edit.
        binding.submitButton.disable()
        snapshotEditTexts()
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 254 returning result 264 is handled; data must then hold a CountryInfo
        // under CountryInfo.
        if (requestCode == 254 && resultCode == 264) {
            val country = data!!.getSerializableExtra("CountryInfo") as CountryInfo
            n_2.w(country)
            binding.countryView.tag = country
            binding.countryName.text = country.name
            // Like the text path, the button turns active only when the form is complete and
            // something differs from the baseline.
            binding.submitButton.setActive(isFormComplete() && hasChanges())
        }
    }

    override fun handleError(th: Throwable, code: Int, message: String) {
        // Only code 100022 shows the error banner with the throwable's message; any other code
        // hides it.
        if (code == 100022) {
            binding.errorBanner.visibility = View.VISIBLE
            binding.errorText.text = th.message
            binding.errorIcon.setImageBitmap(ResourceUtils.getBitmap(R.mipmap.K1))
            binding.errorText.setTextColor(ResourceUtils.getColor(R.color.b0))
            binding.errorBanner.background = ResourceUtils.getDrawable(R.drawable.x)
            
            // Only the second block acts, swapping icon, colour and background.
            AppRouter.chooseAppVariant({
            }, {
                binding.errorIcon.setImageBitmap(ResourceUtils.getBitmap(R.mipmap.L1))
                binding.errorText.setTextColor(ResourceUtils.getColor(R.color.W))
                binding.errorBanner.background = ResourceUtils.getDrawable(R.drawable.w)
            }, {
            }, {})
        } else {
            binding.errorBanner.visibility = View.GONE
        }
    }

    companion object {
        /**
         * Stores doubleCheck as isDoubleCheck in the extras, defaulting to true.
         */
        fun start(context: Activity, doubleCheck: Boolean = true) {
            val intent = Intent(context, UpdateYourProfileActivity::class.java)
            val bundle = Bundle()
            bundle.putBoolean("isDoubleCheck", doubleCheck)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

}
