/*
 * Loads the plans offered for one phone number, shows them grouped by plan name, and subscribes to
 * the option the user picks. The static start method puts the name, code, type, tel code and
 * number into the bundle, and createPresenter reads them back. onRefresh asks the presenter to
 * load plans, which come back through showPlanSelection and go to the adapter. The submit button
 * is enabled only while the agreement toggle is on. It builds a confirmation dialog from the
 * selected option's last description, then calls subscribeVirtualPhone. On success the subscribed
 * flag is set, and onBackPressed returns it to the caller.
 */
package tel.pingme.ui.activity

import android.annotation.SuppressLint
import android.content.Context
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
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import app.binding.ActivityChoosePlanBinding
import app.binding.TitleBarBinding
import com.blankj.utilcode.util.LogUtils
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.base.BaseMvpActivity
import tel.pingme.been.PlanBean
import tel.pingme.been.PlanListVO
import tel.pingme.been.PlanVO
import tel.pingme.been.PlanVO2
import tel.pingme.been.SubscribeVO
import tel.pingme.greendao.manager.UserSettingsManager
import tel.pingme.mvpframework.presenter.ChangePlanPresenter
import app.adapter.PlanAdapter2
import tel.pingme.utils.AppStrings
import tel.pingme.utils.CountryUtils
import tel.pingme.utils.DeviceHelper
import tel.pingme.utils.ResourceUtils
import util.StringUtils
import tel.pingme.widget.WrapContentLinearLayoutManager
import tel.pingme.widget.customDialogBuilder.MessageDialogBuilder
import app.ui.view.PlanChangeView
import wrapper.HeaderFooterWrapperAdapter
import java.util.regex.Pattern

@SuppressLint("SetTextI18n")
class ChoosePlanActivityWePhone : BaseMvpActivity<ChangePlanPresenter, ActivityChoosePlanBinding>(),
    PlanChangeView {
    /**
     * Set only by onSubscribeSuccess, and sent back as the "success" extra in onBackPressed, so
     * the caller learns whether a subscription happened.
     */
    private var subscribed: Boolean = false
    /**
     * Wraps planAdapter so a header view can sit above the plans; it is the adapter attached to
     * the recycler, so refreshes are sent to it rather than to planAdapter.
     */
    private lateinit var headerAndFooterWrapper: HeaderFooterWrapperAdapter
    private lateinit var toolbarTitleBar: TitleBarBinding
    private lateinit var layoutManager: WrapContentLinearLayoutManager

    /**
     * Built when the object is constructed, but its callbacks use headerAndFooterWrapper and
     * layoutManager, which initViews sets, so the adapter must not fire events before initViews
     * has run.
     */
    private val planAdapter = PlanAdapter2(this, object : PlanAdapter2.OnPlanChosenListener {
        override fun onToggle(expanded: Boolean) {
            headerAndFooterWrapper.notifyDataSetChanged()
        }

        // Posted to the recycler's queue so the scroll runs after pending layout work, such as an
        // expand or collapse, has been applied.
        override fun onIndexSelected(position: Int) {
            binding.planRecycler.post {
                layoutManager.scrollToPositionWithOffset(position, 0)
            }
        }

        // Keeps the summary label in step with the adapter's selection, using the same "name -
        // option" format as showPlanSelection.
        override fun onPlanSelected(parent: PlanBean, selected: PlanVO2) {
            binding.selectedPlan.text = selected.planName + " - " + parent.planOption
            headerAndFooterWrapper.notifyDataSetChanged()
        }

        override fun onPlanInfoClicked(parent: PlanBean, selected: PlanVO2) {
            PlanDetailActivity.start(this@ChoosePlanActivityWePhone, parent, selected)
        }

    })

    /**
     * Reads the same bundle keys that start writes; a missing key becomes an empty string. The
     * presenter is attached to this view before it is returned.
     */
    override fun createPresenter(): ChangePlanPresenter {
        val code = requiredBundle.getString("-_code_-", "")
        val type = requiredBundle.getString("-_type_-", "")
        val telCode = requiredBundle.getString("-_tel_code_-", "")
        val number = requiredBundle.getString("-_number_-", "")
        return ChangePlanPresenter(this, code, type, telCode, number).apply {
            attachView(this@ChoosePlanActivityWePhone)
        }
    }

    override fun createBinding(inflater: LayoutInflater): ActivityChoosePlanBinding {
        return ActivityChoosePlanBinding.inflate(inflater)
    }

    companion object {
        /**
         * Request code 254 goes with result code 265, which onBackPressed sets, so the caller can
         * match the result to this screen.
         */
        fun start(activity: BaseActivity, name: String, code: String, type: String, telCode: String, number: String) {
            val intent = Intent(activity, ChoosePlanActivityWePhone::class.java)
            val bundle = Bundle()
            bundle.putString("-_name_-", name)
            bundle.putString("-_code_-", code)
            bundle.putString("-_type_-", type)
            bundle.putString("-_tel_code_-", telCode)
            bundle.putString("-_number_-", number)
            intent.putExtras(bundle)
            activity.startActivityForResult(intent, 254)
        }
    }

    /**
     * Each refresh reloads the whole plan list, and showPlanSelection then replaces the adapter
     * data.
     */
    override fun onRefresh() {
        super.onRefresh()
        presenter?.loadPlans()
    }

    /**
     * Agreement toggle state: 1 means agreed (submit enabled), 0 means not agreed. It starts at 1,
     * so the submit button starts enabled.
     */
    private var viewMode = 1

    /**
     * Groups the flat plan list by planName, keeping the order in which each name first appears.
     * Example: A/opt1, B/opt1, A/opt2 gives the groups A[opt1, opt2] and B[opt1]. The first group
     * and its first option start selected, and the label shows "A - opt1". An empty planList
     * leaves the array empty, and the label is not changed.
     */
    override fun showPlanSelection(result: PlanListVO) {

        LogUtils.w(result)
        val array = arrayListOf<PlanVO2>()

        result.planList.forEachIndexed { i, planVO ->
            if (i == 0) {
                val pVO = toPlanGroup(planVO)
                pVO.list[0].selected = true
                pVO.selected = true
                binding.selectedPlan.text = pVO.planName + " - " + pVO.list[0].planOption
                array.add(pVO)
            } else {
                // Linear search of the groups built so far for the same planName. When none
                // matches, a new group is started; otherwise the plan becomes one more option of
                // that group.
                var temp: PlanVO2? = null
                for (it in array) {
                    if (planVO.planName == it.planName) {
                        temp = it
                        break
                    }
                }
                temp?.let {
                    it.list.add(toPlanBean(planVO))
                } ?: array.add(toPlanGroup(planVO))
            }
        }
        // When every plan shares one name, there is a single group, and its option list is marked
        // to show at once.
        if (array.size == 1) {
            array[0].showPlanList = true
        }
        planList = array
        planAdapter.setData(array)
        headerAndFooterWrapper.notifyDataSetChanged()
    }

    /**
     * The confirm action depends on the device. When the current country short name is "CN", the
     * API level is at least O (which has notification channels) and the call-in tip setting is on,
     * a second dialog is shown. Otherwise the dialog closes and the screen exits with a success
     * result.
     */
    override fun showSubscribe(result: SubscribeVO) {
        subscribed = true
        MessageDialogBuilder(this).setTitle(R.string.Oa).setMessage(result.subHint)
            .setConfirmButton { dialog, _ ->
                if (CountryUtils.getCurrentCountry().shortName == "CN" &&
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                    UserSettingsManager.isCallInTipEnabled()
                ) {
                    showCallInSettingsDialog()
                } else {
                    dialog.dismiss()
                    onBackPressed()
                }
            }
            .create().show()
    }

    /**
     * Turns the tip setting off first, so this dialog is not offered again. It then opens the
     * settings for the "Call in" notification channel and leaves the screen, which returns the
     * success flag.
     */
    private fun showCallInSettingsDialog() {
        val message = String.format(ResourceUtils.getString(R.string.yd), ResourceUtils.getString(R.string.za))
        MessageDialogBuilder(this).setMessage(message)
            .setConfirmButton { dialog, _ ->
                UserSettingsManager.setCallInTipEnabled(false)
                DeviceHelper.openNotificationSettings(this, "Call in")
                dialog.dismiss()
                onBackPressed()
            }
            .create().show()
    }

    /**
     * Starts a new group from one plan: the group-level fields come from this plan, and the plan
     * also becomes the group's first option.
     */
    private fun toPlanGroup(planVO: PlanVO): PlanVO2 {
        val p2 = PlanVO2()
        p2.urlDict = planVO.urlDict
        p2.planName = planVO.planName
        p2.countryName = planVO.countryName
        p2.popular = planVO.popular
        p2.planBriefList = planVO.planBriefList
        p2.list.add(toPlanBean(planVO))
        return p2
    }

    /**
     * Copies only the option-level fields; the group-level fields are set in toPlanGroup.
     */
    private fun toPlanBean(planVO: PlanVO): PlanBean {
        return PlanBean().apply {
            planId = planVO.planId
            chargeType = planVO.chargeType
            countryName = planVO.countryName
            planRent = planVO.planRent
            planRentPeriod = planVO.planRentPeriod
            planSubRentPeriod = planVO.planSubRentPeriod
            discount = planVO.discount
            planDescList = planVO.planDescList
            planOption = planVO.planOption
        }
    }

    override fun needsBundle(): Boolean {
        return true
    }

    /**
     * Return codes 300002 and 400001 keep the screen open and only clear the loading state. Any
     * other error closes the activity.
     */
    override fun handleError(it: Throwable, returnCode: Int, message: String) {
        super.handleError(it, returnCode, message)
        if (returnCode == 300002 || returnCode == 400001) {
            hideLoading()
            return
        }
        finish()
    }

    /**
     * Always sets result code 265 with the flag, whether or not a subscription happened, before
     * the normal back handling finishes the activity.
     */
    override fun onBackPressed() {
        val intent = Intent()
        val b = Bundle()
        b.putBoolean("success",subscribed)
        intent.putExtras(b)
        setResult(265,intent)
        super.onBackPressed()
    }

    /**
     * Wires the submit and agreement controls here, after the base back-button setup. The check at
     * the start returns early when the toggle's tint equals color N. Otherwise the action needs a
     * selected group from the adapter.
     */
    override fun setupBackButton() {
        super.setupBackButton()
        binding.submitButton.setOnClickListener {
            if (binding.agreeCheck.drawableTint == ResourceUtils.getColor(R.color.N))   return@setOnClickListener
            (planAdapter.getSelectedPlan() ?: return@setOnClickListener)
                .let { p ->
                    val dict = p.urlDict
                    // The first option marked selected in the group is the one described in the
                    // dialog.
                    var planBean = PlanBean()
                    for (it in p.list) {
                        if (it.selected) {
                            planBean = it
                            break
                        }
                    }
                    val dialogBeanList = arrayListOf<String>()
                    // The dialog body is built from the last entry of the option's description
                    // list.
                    val desc = planBean.planDescList.last()
                    val sb = StringBuffer()
                    if (desc.items.size > 0) {
                        for ((index, it) in desc.items.withIndex()) {
                            if (index != 0) {
                                sb.append("\n\n")
                            }
                            // An item is split on "###". Example: "Billed monthly###Terms###apply"
                            // with "Terms" as a key in urlDict gives "Billed monthly Terms apply",
                            // and "Terms" is recorded for linking. If item[1] is not a key, only
                            // item[0] is kept and item[2] is dropped. Items are separated by a
                            // blank line.
                            val item = it.split("###")
                            sb.append(item[0])
                            if (item.size > 1) {
                                // Compares item[1] against each key of urlDict; a match adds the
                                // key to dialogBeanList so it can be made clickable later.
                                for (s in dict.keys) {
                                    if (s == item[1]) {
                                        sb.append(" ")
                                        sb.append(item[1])
                                        if (item.size > 2) {
                                            sb.append(" ")
                                            sb.append(item[2])
                                        }
                                        dialogBeanList.add(s)
                                        break
                                    }
                                }
                            }
                        }
                    }
                    var spannableString = SpannableString(sb.toString())
                    // Surround the first price with spaces and show it in bold
                    val compile = Pattern.compile("\\$\\d+\\.\\d+|\\$\\d+")
                    val matcher = compile.matcher(spannableString)
                    if (matcher.find()) {
                        val startOffset: Int = matcher.start()
                        val endOffset: Int = matcher.end()
                        val substring = matcher.group()
                        val s1 = spannableString.subSequence(0, startOffset).toString()
                        val s2 = spannableString.subSequence(endOffset, spannableString.length).toString()
                        // Example: "Only $4.99/month" becomes "Only  $4.99 /month". The bold span
                        // is then placed at the first occurrence of the price in the rebuilt
                        // string.
                        spannableString = SpannableString("$s1 $substring $s2")
                        spannableString.setSpan(StyleSpan(Typeface.BOLD), spannableString.indexOf(substring), spannableString.indexOf(substring) + substring.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                    // With no link keys found, the plain dialog is shown. Confirming subscribes
                    // each selected option in the group and then closes the dialog.
                    if (dialogBeanList.isEmpty()) {
                        MessageDialogBuilder(this).setTitle(desc.title).setMessage(spannableString)
                            .setCancelButton(R.string.Ha, null)
                            .setConfirmButton(R.string.Ec) { dialog, _ ->
                                p.list.forEach {
                                    if (it.selected) {
                                        presenter?.subscribeVirtualPhone(it.planId.toString())
                                        dialog.dismiss()
                                    }
                                }
                            }
                            .create().show()
                    } else {
                        // Each recorded key is underlined and made clickable at its first
                        // occurrence in the text. The click span looks the key up again in the
                        // same urlDict to get the address to open.
                        dialogBeanList.forEach {
                            val indexOf = spannableString.indexOf(it)
                            spannableString.setSpan(
                                UnderlineSpan(),
                                indexOf,
                                indexOf + it.length,
                                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                            )
                            spannableString.setSpan(
                                UrlClickableSpan(this, dict, it),
                                indexOf,
                                indexOf + it.length,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }

                        // Same subscribe flow as the plain dialog, but the confirm button uses a
                        // different label and the message carries clickable spans.
                        MessageDialogBuilder(this).setTitle(desc.title).setMessage(spannableString)
                            .setCancelButton(R.string.Ha, null)
                            .setConfirmButton(R.string.E7) { dialog, _ ->
                                p.list.forEach {
                                    if (it.selected) {
                                        presenter?.subscribeVirtualPhone(it.planId.toString())
                                        dialog.dismiss()
                                    }
                                }
                            }
                            .create().show()
                    }
                }
        }
        // Applies the starting toggle state once, before any click.
        changeSubmitBtnStatus()
        binding.agreeCheck.setOnClickListener {
            // Flips between 1 and 0. Example: 1 becomes (1 + 1) % 2 = 0, which disables submit;
            // the next click gives (0 + 1) % 2 = 1.
            viewMode = (viewMode + 1) % 2
            changeSubmitBtnStatus()
        }
    }

    /**
     * Sets up the title bar, the number summary, the recycler with its header and the agreement
     * text. Its fields must be ready before any adapter callback runs.
     */
    override fun initViews() {
        super.initViews()
        getStatusBar()?.text = ResourceUtils.getString(R.string.oc)
        toolbarTitleBar = binding.titleBar
        toolbarTitleBar.titleText.visibility = View.VISIBLE
        toolbarTitleBar.titleText.text = ResourceUtils.getString(R.string.E0)

        val name = requiredBundle.getString("-_name_-", "")
        val tel = requiredBundle.getString("-_tel_code_-", "")
        val num = requiredBundle.getString("-_number_-","")
        // Example: name "US", tel code "1", number "5550100" gives "US - (+1) 5550100".
        binding.numberInfo.text = "$name - (+$tel) $num"
        layoutManager = WrapContentLinearLayoutManager(this)
        binding.planRecycler.layoutManager = layoutManager
        binding.planRecycler.setHasFixedSize(true)
        // The header is inflated without a parent and added to the wrapper before the wrapper is
        // set as the recycler's adapter.
        headerAndFooterWrapper = HeaderFooterWrapperAdapter(planAdapter)
        val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.l0, null)
        headerAndFooterWrapper.addHeaderView(view)
        binding.planRecycler.adapter = headerAndFooterWrapper
        // The terms and privacy labels are found by indexOf in the formatted text, so each link
        // covers only the first place where its label appears.
        val sourceText = String.format(ResourceUtils.getString(R.string.Da), AppStrings.secondaryText)
        val spannableString = SpannableString(sourceText)
        val termsBtn = ResourceUtils.getString(R.string.Qc)
        val privacyBtn = ResourceUtils.getString(R.string.Ma)
        // Opens the terms page with a loading indicator; updateDrawState keeps the link tinted
        // with color r.
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebViewActivity.openWithLoading(
                    this@ChoosePlanActivityWePhone,
                    StringUtils.getTermsUrl(),
                    ResourceUtils.getString(R.string.L5),
                    ResourceUtils.getString(R.string.oc), true
                )
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ResourceUtils.getColor(R.color.r)
            }
        }, sourceText.indexOf(termsBtn), sourceText.indexOf(termsBtn) + termsBtn.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebViewActivity.openWithLoading(
                    this@ChoosePlanActivityWePhone,
                    StringUtils.getPrivacyUrl(),
                    ResourceUtils.getString(R.string.Ma),
                    ResourceUtils.getString(R.string.oc), true
                )
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ResourceUtils.getColor(R.color.r)
            }
        }, sourceText.indexOf(privacyBtn), sourceText.indexOf(privacyBtn) + privacyBtn.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        binding.agreementText.text = spannableString
        // Needed so taps on the ClickableSpans reach their onClick methods.
        binding.agreementText.movementMethod = LinkMovementMethod.getInstance()

    }

    /**
     * Keeps the toggle icon, its tint, the button background and the button's enabled state in
     * step with viewMode. Only mode 1 enables submit.
     */
    private fun changeSubmitBtnStatus() {
        if (viewMode == 0) {
            binding.agreeCheck.setDrawable(R.drawable.W)
            binding.agreeCheck.setDrawableTint(ResourceUtils.getColor(R.color.K))
            binding.submitButton.setSolid(ResourceUtils.getColor(R.color.b))
            binding.submitButton.isEnabled = false
        } else {
            binding.agreeCheck.setDrawable(R.mipmap.F4)
            binding.agreeCheck.setDrawableTint(ResourceUtils.getColor(R.color.r))
            binding.submitButton.setSolid(ResourceUtils.getColor(R.color.r))
            binding.submitButton.isEnabled = true
        }
    }

    /**
     * Maps a linked key to its address through the group's urlDict. Each span holds a reference to
     * the activity, which is used to open the web page.
     */
    class UrlClickableSpan(private val phone: ChoosePlanActivityWePhone, private val urls:  HashMap<String, String>, private val url: String) : ClickableSpan() {
        override fun onClick(widget: View) {
            val website = urls[url]!!
            WebViewActivity.open(phone, website, "", ResourceUtils.getString(R.string.oc))
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = ResourceUtils.getColor(R.color.r)
        }
    }


    /**
     * Holds the last grouped list passed to the adapter by showPlanSelection.
     */
    private var planList: List<PlanVO2> = arrayListOf()
}
