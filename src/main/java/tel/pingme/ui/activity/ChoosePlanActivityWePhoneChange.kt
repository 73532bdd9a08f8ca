/*
 * Lets the user move a virtual phone number to a different plan. The presenter is built from the
 * launch bundle and loads the plans. It then calls showPlanList, which groups plans by name,
 * preselects the current one and feeds the adapter, which sits inside a footer wrapper. Confirm
 * works only while the agreement box is checked; it opens a description dialog whose own confirm
 * asks the presenter for a pre-change. showChangePlanList opens a chooser that requests the actual
 * change, and onChangePlanSuccess shows the result dialog. Back navigation returns the success
 * flag to the caller.
 */
package tel.pingme.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import app.ui.view.PlanChangeView
import com.blankj.utilcode.util.n_2
import java.util.ArrayList
import java.util.regex.Pattern
import wrapper.HeaderFooterWrapperAdapter
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.base.BaseMvpActivity
import tel.pingme.been.ChangePlanListVo
import tel.pingme.been.ChangePlanSucVO
import tel.pingme.been.ChangePlanVO
import tel.pingme.been.PlanBean
import tel.pingme.been.PlanListVO
import tel.pingme.been.PlanVO
import tel.pingme.been.PlanVO2
import tel.pingme.been.SubscribeVO
import tel.pingme.been.VirtualPhone
import tel.pingme.mvpframework.presenter.ChangePlanPresenter
import app.adapter.PlanAdapter2
import tel.pingme.ui.viewHolder.PlanViewHolder
import tel.pingme.utils.AppRouter
import tel.pingme.utils.AppStrings
import tel.pingme.utils.ResourceUtils
import util.StringUtils
import tel.pingme.widget.ItemCallback
import tel.pingme.widget.LinkTapMovementMethod
import tel.pingme.widget.WrapContentLinearLayoutManager
import tel.pingme.widget.customDialogBuilder.AlertDialogBuilder
import tel.pingme.widget.customDialogBuilder.ChangePlanDialogBuilder
import tel.pingme.widget.customDialogBuilder.MessageDialogBuilder
import app.binding.ActivityChoosePlanBinding
import app.binding.TitleBarBinding

@SuppressLint("SetTextI18n")
class ChoosePlanActivityWePhoneChange : BaseMvpActivity<ChangePlanPresenter, ActivityChoosePlanBinding>(),
    PlanChangeView {

    private lateinit var toolbarTitleBar: TitleBarBinding
    /**
     * Sent back to the caller under the "success" key when the user leaves with back.
     */
    private var success = false

    override fun createBinding(inflater: LayoutInflater): ActivityChoosePlanBinding {
        return ActivityChoosePlanBinding.inflate(inflater)
    }

    override fun needsBundle(): Boolean {
        return true
    }

    override fun createPresenter(): ChangePlanPresenter {
        // Missing keys fall back to empty strings. start() puts only the tel code, number and plan
        // id, so code and type arrive empty when launched through it.
        val code = requiredBundle.getString("-_code_-", "")
        val type = requiredBundle.getString("-_type_-", "")
        val telCode = requiredBundle.getString("-_tel_code_-", "")
        val number = requiredBundle.getString("-_number_-", "")
        val changePlanPresenter = ChangePlanPresenter(
            this,
            code,
            type,
            telCode,
            number
        )
        // The view is attached here, before the presenter is returned, so callbacks can reach this
        // activity.
        changePlanPresenter.attachView(this)
        return changePlanPresenter
    }

    override fun onBackPressed() {
        val intent = Intent()
        val bundle = Bundle()
        bundle.putBoolean("success", success)
        intent.putExtras(bundle)
        // The caller gets result code 265 with the extras, in answer to the request code 254 used
        // in start().
        setResult(265, intent)
        super.onBackPressed()
    }

    private lateinit var headerAndFooterWrapper: HeaderFooterWrapperAdapter
    private lateinit var layoutManager: WrapContentLinearLayoutManager

    /**
     * This is built at field initialisation, but its callbacks use headerAndFooterWrapper and
     * layoutManager, which are lateinit. Those callbacks must not fire before initViews assigns
     * both, or Kotlin throws UninitializedPropertyAccessException.
     */
    private val planAdapter = PlanAdapter2(this, object : PlanAdapter2.OnPlanChosenListener {
        override fun onToggle(it: Boolean) {
            // The wrapper is notified, not the adapter, because the wrapper is what the
            // RecyclerView holds.
            headerAndFooterWrapper.notifyDataSetChanged()
        }

        override fun onIndexSelected(index: Int) {
            // Posting delays the scroll until after the pending layout pass, so the target
            // position exists.
            binding.planRecyclerView.post {
                layoutManager.scrollToPositionWithOffset(index, 0)
            }
        }

        override fun onPlanSelected(planBean: PlanBean, planVO2: PlanVO2) {
            binding.selectedPlanText.text = "${planVO2.planName} - ${planBean.planOption}"
            headerAndFooterWrapper.notifyDataSetChanged()
        }

        override fun onPlanInfoClicked(planBean: PlanBean, planVO2: PlanVO2) {
            PlanDetailActivity.start(this@ChoosePlanActivityWePhoneChange, planBean, planVO2)
        }
    })

    override fun onRefresh() {
        super.onRefresh()
        // Reloads using fullNumber, which initViews assembles.
        presenter?.loadManagePlans(fullNumber)
    }

    override fun initViews() {
        super.initViews()
        getStatusBar()?.text = ResourceUtils.instance.getString(R.string.oc)
        toolbarTitleBar = binding.toolbarMainTitleBar
        toolbarTitleBar.titleText.visibility = View.VISIBLE
        toolbarTitleBar.titleText.text = ResourceUtils.instance.getString(R.string.E0)
        binding.bottomBar.visibility = View.VISIBLE
        binding.confirmButton.text = ResourceUtils.instance.getString(R.string.uc)
        planId = requiredBundle.getString("-_plan_id_-", "")
        telCode = requiredBundle.getString("-_tel_code_-", "")
        number = requiredBundle.getString("-_number_-", "")
        // Tel code "44" and number "7700900123" give "447700900123"; the presenter calls in this
        // class take this form.
        fullNumber = "$telCode$number"
        val hint = ResourceUtils.instance.getString(R.string.Da)
        // The formatted hint must contain both the refund text and the protocol text. Each span's
        // range comes from indexOf, which returns -1 when the text is absent, and setSpan rejects
        // such a range.
        val form = String.format(hint, AppStrings.secondaryText)
        val text = SpannableString(form)
        val refund = ResourceUtils.instance.getString(R.string.Qc)
        val protocol = ResourceUtils.instance.getString(R.string.Ma)
        text.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val url = StringUtils.instance.refundUrl()
                val title = ResourceUtils.instance.getString(R.string.L5)
                val tab = ResourceUtils.instance.getString(R.string.oc)
                WebViewActivity.openWithLoading(this@ChoosePlanActivityWePhoneChange, url, title, tab, true)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // runByTheme takes one lambda per theme; the first theme gives the link color g
                // and the other three give color r.
                AppRouter.instance.runByTheme(
                    { ds.color = ResourceUtils.instance.getColor(R.color.g) },
                    { ds.color = ResourceUtils.instance.getColor(R.color.r) },
                    { ds.color = ResourceUtils.instance.getColor(R.color.r) },
                    { ds.color = ResourceUtils.instance.getColor(R.color.r) }
                )
            }
        }, form.indexOf(refund), form.indexOf(refund) + refund.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        text.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val url = StringUtils.instance.protocolUrl()
                val title = ResourceUtils.instance.getString(R.string.Ma)
                val tab = ResourceUtils.instance.getString(R.string.oc)
                WebViewActivity.openWithLoading(this@ChoosePlanActivityWePhoneChange, url, title, tab, true)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                AppRouter.instance.runByTheme(
                    { ds.color = ResourceUtils.instance.getColor(R.color.g) },
                    { ds.color = ResourceUtils.instance.getColor(R.color.r) },
                    { ds.color = ResourceUtils.instance.getColor(R.color.r) },
                    { ds.color = ResourceUtils.instance.getColor(R.color.r) }
                )
            }
        }, form.indexOf(protocol), form.indexOf(protocol) + protocol.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        binding.agreementText.text = text
        // Without a link-aware movement method the ClickableSpans would draw but never receive
        // taps.
        binding.agreementText.movementMethod = LinkTapMovementMethod.getInstance()

        layoutManager = WrapContentLinearLayoutManager(this)
        binding.planRecyclerView.layoutManager = layoutManager
        binding.planRecyclerView.setHasFixedSize(true)
        // Plan items come first and the inflated footer is appended after them.
        headerAndFooterWrapper = HeaderFooterWrapperAdapter(planAdapter)
        val footer =
            (getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.l0, null)
        headerAndFooterWrapper.addFooterView(footer)
        binding.planRecyclerView.adapter = headerAndFooterWrapper
    }

    /**
     * 1 means the agreement is checked, which is how the screen starts; 0 means unchecked. The
     * click handler toggles between the two.
     */
    private var checkedMode = 1

    private var planId = ""
    private var telCode = ""
    private var number = ""
    private var fullNumber = ""

    private fun updateCheckState() {
        // While unchecked, the confirm button is greyed and disabled, so showDescDialog cannot be
        // reached from it.
        if (checkedMode == 0) {
            binding.agreeCheckBox.setDrawable(R.drawable.W)
            binding.agreeCheckBox.setDrawableTint(ResourceUtils.instance.getColor(R.color.K))
            binding.confirmButton.setSolid(ResourceUtils.instance.getColor(R.color.b))
            binding.confirmButton.isEnabled = false
        } else {
            binding.agreeCheckBox.setDrawable(R.mipmap.F4)
            binding.agreeCheckBox.setDrawableTint(ResourceUtils.instance.getColor(R.color.r))
            binding.confirmButton.setSolid(ResourceUtils.instance.getColor(R.color.r))
            binding.confirmButton.isEnabled = true
        }
    }

    override fun setupBackButton() {
        super.setupBackButton()
        // Confirm and the check box are wired here rather than in initViews, and updateCheckState
        // runs once to draw the initial checked state.
        binding.confirmButton.setOnClickListener {
            showDescDialog(it)
        }
        updateCheckState()
        binding.agreeCheckBox.setOnClickListener {
            // 1 + 1 = 2, and 2 % 2 = 0; 0 + 1 = 1. The mode therefore flips between checked and
            // unchecked.
            checkedMode += 1
            checkedMode %= 2
            updateCheckState()
        }
    }

    /**
     * Copies one PlanVO into a selectable option. When its id matches the bundle's plan id it also
     * sets the selected-plan label as a side effect.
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
            nextPaymentDate = planVO.nextPaymentDate
            planOption = planVO.planOption
            // the plan the number is currently on starts selected
            if (this.planId.toString() == this@ChoosePlanActivityWePhoneChange.planId) {
                selected = true
                currentPlan = true
                binding.selectedPlanText.text = "${planVO.planName} - $planOption"
            }
        }
    }

    /**
     * Starts a new name group holding just this plan as its first option; showPlanList appends any
     * later plans with the same name.
     */
    private fun toPlanVO2(planVO: PlanVO): PlanVO2 {
        return PlanVO2().apply {
            urlDict = planVO.urlDict
            planName = planVO.planName
            countryName = planVO.countryName
            popular = planVO.popular
            planBriefList = planVO.planBriefList
            showPlanList = true
            list.add(toPlanBean(planVO))
        }
    }

    override fun showPlanSelection(vo: PlanListVO) {
        // super<PlanChangeView> picks the interface's default implementation explicitly.
        super<PlanChangeView>.showPlanSelection(vo)
    }

    override fun showSubscribe(vo: SubscribeVO) {
        super<PlanChangeView>.showSubscribe(vo)
    }

    @SuppressLint("SetTextI18n")
    override fun showPlanList(it: PlanListVO) {
        n_2.w(it)
        // The country comes from the first plan, so planList must not be empty. Only the three
        // listed codes are swapped for localized names, and any other value is shown as it is.
        var country = it.planList[0].countryName
        if (country == "CA") {
            country = ResourceUtils.instance.getString(R.string.r0)
        } else if (country == "UK") {
            country = ResourceUtils.instance.getString(R.string.I8)
        } else if (country == "U.S.") {
            country = ResourceUtils.instance.getString(R.string.J8)
        }
        // For example, country "FR", tel code "33" and number "612345678" show as "FR - (+33)
        // 612345678".
        binding.phoneNumberText.text = "$country - (+$telCode) $number"

        // Only result 0 builds the list; any other result leaves the screen as it is.
        AppRouter.instance.checkProfileStatus(it.profileStatus, it.needSetPhone, this) { result ->
            when (result) {
                0 -> {
                    // plans with the same name are grouped into one item
                    val dataList = ArrayList<PlanVO2>()
                    // Plans named A, B, A in that order give two groups: A with two options and B
                    // with one. Group order follows the first appearance of each name.
                    it.planList.forEachIndexed { index, planVO ->
                        if (index != 0) {
                            val planVO2s = dataList.firstOrNull { item ->
                                item.planName == planVO.planName
                            }
                            if (planVO2s == null) {
                                dataList.add(toPlanVO2(planVO))
                            } else {
                                planVO2s.list.add(toPlanBean(planVO))
                            }
                        } else {
                            dataList.add(toPlanVO2(planVO))
                        }
                    }

                    // A lone group starts with its description shown.
                    if (dataList.size == 1) {
                        dataList[0].showDesc = true
                    }

                    // This checks the raw plan list for the bundle's plan id; toPlanBean has
                    // already marked that option selected if it was found.
                    var find = false
                    it.planList.forEach { planVO ->
                        if (planVO.planId.toString() == planId) {
                            n_2.t(planVO.planId, planId)
                            find = true
                        }
                    }

                    // With no current plan among the results, a tip is shown and the first option
                    // of the first group is selected by default.
                    if (!find) {
                        binding.noCurrentPlanTip.visibility = View.VISIBLE
                        dataList[0].selected = true
                        dataList[0].list[0].selected = true
                        binding.selectedPlanText.text = dataList[0].planName + " - ${dataList[0].list[0].planOption}"
                    }

                    planAdapter.setData(dataList)
                    headerAndFooterWrapper.notifyDataSetChanged()

                    // Each group holding a selected option is marked selected, and a scroll to it
                    // is posted; when several match, the last posted scroll wins.
                    dataList.forEachIndexed { index, item ->
                        for (planItem in item.list) {
                            if (planItem.selected) {
                                item.selected = true
                                binding.planRecyclerView.post {
                                    layoutManager.scrollToPositionWithOffset(index, 0)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    override fun handleError(throwable: Throwable, returnCode: Int, message: String) {
        super.handleError(throwable, returnCode, message)
        // These two codes only hide the loading indicator and keep the screen; every other error
        // closes the activity.
        if (returnCode == 300002 || returnCode == 400001) {
            hideLoading()
        } else {
            finish()
        }
    }

    override fun showChangePlanList(result: ChangePlanListVo) {
        // The choice is stored as planId and sent to the presenter, with the numeric type passed
        // as a string.
        ChangePlanDialogBuilder(this, result, object : ItemCallback<ChangePlanVO> {
            override fun onItemSelected(it: ChangePlanVO) {
                planId = it.planId
                presenter?.changePlan(fullNumber, planId, it.type.toString())
            }
        }).createDialog().show()
    }

    override fun onChangePlanSuccess(result: ChangePlanSucVO) {
        super<PlanChangeView>.onChangePlanSuccess(result)
        success = true
        n_2.w(result)
        // With an empty hint the success dialog is skipped entirely.
        val html = result.planHint
        if (TextUtils.isEmpty(html)) return
        val list = ArrayList<String>()
        // The non-greedy group captures each bold run separately: "<b>a</b> and <b>b</b>" yields
        // "a" and "b".
        val pattern = Pattern.compile("<b>(.*?)</b>")
        val matcher = pattern.matcher(html)
        while (matcher.find()) {
            list.add(matcher.group(1)!!)
        }
        // The tags are stripped, then the first occurrence of each captured run is bolded. "Now
        // <b>$5</b>" becomes "Now $5" with characters 4 to 6 bold.
        val h = html.replace("<b>", "").replace("</b>", "")
        val span = SpannableString(h)
        list.forEach {
            val indexOf = h.indexOf(it)
            span.setSpan(StyleSpan(Typeface.BOLD), indexOf, indexOf + it.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        AlertDialogBuilder(this)
            .setIcon(AppRouter.instance.successIcon())
            .setTitle(result.successHint)
            .setMessage(span)
            .setConfirmButton(R.string.mb) { dialog, _ ->
                MainActivity.start(this, null)
                dialog.dismiss()
            }
            .create()
            .show()
    }

    private fun showDescDialog(view: View) {
        // Tapping confirm does nothing when the check box tint equals color N.
        if (binding.agreeCheckBox.drawableTint == ResourceUtils.instance.getColor(R.color.N)) {
            return
        }
        // Nothing happens if no group is selected; the description comes from the last PlanDesc of
        // that group's selected option.
        val planVO2 = planAdapter.getSelectedPlan() ?: return
        var selectedPlanBean = PlanBean()
        for (planBean in planVO2.list) {
            if (planBean.selected) {
                selectedPlanBean = planBean
                break
            }
        }
        val urls = ArrayList<String>()
        val planDesc = selectedPlanBean.planDescList[selectedPlanBean.planDescList.size - 1]
        val buffer = StringBuffer()
        if (planDesc.items.size > 0) {
            planDesc.items.forEachIndexed { index, item ->
                if (index != 0) {
                    buffer.append("\n\n")
                }
                // an item reads "text###linkKey###rest"
                val desc = item.split("###")
                buffer.append(desc[0])
                if (desc.size > 1) {
                    // A link key not found in urlDict ends this item after its first part;
                    // return@forEachIndexed skips only that item. A found key is appended as
                    // visible text and later turned into a link.
                    val key = planVO2.urlDict.keys.firstOrNull { it == desc[1] } ?: return@forEachIndexed
                    buffer.append(" ")
                    buffer.append(desc[1])
                    if (desc.size > 2) {
                        buffer.append(" ")
                        buffer.append(desc[2])
                    }
                    urls.add(key)
                }
            }
        }
        var text = SpannableString(buffer.toString())
        // Only the first dollar amount, such as "$9.99" or "$10", is handled. It gets a space on
        // each side and is bolded; "Pay $9.99/mo" becomes "Pay  $9.99 /mo".
        val pattern = Pattern.compile("\\$\\d+\\.\\d+|\\$\\d+")
        val matcher = pattern.matcher(text)
        if (matcher.find()) {
            val start = matcher.start()
            val end = matcher.end()
            val group = matcher.group()
            text = SpannableString(
                "${text.subSequence(0, start)} $group ${
                    text.subSequence(end, text.length)
                }"
            )
            // indexOf finds the padded amount, because it was the first match in the text.
            val s = text.indexOf(group)
            text.setSpan(
                StyleSpan(Typeface.BOLD),
                s,
                s + group.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        // Both branches build the same dialog; they differ only in whether link spans are added to
        // the message first.
        if (urls.isEmpty()) {
            MessageDialogBuilder(this)
                .setTitle(planDesc.title)
                .setMessage(text)
                .setNewStyle(true)
                .setCancelButton(R.string.Ha, null)
                .setConfirmButton(R.string.uc) { dialog, _ ->
                    planVO2.list.forEach {
                        // The pre-change request goes out for the selected option, which is then
                        // shown in its details dialog.
                        if (it.selected) {
                            presenter?.loadPreChangePlan(fullNumber, it.planId.toString())
                            dialog.dismiss()
                        }
                    }
                }
                .create()
                .show()
        } else {
            urls.forEach {
                // Each key is found by its first occurrence in the text, underlined, and made to
                // open its urlDict entry.
                val s = text.indexOf(it)
                text.setSpan(
                    UnderlineSpan(),
                    s,
                    s + it.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                text.setSpan(
                    UrlClickableSpan(this, planVO2.urlDict, it),
                    s,
                    s + it.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            MessageDialogBuilder(this)
                .setTitle(planDesc.title)
                .setMessage(text)
                .setNewStyle(true)
                .setCancelButton(R.string.Ha, null)
                .setConfirmButton(R.string.uc) { dialog, _ ->
                    planVO2.list.forEach {
                        if (it.selected) {
                            presenter?.loadPreChangePlan(fullNumber, it.planId.toString())
                            dialog.dismiss()
                        }
                    }
                }
                .create()
                .show()
        }
    }

    companion object {
        /**
         * Puts the three keys that initViews reads and waits for the result sent from
         * onBackPressed.
         */
        fun start(activity: BaseActivity, vo: VirtualPhone) {
            n_2.w(vo)
            val intent = Intent(activity, ChoosePlanActivityWePhoneChange::class.java)
            val bundle = Bundle()
            bundle.putString("-_tel_code_-", vo.telCode)
            bundle.putString("-_number_-", vo.phone)
            bundle.putString("-_plan_id_-", vo.planId)
            intent.putExtras(bundle)
            activity.startActivityForResult(intent, 254)
        }
    }
}
