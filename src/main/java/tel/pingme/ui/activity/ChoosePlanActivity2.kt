/*
 * Lists subscription plans for one phone number and subscribes the user to the chosen option. The
 * presenter's plan list arrives in onPlanListLoaded, which groups entries by plan name into
 * PlanVO2 rows, each holding PlanBean options. PlanAdapter2 shows these rows inside a
 * HeaderFooterAdapter. Subscribing needs the terms checkbox ticked and a confirmation dialog; a
 * successful result saves the caller id to prefs and shows a hint dialog. Every exit through
 * onBackPressed returns the "success" flag. initViews must run before adapter callbacks or list
 * loading, because both use the lateinit wrapper and layout manager.
 */
package tel.pingme.ui.activity

import app.adapter.PlanAdapter2
import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import com.blankj.utilcode.util.LogUtils
import contract.ChoosePlanView
import app.dialog.MessageDialogBuilder
import kotlinx.android.synthetic.main.activity_choose_plan_2.*
import app.message.UserSettingsPrefs
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.base.BaseMvpActivity
import tel.pingme.been.PlanBean
import tel.pingme.been.PlanListVO
import tel.pingme.been.PlanVO
import tel.pingme.been.PlanVO2
import tel.pingme.been.SubscribeVO
import tel.pingme.mvpframework.presenter.SubscribePlanPresenter
import tel.pingme.utils.AppNames
import tel.pingme.utils.CountryUtils
import tel.pingme.utils.DeviceHelper
import tel.pingme.utils.FormatUtils
import tel.pingme.utils.ResourceUtils
import tel.pingme.widget.WrapContentLinearLayoutManager
import wrapper.HeaderFooterAdapter
import java.util.regex.Pattern

@SuppressLint("SetTextI18n")
class ChoosePlanActivity2 : BaseMvpActivity<SubscribePlanPresenter, LayoutBinding>(), ChoosePlanView {
    /**
     * The binding is inflated from the same layout id that getLayoutId returns, so the two cannot
     * drift apart.
     */
    override fun createBinding(layoutInflater: LayoutInflater) = LayoutBinding.inflate(layoutInflater, getLayoutId())


    /**
     * These callbacks touch mHeaderAndFooterWrapper and mLayoutManager, which initViews sets, so
     * they may only fire after initViews has run.
     */
    private val planAdapter = PlanAdapter2(this, object : PlanAdapter2.OnPlanChosenListener {
        override fun onToggle(checked: Boolean) {
            // The wrapper is notified rather than the inner adapter because the recycler's adapter
            // is the wrapper, whose positions include the header.
            mHeaderAndFooterWrapper.notifyDataSetChanged()
        }
        override fun onIndexSelected(index: Int) {
            // Posting defers the scroll until the pending layout pass has applied the toggle.
            recyclerView.post {
                mLayoutManager.scrollToPositionWithOffset(index, 0)
            }
        }
        override fun onPlanSelected(planBean: PlanBean, planVO2: PlanVO2) {
            // Shows the group name and option, e.g. "Basic - Monthly".
            planNameOption.text = planVO2.planName + " - " + planBean.planOption
            fullNumber.text = fullNumberText
            mHeaderAndFooterWrapper.notifyDataSetChanged()
        }
        override fun onPlanInfoClicked(planBean: PlanBean, planVO2: PlanVO2) {
            PlanDetailActivity.start(this@ChoosePlanActivity2, planBean, planVO2)
        }
    })
    private lateinit var mHeaderAndFooterWrapper: HeaderFooterAdapter
    /**
     * Built in initViews from bundle extras; for name "X", tel code "86" and number "123" it reads
     * "X - (+86) 123".
     */
    private var fullNumberText = ""
    /**
     * Starts at 1, so the subscribe button is enabled when the screen opens.
     */
    private var checkState = 1 //0为未选中，1为选中
    /**
     * Set true only in onSubscribeResult and reported to the caller by onBackPressed.
     */
    private var subscribed: Boolean = false

    /**
     * Maps checkState to the checkbox icon, its tint, and the button colour and enabled state.
     * Called once from setupBackButton for the initial state and again after each toggle.
     */
    private fun updateSubscribeButton() {
        if (checkState == 0) {
            //隐私政策未勾选
            check.setDrawable(R.drawable.ic_xz_wei)
            check.setDrawableTint(ResourceUtils.getColor2(R.color.uncheck))
            subscribe.solid = ResourceUtils.getColor2(R.color.btn_disable)
            subscribe.isEnabled = false
        } else {
            //隐私政策勾选
            check.setDrawable(R.drawable.ic_xz)
            check.setDrawableTint(ResourceUtils.getColor2(R.color.btn_enable))
            subscribe.solid = ResourceUtils.getColor2(R.color.btn_enable)
            subscribe.isEnabled = true
        }
    }

    /**
     * Starts a new group whose list holds exactly this one option. Fields that belong to the
     * option go into PlanBean; fields that belong to the group go into PlanVO2.
     */
    private fun wrapPlan(planVO: PlanVO): PlanVO2 {
        val planBean = PlanBean()
        planBean.planId = planVO.planId
        planBean.chargeType = planVO.chargeType
        planBean.countryName = planVO.countryName
        planBean.planRent = planVO.planRent
        planBean.planRentPeriod = planVO.planRentPeriod
        planBean.planSubRentPeriod = planVO.planSubRentPeriod
        planBean.discount = planVO.discount
        planBean.planDescList = planVO.planDescList
        planBean.planOption = planVO.planOption
        val planVO2 = PlanVO2()
        planVO2.urlDict = planVO.urlDict
        planVO2.planName = planVO.planName
        planVO2.countryName = planVO.countryName
        planVO2.popular = planVO.popular
        planVO2.planBriefList = planVO.planBriefList
        planVO2.list.add(planBean)
        return planVO2
    }

    private fun onSubscribeClicked(view: View) {
        // Returns without showing a dialog when the checkbox tint equals the uncheckhide colour.
        if (check.drawableTint == ResourceUtils.getColor2(R.color.uncheckhide)) {
            return
        }
        // The last bean flagged selected wins. If none is flagged, a blank PlanBean is used.
        val planVO = planAdapter.getSelectedPlan()
        var selected = PlanBean()
        for (planBean in planVO.list) {
            if (planBean.selected) {
                selected = planBean
            }
        }
        // Requires a non-empty planDescList, because its last entry supplies the dialog title and
        // text.
        val planDesc = selected.planDescList[selected.planDescList.size - 1]
        val sb = StringBuffer()
        val size2 = planDesc.items.size
        // Items are joined with a blank line, so ["A","B"] becomes "A\n\nB".
        for (j in 0 until size2) {
            val item = planDesc.items[j]
            if (j != 0) {
                sb.append("\n")
                sb.append("\n")
            }
            sb.append(item)
        }
        var spannableString = SpannableString(sb.toString())
        // Matches dollar amounts such as "$9.99" or "$10". The decimal alternative comes first, so
        // "$9.99" is taken whole rather than as "$9".
        val pattern = Pattern.compile("\\$\\d+\\.\\d+|\\$\\d+")
        val matcher = pattern.matcher(spannableString)
        // Only the first amount is bolded, and a space is added on each side, so "Pay $9.99 now"
        // becomes "Pay  $9.99  now". The bold span falls on the amount because no earlier text
        // could match the pattern.
        if (matcher.find()) {
            val beginPos = matcher.start()
            val endPos = matcher.end()
            val find = matcher.group()
            val prefix = spannableString.subSequence(0, beginPos).toString()
            val suffix = spannableString.subSequence(endPos, spannableString.length).toString()
            spannableString = SpannableString("$prefix $find $suffix")
            spannableString.setSpan(
                StyleSpan(Typeface.BOLD),
                spannableString.indexOf(find),
                spannableString.indexOf(find) + find.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        // A null listener on Cancel only closes the dialog. OK passes the selected group on to
        // onPlanConfirmed.
        MessageDialogBuilder(this)
            .setTitle(planDesc.title)
            .setMessageSpan(spannableString)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButtonWithListener(R.string.ok) { di, _ ->
                onPlanConfirmed(planVO, di)
            }
            .build().show()
    }

    /**
     * Sends one subscribe request per selected bean and dismisses the dialog. If nothing is
     * selected, no request is sent and the dialog stays open.
     */
    private fun onPlanConfirmed(planVO: PlanVO2, di: DialogInterface) {
        for (planBean in planVO.list) {
            if (planBean.selected) {
                presenter?.subscribeVirtualPhone(planBean.planId)
                di.dismiss()
            }
        }
    }

    private fun onCheckClicked(view: View) {
        // Flips between the two states: (1+1)%2 = 0 and (0+1)%2 = 1.
        checkState = (checkState + 1) % 2
        updateSubscribeButton()
    }
    private fun showCallInDialog() {
        // Inserts the app name into the tip text.
        val args = String.format(
            ResourceUtils.getString2(R.string.tips_cn_can_set),
            ResourceUtils.getString2(R.string.app_name)
        )
        MessageDialogBuilder(this)
            .setMessage(args)
            .setPositiveDefault { di, _ ->
                onCallInConfirmed(di)
            }
            .build().show()
    }
    /**
     * Turns off the banner flag that onSubscribeDialogConfirmed checks, then opens notification
     * settings. It leaves through onBackPressed so the caller still gets the success result.
     */
    private fun onCallInConfirmed(di: DialogInterface) {
        UserSettingsPrefs.setBannerNotificationCalling(false)
        DeviceHelper.openNotificationSettings(this, "Call in")
        di.dismiss()
        onBackPressed()
    }

    /**
     * On Android O or later, when the saved country resolves to "CN" and the banner flag is on,
     * this chains into the call-in dialog instead of closing the screen. In that branch the
     * current dialog is not dismissed here.
     */
    private fun onSubscribeDialogConfirmed(di: DialogInterface) {
        val info = UserSettingsPrefs.userSettingsInfo
        val selectedCountry = info.MY_SELECT_COUNTRY
        val country = CountryUtils.findCountryByShortName(selectedCountry)
        if (country.shortName == "CN" && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && UserSettingsPrefs.getBannerNotificationCalling()) {
            showCallInDialog()
        } else {
            di.dismiss()
            onBackPressed()
        }
    }

    /**
     * Reloads the plan list; the data comes back through onPlanListLoaded.
     */
    override fun onRefresh() {
        super.onRefresh()
        presenter?.getPlanList()
    }

    /**
     * Error codes 300002 and 400001 leave the screen open after base handling. Any other code
     * closes it.
     */
    override fun handleError(throwable: Throwable, code: Int, message: String) {
        super.handleError(throwable, code, message)
        if (code != 300002 && code != 400001) {
            finish()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onPlanListLoaded(result: PlanListVO) {
        LogUtils.w(result)
        val list = arrayListOf<PlanVO2>()
        val size = result.planList.size
        for (i in 0 until size) {
            val planVO = result.planList[i]
            if (i == 0) {
                val planVO2 = wrapPlan(planVO)
                planVO2.list[0].selected = true
                planVO2.selected = true
                planNameOption.text = planVO2.planName + " - " + planVO2.list[0].planOption
                fullNumber.text = fullNumberText
                list.add(planVO2)
            } else {
                // The search covers all groups, so entries with the same name merge even when they
                // are not adjacent.
                val last = list.find {
                    it.planName == planVO.planName
                }
                if (last == null) {
                    val planVO2 = wrapPlan(planVO)
                    list.add(planVO2)
                    continue
                }
                // Copies the same option fields as wrapPlan, but appends the copy to the existing
                // group.
                val planBean = PlanBean()
                planBean.planId = planVO.planId
                planBean.chargeType = planVO.chargeType
                planBean.countryName = planVO.countryName
                planBean.planRent = planVO.planRent
                planBean.planRentPeriod = planVO.planRentPeriod
                planBean.planSubRentPeriod = planVO.planSubRentPeriod
                planBean.discount = planVO.discount
                planBean.planDescList = planVO.planDescList
                planBean.planOption = planVO.planOption
                last.list.add(planBean)
            }
        }
        // When there is only one group, its option list is shown expanded.
        if (list.size == 1) {
            list[0].showPlanList = true
        }
        planAdapter.setData(list)
        mHeaderAndFooterWrapper.notifyDataSetChanged()
    }

    /**
     * The caller id is tel code plus number, e.g. "86" + "123" gives "86123". Anonymous mode is
     * turned off, and the settings are saved before the dialog appears.
     */
    override fun onSubscribeResult(result: SubscribeVO) {
        val info = UserSettingsPrefs.userSettingsInfo
        info.MY_CALLER_ID = requiredBundle.getString("-_tel_code_-", "") + requiredBundle.getString("-_number_-", "")
        info.SET_ANONYMOUS = false
        UserSettingsPrefs.saveUserSettingsInfo(info)
        LogUtils.w(info)
        subscribed = true
        MessageDialogBuilder(this@ChoosePlanActivity2)
            .setTitleResId(R.string.tips_subscribe)
            .setMessage(result.subHint)
            .setPositiveDefault { di, _ ->
                onSubscribeDialogConfirmed(di)
            }
            .build().show()
    }

    /**
     * Reads the four extras that start() puts, each defaulting to "". The view is attached before
     * the presenter is returned.
     */
    override fun createPresenter(): SubscribePlanPresenter {
        val code = requiredBundle.getString("-_code_-", "")
        val type = requiredBundle.getString("-_type_-", "")
        val tel_code = requiredBundle.getString("-_tel_code_-", "")
        val number = requiredBundle.getString("-_number_-", "")
        val presenter = SubscribePlanPresenter(this, code, type, tel_code, number)
        presenter.attachView(this)
        return presenter
    }

    /**
     * Always reports result code 265, with "success" carrying whether a subscription succeeded in
     * this session.
     */
    override fun onBackPressed() {
        val intent = Intent()
        val bundle = Bundle()
        bundle.putBoolean("success", subscribed)
        intent.putExtras(bundle)
        setResult(265, intent)
        super.onBackPressed()
    }

    /**
     * Wires the subscribe and checkbox clicks and applies the button state for the initial
     * checkState.
     */
    override fun setupBackButton() {
        super.setupBackButton()
        subscribe.setOnClickListener(::onSubscribeClicked)
        updateSubscribeButton()
        check.setOnClickListener(::onCheckClicked)
    }

    /**
     * Assigned in initViews; onIndexSelected scrolls through it.
     */
    private lateinit var mLayoutManager: WrapContentLinearLayoutManager

    /**
     * Sets up the titles, the number text, the recycler with a header and the terms links. The
     * wrapper must exist before any plan data or adapter callback arrives.
     */
    override fun initViews() {
        super.initViews()
        getStatusBar()?.text = ResourceUtils.getString2(R.string.choose_plan)
        title_text?.visibility = View.VISIBLE
        title_text?.text = ResourceUtils.getString2(R.string.susbscribe)
        fullNumberText = requiredBundle.getString("-_name_-", "") + " - (+" + requiredBundle.getString(
            "-_tel_code_-", ""
        ) + ") " + requiredBundle.getString("-_number_-", "")
        mLayoutManager = WrapContentLinearLayoutManager(this)
        recyclerView.layoutManager = mLayoutManager
        recyclerView.setHasFixedSize(true)
        mHeaderAndFooterWrapper = HeaderFooterAdapter(planAdapter)
        // The header is inflated with no parent and then handed to the wrapper.
        val inflate = (getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
            R.layout.header_share, null
        )
        mHeaderAndFooterWrapper.addHeaderView(inflate)
        recyclerView.adapter = mHeaderAndFooterWrapper
        // Both the terms and privacy strings must appear inside the formatted text, because each
        // span's range comes from indexOf on that text.
        val privacy_policy_text = String.format(ResourceUtils.getString2(R.string.privacy_policy_text), AppNames.getAppName())
        val spannableString = SpannableString(privacy_policy_text)
        val s = ResourceUtils.getString2(R.string.terms_of_use)
        val s2 = ResourceUtils.getString2(R.string.privacy)
        spannableString.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    WebViewActivity.openWithLoading(
                        this@ChoosePlanActivity2,
                        FormatUtils.getTermsUrl(),
                        ResourceUtils.getString2(R.string.terms_of_use_title),
                        ResourceUtils.getString2(R.string.choose_plan),
                        true
                    )
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    // Colours each link with the enabled-button colour.
                    ds.color = ResourceUtils.getColor2(R.color.btn_enable)
                }
            },
            privacy_policy_text.indexOf(s),
            privacy_policy_text.indexOf(s) + s.length,
            SpannableString.SPAN_INCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    WebViewActivity.openWithLoading(
                        this@ChoosePlanActivity2,
                        FormatUtils.getPrivacyPolicyUrl(),
                        ResourceUtils.getString2(R.string.privacy),
                        ResourceUtils.getString2(R.string.choose_plan),
                        true
                    )
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = ResourceUtils.getColor2(R.color.btn_enable)
                }
            },
            privacy_policy_text.indexOf(s2),
            privacy_policy_text.indexOf(s2) + s2.length,
            SpannableString.SPAN_INCLUSIVE_EXCLUSIVE
        )
        tip.setText(spannableString)
        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        tip.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Returns true because createPresenter, initViews and onSubscribeResult all read
     * requiredBundle.
     */
    override fun needsBundle(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_choose_plan_2
    }

    companion object {
        /**
         * Opens this screen for result with request code 254. The caller gets result code 265 and
         * a "success" boolean back.
         */
        fun start(
            activity: BaseActivity,
            code: String,
            type: String,
            telCode: String,
            number: String
        ) {
            val intent = Intent(activity, ChoosePlanActivity2::class.java)
            val bundle = Bundle()
            bundle.putString("-_code_-", code)
            bundle.putString("-_type_-", type)
            bundle.putString("-_tel_code_-", telCode)
            bundle.putString("-_number_-", number)
            intent.putExtras(bundle)
            activity.startActivityForResult(intent, 254)
        }
    }
}
