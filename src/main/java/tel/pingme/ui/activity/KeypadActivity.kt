/*
 * Dial-pad screen: a phone input driven by a three-column keypad grid, a list of recent calls that
 * also shows contact search results, and buttons to call, choose a line, pick a country or open
 * contacts. User actions go to the CallPresenter, and its results come back through the
 * RecentContactView callbacks overridden here, which update the input, the country code label, the
 * list or the balance. The launch bundle carries a caller label, an optional number and flags that
 * decide whether that number is applied once the recents load. The keypad panel can be hidden and
 * shown with an animation, and keypadVisible, set by animateKeypad, changes what the call button
 * does.
 */
package tel.pingme.ui.activity

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Choreographer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewAnimationUtils
import androidx.fragment.app.DialogFragment
import com.blankj.utilcode.util.n_2
import app.ui.view.RecentContactView
import app.binding.ActivityKeypadBinding
import event.BalanceCheckEvent
import event.CloudChangedEvent
import event.ContactChangeEvent
import logging.Logger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tel.pingme.R
import tel.pingme.base.BaseMvpActivity
import tel.pingme.been.AccountInfo
import tel.pingme.been.CountryInfo
import tel.pingme.been.QRatesVO
import tel.pingme.been.UserSettingsInfo
import app.model.ContactVO
import app.model.RecentVO
import tel.pingme.greendao.manager.UserSettingsManager
import tel.pingme.init.PingMeApplication
import tel.pingme.mvpframework.presenter.CallPresenter
import tel.pingme.ui.adapter.KeypadAdapter
import tel.pingme.ui.adapter.RecentContactAdapter
import tel.pingme.ui.fragment.NewOrAddCloudPopupFragment
import tel.pingme.utils.AppRouter
import tel.pingme.utils.PhoneAppUtils
import tel.pingme.utils.ResourceUtils
import tel.pingme.utils.ScreenUtils
import util.StringUtils
import tel.pingme.utils.ToastUtils2
import tel.pingme.widget.ItemActionListener
import tel.pingme.widget.PhoneEditText
import tel.pingme.widget.WrapContentGridLayoutManager
import tel.pingme.widget.WrapContentLinearLayoutManager
import tel.pingme.widget.customDialogBuilder.AlertDialogBuilder
import validation.Validator

@SuppressLint("SetTextI18n")
class KeypadActivity : BaseMvpActivity<CallPresenter, ActivityKeypadBinding>(), RecentContactView {
    /**
     * Both flags are read once when the activity is constructed; onResume combines them with the
     * call PIN check to show or hide the contact button.
     */
    private val enableContacts = PingMeApplication.mApp.cacheDaoManager.getHandShakingVO().enableContacts
    private val enablePhoneContacts = PingMeApplication.mApp.cacheDaoManager.getHandShakingVO().enablePhoneContacts
    /**
     * Used by the recent-list selection callback and by getAllRecentSuccess, so numbers that come
     * from outside the keypad keys all get the same prefix handling; assigned in initViews.
     */
    private lateinit var onNumberSelectedListener: OnNumberSelectedListener

    private lateinit var contactLayoutManager: WrapContentLinearLayoutManager
    private lateinit var homeAdapter: RecentContactAdapter
    private lateinit var keyPadAdapter: KeypadAdapter
    /**
     * True while the keypad panel is shown. animateKeypad sets it as soon as an animation starts,
     * not when it ends, and while it is false the call button reveals the keypad instead of
     * dialing.
     */
    private var keypadVisible = true

    /**
     * The presenter is attached to this view before it is returned, so its callbacks reach the
     * overrides below.
     */
    override fun createPresenter(): CallPresenter {
        val presenter = CallPresenter(this)
        presenter.attachView(this)
        return presenter
    }

    override fun needsBundle() = true

    companion object LAUNCHER {

        fun start(activity: Activity, from: String) {
            startWithNumber(activity, from, "")
        }

        /**
         * Opens the keypad with a caller label and a number to prefill; without the
         * -NEW_PHONE_NUMBER- flag the number is only applied by initViews or onNewIntent.
         */
        fun startWithNumber(activity: Activity, from: String, number: String) {
            val starter = Intent(activity, KeypadActivity::class.java)
            val bundle = Bundle()
            bundle.putString("-K_FROM-", from)
            bundle.putString("-K_NUMBER-", number)
            starter.putExtras(bundle)
            activity.startActivity(starter)
        }

        /**
         * Request code 254 is the one onActivityResult matches. Setting -NEW_PHONE_NUMBER- makes
         * getAllRecentSuccess pass the number and the shouldRebuild flag to onNumberSelected once
         * the recent list has loaded.
         */
        fun startForResultWithNumber(activity: Activity, from: String, number: String, shouldRebuild: Boolean) {
            val starter = Intent(activity, KeypadActivity::class.java)
            val bundle = Bundle()
            bundle.putBoolean("-NEW_PHONE_NUMBER-", true)
            bundle.putBoolean("-SHOULD_REBUILD-", shouldRebuild)
            bundle.putString("-K_FROM-", from)
            bundle.putString("-K_NUMBER-", number)
            starter.putExtras(bundle)
            activity.startActivityForResult(starter, 254)
        }
    }

    override fun createBinding(layoutInflater: LayoutInflater) = ActivityKeypadBinding.inflate(layoutInflater)

    /**
     * The country label is hidden because the input now carries the code itself. Example: telCode
     * "44" with an empty phone gives "+44"; with phone "123" it gives "+44 123".
     */
    override fun analyzeNumResult(telCode: String, phone: String) {
        binding.countryCode.visibility = View.GONE
        if (StringUtils.isEmpty(phone)) {
            binding.phoneInput.setTextWithoutCursor("+$telCode")
        } else {
            binding.phoneInput.setTextWithoutCursor("+$telCode $phone")
        }
    }

    /**
     * Runs after every recent-list load, so the launch number is applied after the list is filled
     * and re-applied on each reload until the flag is cleared when the input is emptied.
     */
    override fun getAllRecentSuccess(result: List<RecentVO>) {
        homeAdapter.setRecentList(result.toMutableList())
        if (requiredBundle.getBoolean("-NEW_PHONE_NUMBER-", false)) {
            val phone = requiredBundle.getString("-K_NUMBER-", "")
            val shouldRebuild = requiredBundle.getBoolean("-SHOULD_REBUILD-", false)
            onNumberSelectedListener.onNumberSelected(phone, shouldRebuild)
        }
    }

    /**
     * A null result leaves the input unchanged.
     */
    override fun getClosestRecent(result: RecentVO) {
        if (result != null)
            binding.phoneInput.setTextWithoutCursor(result.phone)
    }

    override fun onGetCountryInfoSuccess(result: CountryInfo) {
        Logger.d("onGetCountryInfoSuccess:$result")
        binding.countryCode.text = "+${result.getTrimTelCode()}"
    }

    override fun handleError(throwable: Throwable, returnCode: Int, message: String) {
        Logger.e(throwable)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun notifyEvent(event: ContactChangeEvent) {
        n_2.t("ContactChangeEvent")
        presenter?.getAllRecent()
    }

    override fun setupBackButton() {
        super.setupBackButton()

        // Opens country selection; onResume reloads the country info when this screen comes back.
        binding.countryCode.setOnClickListener {
            SelectCountryActivity.start(this@KeypadActivity, ResourceUtils.getString(R.string.keypad_title))
        }

        binding.phoneInput.onNumberChangedListener = object : PhoneEditText.OnNumberChangedListener {
            override fun onNumberChanged(number: String) {
                // An empty input returns the list to recent calls, while any text switches it to
                // contact search, whose results arrive in searchContact.
                if (StringUtils.isEmpty(number)) {
                    // Clears the launch flag in the bundle and the intent extras, so later
                    // recent-list loads stop re-applying the launch number once the user has
                    // erased it.
                    val bundle = requiredBundle
                    bundle.putBoolean("-NEW_PHONE_NUMBER-", false)
                    intent.putExtras(bundle)
                    presenter?.getAllRecent()
                } else {
                    presenter?.searchContacts(number)
                }
            }

            override fun onPlusInput(number: String) {
                presenter?.analyzeNumber(number)
            }

            // When the input is cleared the country label comes back and the current country info
            // is reloaded into it.
            override fun clear() {
                binding.countryCode.visibility = View.VISIBLE
                presenter?.loadCountryInfo()
            }
        }

        // Once hidden, the call button acts as the control that brings the keypad back.
        binding.hideKeypadButton.setOnClickListener { animateKeypad(false) }
        // Choose-line needs a non-empty input and requests rates without calling immediately.
        binding.chooseLineButton.setOnClickListener {
            if (TextUtils.isEmpty(binding.phoneInput.text.toString())) {
                ToastUtils2.showToast(R.string.phone_number_empty)
                return@setOnClickListener
            }
            callNumber(false);
        }

        // With the keypad visible the button dials, and an empty input only shows a toast; with it
        // hidden the button only reveals the keypad, whatever the input. Exceptions from either
        // path are logged, not rethrown.
        binding.callButton.setOnClickListener {
            if (TextUtils.isEmpty(binding.phoneInput.text.toString()) && keypadVisible) {
                ToastUtils2.showToast(R.string.phone_number_empty)
                return@setOnClickListener
            }
            try {
                if (keypadVisible)
                    callNumber(true)
                else
                    animateKeypad(true)
            } catch (e: Exception) {
                Logger.e(e)
            }
        }
        binding.contactButton.setOnClickListener {  ContactActivity.start(this@KeypadActivity, ResourceUtils.getString(R.string.back_title))}
    }

    /**
     * Country info and recents reload on every resume, so changes made in other screens show up on
     * return.
     */
    override fun onResume() {
        super.onResume()
        presenter?.loadCountryInfo()
        presenter?.getAllRecent()
        val callpin = PingMeApplication.mApp.userSessionManager.queryUser().callpin
        n_2.t("enablePhoneContacts $enablePhoneContacts ,callPin $callpin")
        // The contact button needs either contacts setting enabled and a call PIN that passes
        // Validator; INVISIBLE keeps its space in the layout.
        if ((enableContacts || enablePhoneContacts) && Validator.isValidCallPin(callpin)) {
            binding.contactButton.visibility = View.VISIBLE
        } else {
            binding.contactButton.visibility = View.INVISIBLE
        }
    }

    override fun initViews() {
        super.initViews()

        val resources = ResourceUtils
        // The call button starts with the success icon, matching keypadVisible being true; the
        // animator listeners swap it later.
        binding.callButton.setDrawable(resources.getDrawable(AppRouter.getSuccessIconResId()))
        onNumberSelectedListener = object : OnNumberSelectedListener {
            // Numbers with a leading + go to analyzeNumber. Others show the country label, and
            // with shouldRebuild the dial code is stripped from the front. Example: label "+1",
            // number "1 234" does not start with "+1" but starts with "1", so "234" is set.
            override fun onNumberSelected(number: String, shouldRebuild: Boolean) {
                var phone = number
                if (number.startsWith("+")) {
                    presenter?.analyzeNumber(number)
                } else {
                    binding.countryCode.visibility = View.VISIBLE
                    if (shouldRebuild) {
                        val dialCode = binding.countryCode.text.toString().replace(" ", "")
                        if (number.startsWith(dialCode)) {
                            phone = number.replaceFirst(dialCode, "").trim()
                        } else {
                            val pin_text = dialCode.substring(1)
                            if (number.startsWith(pin_text)) {
                                val pin_code = dialCode.substring(1)
                               phone =  number.replaceFirst(pin_code, "").trim()
                            }
                        }
                        binding.phoneInput.setTextWithoutCursor(phone)
                    } else {
                        binding.phoneInput.setTextWithoutCursor(number)
                    }
                }
                // Selecting a number also brings the keypad back if it was hidden.
                if (!keypadVisible) {
                    animateKeypad(true)
                }
            }
        }

        homeAdapter = RecentContactAdapter(this, object : RecentContactAdapter.OnPhoneSelectedListener {
            override fun onPhoneSelected(phone: String, isSameCountry: Boolean, shouldRebuild: Boolean) {
                // A recent from another country clears the label and reloads the country info
                // before the number is applied.
                if (!isSameCountry) {
                    binding.countryCode.text = ""
                    presenter?.loadCountryInfo()
                }
                onNumberSelectedListener.onNumberSelected(phone, shouldRebuild)
            }
        }, object : ItemActionListener<RecentVO> {
            // onItemRemoved blocks and onItemChanged unblocks the normalized number, while
            // onItemDeleted deletes the recent record itself.
            override fun onItemRemoved(position: Int, m: RecentVO) {
                val blockingPhone = PhoneAppUtils.normalizePhoneNumber(m.getPhone())
                presenter?.addToBlacklist(blockingPhone)
            }

            override fun onItemBound(position: Int, m: RecentVO) {
                presenter?.deleteRecent(m)
            }

            override fun onItemChanged(position: Int, m: RecentVO) {
                val unblockPhone = PhoneAppUtils.normalizePhoneNumber(m.getPhone())
                presenter?.removeFromBlacklist(unblockPhone)
            }
        }, object : RecentContactAdapter.OnAddClickListener {
            // Passes the tapped item and its location to callWithConfirm, which decides whether a
            // prompt comes before the popup.
            override fun onAddClick(location: IntArray, recentVO: RecentVO) {
                var telCode: String = StringUtils.formatPhoneWithCountry(recentVO.getPhone(), recentVO.getDestCountry())
                var phone: String = recentVO.getPhone()
                if (phone.contains(" ")) {
                    telCode = phone.substring(0, phone.indexOf(" "))
                    phone = phone.substring(phone.indexOf(" ") + 1)
                }
                val info = AccountInfo()
                info.telCode = telCode.replace("+", "").trim()
                info.phone = phone.replace("+", "").trim()
                callWithConfirm(location, recentVO)
            }
        })

        contactLayoutManager = WrapContentLinearLayoutManager(this)
        binding.recentList.layoutManager = contactLayoutManager
        binding.recentList.setHasFixedSize(true)
        binding.recentList.adapter = homeAdapter
        // onDelete opens the recharge screen, and onConfirm removes one character only when the
        // input is non-empty.
        keyPadAdapter = KeypadAdapter(this@KeypadActivity, object : KeypadAdapter.OnKeyPadListener {
            override fun onDelete() {
                RechargeActivity.start(this@KeypadActivity, ResourceUtils.getString(R.string.keypad_title))
            }

            override fun onNumber(number: Int) {
                binding.phoneInput.insertDigit(number)
            }

            // Typing + means the user is entering the country code, so the separate country label
            // is hidden.
            override fun onSign(sign: String) {
                binding.phoneInput.insertSign(sign)
                if (sign == "+") binding.countryCode.visibility = View.GONE
            }

            override fun onConfirm() {
                val numberInput = binding.phoneInput.text.toString()
                if (StringUtils.isEmpty(numberInput)) {
                    return
                }
                binding.phoneInput.deleteChar()
            }
        }, true)
        binding.keypadGrid.layoutManager = WrapContentGridLayoutManager(this, 3)
        binding.keypadGrid.setHasFixedSize(true)
        binding.keypadGrid.adapter = keyPadAdapter
        // The top bar shows the -K_FROM- label, falling back to the back_title string.
        getStatusBar()?.text = requiredBundle.getString("-K_FROM-", resources.getString(R.string.back_title))

        // A +-prefixed launch number is reduced to its national number when it parses, so only one
        // that fails to parse keeps the + and goes to analyzeNumber; everything else is set as
        // plain text.
        var number = requiredBundle.getString("-K_NUMBER-", "")
        if (number.startsWith("+")) {
            val phone = PhoneAppUtils.parsePhoneNumber(number)
            if (phone != null) {
                number = phone.nationalNumber.toString()
            }
        }
        val phone = number
        if (!StringUtils.isEmpty(phone) && phone.startsWith("+")) {
            // Both branches are deferred by 200 ms through Choreographer instead of running inside
            // initViews.
            Choreographer.getInstance().postFrameCallbackDelayed({
                presenter?.analyzeNumber(phone)
            }, 200)
        } else {
            Choreographer.getInstance().postFrameCallbackDelayed({ binding.phoneInput.setText(phone) }, 200)
        }
    }

    /**
     * setIntent makes the new extras current; the number is then handled the same way as in
     * initViews.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        var number = requiredBundle.getString("-K_NUMBER-", "")
        if (number.startsWith("+")) {
            val phone = PhoneAppUtils.parsePhoneNumber(number)
            if (phone != null) {
                number = phone.nationalNumber.toString()
            }
        }
        val phone = number
        if (!StringUtils.isEmpty(phone) && phone.startsWith("+")) {
            Choreographer.getInstance().postFrameCallbackDelayed({
                presenter?.analyzeNumber(phone)
            }, 200)
        } else {
            Choreographer.getInstance().postFrameCallbackDelayed({ binding.phoneInput.setText(phone) }, 200)
        }
    }

    /**
     * Registers for the EventBus handlers below and shows the stored balance on the keypad;
     * onDestroy unregisters.
     */
    override fun onRefresh() {
        super.onRefresh()
        EventBus.getDefault().register(this)
        presenter?.clearMissedCalls()
        presenter?.showBluetoothPermissionDialog()
        val balance: String = PingMeApplication.mApp.userSessionManager.queryUser().balance
        keyPadAdapter.setBalance(StringUtils.formatBalance(balance.toFloat()))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReCheckBalance(event: BalanceCheckEvent) {
        // A successful check asks the presenter for the balance again; otherwise the locally
        // stored balance is shown.
        if (event.isSuccess) {
            presenter?.checkBalance()
        } else {
            val balance: String = PingMeApplication.mApp.userSessionManager.queryUser().balance
            keyPadAdapter.setBalance(StringUtils.formatBalance(balance.toFloat()))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetAllRecent(event: CloudChangedEvent) {
        n_2.t("CloudChangedEvent")
        presenter?.getAllRecent()
    }

    override fun searchContact(result: List<ContactVO>) {
        val phone = binding.phoneInput.text.toString().trim()
        // Results are dropped if the input was emptied in the meantime, so a late search cannot
        // replace the recent list shown for an empty input.
        if (!StringUtils.isEmpty(phone)) {
            homeAdapter.setSearchResult(result.toMutableList(), phone)
        }
    }

    override fun onGetBalanceSuccess(result: String) {
        keyPadAdapter.setBalance(result)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
    override fun onQRatesSuccess(result: QRatesVO, number: String, callImmediately: Boolean) {
        // callImmediately is true from the call button and false from choose-line.
        ChooseLineActivity.start(this, result, number, null, callImmediately)
    }

    /**
     * With animation support it runs a circular reveal centred at the panel's bottom middle;
     * otherwise it slides the panel by laying it out again on each frame.
     */
    private fun animateKeypad(show: Boolean) {
        binding.hideKeypadButton.visibility = if (show) View.VISIBLE else View.GONE
        if (ToastUtils2.isAnimationSupported()) {
            var radius: Int
            // The radius is the larger of half the width and the height. Example: width 1080 and
            // height 600 give 540 < 600, so the radius is 600.
            if (binding.keypadPanel.measuredWidth / 2 > binding.keypadPanel.height) {
                radius = binding.keypadPanel.measuredWidth / 2
            } else {
                radius = binding.keypadPanel.height
            }
            val anim =
                if (show) ViewAnimationUtils.createCircularReveal(
                    binding.keypadPanel,
                    binding.keypadPanel.measuredWidth / 2,
                    binding.keypadPanel.measuredHeight,
                    0f,
                    radius.toFloat()
                ) else ViewAnimationUtils.createCircularReveal(
                    binding.keypadPanel,
                    binding.keypadPanel.measuredWidth / 2,
                    binding.keypadPanel.measuredHeight,
                    radius.toFloat(),
                    0f
                )
            anim.addListener(RevealAnimatorListener(show, this))
            anim.duration = 300
            anim.start()
        } else {
            // Fallback: progress runs 0 to 1, reversed when hiding, and the panel top is the
            // screen height minus startHeight times progress. Example: screen height 2000,
            // startHeight 800, progress 0.5 gives a top of 1600.
            val startHeight = binding.keypadPanel.measuredHeight
            val fadeAnim = ValueAnimator.ofFloat(0f, 1f)
            val screenSize = ScreenUtils.screenSize
            fadeAnim.addUpdateListener { animation ->
                var progress = animation.animatedValue as Float
                if (!show) progress = 1 - progress
                binding.keypadPanel.layout(
                    0,
                    (screenSize[1] - startHeight * progress).toInt(),
                    screenSize[0],
                    screenSize[1]
                )
            }
            fadeAnim.addListener(FadeAnimatorListener(show, this))
            fadeAnim.duration = 300
            fadeAnim.start()
        }
        // Set right after starting, so a tap during the 300 ms animation already sees the new
        // state.
        keypadVisible = show
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Matches the request code from startForResultWithNumber; a 260 result carrying a
        // -QRatesVO- extra opens the in-call screen.
        if (requestCode == 254 && resultCode == 260) {
            if (data != null) {
                val bundle = data.extras
                val call = bundle?.getParcelable<QRatesVO>("-QRatesVO-")
                InCallActivity.start(call!!)
            }
        }
    }

    /**
     * When isLoggedIn is true the add-cloud popup opens directly; otherwise a dialog asks first,
     * and confirming opens the popup and records that the cloud prompt was shown.
     */
    private fun callWithConfirm(location: IntArray, recentVO: RecentVO) {
        if (UserSettingsManager.isUserAgreeAddCloudContact) {
            showAddCloudPopup(location, recentVO)
        } else {
            val resources = ResourceUtils
            AlertDialogBuilder(this)
                .setIcon(ToastUtils2.getDialogBackground())
                .setSize(resources.getDimenPx(R.dimen.dialog_w), resources.getDimenPx(R.dimen.dialog_w))
                .setMessage(AppRouter.getText(this, R.string.add_cloud_prompt))
                .setPositiveButton(R.string.confirm) { dialog, which ->
                    showAddCloudPopup(location, recentVO)
                    UserSettingsManager.setUserAgreeAddCloudContact(true)
                    dialog.dismiss()
                }
                .setNegativeButton(null)
                .create()
                .show()
        }
    }

    private fun callNumber(callImmediately: Boolean) {
        val userSettings: UserSettingsInfo = UserSettingsManager.getUserSettingsInfo()
        // If the stored MY_CALLER_ID is in the application's myCallerIds, an info dialog appears
        // and no call is made.
        if (PingMeApplication.mApp.localNumbers.contains(userSettings.MY_CALLER_ID)) {
            AlertDialogBuilder(this)
                .setIcon(AppRouter.getDialogIconResId())
                .setTitle(R.string.caller_id_title)
                .setMessage(R.string.caller_id_message)
                .setOkButton(null)
                .create()
                .show()
        } else {
            val number: String = binding.phoneInput.getPhoneNumber()
            // An empty number asks for the closest recent, which getClosestRecent puts into the
            // input, instead of dialing.
            if (StringUtils.isEmpty(number)) {
                presenter?.syncClosestRecent()
            } else {
                presenter?.callNumber(number, callImmediately)
            }
        }
    }
    /**
     * Splits the phone at the first space into code and number, else takes the code from
     * formatPhoneWithCountry, then strips + signs. Example: "+1 234" gives telCode "1" and phone
     * "234". location[1] goes to the popup.
     */
    private fun showAddCloudPopup(location: IntArray, recentVO: RecentVO) {
        var telCode: String = StringUtils.formatPhoneWithCountry(recentVO.getPhone(), recentVO.getDestCountry())
        var phone: String = recentVO.getPhone()
        if (phone.contains(" ")) {
            telCode = phone.substring(0, phone.indexOf(" "))
            phone = phone.substring(phone.indexOf(" ") + 1)
        }
        val info = AccountInfo()
        info.telCode = telCode.replace("+", "").trim()
        info.phone = phone.replace("+", "").trim()
        var dialogFragment = NewOrAddCloudPopupFragment.newInstance(info, location[1])
        dialogFragment?.setStyle(DialogFragment.STYLE_NORMAL, R.style.popup_dialog)
        dialogFragment?.show(supportFragmentManager, "NewOrAddCloudPopupFragment")
    }

    interface OnNumberSelectedListener {
        fun onNumberSelected(number: String, shouldRebuild: Boolean)
    }
}
