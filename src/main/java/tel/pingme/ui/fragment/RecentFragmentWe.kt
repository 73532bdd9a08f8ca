/*
 * Shows the recent-calls list and turns taps on it into CallPresenter requests. On init the
 * fragment registers with EventBus and asks the presenter to load all recents. The presenter
 * answers through getAllRecentSuccess, which either shows the empty view or hands the list to
 * RecentContactAdapter. Adapter callbacks send a picked number to an injected
 * AccountSelectListener or to MainActivity, normalize numbers before blacklist changes, and open
 * the add-to-cloud popup after a one-time prompt. onResume and four event types all trigger the
 * same reload, and onDestroy unregisters from EventBus.
 */
package tel.pingme.ui.fragment

import android.content.DialogInterface
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.DialogFragment
import app.binding.FragmentRecentBinding
import com.blankj.utilcode.util.n_2
import event.CloudChangedEvent
import event.ContactChangeEvent
import event.GetAllRecentEvent
import event.RegisterEvent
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
import tel.pingme.ui.activity.MainActivity
import tel.pingme.ui.activity.WebViewActivity
import tel.pingme.ui.adapter.RecentContactAdapter
import tel.pingme.utils.AppStrings
import tel.pingme.utils.DateFormatter
import tel.pingme.utils.PhoneAppUtils
import tel.pingme.utils.ResourceAccessor
import tel.pingme.utils.ToastUtils2
import tel.pingme.widget.AccountSelectListener
import tel.pingme.widget.ItemActionListener
import tel.pingme.widget.WrapContentLinearLayoutManager
import tel.pingme.widget.customDialogBuilder.AlertDialogBuilder
import app.ui.view.RecentContactView

class RecentFragmentWe : BaseMvpFragment<CallPresenter, FragmentRecentBinding>(), RecentContactView {
    /**
     * Optional receiver for a selected number; when set through setOnCallNewPhone it takes
     * precedence over MainActivity.handlePhoneNumber.
     */
    private var mOnCallNewPhone: AccountSelectListener? = null
    /**
     * Read once when the fragment is constructed and used for all three placeholders of the cloud
     * prompt.
     */
    private val appName = AppStrings.getSecondaryText()
    /**
     * Format template for the cloud-contacts prompt; it stays empty until initView loads it, so
     * enableFirstAddCloudContacts depends on initView having run.
     */
    private var addCloudAddressBookPrompt: String = ""

    /**
     * Assigned in initView; reaching getAllRecentSuccess with a non-empty list before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mHomeAdapter: RecentContactAdapter
    override fun initListener() {

    }

    override fun onInit() {
        super.onInit()
        // Pairs with the unregister in onDestroy; without it none of the @Subscribe handlers below
        // receive events.
        EventBus.getDefault().register(this)
        if (mPresenter != null) {
            mPresenter!!.getAllRecent()
        }

    }

    override fun initView() {
        super.initView()
        addCloudAddressBookPrompt = ResourceAccessor.getString(R.string.add_cloud_address_book_prompt)
        n_2.t("initView")
        // The adapter gets three listeners: number selection, item actions (blacklist on,
        // blacklist off, delete) and the add-contact button.
        mHomeAdapter = RecentContactAdapter(mActivity, object : RecentContactAdapter.OnPhoneSelectedListener {
            override fun onPhoneSelected(phone: String, isSameCountry: Boolean, shouldRebuild: Boolean) {
                // A number outside the current country triggers a country-info load, whose result
                // arrives in onGetCountryInfoSuccess.
                if (!isSameCountry && mPresenter != null) {
                    mPresenter!!.loadCountryInfo()
                }
                // With no listener set, the host must be MainActivity or the cast throws
                // ClassCastException.
                if (mOnCallNewPhone != null) {
                    mOnCallNewPhone?.onAccountSelected(AccountInfo(phone))
                } else {
                    (mActivity as MainActivity).handlePhoneNumber(phone, true)
                }

            }
        }, object : ItemActionListener<RecentVO> {
            // Normalizes the number before blacklisting, so it is stored in the same form that
            // onItemChanged passes when removing it.
            override fun onItemRemoved(position: Int, m: RecentVO) {
                n_2.w(m)
                var phone = m.phone
                phone = PhoneAppUtils.normalizePhoneNumber(phone)
                n_2.t("phone $phone")
                if (mPresenter != null) {
                    mPresenter!!.addToBlacklist(phone)
                }
            }

            // Deletes the whole recent record, not only its number.
            override fun onItemBound(position: Int, m: RecentVO) {
                if (mPresenter != null) {
                    mPresenter!!.deleteRecent(m)
                }

            }

            // Reverse of onItemRemoved: the same normalization, then removal from the blacklist.
            override fun onItemChanged(position: Int, m: RecentVO) {
                n_2.w(m)
                var phone = m.phone
                phone = PhoneAppUtils.normalizePhoneNumber(phone)
                n_2.t("phone $phone")
                if (mPresenter != null) {
                    mPresenter!!.removeFromBlacklist(phone)
                }

            }
        }, object : RecentContactAdapter.OnAddClickListener {
            // Only location[1] is used later, as the value passed to
            // NewOrAddCloudPopupFragment.newInstance.
            override fun onAddClick(location: IntArray, recentVO: RecentVO) {
                val destCountry = recentVO.destCountry
                var phoneNumber = recentVO.phone
                var dialPrefix = DateFormatter.getTelCode(phoneNumber, destCountry)

                if (phoneNumber.contains(" ")) {
                    dialPrefix = phoneNumber.substring(0, phoneNumber.indexOf(" "))
                    phoneNumber = phoneNumber.substring(phoneNumber.indexOf(" ") + 1)
                }
                val account = AccountInfo().apply {
                    telCode = dialPrefix.replace("+", "").trim()
                    phone = phoneNumber.replace("+", "").trim()
                }

                enableFirstAddCloudContacts(location, recentVO)
            }

        })
        // setHasFixedSize tells RecyclerView that adapter changes do not alter its own size, so it
        // can skip relayout of the view itself.
        mBinding.recyclerView.layoutManager = WrapContentLinearLayoutManager(mActivity)
        mBinding.recyclerView.setHasFixedSize(true)
        mBinding.recyclerView.setAdapter(mHomeAdapter)
    }


    // Shows the cloud contacts prompt once before opening the popup.
    private fun enableFirstAddCloudContacts(location: IntArray, recentVO: RecentVO) {
        // A persisted flag; once it is true, every tap goes straight to the popup.
        if (UserSettingsManager.isUserAgreeAddCloudContact) {
            startNewOrAddCloudPopupFragment(location, recentVO)
        } else {
            // The template has three placeholders, each filled with appName.
            val message = String.format(addCloudAddressBookPrompt, appName, appName, appName)
            val spString = SpannableString(message)
            // The highlight runs from the first newline up to the first appName, and the underline
            // and link run from there to the end; with the newline at index 2 and appName at index
            // 6, indices 2 to 5 are coloured and 6 to the end are the link.
            spString.setSpan(ForegroundColorSpan(ResourceAccessor.getColor(R.color.prompt_highlight_color)),
                message.indexOf("\n"), message.indexOf(appName), Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            spString.setSpan(UnderlineSpan(), message.indexOf(appName), message.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            spString.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // An empty privacy link in the app config falls back to
                    // DateFormatter.getPrivacyPolicyUrl().
                    val privacyLink = PingMeApplication.mApp.cacheDaoManager.getHandShakingVO().privacylink
                    if (DateFormatter.isEmpty(privacyLink)) {
                        WebViewActivity.openWithLoading(mActivity, DateFormatter.getPrivacyPolicyUrl(), ResourceAccessor.getString(R.string.privacy_policy), ResourceAccessor.getString(R.string.loading), true)
                    } else {
                        WebViewActivity.openWithLoading(mActivity, privacyLink, ResourceAccessor.getString(R.string.privacy_policy), ResourceAccessor.getString(R.string.loading), true)
                    }
                }

                // Runs after the default ClickableSpan styling, so the link keeps its underline
                // but takes link_text_color.
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = ResourceAccessor.getColor(R.color.link_text_color)
                }
            }, message.indexOf(appName), message.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            AlertDialogBuilder(mActivity)
                .setTitle(ToastUtils2.getDialogTitle())
                .setMessageTextSize(R.dimen.dialog_message_text_size)
                .setMessagePadding(ResourceAccessor.getDimension(R.dimen.dialog_message_padding),
                    ResourceAccessor.getDimension(R.dimen.dialog_message_padding))
                .setMessage(spString)
                .setPositiveButton(R.string.confirm) { dialog: DialogInterface, which: Int ->
                    startNewOrAddCloudPopupFragment(location, recentVO)
                    // The flag is set only on confirm, so a dialog closed any other way shows the
                    // prompt again on the next tap.
                    UserSettingsManager.setUserAgreeAddCloudContact(true)
                    dialog.dismiss()
                }
                .setNegativeButton(null)
                .create()
                .show()
        }

    }

    /**
     * Builds the account from the raw number. A space splits it: "+1 5551234" gives telCode "1"
     * and phone "5551234". Without a space, the prefix comes from DateFormatter.getTelCode with
     * the destination country. Both parts lose any '+' and are trimmed.
     */
    private fun startNewOrAddCloudPopupFragment(location: IntArray, recentVO: RecentVO) {
        val destCountry = recentVO.destCountry
        var phoneNumber = recentVO.phone
        var dialPrefix = DateFormatter.getTelCode(phoneNumber, destCountry)

        if (phoneNumber.contains(" ")) {
            dialPrefix = phoneNumber.substring(0, phoneNumber.indexOf(" "))
            phoneNumber = phoneNumber.substring(phoneNumber.indexOf(" ") + 1)
        }
        val account = AccountInfo().apply {
            telCode = dialPrefix.replace("+", "").trim()
            phone = phoneNumber.replace("+", "").trim()
        }
        // newInstance may return null; the popup is shown only when it is non-null and the
        // fragment is still attached to an activity.
        val dialog = NewOrAddCloudPopupFragment.newInstance(account, location[1])
        dialog?.setStyle(DialogFragment.STYLE_NORMAL, R.style.popup_dialog_style)
        if (activity != null && dialog != null) {
            dialog.show(activity!!.supportFragmentManager, "NewOrAddCloudPopupFragment")
        }
    }

    override fun getClosestRecent(result: RecentVO) {

    }

    override fun getAllRecentSuccess(result: List<RecentVO>) {
        // On an empty result the adapter keeps its previous list, which is hidden behind the empty
        // view.
        if (result.size == 0) {
            mBinding.emptyView.visibility = View.VISIBLE
            mBinding.recyclerView.visibility = View.GONE
        } else {
            mBinding.emptyView.visibility = View.GONE
            mBinding.recyclerView.visibility = View.VISIBLE
            mHomeAdapter.setRecentList(result.toMutableList())
        }
    }

    override fun searchContact(result: List<ContactVO>) {

    }

    override fun createPresenter(): CallPresenter {
        // Attaches this view before returning, so the presenter's callbacks reach this fragment.
        val mPresenter = CallPresenter(mActivity)
        mPresenter.attachView(this)
        return mPresenter
    }


    override fun analyzeNumResult(telCode: String, phone: String) {}

    override fun onGetBalanceSuccess(result: String) {

    }

    override fun onQRatesSuccess(result: QRatesVO, number: String, callImmediately: Boolean) {

    }

    override fun onGetCountryInfoSuccess(result: CountryInfo) {

    }

    fun setOnCallNewPhone(call: AccountSelectListener?) {
        n_2.t("setOnCallNewPhone")
        this.mOnCallNewPhone = call
    }

    /**
     * This and the three subscribers below each reload the full recent list on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getAllRecentEvent(event: GetAllRecentEvent) {
        n_2.t("CloudChangedEvent")
        if (mPresenter != null) {
            mPresenter!!.getAllRecent()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun contactChangeEvent(event: ContactChangeEvent) {
        n_2.t("ContactChangeEvent")
        if (mPresenter != null) {
            mPresenter!!.getAllRecent()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun notify(event: RegisterEvent) {
        if (mPresenter != null) {
            mPresenter!!.getAllRecent()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun cloudChangedEvent(event: CloudChangedEvent) {
        n_2.t("CloudChangedEvent")
        if (mPresenter != null) {
            mPresenter!!.getAllRecent()
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so returning to the fragment always refetches the list.
        if (mPresenter != null) {
            mPresenter!!.getAllRecent()
        }
    }

    override fun onDestroy() {
        // Unregisters before super.onDestroy, so no event is delivered while the fragment is being
        // destroyed.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun getLayoutBinding(layoutInflater: LayoutInflater): FragmentRecentBinding {
        return FragmentRecentBinding.inflate(layoutInflater)
    }
}
