/*
 * Shows the subscription plans for one phone number and subscribes to the one the user confirms.
 * start packs four string extras, and createPresenter reads them back to build the presenter.
 * onRefresh asks the presenter for plans. showPlanList groups them by name into PlanVO2 entries,
 * which go to planAdapter; the RecyclerView shows that adapter wrapped with a header. The
 * agreement check box toggles selectedTab, which enables or disables the subscribe button.
 * Subscribing opens a confirmation dialog that calls the presenter; showSubscribeResult then
 * stores the caller ID and sets subscribed, which onBackPressed returns to the caller.
 */
package tel.pingme.ui.activity

import app.adapter.PlanAdapter
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.blankj.utilcode.util.o_2
import com.coorchice.library.SuperTextView
import contract.ChoosePlanView
import app.dialog.MessageDialogBuilder
import app.message.UserSettingsPrefs
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.base.BaseMvpActivity
import tel.pingme.been.PlanBean
import tel.pingme.been.PlanListVO
import tel.pingme.been.PlanVO
import tel.pingme.been.PlanVO2
import tel.pingme.been.SubscribeVO
import tel.pingme.init.PingMeApplication
import tel.pingme.mvpframework.presenter.SubscribePlanPresenter
import tel.pingme.utils.AppNames
import tel.pingme.utils.CountryUtils
import tel.pingme.utils.DeviceHelper
import tel.pingme.utils.FormatUtils
import tel.pingme.utils.ResourceUtils
import tel.pingme.widget.MyRecyclerView
import tel.pingme.widget.MyTextView
import tel.pingme.widget.WrapContentLinearLayoutManager
import wrapper.HeaderFooterAdapter

class ChoosePlanActivityNew : BaseMvpActivity<SubscribePlanPresenter, LayoutBinding>(), ChoosePlanView {
    /**
     * The binding is inflated with the same layout id that getLayoutId returns.
     */
    override fun createBinding(layoutInflater: LayoutInflater) = LayoutBinding.inflate(layoutInflater, getLayoutId())

    companion object {
        // The four keys written here are the ones createPresenter and showSubscribeResult read
        // back. The activity starts for a result with request code 254, so the caller receives the
        // result that onBackPressed sets.
        fun start(activity: BaseActivity, code: String, type: String, telCode: String, number: String) {
            val intent = Intent(activity, ChoosePlanActivityNew::class.java)
            val bundle = Bundle()
            bundle.putString("-_code_-", code)
            bundle.putString("-_type_-", type)
            bundle.putString("-_tel_code_-", telCode)
            bundle.putString("-_number_-", number)
            intent.putExtras(bundle)
            activity.startActivityForResult(intent, 254)
        }
    }

    /**
     * Returns true because createPresenter and showSubscribeResult read their extras through
     * requiredBundle.
     */
    override fun needsBundle(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_choose_plan_new
    }

    /**
     * The adapter is built when the activity is constructed, but its callbacks use
     * mHeaderAndFooterWrapper and mLayoutManager. Both are lateinit and assigned in initViews, so
     * the callbacks must not fire before initViews has run.
     */
    private val planAdapter = PlanAdapter(this, object : PlanAdapter.OnPlanSelectedListener {
        override fun onPlanChanged(plan: PlanBean) {
            // Notifies the wrapper rather than planAdapter, because the wrapper is the adapter
            // attached to the RecyclerView.
            mHeaderAndFooterWrapper.notifyDataSetChanged()
        }

        override fun onResult(position: Int) {
            scrollToPlan((position as Number).toInt())
        }

        private fun scrollToPlan(position: Int) {
            // post defers the scroll until queued layout work has run. An offset of 0 puts the
            // item at the top of the list.
            findViewById<MyRecyclerView>(R.id.recyclerView).post { scrollToPosition(this@ChoosePlanActivityNew, position) }
        }

        private fun scrollToPosition(activity: ChoosePlanActivityNew, position: Int) {
            activity.mLayoutManager.scrollToPositionWithOffset(position, 0)
        }
    })

    private lateinit var mHeaderAndFooterWrapper: HeaderFooterAdapter
    private lateinit var mLayoutManager: WrapContentLinearLayoutManager
    /**
     * Set to true only in showSubscribeResult and returned as the "success" extra by
     * onBackPressed.
     */
    private var subscribed = false

    // State of the agreement check box: 0 = unchecked, 1 = checked
    private var selectedTab = 1

    /**
     * Chooses the check icon, its tint and the button fill and enabled state from selectedTab: 0
     * gives gray and disabled, any other value gives the main color and enabled.
     */
    private fun updateSubscribeState() {
        if (selectedTab == 0) {
            findViewById<SuperTextView>(R.id.check).setDrawable(R.drawable.icon_tick_gray)
            findViewById<SuperTextView>(R.id.check).setDrawableTint(ResourceUtils.helper.getColor2(R.color.text_gray))
            findViewById<MyTextView>(R.id.subscribe).setSolid(ResourceUtils.helper.getColor2(R.color.bg_gray))
            findViewById<MyTextView>(R.id.subscribe).isEnabled = false
        } else {
            findViewById<SuperTextView>(R.id.check).setDrawable(R.drawable.icon_tick)
            findViewById<SuperTextView>(R.id.check).setDrawableTint(ResourceUtils.helper.getColor2(R.color.main_color))
            findViewById<MyTextView>(R.id.subscribe).setSolid(ResourceUtils.helper.getColor2(R.color.main_color))
            findViewById<MyTextView>(R.id.subscribe).isEnabled = true
        }
    }

    /**
     * Starts a new group named after the plan, holding one PlanBean copied field by field.
     */
    private fun toPlanVo2(plan: PlanVO): PlanVO2 {
        val res = PlanVO2()
        res.urlDict = plan.urlDict
        res.planName = plan.planName
        res.list.add(
            PlanBean().apply {
                planId = plan.planId
                chargeType = plan.chargeType
                planRent = plan.planRent
                planRentPeriod = plan.planRentPeriod
                discount = plan.discount
                planDescList = plan.planDescList
            }
        )
        return res

    }

    override fun onRefresh() {
        super.onRefresh()
        presenter?.getPlanList()
    }

    /**
     * Groups plans by planName in arrival order. For example, plans A-monthly, B, A-yearly become
     * [A: monthly, yearly] and [B: B]. Only the first bean of the first group is marked selected.
     * An empty planList gives the adapter an empty list.
     */
    override fun showPlanList(result: PlanListVO) {
        o_2.w(result)
        val items = mutableListOf<PlanVO2>()
        result.planList.forEachIndexed { index, plan ->
            if (index == 0) {
                items.add(toPlanVo2(plan))
                items[0].list[0].selected = true
            } else {
                var set = false
                // A group is created only when no name matched, so at most one existing group can
                // match here.
                items.forEach {
                    if (plan.planName == it.planName) {
                        it.list.add(
                            PlanBean().apply {
                                planId = plan.planId
                                chargeType = plan.chargeType
                                planRent = plan.planRent
                                planRentPeriod = plan.planRentPeriod
                                discount = plan.discount
                                planDescList = plan.planDescList
                            }
                        )
                        set = true
                    }
                }
                if (!set) {
                    items.add(toPlanVo2(plan))
                }
            }
        }
        // With a single group, showDesc is set on it.
        if (items.size == 1) {
            items[0].showDesc = true
        }
        planAdapter.plans = items
        mHeaderAndFooterWrapper.notifyDataSetChanged()
    }

    override fun showSubscribeResult(result: SubscribeVO) {
        // The caller ID is the tel code followed by the number, each defaulting to "" when
        // missing: "+1" and "5551234" give "+15551234". Anonymous mode is switched off in the same
        // saved settings.
        UserSettingsPrefs.instance.apply {
            val info = userSettingsInfo
            info.MY_CALLER_ID = requiredBundle.getString("-_tel_code_-", "") +
                    requiredBundle.getString("-_number_-", "")
            info.SET_ANONYMOUS = false
            saveUserSettingsInfo(info)
            o_2.w(info)
        }
        subscribed = true

        // Confirming this dialog goes through onBackConfirmed, which either shows the call-in
        // dialog or closes the activity.
        MessageDialogBuilder(this)
            .setMessage(result.subHint)
            .setPositiveDefault { dialog, which -> onBackConfirmed(this, dialog, which) }
            .build().show()
    }

    override fun createPresenter(): SubscribePlanPresenter {
        // Each extra defaults to "" when absent. The presenter is attached to this view before it
        // is returned.
        val code = requiredBundle.getString("-_code_-", "")
        val type = requiredBundle.getString("-_type_-", "")
        val telCode = requiredBundle.getString("-_tel_code_-", "")
        val number = requiredBundle.getString("-_number_-", "")
        return SubscribePlanPresenter(this, code, type, telCode, number).apply {
            attachView(this@ChoosePlanActivityNew)
        }
    }

    override fun onBackPressed() {
        val intent = Intent()
        val bundle = Bundle()
        bundle.putBoolean("success", subscribed)
        intent.putExtras(bundle)
        // The result is set before super.onBackPressed finishes the activity, so the caller
        // receives it under result code 265.
        setResult(265, intent)
        super.onBackPressed()
    }

    private fun onBackConfirmed(cpan: ChoosePlanActivityNew, di: DialogInterface, whichButton: Int) {
        val countryCode = UserSettingsPrefs.instance.userSettingsInfo.MY_SELECT_COUNTRY
        val country = CountryUtils.findCountryByShortName(countryCode)
        // The call-in dialog appears only when all three hold: the saved country is CN, the API
        // level is 26 or higher, and the banner-notification flag is set. Otherwise the dialog is
        // dismissed and the activity closes.
        if (country.shortName == "CN" && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && UserSettingsPrefs.instance.getBannerNotificationCalling()) {
            cpan.showCallInDialog()
        } else {
            di.dismiss()
            cpan.onBackPressed()
        }
    }

    private fun showCallInDialog() {
        MessageDialogBuilder(this)
            .setMessage(
                String.format(
                    ResourceUtils.helper.getString2(R.string.ping_me_will_redirect_your_billed_call_to_a_free_network_to_save_your_credits),
                    ResourceUtils.helper.getString2(R.string.app_name))
            )
            .setPositiveDefault { dialog, which ->
                onCallInConfirmed(this, dialog, which)
            }
            .build().show()
    }

    private fun onCallInConfirmed(cpan: ChoosePlanActivityNew, di: DialogInterface, whichButton: Int) {
        // Clearing the flag stops onBackConfirmed from showing this dialog again while the flag
        // stays false. The method then opens notification settings and closes the activity.
        UserSettingsPrefs.instance.setBannerNotificationCalling(false)
        DeviceHelper.openNotificationSettings(cpan, "Call in")
        di.dismiss()
        cpan.onBackPressed()
    }

    /**
     * The subscribe and check listeners are attached here, and the button is brought into line
     * with the initial selectedTab.
     */
    override fun setupBackButton() {
        super.setupBackButton()
        findViewById<MyTextView>(R.id.subscribe).setOnClickListener { view -> onSubscribeClick(this, view) }
        updateSubscribeState()
        findViewById<SuperTextView>(R.id.check).setOnClickListener { view -> onCheckClick(this, view) }

    }

    private fun onCheckClick(cpan: ChoosePlanActivityNew, view: View) {
        // Flips between 0 and 1: 1 becomes 0 and 0 becomes 1.
        cpan.selectedTab = (cpan.selectedTab + 1) % 2
        cpan.updateSubscribeState()
    }

    private fun onSubscribeClick(cpan: ChoosePlanActivityNew, view: View) {
        // Ignore clicks while the check box shows the disabled tint
        if (findViewById<SuperTextView>(R.id.check).getDrawableTint() == ResourceUtils.helper.getColor2(R.color.abandoned)) {
            return
        }
        // Takes the selected bean from the adapter's selected group. If no bean is marked
        // selected, a new PlanBean is used instead.
        val plans = cpan.planAdapter.getSelectedPlan()
        var plan = PlanBean()
        plans.list.forEach {
            if(it.selected) {
                plan = it
            }
        }
        // Uses the last description entry, so planDescList must have at least one entry. Its items
        // are joined with newlines: ["a", "b"] gives "a\nb".
        val planDesc = plan.planDescList[plan.planDescList.size - 1]
        val messageStringBuilder = StringBuffer().apply {
            planDesc.items.forEachIndexed { index, s ->
                if (index != 0) {
                    append("\n")
                }

                append(s)
            }
        }
        MessageDialogBuilder(cpan)
            .setTitle(planDesc.title)
            .setMessage(messageStringBuilder.toString())
            .setNegativeButton(com.tapjoy.sdk.R.string.cancel, null)
            .setPositiveButtonWithListener(R.string.action_confirm
            ) { dialog, which -> onPlanConfirmed(plans, cpan, dialog, which) }
            .build().show()
    }

    /**
     * Calls subscribeVirtualPhone with the planId of the selected bean; the outcome arrives later
     * through showSubscribeResult.
     */
    private fun onPlanConfirmed(planVo: PlanVO2, cpan: ChoosePlanActivityNew, di: DialogInterface, whichButton: Int) {
        planVo.list.forEach {
            if (it.selected) {
                cpan.presenter?.subscribeVirtualPhone(it.planId)
                di.dismiss()
            }
        }
    }

    override fun initViews() {
        super.initViews()
        getStatusBar()?.text = ResourceUtils.helper.getString2(R.string.action_back)
        findViewById<SuperTextView>(R.id.title_text)?.visibility = View.VISIBLE
        findViewById<SuperTextView>(R.id.title_text)?.text = ResourceUtils.helper.getString2(R.string.subscribe_now)
        findViewById<RelativeLayout>(R.id.bottom_bar).visibility = View.VISIBLE
        // The formatted agreement text must contain the privacy-policy and terms strings verbatim,
        // because the span ranges below are found with indexOf on this text.
        var privacyText = String.format(ResourceUtils.helper.getString2(R.string.by_purchasing_app_name_service_you_agree_to_be_bound_by_the_following_agreement), AppNames.getAppName())
        val ssb = SpannableString(privacyText)
        val privacyPolicy = ResourceUtils.helper.getString2(R.string.privacy_policy)
        val termsOfSubscription = ResourceUtils.helper.getString2(R.string.terms_of_subscription)
        ssb.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Opens the privacy link from the cached handshake settings when it is not blank;
                // otherwise it opens the default URL from FormatUtils.
                val settings = PingMeApplication.mApp.cacheDaoManager.getHandShakingVO()
                if (!FormatUtils.helper.isBlank(settings.privacylink)) {
                    WebViewActivity.openWithLoading(this@ChoosePlanActivityNew, settings.privacylink, ResourceUtils.helper.getString2(R.string.privacy_policy_title), ResourceUtils.helper.getString2(R.string.action_back), true)
                } else {
                    WebViewActivity.openWithLoading(this@ChoosePlanActivityNew, FormatUtils.helper.getPrivacyPolicyUrl(), ResourceUtils.helper.getString2(R.string.privacy_policy_title), ResourceUtils.helper.getString2(R.string.action_back), true)
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // Colors the link text blue on top of the default ClickableSpan styling.
                ds.color = ResourceUtils.helper.getColor2(R.color.text_blue)
            }
        }, privacyText.indexOf(privacyPolicy), privacyText.indexOf(privacyPolicy) + privacyPolicy.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        ssb.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Same choice as the privacy span: the cached conditionsLink when it is not blank,
                // otherwise the default terms URL.
                val settings = PingMeApplication.mApp.cacheDaoManager.getHandShakingVO()
                if (!FormatUtils.helper.isBlank(settings.conditionsLink)) {
                    WebViewActivity.openWithLoading(this@ChoosePlanActivityNew, settings.conditionsLink, ResourceUtils.helper.getString2(R.string.terms_of_subscription), ResourceUtils.helper.getString2(R.string.action_back), true)
                } else {
                    WebViewActivity.openWithLoading(this@ChoosePlanActivityNew, FormatUtils.helper.getTermsUrl(), ResourceUtils.helper.getString2(R.string.terms_of_subscription), ResourceUtils.helper.getString2(R.string.action_back), true)
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ResourceUtils.helper.getColor2(R.color.text_blue)
            }
        }, privacyText.indexOf(termsOfSubscription), privacyText.indexOf(termsOfSubscription) + termsOfSubscription.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        findViewById<SuperTextView>(R.id.tip).text = ssb
        // LinkMovementMethod is what delivers taps on the text to the ClickableSpan handlers.
        findViewById<SuperTextView>(R.id.tip).movementMethod = LinkMovementMethod.getInstance()
        // Assigned here so the adapter's scroll callback has a layout manager to use.
        mLayoutManager = WrapContentLinearLayoutManager(this)
        findViewById<MyRecyclerView>(R.id.recyclerView).layoutManager = mLayoutManager
        findViewById<MyRecyclerView>(R.id.recyclerView).setHasFixedSize(true)
        // The wrapper holds planAdapter and the header inflated with no parent. The wrapper
        // becomes the RecyclerView adapter, which is why data changes are notified on the wrapper.
        mHeaderAndFooterWrapper = HeaderFooterAdapter(planAdapter)
        val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val header = inflater.inflate(R.layout.header_choose_plan, null)
        mHeaderAndFooterWrapper.addHeaderView(header)
        findViewById<MyRecyclerView>(R.id.recyclerView).adapter = mHeaderAndFooterWrapper
    }
}
