/*
 * Drives the dial-pad screen inside MainActivity: digits typed on a keypad grid feed a
 * PhoneEditText, and each change makes CallPresenter search contacts or parse a leading country
 * code. The presenter answers through the RecentContactView callbacks below, which fill the
 * country-code label, the recent/contact list and the balance shown on the keypad. Calls start
 * from the call buttons, pass through mCallDialerStateListener or onCallEvent to the presenter,
 * and end in onQRatesSuccess, which opens the line chooser. initView must run before any listener
 * or presenter callback, because it assigns every lateinit view and adapter they use. EventBus
 * registration in onInit is paired with unregistration in onDestroy.
 */
package tel.pingme.ui.fragment

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.fragment.app.DialogFragment
import binding.FragmentKeypadBinding
import app.binding.KeypadBinding
import app.binding.MainTitleBarView
import com.blankj.utilcode.util.n_2
import com.coorchice.library.SuperTextView
import app.ui.view.RecentContactView
import event.ActionEvent2
import event.BalanceCheckEvent
import event.ContactChangeEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tel.pingme.R
import tel.pingme.base.BaseMvpFragment
import tel.pingme.been.AccountInfo
import tel.pingme.been.CountryInfo
import tel.pingme.been.QRatesVO
import app.model.ContactVO
import app.model.RecentVO
import tel.pingme.greendao.manager.UserSettingsManager
import tel.pingme.init.PingMeApplication
import tel.pingme.mvpframework.presenter.CallPresenter
import tel.pingme.ui.activity.ChooseLineActivity
import tel.pingme.ui.activity.ContactActivityWe
import tel.pingme.ui.activity.InCallActivity
import tel.pingme.ui.activity.MainActivity
import tel.pingme.ui.activity.RechargeActivity
import tel.pingme.ui.activity.SelectCountryActivity
import tel.pingme.ui.adapter.KeypadAdapter
import tel.pingme.ui.adapter.RecentContactAdapter
import tel.pingme.utils.AppStrings
import tel.pingme.utils.PhoneAppUtils
import tel.pingme.utils.ResourceUtils
import tel.pingme.utils.ScreenUtils
import util.StringUtils
import tel.pingme.utils.TextViewFactory
import tel.pingme.utils.ToastUtils2
import tel.pingme.widget.GuideView
import tel.pingme.widget.ItemActionListener
import tel.pingme.widget.PhoneEditText
import tel.pingme.widget.WrapContentGridLayoutManager
import tel.pingme.widget.WrapContentLinearLayoutManager
import tel.pingme.widget.customDialogBuilder.MessageDialogBuilder
import validation.InputValidator

@SuppressLint("SetTextI18n")
class KeypadFragmentWe : BaseMvpFragment<CallPresenter, FragmentKeypadBinding>(),
    RecentContactView {

    /**
     * Receives the call info passed to ChooseLineActivity and toggles the dialer through
     * showCallDialer. It is filled by setOnListener or, if still null in initView, from
     * MainActivity's listener.
     */
    private var mCallButtonState: MainActivity.ShowingCallback? = null
    /**
     * Assigned in initView and also handed to MainActivity, so a number picked there or in the
     * recent list takes the same path into the input field.
     */
    private lateinit var mOnClickContactListener: KeypadFragment.OnClickContactListener
    /**
     * Created in initView and shared with MainActivity through setKeypadCallback. Reading it
     * through provideOnCallDialerStateListener before initView has run throws, because the field
     * is lateinit.
     */
    private lateinit var mCallDialerStateListener: KeypadFragment.CallDialerStateListener
    /**
     * Included layout holding the phone input, country-code label, keypad grid and contact list;
     * it is taken from mBinding in initView.
     */
    private lateinit var mFragmentHome: KeypadBinding
    private lateinit var mToolbarMainTitleBar: MainTitleBarView
    private lateinit var mHomeAdapter: RecentContactAdapter
    private lateinit var keyPadAdapter: KeypadAdapter
    private lateinit var guideView: GuideView

    private val appName = AppStrings.secondaryText

    /**
     * Format template that receives appName three times when the first-time cloud prompt is built
     * in enableFirstAddCloudContacts.
     */
    private var addCloudAddressBookPrompt = ""

    /**
     * The presenter gets this fragment as its view at creation, so presenter results return
     * through the overrides below.
     */
    override fun createPresenter() = CallPresenter(mActivity).apply { attachView(this@KeypadFragmentWe) }

    override fun getLayoutBinding(layoutInflater: LayoutInflater) = FragmentKeypadBinding.inflate(layoutInflater)

    fun provideOnCallDialerStateListener(): KeypadFragment.CallDialerStateListener = mCallDialerStateListener

    /**
     * Must be called before initView for the given callbacks to be kept, because initView only
     * falls back to MainActivity's listener while this field is still null.
     */
    fun setOnListener(mainListener: MainActivity.MainCallbacks) {
        mCallButtonState = mainListener
    }

    /**
     * The first request for a cloud contact shows a confirm dialog first. Only its confirm button
     * sets isAddCloudTipShown, so cancelling brings the dialog back on the next request. After
     * confirmation, the popup opens directly.
     */
    private fun enableFirstAddCloudContacts(location: IntArray, recentVO: RecentVO) {
        if (UserSettingsManager.isUserAgreeAddCloudContact) {
            startNewOrAddCloudPopupFragment(location, recentVO)
        } else {
            val contents = String.format(addCloudAddressBookPrompt, appName, appName, appName)
            MessageDialogBuilder(mActivity).setMessage(contents)
                .setConfirmButton(R.string.add_cloud_confirm) { dialog, _ ->
                    startNewOrAddCloudPopupFragment(location, recentVO)
                    UserSettingsManager.setUserAgreeAddCloudContact(true)
                    dialog.dismiss()
                }.setCancelButton(null).create().show()
        }
    }

    /**
     * Called once the presenter has split a typed number into a country code and the rest. The
     * separate country-code label is hidden because the code now sits inside the input. Example:
     * telCode "44", phone "2079" gives "+44 2079"; with an empty phone it gives just "+44".
     */
    override fun analyzeNumResult(telCode: String, phone: String) {
        with(mFragmentHome) {
            countryCode.visibility = View.GONE
            if (StringUtils.isEmpty(phone)) {
                phoneInput.setTextWithoutCursor("+$telCode")
            } else {
                val number = "+$telCode $phone"
                phoneInput.setTextWithoutCursor(number)
            }
        }
    }

    private fun hasNotSetListener(): Boolean {
        return mCallButtonState == null
    }

    /**
     * Last step of the guide chain, which runs country code, then rate, then balance. Its click
     * clears isBalanceGuideShown, posts ActionEvent2(2) and hides the guide.
     */
    private fun initGuideViewForBalance() {
        // With the grid's three columns set in initView, child index 9 is the first cell of the
        // fourth row. This throws if the grid has not yet laid out that many children.
        val target: View = mFragmentHome.keypadGrid.getChildAt(9)
        val title = TextViewFactory.inflateText(mActivity, ResourceUtils.getString(R.string.guide_balance), 3)
        val builder = TextViewFactory.buildPopup(mActivity, target, title)
        builder.position = GuideView.GuidePosition.TOP
        builder.isCancelable = false
        // guideView is reassigned by each guide step, so the lambda hides whichever guide is
        // current when it is clicked.
        guideView = builder.setOnClickListener {
            UserSettingsManager.isKeypadGuideWephone = false
            EventBus.getDefault().post(ActionEvent2(2))
            guideView.hide()
        }.build()
        guideView.show()
    }

    /**
     * Entry point of the guide chain, started from onInit when isCountryGuideShown is set.
     * Clicking hides this guide and shows the rate guide on the call button.
     */
    private fun initGuideViewForCountryCode() {
        val title = TextViewFactory.inflateText(mActivity, ResourceUtils.getString(R.string.guide_country_code), 3)
        val builder = TextViewFactory.buildPopup(mActivity, mFragmentHome.countryCode, title)
        builder.position = GuideView.GuidePosition.RIGHT_BOTTOM
        builder.isCancelable = false
        guideView = builder.setOnClickListener {
            guideView.hide()
            initGuideViewForRate()
        }.build()
        guideView.show()
    }

    private fun initGuideViewForRate() {
        val title = TextViewFactory.inflateText(mActivity, ResourceUtils.getString(R.string.guide_rate), 3)
        val builder = TextViewFactory.buildPopup(mActivity, mFragmentHome.callButton, title)
        builder.position = GuideView.GuidePosition.TOP
        builder.isCancelable = false
        // Shifts this popup away from the call button. The other guides keep the builder's default
        // offset.
        builder.setOffset(20, 20)

        guideView = builder.setOnClickListener {
            guideView.hide()
            initGuideViewForBalance()
        }.build()
        guideView.show()
    }

    override fun initListener() {
        mFragmentHome.countryCode.setOnClickListener {
            SelectCountryActivity.start(mActivity, ResourceUtils.getString(R.string.select_country))
        }

        // The number's length controls the call button: at 5 characters or more it is shown, below
        // 5 it is hidden. For example, "1234" keeps it hidden and "12345" shows it. The visibility
        // checks mean only a change of state writes to the view.
        mFragmentHome.phoneInput.onNumberChangedListener = (object : PhoneEditText.OnNumberChangedListener {
            override fun onNumberChanged(number: String) {
                if (StringUtils.isEmpty(number)) {
                    // An empty input clears the list through searchContact with an empty list,
                    // which applies that result after a one-second delay.
                    searchContact(arrayListOf())
                } else {
                    if (number.length >= 5 && mFragmentHome.callButton.visibility == View.GONE) {
                        mFragmentHome.callButton.visibility = View.VISIBLE
                    } else if (number.length < 5 && mFragmentHome.callButton.visibility == View.VISIBLE) {
                        mFragmentHome.callButton.visibility = View.GONE
                    }
                    mPresenter?.searchContacts(number)
                }
            }

            override fun onPlusInput(number: String) {
                mPresenter?.analyzeNumber(number)
            }

            // When the input is cleared, the separate country-code label comes back and is filled
            // again from the presenter's country info.
            override fun clear() {
                mFragmentHome.countryCode.visibility = View.VISIBLE
                mPresenter?.loadCountryInfo()
            }
        })

        // Refuses an empty input with a toast. Otherwise it goes through placeCall with
        // callImmediately false, while callNowButton below passes true. That flag travels through
        // callNumber to onQRatesSuccess and ChooseLineActivity.
        mFragmentHome.callButton.setOnClickListener {
            if (TextUtils.isEmpty(mFragmentHome.phoneInput.text.toString())) {
                ToastUtils2.showToast(R.string.please_input_number)
                return@setOnClickListener
            }
            mCallDialerStateListener.placeCall(false)
        }
        mToolbarMainTitleBar.menuButton.setOnClickListener {
            if (mActivity is MainActivity) {
                (mActivity as MainActivity).onMenuClick()
            }
        }
        mToolbarMainTitleBar.contacts.setOnClickListener {
            ContactActivityWe.start(mActivity, ResourceUtils.getString(R.string.keypad))
        }
        mFragmentHome.dialerCloseButton.setOnClickListener {
            showCallDialer(false)
        }
        mBinding.callNowButton.setOnClickListener {
            if (TextUtils.isEmpty(mFragmentHome.phoneInput.text.toString())) {
                ToastUtils2.showToast(R.string.please_input_number)
                return@setOnClickListener
            }
            // Any exception thrown while starting the call is caught and passed to n_2.k, so a
            // failure here leaves the screen running.
            try {
                onCallEvent(true)
            } catch (e: Exception) {
                n_2.k(e)
            }
        }
    }

    /**
     * Assigns every lateinit field this class uses. It also registers mOnClickContactListener and
     * mCallDialerStateListener with MainActivity, so the activity must be a MainActivity or the
     * casts below throw.
     */
    override fun initView() {
        super.initView()
        addCloudAddressBookPrompt = ResourceUtils.getString(R.string.add_cloud_address_book_prompt)
        mFragmentHome = mBinding.fragmentHome
        mToolbarMainTitleBar = mBinding.toolbarMainTitleBar
        mToolbarMainTitleBar.titleText.text = ResourceUtils.getString(R.string.keypad)

        // Hides the tip view that is part of the inflated layout.
        val guideView = mBinding.root.findViewById<SuperTextView>(R.id.tip_view)
        guideView.visibility = View.GONE

        // The cast needs keypadLayout's parent to be a LinearLayout. Both margins come from the
        // same dimension, so the keypad stays centred vertically.
        val params = mFragmentHome.keypadLayout.layoutParams as LinearLayout.LayoutParams
        params.topMargin = ResourceUtils.getDimensionPixelSize(R.dimen.keypad_margin_vertical)
        params.bottomMargin = ResourceUtils.getDimensionPixelSize(R.dimen.keypad_margin_vertical)
        mFragmentHome.keypadLayout.layoutParams = params

        mFragmentHome.dialerCloseButton.visibility = View.GONE

        mBinding.callNowButton.setDrawable(ResourceUtils.getDrawable(R.mipmap.ic_call_now))

        val params1 = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
        params1.setMargins(0, ScreenUtils.getStatusBarHeight(), 0, 0)

        // This only fills in a listener when setOnListener was not called earlier.
        if (hasNotSetListener()) mCallButtonState = (activity as MainActivity).listener

        // Numbers starting with "+" go to the presenter, which splits them and answers in
        // analyzeNumResult. Other numbers are shown next to the visible country-code label. With
        // shouldRebuild, a leading copy of the label's code is removed first.
        mOnClickContactListener = object : KeypadFragment.OnClickContactListener {
            override fun onNumberSelected(number: String, shouldRebuild: Boolean) {
                var number = number
                if (number.startsWith("+")) {
                    mPresenter?.analyzeNumber(number)
                } else {
                    mFragmentHome.countryCode.visibility = View.VISIBLE
                    if (shouldRebuild) {
                        // Spaces are removed from the label text, which onGetCountryInfoSuccess
                        // sets as "+" plus the code.
                        val code = mFragmentHome.countryCode.text.toString().replace(" ", "")
                        if (number.startsWith(code)) {
                            number = number.replaceFirst(code, "").trim()
                        } else {
                            // Compares without the "+". Example: the label reads "+1" and the
                            // number is "15551234"; codeDigits is "1", so the input becomes "5551234".
                            val codeDigits = code.substring(1)
                            if (number.startsWith(codeDigits)) {
                                number = number.replaceFirst(codeDigits, "").trim()
                            }
                        }
                        mFragmentHome.phoneInput.setTextWithoutCursor(number)
                    } else {
                        mFragmentHome.phoneInput.setTextWithoutCursor(number)
                    }
                }
            }
        }
        (activity as MainActivity).setKeypadListener(mOnClickContactListener)

        // When the tapped entry is from another country, the label is cleared and reloaded before
        // the number is applied, so onNumberSelected reads the label as it is at that moment.
        mHomeAdapter = RecentContactAdapter(mActivity, object : RecentContactAdapter.OnPhoneSelectedListener {
            override fun onPhoneSelected(phone: String, isSameCountry: Boolean, shouldRebuild: Boolean) {
                if (!isSameCountry) {
                    mFragmentHome.countryCode.text = ""
                    mPresenter?.loadCountryInfo()
                }
                mOnClickContactListener.onNumberSelected(phone, shouldRebuild)
            }
        }, object : ItemActionListener<RecentVO> {
            // Removing an item adds its normalized phone to the blacklist. onItemChanged takes it
            // off the blacklist, and onItemBound deletes the recent entry.
            override fun onItemRemoved(position: Int, m: RecentVO) {
                n_2.w(m)
                val phone = m.phone
                val normalizePhoneNumber = PhoneAppUtils.normalizePhoneNumber(phone)
                n_2.t("phone $normalizePhoneNumber")
                mPresenter?.addToBlacklist(normalizePhoneNumber)
            }

            override fun onItemBound(position: Int, m: RecentVO) {
                mPresenter?.deleteRecent(m)
            }

            override fun onItemChanged(position: Int, m: RecentVO) {
                n_2.w(m)
                val phone = m.phone
                val normalizePhoneNumber = PhoneAppUtils.normalizePhoneNumber(phone)
                n_2.t("phone $normalizePhoneNumber")
                mPresenter?.removeFromBlacklist(normalizePhoneNumber)
            }
        }, object : RecentContactAdapter.OnAddClickListener {
            // Opens the new-or-add-cloud flow through enableFirstAddCloudContacts. That method
            // passes location to startNewOrAddCloudPopupFragment, which reads location[1] for the
            // popup.
            override fun onAddClick(location: IntArray, recentVO: RecentVO) {
                val target = recentVO.phone
                val country = recentVO.destCountry
                var code: String = StringUtils.formatWithCountry(target, country)
                var phone = recentVO.phone
                if (phone.contains(" ")) {
                    code = phone.substring(0, phone.indexOf(" "))
                    phone = phone.substring(phone.indexOf(" ") + 1)
                }
                val accountInfo = AccountInfo()
                accountInfo.telCode = code.replace("+", "").trim()
                accountInfo.phone = phone.replace("+", "").trim()
                enableFirstAddCloudContacts(location, recentVO)

            }
        })

        mFragmentHome.contactList.layoutManager = WrapContentLinearLayoutManager(mActivity)
        mFragmentHome.contactList.setHasFixedSize(true)
        mFragmentHome.contactList.adapter = mHomeAdapter

        // The keypad keys map as follows: onDelete opens the recharge screen, onConfirm removes
        // the last input character, and "+" hides the country-code label because the code will
        // then be typed in the input.
        keyPadAdapter = KeypadAdapter(mActivity, object : KeypadAdapter.OnKeyPadListener {
            override fun onDelete() {
                RechargeActivity.start(mActivity, ResourceUtils.getString(R.string.recharge))
            }

            override fun onNumber(number: Int) {
                mFragmentHome.phoneInput.insertDigit(number)
            }

            override fun onSign(sign: String) {
                mFragmentHome.phoneInput.insertSign(sign)
                if (sign == "+") {
                    mFragmentHome.countryCode.visibility = View.GONE
                }
            }

            override fun onConfirm() {
                val number = mFragmentHome.phoneInput.text.toString()
                if (StringUtils.isEmpty(number)) return
                mFragmentHome.phoneInput.deleteChar()
            }
        }, true)

        // Uses three columns; initGuideViewForBalance counts on this to find its target cell.
        mFragmentHome.keypadGrid.layoutManager = WrapContentGridLayoutManager(mActivity, 3)
        mFragmentHome.keypadGrid.setHasFixedSize(true)
        mFragmentHome.keypadGrid.adapter = keyPadAdapter


        // Empty input makes the presenter sync the closest recent entry; getClosestRecent then
        // puts that phone into the input. Any other input is sent to callNumber. isDialerShown
        // always returns true, and showDialer does nothing.
        mCallDialerStateListener = object : KeypadFragment.CallDialerStateListener {
            override fun showDialer(show: Boolean) {}

            override fun placeCall(callImmediately: Boolean) {
                val phoneNum = mFragmentHome.phoneInput.getPhoneNumber()
                if (StringUtils.isEmpty(phoneNum)) {
                    mPresenter?.syncClosestRecent()
                } else {
                    mPresenter?.callNumber(phoneNum, callImmediately)
                }
            }

            override fun openInCall(q: QRatesVO) {
                InCallActivity.start(q)
            }

            override fun isDialerShown(): Boolean {
                return true
            }
        }

        (activity as MainActivity).setKeypadCallback(mCallDialerStateListener)

    }

    /**
     * Runs on the main thread whenever contacts change. It repeats the current search only if
     * InputValidator accepts the current text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun notifyEvent(event: ContactChangeEvent) {
        n_2.t("ContactChangeEvent")
        if (InputValidator.isSearchable(mFragmentHome.phoneInput.text.toString())) {
            mPresenter?.searchContacts(mFragmentHome.phoneInput.text.toString())
        }
    }

    /**
     * Unregisters before the superclass teardown, pairing the register call in onInit.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onGetBalanceSuccess(result: String) {
        keyPadAdapter.setBalance(result)
    }

    override fun onGetCountryInfoSuccess(result: CountryInfo) {
        n_2.t("onGetCountryInfoSuccess: $result")
        mFragmentHome.countryCode.text = "+" + result.trimTelCode
    }

    override fun onHandleError(throwable: Throwable, returnCode: Int, message: String) {
        n_2.t(throwable)
    }

    /**
     * Registers for events first, then asks for a fresh balance. The locally stored balance is
     * shown straight away, and onGetBalanceSuccess later replaces it with the presenter's value.
     */
    override fun onInit() {
        super.onInit()
        EventBus.getDefault().register(this)
        mPresenter?.checkBalance()
        val balance = PingMeApplication.mApp.userSessionManager.queryUser()
            .balance.toFloat()
        keyPadAdapter.setBalance(StringUtils.formatBalance(balance))
        if (UserSettingsManager.isKeypadGuideWephone) {
            initGuideViewForCountryCode()
        }
    }

    /**
     * Last step of a call: the rates found for the number open the line chooser, together with the
     * immediate-call flag and the callInfo of mCallButtonState, if one is set.
     */
    override fun onQRatesSuccess(result: QRatesVO, number: String, callImmediately: Boolean) {
        ChooseLineActivity.start(mActivity, result, number, mCallButtonState?.callInfo, callImmediately)
    }

    /**
     * A refresh request goes to the presenter. Otherwise the stored user balance is reformatted
     * and shown without a request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReCheckBalance(event: BalanceCheckEvent) {
        if (event.needsRefresh()) {
            mPresenter?.checkBalance()
        } else {
            val balance = PingMeApplication.mApp.userSessionManager.queryUser()
                .balance.toFloat()
            keyPadAdapter.setBalance(StringUtils.formatBalance(balance))
        }
    }

    override fun getAllRecentSuccess(result: List<RecentVO>) {
        n_2.t("result $result")
    }

    override fun getClosestRecent(result: RecentVO) {
        if (result != null) {
            mFragmentHome.phoneInput.setTextWithoutCursor(result.phone)
        }
    }

    /**
     * The tip on the contacts button appears only once the views exist. Country info is reloaded
     * every time the screen is shown.
     */
    override fun onShown() {
        if (isInitialedView()) {
            ScreenUtils.showTip(mToolbarMainTitleBar.contacts)
        }
        mPresenter?.loadCountryInfo()
    }

    /**
     * An empty result is applied after 1000 ms, while a non-empty one is applied at once. The text
     * is read before posting, so the delayed update carries the input as it was at this call.
     */
    override fun searchContact(result: List<ContactVO>) {
        val number = mFragmentHome.phoneInput.text.toString().trim()
        if (result.isEmpty()) {
            mFragmentHome.contactList.postDelayed({ mHomeAdapter.setSearchResult(result.toMutableList(), number) }, 1000)
        } else {
            mHomeAdapter.setSearchResult(result.toMutableList(), number)
        }
    }

    /**
     * A phone containing a space is split at the first space into code and number. Example: "+86
     * 1380000" gives code "+86" and phone "1380000", so telCode is "86". Otherwise the code comes
     * from StringUtils.formatWithCountry.
     */
    private fun startNewOrAddCloudPopupFragment(location: IntArray, recentVO: RecentVO) {
        val target = recentVO.phone
        val country = recentVO.destCountry
        var code: String = StringUtils.formatWithCountry(target, country)
        var phone = recentVO.phone
        if (phone.contains(" ")) {
            code = phone.substring(0, phone.indexOf(" "))
            phone = phone.substring(phone.indexOf(" ") + 1)
        }

        val accountInfo = AccountInfo()
        accountInfo.telCode = code.replace("+", "").trim()
        accountInfo.phone = phone.replace("+", "").trim()

        val dialogFragment = NewOrAddCloudPopupFragment.newInstance(accountInfo, location[1]) // 弹出创建或添加云表 界面

        dialogFragment?.setStyle(DialogFragment.STYLE_NORMAL, R.style.popup_dialog)
        // The popup is shown only when newInstance returned a fragment and the fragment is still
        // attached to an activity.
        if (activity != null && dialogFragment != null) {
            dialogFragment.show(requireActivity().supportFragmentManager, "NewOrAddCloudPopupFragment")
        }
    }

    /**
     * Follows the same rule as placeCall: empty input fills the closest recent entry, and any
     * other input starts a call with the given flag.
     */
    private fun onCallEvent(callImmediately: Boolean) {
        val phoneNum = mFragmentHome.phoneInput.getPhoneNumber()
        if (StringUtils.isEmpty(phoneNum)) {
            mPresenter?.syncClosestRecent()
        } else {
            mPresenter?.callNumber(phoneNum, callImmediately)
        }
    }

    /**
     * Does nothing until a ShowingCallback has been set, either by setOnListener or in initView.
     */
    private fun showCallDialer(show: Boolean) {
        if (mCallButtonState != null) mCallButtonState?.setCallDialerShown(show)
    }

}
