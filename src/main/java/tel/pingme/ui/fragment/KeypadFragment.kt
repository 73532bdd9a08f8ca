/*
 * Runs a phone dialer screen: a keypad grid that edits a phone input, a country-code label, a call
 * button, and a list that shows either recent calls or contacts matching the typed digits. User
 * input goes to the CallPresenter (search, number analysis, rates, balance), and the presenter
 * answers through the RecentContactView callbacks, which rewrite the input, list or balance.
 * initView builds every adapter and listener, hands the contact-selection and dialer-state
 * listeners to MainActivity, and registers for EventBus events until onDestroy. The dialer panel
 * slides or reveals in and out, with its target state kept in isDialerShowing. On first run, a
 * chain of three guide popups points at parts of the screen.
 */
package tel.pingme.ui.fragment

import android.animation.Animator
import android.animation.ValueAnimator
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewAnimationUtils
import androidx.fragment.app.DialogFragment
import com.blankj.utilcode.util.n_2
import com.blankj.utilcode.util.t_2
import event.BalanceCheckEvent
import event.CloudChangedEvent
import event.ContactChangeEvent
import event.GetAllRecentEvent
import logging.Logger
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
import tel.pingme.ui.activity.InCallActivity
import tel.pingme.ui.activity.MainActivity
import tel.pingme.ui.activity.RechargeActivity
import tel.pingme.ui.activity.SelectCountryActivity
import tel.pingme.ui.adapter.ColorAdjuster
import tel.pingme.ui.adapter.KeypadAdapter
import tel.pingme.ui.adapter.RecentContactAdapter
import tel.pingme.utils.AppRouter
import tel.pingme.utils.PhoneAppUtils
import tel.pingme.utils.ResourceUtils
import util.StringUtils
import tel.pingme.utils.TextViewFactory
import tel.pingme.utils.ToastUtils2
import tel.pingme.widget.EmptyAnimatorListener
import tel.pingme.widget.GuideView
import tel.pingme.widget.ItemActionListener
import tel.pingme.widget.PhoneEditText
import tel.pingme.widget.WrapContentGridLayoutManager
import tel.pingme.widget.WrapContentLinearLayoutManager
import tel.pingme.widget.customDialogBuilder.AlertDialogBuilder
import app.ui.view.RecentContactView
import app.binding.KeypadBinding

class KeypadFragment : BaseMvpFragment<CallPresenter, KeypadBinding>() ,
    RecentContactView {

    /**
     * String resource id for the first-time cloud prompt; it is 0 until initView assigns it and is
     * read only by enableFirstAddCloudContacts.
     */
    private var addCloudAddressBookPrompt: Int = 0
    /**
     * Set through setOnListener, or taken from MainActivity in initView when still null; its state
     * is forwarded to ChooseLineActivity when a call is placed.
     */
    private var mCallButtonState: MainActivity.ShowingCallback? = null
    /**
     * Starts true because the dialer is visible by default; callDialerMove updates it.
     */
    private var isDialerShowing: Boolean = true
    /**
     * The lateinit fields below are created in initView, so touching them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var keyPadAdapter: KeypadAdapter
    private lateinit var mHomeAdapter: RecentContactAdapter
    private lateinit var mCallDialerStateListener: CallDialerStateListener
    private lateinit var mContactLayoutManager: WrapContentLinearLayoutManager
    /**
     * Holds whichever guide popup in the first-run chain is currently on screen.
     */
    private var guideView: GuideView? = null
    private lateinit var mOnClickContactListener: OnClickContactListener

    /**
     * Returns a lateinit field, so it only works after initView has run.
     */
    fun provideOnCallDialerStateListener() =
        mCallDialerStateListener

    /**
     * Must be called before initView for this listener to be used, since initView only falls back
     * to MainActivity.getListener() when the field is still null.
     */
    fun setOnListener(mainListener: MainActivity.MainCallbacks) {
        mCallButtonState = mainListener
    }

    override fun initListener() {
        mBinding.countryCodeView.setOnClickListener {
            SelectCountryActivity.start(mActivity, ResourceUtils.getString(R.string.Ea))
        }

        // An empty input reloads the full recent list, and any other input starts a contact search
        // whose results arrive in searchContact.
        mBinding.phoneInput.onNumberChangedListener = (object : PhoneEditText.OnNumberChangedListener {
            override fun onNumberChanged(number: String) {
                when {
                    StringUtils.isEmpty(number) -> mPresenter?.getAllRecent()
                    number.length >= 5 -> {
                        mPresenter?.searchContacts(number)
                    }
                    number.length < 5 -> {
                        mPresenter?.searchContacts(number)
                    }

                }
            }

            // The presenter answers in analyzeNumResult, which rewrites the input as "+code
            // phone".
            override fun onPlusInput(number: String) {
                mPresenter?.analyzeNumber(number)
            }

            // Clearing restores the country-code label that a leading "+" or analyzeNumResult
            // hides, and reloads its text.
            override fun clear() {
                mBinding.countryCodeView.visibility = View.VISIBLE
                mPresenter?.loadCountryInfo()

            }
        })


        // Disables the host's call-button state before sliding the dialer away; onNumberSelected
        // re-enables it when the dialer comes back.
        mBinding.hideDialerButton.setOnClickListener {
            mCallButtonState?.setEnabled(false)
            callDialerMove(false)
        }

        mBinding.callButton.setOnClickListener {
            if (TextUtils.isEmpty(mBinding.phoneInput.text.toString()))
                ToastUtils2.show(R.string.Mc)
            else
                mCallDialerStateListener.placeCall(false)
        }
    }

    // Circular reveal where available, otherwise slide the dialer in from the bottom.
    private fun callDialerMove(show: Boolean) {
        // The circular reveal is used only when ToastUtils2.isEnabled() holds and t_2.i() is
        // false; otherwise the slide branch runs.
        if (ToastUtils2.isEnabled() && !t_2.i()) {
            val dialer = mBinding.dialerContainer
            // The radius is the larger of half the measured width and the height, e.g. width 1080
            // and height 800 give max(540, 800) = 800. The reveal is centred at the bottom middle.
            val radius = if (dialer.measuredWidth / 2 > dialer.height) dialer.measuredWidth / 2 else dialer.height
            val animator = if (show) ViewAnimationUtils.createCircularReveal(dialer, dialer.measuredWidth / 2, dialer.measuredHeight, 0f, radius.toFloat())
            else ViewAnimationUtils.createCircularReveal(dialer, dialer.measuredWidth / 2, dialer.measuredHeight, radius.toFloat(), 0f)
            // A reveal does not change visibility by itself, so the listener sets VISIBLE when
            // showing starts and GONE when hiding ends.
            animator.addListener(DialerRevealListener(show, this))
            animator.duration = 300
            animator.start()
        } else {
            val dialer = mBinding.dialerContainer
            val height = dialer.measuredHeight
            val animator = ValueAnimator.ofFloat(0f, 1f)
            animator.addUpdateListener {
                // f runs from 0 to 1 and is flipped when hiding. The top edge is parent.bottom -
                // height * f, e.g. bottom 2000, height 600 and f 0.5 put the top at 1700.
                var f = it.animatedValue as Float
                if (!show) {
                    f = 1 - f
                }
                val parent = mBinding.root
                dialer.layout(0, (parent.bottom - height * f).toInt(), parent.measuredWidth, parent.bottom)
            }
            animator.duration = 300
            animator.start()
        }
        // Set when the animation starts, not when it ends, so isDialerShown reports the target
        // state while the animation runs.
        isDialerShowing = show
    }

    override fun initView() {
        super.initView()
        mBinding.countryCodeView.addAdjuster(ColorAdjuster(ResourceUtils.getColor(R.color.w)))
        mBinding.hideDialerButton.addAdjuster(ColorAdjuster(ResourceUtils.getColor(R.color.w)))
        mBinding.callButton.addAdjuster(ColorAdjuster(ResourceUtils.getColor(R.color.w)))
        mBinding.hideDialerButton.setDrawable(ResourceUtils.getDrawable(R.mipmap.m0))
        addCloudAddressBookPrompt = R.string.ma
        // The fallback casts the host to MainActivity, so hosting this fragment elsewhere would
        // throw ClassCastException.
        if (hasNotSetListener())
            mCallButtonState = (activity as MainActivity).getListener()
        mOnClickContactListener = object : OnClickContactListener {
            // Numbers starting with "+" go through analyzeNumber. Others are shown next to the
            // visible country-code label, and when shouldRebuild is set, a leading code matching
            // the label, with or without "+", is stripped first. For example, label "+86" and
            // number "86 1380" fail the "+86" check, match "86", and leave "1380".
            override fun onNumberSelected(number: String, shouldRebuild: Boolean) {
                var newNumber = number
                when {
                    number.startsWith("+") -> mPresenter?.analyzeNumber(number)
                    else -> {
                        mBinding.countryCodeView.visibility = View.VISIBLE
                        if (shouldRebuild) {
                            val target = mBinding.countryCodeView.text.toString().replace(" ", "")
                            when {
                                number.startsWith(target) -> newNumber = number.replaceFirst(target, "").trim()
                                number.startsWith(target.substring(1)) -> newNumber = number.replaceFirst(target.substring(1), "").trim()
                            }
                            mBinding.phoneInput.setTextWithoutCursor(newNumber)

                        } else {
                            mBinding.phoneInput.setTextWithoutCursor(number)
                        }

                    }
                }
                // Picking a number while the dialer is hidden brings it back and re-enables the
                // host call button.
                if (!isDialerShowing) {
                    mCallButtonState?.setEnabled(true)
                    callDialerMove(true)
                }
            }
        }
        (activity as MainActivity).setKeypadListener(mOnClickContactListener)
        mHomeAdapter = RecentContactAdapter(mActivity, object : RecentContactAdapter.OnPhoneSelectedListener {
            // For a number from another country, the label is cleared and country info reloaded
            // before the shared selection path in onNumberSelected runs.
            override fun onPhoneSelected(phone: String, isSameCountry: Boolean, shouldRebuild: Boolean) {
                n_2.t(phone, isSameCountry, shouldRebuild)
                if (!isSameCountry) {
                    mBinding.countryCodeView.text = ""
                    mPresenter?.loadCountryInfo()
                }
                mOnClickContactListener.onNumberSelected(phone, shouldRebuild)
            }
        }, object : ItemActionListener<RecentVO> {
            // Removing an item adds its phone to the blacklist, and onItemChanged removes it. Both
            // first normalise the phone with getCompatPhone.
            override fun onItemRemoved(position: Int, m: RecentVO) {
                n_2.t("RecentVO " + m)
                val phone: String = PhoneAppUtils.normalizePhoneNumber(m.phone)
                n_2.t("phone " + phone)

                mPresenter?.addToBlacklist(phone)
            }

            override fun onItemBound(position: Int, m: RecentVO) {
                mPresenter?.deleteRecent(m)
            }

            override fun onItemChanged(position: Int, m: RecentVO) {
                n_2.t("RecentVO " + m)
                val phone: String = PhoneAppUtils.normalizePhoneNumber(m.phone)
                n_2.t("phone " + phone)
                mPresenter?.removeFromBlacklist(phone)
            }

        }, object : RecentContactAdapter.OnAddClickListener {
            override fun onAddClick(location: IntArray, recentVO: RecentVO) {
                // A phone containing a space is split at the first space into code and local part,
                // for example "+1 5551234" into "+1" and "5551234". Otherwise the code comes from
                // formatNumber.
                var telCode = StringUtils.formatNumber(recentVO.phone, recentVO.destCountry)
                var phone = recentVO.phone
                if (phone.contains(" ")) {
                    telCode = phone.substring(0, phone.indexOf(" "))
                    phone = phone.substring(phone.indexOf(" ") + 1)
                }
                val info = AccountInfo()
                info.telCode = telCode.replace("+", "").trim()
                info.phone = phone.replace("+", "").trim()
                enableFirstAddCloudContacts(location, recentVO)
            }
        })

        mContactLayoutManager = WrapContentLinearLayoutManager(mActivity)
        mBinding.contactList.layoutManager = mContactLayoutManager
        mBinding.contactList.setHasFixedSize(true)
        mBinding.contactList.adapter = mHomeAdapter

        keyPadAdapter = KeypadAdapter(mActivity, object : KeypadAdapter.OnKeyPadListener {
            override fun onDelete() {
                RechargeActivity.start(mActivity, ResourceUtils.getString(R.string.Ea))
            }

            // Digits and signs go straight to the input. A "+" hides the country-code label
            // because the number now carries its own code.
            override fun onNumber(number: Int) {
                mBinding.phoneInput.insertDigit(number)
            }

            override fun onSign(sign: String) {
                mBinding.phoneInput.insertSign(sign)
                if (sign == "+") {
                    mBinding.countryCodeView.visibility = View.GONE
                }
            }

            // Delete does nothing on an empty input.
            override fun onConfirm() {
                val number = mBinding.phoneInput.text.toString()
                if (StringUtils.isEmpty(number)) return
                mBinding.phoneInput.deleteChar()
            }
        }, true)

        // The keypad is laid out as a three-column grid.
        mBinding.keypadList.layoutManager = WrapContentGridLayoutManager(mActivity, 3)
        mBinding.keypadList.setHasFixedSize(true)
        mBinding.keypadList.adapter = keyPadAdapter

        mCallDialerStateListener = object : CallDialerStateListener {
            override fun showDialer(show: Boolean) {
                callDialerMove(show)
            }

            override fun placeCall(callImmediately: Boolean) {
                val info = UserSettingsManager.getUserSettingsInfo()
                // When the stored caller ID is in the application's caller-ID list and anonymous
                // mode is off, a dialog is shown and no call is placed.
                if (PingMeApplication.mApp.localNumbers.contains(info.MY_CALLER_ID) && !info.SET_ANONYMOUS)
                    AlertDialogBuilder(mActivity)
                        .setIcon(AppRouter.getDialogIconResId())
                        .setTitle(R.string.s2)
                        .setMessage(R.string.r2)
                        .setConfirmButton(null)
                        .create()
                        .show()
                else {
                    val stringPhone = mBinding.phoneInput.getPhoneNumber()
                    when {
                        // With an empty input, the closest recent call is loaded into the input by
                        // getClosestRecent instead of being dialed. Otherwise callNumber leads to
                        // onQRatesSuccess.
                        StringUtils.isEmpty(stringPhone) -> mPresenter?.syncClosestRecent()
                        else -> mPresenter?.callNumber(stringPhone, callImmediately)
                    }
                }
            }

            override fun openInCall(q: QRatesVO) {
                InCallActivity.start(q)
            }

            override fun isDialerShown(): Boolean {
                return isDialerShowing
            }
        }
        (activity as MainActivity).setKeypadCallback(mCallDialerStateListener)
        // Paired with the unregister in onDestroy. EventBus throws if the same subscriber
        // registers twice, so initView must run once per instance.
        EventBus.getDefault().register(this)
    }

    private fun enableFirstAddCloudContacts(location: IntArray, recentVO: RecentVO) {

        // With cloud contacts, the popup opens directly. Otherwise a prompt appears first, and its
        // positive button opens the popup and records that the first-add prompt was shown.
        if (UserSettingsManager.isUserAgreeAddCloudContact) {
            startNewOrAddCloudPopupFragment(location, recentVO)

        } else {
            AlertDialogBuilder(mActivity)
                .setIcon(ToastUtils2.getIcon())
                .setSize(ResourceUtils.getDimen(R.dimen.w), ResourceUtils.getDimen(R.dimen.w))
                .setContent(AppRouter.buildSpannableFromRes(mActivity, addCloudAddressBookPrompt))
                .setPositiveButton(R.string.ra) { di, _ ->
                    startNewOrAddCloudPopupFragment(location, recentVO)
                    UserSettingsManager.setUserAgreeAddCloudContact(true)

                    di.dismiss()

                }
                .setNegativeButton(null)
                .create()
                .show()
        }
    }

    private fun startNewOrAddCloudPopupFragment(location: IntArray, recentVO: RecentVO) {
        // Uses the same split as onAddClick, then strips "+" from both parts, so "+1 5551234"
        // becomes telCode "1" and phone "5551234".
        var telCode = StringUtils.formatNumber(recentVO.phone, recentVO.destCountry)
        var phone = recentVO.phone
        if (phone.contains(" ")) {
            telCode = phone.substring(0, phone.indexOf(" "))
            phone = phone.substring(phone.indexOf(" ") + 1)
        }
        val info = AccountInfo()
        info.telCode = telCode.replace("+", "").trim()
        info.phone = phone.replace("+", "").trim()

        // Passes only the second entry of location on to the popup.
        val newOrAddCloudPopupFragment: DialogFragment? = NewOrAddCloudPopupFragment.newInstance(info, location[1])
        newOrAddCloudPopupFragment?.setStyle(DialogFragment.STYLE_NORMAL, R.style.b)
        // Shown only while the fragment is attached, since requireActivity would otherwise throw.
        if (activity != null && newOrAddCloudPopupFragment != null)
            newOrAddCloudPopupFragment.show(requireActivity().supportFragmentManager, "NewOrAddCloudPopupFragment")

    }

    override fun onInit() {
        super.onInit()
        // Requests a fresh balance while showing the cached user balance, so the keypad never
        // starts blank. onGetBalanceSuccess later replaces it.
        mPresenter?.checkBalance()
        val balance = PingMeApplication.mApp.userSessionManager.queryUser().balance
        keyPadAdapter.setBalance(StringUtils.formatBalance(balance.toFloat()))
        // Starts the guide chain: country code, then call button, then a keypad key.
        if (UserSettingsManager.isKeypadGuide) {
            initGuideViewForCountryCode()
        }

    }

    override fun onShown() {
        super.onShown()
        // Country info and the recent list are reloaded every time the fragment is shown.
        mPresenter?.loadCountryInfo()
        mPresenter?.getAllRecent()
    }

    override fun onGetCountryInfoSuccess(result: CountryInfo) {
        Logger.info("onGetCountryInfoSuccess:" + result)
        // The trimmed tel code is stored without "+", so it is added here.
        mBinding.countryCodeView.text = "+" + result.trimTelCode
    }


    override fun analyzeNumResult(telCode: String, phone: String) {
        // Hides the label because the code is now part of the input, e.g. telCode "44" with an
        // empty phone sets the input to "+44".
        mBinding.countryCodeView.visibility = View.GONE
        if (StringUtils.isEmpty(phone)) mBinding.phoneInput.setTextWithoutCursor("+$telCode")
        else mBinding.phoneInput.setTextWithoutCursor("+$telCode $phone")
    }


    override fun searchContact(result: List<ContactVO>) {
        val number = mBinding.phoneInput.text.toString().trim()
        // Results that arrive after the input was cleared are dropped, so a late search does not
        // replace the recent list loaded for the empty input.
        if (!StringUtils.isEmpty(number))
            mHomeAdapter.setSearchResult(result.toMutableList(), number)
    }


    override fun getAllRecentSuccess(result: List<RecentVO>) {
        mHomeAdapter.setRecentList(result.toMutableList())
    }

    override fun getClosestRecent(result: RecentVO) {
        // A null result leaves the input unchanged.
        result?.let {
            mBinding.phoneInput.setTextWithoutCursor(it.phone)
        }
    }


    override fun onQRatesSuccess(result: QRatesVO, number: String, callImmediately: Boolean) {
        Logger.debug(KeypadFragment::class.java.simpleName, "onQRatesSuccess:" + result)
        // The host's call-button state goes to the line chooser along with the rates and the
        // immediate-call flag.
        ChooseLineActivity.start(mActivity, result, number, mCallButtonState?.getState(), callImmediately)

    }


    override fun onGetBalanceSuccess(result: String) {
        keyPadAdapter.setBalance(result)
    }

    override fun onHandleError(throwable: Throwable, returnCode: Int, message: String) {
        // Errors are only logged, and no UI changes.
        Logger.error(throwable)
    }



    override fun onDestroy() {
        // Unregistered before super.onDestroy so that no event reaches a destroyed view.
        EventBus.getDefault().unregister(this)
        super.onDestroy()

    }

    /**
     * Cloud, recent and contact change events all simply reload the recent list on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun cloudChangedEvent(event: CloudChangedEvent) {
        mPresenter?.getAllRecent()

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetAllRecent(event: GetAllRecentEvent) {
        mPresenter?.getAllRecent()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReCheckBalance(event: BalanceCheckEvent) {
        // A recheck asks the presenter. Otherwise the balance cached on the user record is
        // formatted and shown.
        if (event.isRecheck())
            mPresenter?.checkBalance()
        else {
            val balance = PingMeApplication.mApp.userSessionManager.queryUser().balance
            keyPadAdapter.setBalance(StringUtils.formatBalance(balance.toFloat()))
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun contactChangeEvent(event: ContactChangeEvent) {
        n_2.t("ContactChangeEvent")
        mPresenter?.getAllRecent()
    }

    fun hasNotSetListener() =
        mCallButtonState == null

    override fun createPresenter(): CallPresenter {
        // The presenter is bound to this fragment as its view right after construction.
        return CallPresenter(mActivity).apply {
            attachView(this@KeypadFragment)
        }
    }

    /**
     * Implemented in initView and registered with MainActivity, which routes number selections
     * here.
     */
    interface OnClickContactListener {
        fun onNumberSelected(number: String, shouldRebuild: Boolean)
    }

    /**
     * Keeps a reference to the fragment for the length of the reveal so that it can switch the
     * dialer's visibility.
     */
    private class DialerRevealListener : EmptyAnimatorListener {

        private val show: Boolean
        private val fragment: KeypadFragment

        constructor(show: Boolean, fragment: KeypadFragment) {
            this.show = show
            this.fragment = fragment
        }

        override fun onAnimationEnd(animation: Animator) {
            if (!show) {
                fragment.mBinding.dialerContainer.visibility = View.GONE
            }
        }

        override fun onAnimationStart(animator: Animator) {
            if (show) {
                fragment.mBinding.dialerContainer.visibility = View.VISIBLE
            }
        }

    }

    /**
     * Each popup's dismiss listener opens the next one: country code, then call button, then
     * keypad key, then the host's upgrade check.
     */
    private fun initGuideViewForCountryCode() {
        n_2.t("initGuideViewForCountryCode")

        val view = TextViewFactory.createText(mActivity, ResourceUtils.getString(R.string.Ta), Gravity.CENTER_HORIZONTAL or Gravity.TOP)

        val builder: GuideView.Builder = TextViewFactory.buildPopup(mActivity, mBinding.countryCodeView, view)
        builder.position = GuideView.GuidePosition.RIGHT_BOTTOM
        guideView = builder.setOnDismissListener {
            guideView?.dismiss()
            initGuideViewForRate()
        }
            .build()
        guideView?.show()

    }

    private fun initGuideViewForRate() {
        n_2.t("initGuideViewForRate")


        val view = TextViewFactory.createText(mActivity, ResourceUtils.getString(R.string.Oc), Gravity.CENTER_HORIZONTAL or Gravity.TOP)


        val builder: GuideView.Builder = TextViewFactory.buildPopup(mActivity, mBinding.callButton, view)
        builder.position = GuideView.GuidePosition.LEFT_BOTTOM
        guideView = builder.setOnDismissListener {
            guideView?.dismiss()
            initGuideViewForBalance()
        }
            .build()
        guideView?.show()

    }

    private fun initGuideViewForBalance() {
        n_2.t("initGuideViewForBalance")

        val balanceGuide: String = ResourceUtils.getString(R.string.Wc)

        val view = TextViewFactory.createText(mActivity, balanceGuide, Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM)

        // Takes the tenth laid-out child, the first cell of the fourth row in the three-column
        // grid. ViewGroup.getChildAt returns null when fewer children exist.
        val key = mBinding.keypadList.getChildAt(9)
        val builder: GuideView.Builder = TextViewFactory.buildPopup(mActivity, key, view)
        builder.position = GuideView.GuidePosition.RIGHT_TOP
        guideView = builder.setOnDismissListener {
            // The end of the guide chain hands over to the host's upgrade check and updates the
            // balance-guide setting.
            if (mActivity is MainActivity)
                (mActivity as MainActivity).checkUpgradeState()
            UserSettingsManager.isKeypadGuide = false
            guideView?.dismiss()
        }
            .build()

        guideView?.show()
    }


    /**
     * Implemented in initView, handed to MainActivity, and also exposed through
     * provideOnCallDialerStateListener.
     */
    interface CallDialerStateListener {
        fun showDialer(show: Boolean)
        fun placeCall(callImmediately: Boolean)
        fun openInCall(q: QRatesVO)
        fun isDialerShown(): Boolean
    }

    override fun getLayoutBinding(layoutInflater: LayoutInflater): KeypadBinding = KeypadBinding.inflate(layoutInflater)
}
