/*
 * Lets the user pick or change the plan for one virtual number, then confirm the choice through a
 * description dialog. The launcher puts the tel code, number and current plan id in the extras.
 * The presenter built from those extras reports back through the view callbacks, which group the
 * flat plan list by name into PlanVO2 entries for the adapter and mark the current plan. Pressing
 * the enabled bottom button builds a dialog from the selected plan, and its confirm button asks
 * the presenter to prepare the change. Success and subscription callbacks show result dialogs, and
 * going back returns a result saying whether a subscription finished.
 */
package tel.pingme.ui.activity

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import com.blankj.utilcode.util.LogUtils
import app.ui.view.PlanChangeView
import dialog.ChangePlanDialog
import dialog.IconDialogBuilder
import dialog.MessageDialogBuilder
import java.util.ArrayList
import java.util.regex.Pattern
import kotlinx.android.synthetic.main.activity_choose_plan_4.*
import app.message.UserSettingsPrefs
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.base.BaseMvpActivity
import tel.pingme.been.ChangePlanListVo
import tel.pingme.been.ChangePlanSucVO
import tel.pingme.been.ChangePlanVO
import tel.pingme.been.CountryInfo
import tel.pingme.been.PlanBean
import tel.pingme.been.PlanListVO
import tel.pingme.been.PlanVO
import tel.pingme.been.PlanVO2
import tel.pingme.been.SubscribeVO
import tel.pingme.been.UserSettingsInfo
import tel.pingme.been.VirtualPhone
import tel.pingme.init.PingMeApplication
import tel.pingme.mvpframework.presenter.ChangePlanPresenter
import app.adapter.PlanAdapter
import tel.pingme.ui.viewHolder.ViewHolderFactory
import tel.pingme.utils.AppInfo
import tel.pingme.utils.DeviceHelper
import tel.pingme.utils.ColorResolver
import tel.pingme.utils.CountryUtils
import tel.pingme.utils.WebUrls
import tel.pingme.widget.ItemClickListener
import tel.pingme.widget.WrapContentLinearLayoutManager
import wrapper.HeaderAndFooterWrapper

/**
 * Screen driven by ChangePlanPresenter. The plan list is shown through HeaderAndFooterWrapper, so
 * RecyclerView positions are shifted by one header row against plan group indices.
 */
class ChoosePlanActivity4 : BaseMvpActivity<ChangePlanPresenter, LayoutBinding>(), PlanChangeView {
    override fun createBinding(layoutInflater: android.view.LayoutInflater) = LayoutBinding.inflate(layoutInflater, getLayoutId())


    companion object Launcher {
        // Starts this screen for a result with request code 254. The caller later gets result code
        // 265 from onBackPressed, with a boolean under "success".
        fun launch(activity: BaseActivity, virtualPhone: VirtualPhone) {
            LogUtils.w(virtualPhone)
            val intent = Intent(activity, ChoosePlanActivity4::class.java)
            val bundle = Bundle()
            // These key strings must match the ones read through requiredBundle below. "-_code_-"
            // and "-_type_-" are never put here, so createPresenter gets "" for both when launched
            // this way.
            bundle.putString("-_tel_code_-", virtualPhone.telCode)
            bundle.putString("-_number_-", virtualPhone.phone)
            bundle.putString("-_plan_id_-", virtualPhone.planId)
            intent.putExtras(bundle)
            activity.startActivityForResult(intent, 254)
        }
    }

    fun shouldShowBack(): Boolean = true
    override fun getLayoutId(): Int = R.layout.activity_choose_plan_4

    /**
     * Built when the activity object is constructed, before initViews. Its listener touches
     * recyclerView and layoutManager only when the adapter calls back, which must happen after
     * initViews has set the lateinit layoutManager.
     */
    private val planAdapter = PlanAdapter(
        this,
        object : PlanAdapter.OnPlanSelectedListener {
            override fun onResult(position: Int) {
                scrollTo(position)
            }

            override fun onPlanChanged(plan: PlanBean) {
                // The wrapper, not planAdapter, is the adapter attached to the RecyclerView, so
                // redraws go through it.
                headerWrapper.notifyDataSetChanged()
            }


            private fun scrollTo(position: Int) {
                // Posting defers the scroll until the pending layout pass has run, so the target
                // row exists when the layout manager moves to it.
                recyclerView.post {
                    layoutManager.scrollToPositionWithOffset(position, 0)
                }
            }
        }
    )
    private lateinit var headerWrapper: HeaderAndFooterWrapper
    private lateinit var layoutManager: WrapContentLinearLayoutManager
    /**
     * Two-state toggle for the bottom button. 1, the start value, enables subscribe and 0 disables
     * it. onCheckToggled flips it and updateButtonState redraws.
     */
    private var checkState = 1

    /**
     * Id of the plan to mark as current. It is read from the extras in initViews and replaced by
     * the id chosen in showChangePlanList. toPlanBean compares it as text with PlanVO.planId.
     */
    private var planId = ""
    /**
     * Tel code followed by number, as passed to changePlan.
     */
    private var phoneNumber = ""

    /**
     * Keeps the check icon, the button colour and the button's enabled flag in step with
     * checkState. With 0 the button is greyed and ignores clicks.
     */
    private fun updateButtonState() {
        if (checkState == 0) {
            check.setDrawable(R.drawable.ic_check_2)
            check.setDrawableTint(ColorResolver.getColor(R.color.disable_color))
            subscribe.setSolid(ColorResolver.getColor(R.color.lightGray1))
            subscribe.isEnabled = false
        } else {
            check.setDrawable(R.mipmap.ic_unchecked)
            check.setDrawableTint(ColorResolver.getColor(R.color.tv_hint))
            subscribe.setSolid(ColorResolver.getColor(R.color.tv_hint))
            subscribe.isEnabled = true
        }
    }

    override fun initViews() {
        super.initViews()
        getStatusBar()?.text = ColorResolver.getString(R.string.choose_your_plan)
        title_text?.visibility = View.VISIBLE
        title_text?.text = ColorResolver.getString(R.string.restore)
        bottom_bar.visibility = View.VISIBLE
        subscribe.text = ColorResolver.getString(R.string.next)
        // Both fields stay empty until this runs, so toPlanBean can only mark a current plan once
        // planId has been read here.
        planId = requiredBundle.getString("-_plan_id_-", "")
        phoneNumber =
            requiredBundle.getString("-_tel_code_-", "") + requiredBundle.getString("-_number_-", "")


        // The notice text takes the app version. Both the agreement and privacy-policy strings
        // must appear in it, because each clickable span is placed at the first indexOf match of
        // that string.
        val text = String.format(
            ColorResolver.getString(R.string.login_in_notice),
            AppInfo.versionName()
        )
        val ssb = SpannableString(text)
        val agreement = ColorResolver.getString(R.string.agreement)
        val privacyPolicy = ColorResolver.getString(R.string.privacy_policy)
        // Opens the terms page. updateDrawState keeps the base ClickableSpan styling and only
        // changes the link colour.
        ssb.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebViewActivity.openWithLoading(
                    this@ChoosePlanActivity4,
                    WebUrls.getTermsUrl(),
                    ColorResolver.getString(R.string.more),
                    ColorResolver.getString(R.string.choose_your_plan),
                    true
                )
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ColorResolver.getColor(R.color.privacy_color)
            }

        }, text.indexOf(agreement), text.indexOf(agreement) + agreement.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        ssb.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebViewActivity.openWithLoading(
                    this@ChoosePlanActivity4,
                    WebUrls.getPrivacyUrl(),
                    ColorResolver.getString(R.string.privacy_policy),
                    ColorResolver.getString(R.string.choose_your_plan),
                    true
                )
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ColorResolver.getColor(R.color.privacy_color)
            }

        }, text.indexOf(privacyPolicy), text.indexOf(privacyPolicy) + privacyPolicy.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        tip.setText(ssb)
        // Without LinkMovementMethod the ClickableSpans would render but never receive taps.
        tip.setMovementMethod(LinkMovementMethod.getInstance())
        layoutManager = WrapContentLinearLayoutManager(this)
        recyclerView.layoutManager = layoutManager
        recyclerView.setHasFixedSize(true)
        headerWrapper = HeaderAndFooterWrapper(planAdapter)
        val header =
            (getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.view_recycler_header_plan, null)
        // One header row sits at adapter position 0, which is why scrollToPlanGroup adds 1.
        headerWrapper.addHeaderView(header)
        recyclerView.adapter = headerWrapper
    }

    /**
     * Listeners are wired here, and updateButtonState runs once with checkState = 1, so the button
     * starts enabled.
     */
    override fun setupBackButton() {
        super.setupBackButton()

        subscribe.setOnClickListener { it: View ->
            onSubscribeClicked(it)
        }

        updateButtonState()

        check.setOnClickListener { it: View ->

            onCheckToggled(it)
        }
    }

    /**
     * Copies one PlanVO into a PlanBean. A bean whose planId, as text, equals the current planId
     * is flagged both selected and currentPlan. For example, planId "12" flags the bean from a
     * PlanVO with planId 12, and all other beans stay unselected.
     */
    private fun toPlanBean(planVO: PlanVO): PlanBean {
        val planBean = PlanBean()
        planBean.planId = planVO.planId
        if (planBean.planId.toString() == planId) {
            planBean.selected = true
            planBean.currentPlan = true
        }
        planBean.chargeType = planVO.chargeType
        planBean.planRent = planVO.planRent
        planBean.planRentPeriod = planVO.planRentPeriod
        planBean.discount = planVO.discount
        planBean.planDescList = planVO.planDescList
        planBean.nextPaymentDate = planVO.nextPaymentDate
        return planBean
    }

    /**
     * Starts a new name group. It carries the PlanVO's urlDict and planName and holds the first
     * bean; later PlanVOs with the same name are appended to list by the grouping loops.
     */
    private fun toPlanVO2(planVO: PlanVO): PlanVO2 {
        val planVO2 = PlanVO2()
        planVO2.urlDict = planVO.urlDict
        planVO2.planName = planVO.planName
        planVO2.list.add(toPlanBean(planVO))
        return planVO2
    }

    /**
     * Builds the confirm dialog for the selected group. The group comes from the adapter, the bean
     * is the last selected one in its list, and the text comes from that bean's last planDescList
     * entry.
     */
    private fun onSubscribeClicked(view: View) {
        if (check.drawableTint == ColorResolver.getColor(R.color.pingme_1st_grey)) {
            return
        }
        val selected = planAdapter.getSelectedPlan()
        val urlDict = selected.urlDict
        var selectedPlan: PlanBean = PlanBean()
        // If several beans are flagged, the last one wins. With none, selectedPlan stays a fresh
        // PlanBean.
        for (plan in selected.list) {
            if (plan.selected) {
                selectedPlan = plan
            }
        }
        val planDesc = selectedPlan.planDescList.get(selectedPlan.planDescList.size - 1)
        val sb = StringBuffer()
        val keys: MutableList<String> = ArrayList()
        // Each item may have the form "text###key###suffix", and items are joined by a blank line.
        // The key, and any suffix after it, is appended only when urlDict has that exact key. For
        // example, "Read###Terms###now" with Terms in urlDict yields "Read Terms now" and records
        // Terms, while an unknown key yields just "Read".
        for (i in planDesc.items.indices) {
            if (i != 0) {
                sb.append("\n\n")
            }
            val split: Array<String> = planDesc.items[i].split("###").toTypedArray()
            sb.append(split[0])
            if (split.size > 1) {
                for (key in urlDict.keys) {
                    if (key == split[1]) {
                        sb.append(" ")
                        sb.append(split[1])
                        if (split.size > 2) sb.append(" ").append(split[2])
                        keys.add(key)
                        break
                    }
                }
            }
        }
        // With no linked keys, the message is shown as plain text; otherwise it is built as a
        // SpannableString with links.
        if (keys.isEmpty()) {
            MessageDialogBuilder(this)
                .setTitle(planDesc.title)
                .setMessageGravity(Gravity.LEFT)
                .setMessage(sb.toString())
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.next,
                    object : DialogInterface.OnClickListener {
                        // Requests the pre-change step for every selected bean in the group,
                        // rebuilding the number from the extras, and dismisses the dialog after
                        // each request.
                        override fun onClick(dialog: DialogInterface?, which: Int) {
                            val planVO = selected
                            for (plan in planVO.list) {
                                if (plan.selected) {
                                    presenter?.loadPreChangePlan(
                                        requiredBundle.getString(
                                            "-_tel_code_-",
                                            ""
                                        ) + requiredBundle
                                            .getString("-_number_-", ""), plan.planId.toString()
                                    )
                                    dialog?.dismiss()
                                }
                            }
                        }
                    })
                .build()
                .show()
        } else {
            val content = sb.toString()
            val ssb = SpannableString(content)
            // Each key gets an underline and a click span at its first occurrence in the whole
            // message. That can fall inside earlier item text if the same words appear there.
            keys.forEach { key ->
                val startIndex = content.indexOf(key)
                ssb.setSpan(UnderlineSpan(), startIndex, startIndex + key.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                ssb.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        // urlDict holds this key, since keys only receives names that matched a
                        // urlDict entry.
                        val url = urlDict[key]
                        WebViewActivity.open(
                            this@ChoosePlanActivity4,
                            url!!,
                            "",
                            ColorResolver.getString(R.string.choose_your_plan)
                        )
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.color = ColorResolver.getColor(R.color.tv_hint)
                    }

                }, startIndex, startIndex + key.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

            MessageDialogBuilder(this)
                .setTitle(planDesc.title)
                .setMessageGravity(Gravity.LEFT)
                .setSpannedMessage(ssb)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.next,
                    object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface?, which: Int) {
                            val planVO = selected
                            for (plan in planVO.list) {
                                if (plan.selected) {
                                    presenter?.loadPreChangePlan(
                                        requiredBundle.getString(
                                            "-_tel_code_-",
                                            ""
                                        ) + requiredBundle
                                            .getString("-_number_-", ""), plan.planId.toString()
                                    )
                                    dialog?.dismiss()
                                }
                            }
                        }

                    })
                .build()
                .show()
        }

    }

    /**
     * Flips checkState: 1 becomes 0, and 0 becomes 1.
     */
    private fun onCheckToggled(view: View) {
        checkState = (checkState + 1) % 2
        updateButtonState()
    }

    /**
     * Opens the main screen, then dismisses the success dialog.
     */
    private fun openMainAfterSuccess(dialog: DialogInterface?, which: Int) {
        MainActivity.launch(this@ChoosePlanActivity4, null)
        dialog?.dismiss()
    }


    /**
     * Reads the extras again; the tel code and number here match what initViews joins into
     * phoneNumber. The presenter is attached to this view before it is returned.
     */
    override fun createPresenter(): ChangePlanPresenter {
        val code = requiredBundle.getString("-_code_-", "")
        val type = requiredBundle.getString("-_type_-", "")
        val telCode = requiredBundle.getString("-_tel_code_-", "")
        val number = requiredBundle.getString("-_number_-", "")
        return ChangePlanPresenter(this, code, type, telCode, number).also {
            it.attachView(this)
        }
    }

    /**
     * Each refresh asks the presenter for the manageable plans of the number built from tel code
     * and number.
     */
    override fun onRefresh() {
        super.onRefresh()
        presenter?.loadManagePlans(
            requiredBundle.getString("-_tel_code_-", "") + requiredBundle
                .getString("-_number_-", "")
        )
    }

    /**
     * Lets the user pick a target plan. The pick replaces planId, so later toPlanBean calls treat
     * it as current. changePlan gets the number, that id and the entry's type as text.
     */
    override fun showChangePlanList(changePlanListVo: ChangePlanListVo) {
        ChangePlanDialog(this, changePlanListVo, object : ItemClickListener<ChangePlanVO> {
            override fun onItemClick(data: ChangePlanVO, position: Int) {
                planId = data.planId
                presenter?.changePlan(phoneNumber, planId, data.type.toString())
            }
        }).build().show()
    }

    /**
     * planHint may carry <b>…</b> markup. The non-greedy pattern collects each bolded phrase, the
     * tags are stripped, and each phrase is bolded at its first occurrence in the stripped text.
     * For example, "Now on <b>Gold</b>" becomes "Now on Gold" with bold over 7..11. An empty hint
     * skips the dialog.
     */
    override fun onChangePlanSuccess(changePlanSucVO: ChangePlanSucVO) {
        super.onChangePlanSuccess(changePlanSucVO)
        LogUtils.w(changePlanSucVO)
        val text = changePlanSucVO.planHint
        if (TextUtils.isEmpty(text)) return
        val matcher = Pattern.compile("<b>(.*?)</b>").matcher(text)
        val keys: MutableList<String> = ArrayList()
        while (matcher.find()) {
            val group = matcher.group(1)
            keys.add(group)
        }
        val content = text.replace("<b>", "").replace("</b>", "")
        val ssb = SpannableString(content)
        keys.forEach {
            ssb.setSpan(
                StyleSpan(Typeface.BOLD),
                content.indexOf(it),
                content.indexOf(it) + it.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        IconDialogBuilder(this@ChoosePlanActivity4)
            .setIcon(R.mipmap.icon_dialog_success)
            .setTitle(changePlanSucVO.successHint)
            .setSpannedMessage(ssb)
            .setPositiveButton(
                R.string.ok,
                object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        openMainAfterSuccess(dialog, which)
                    }
                })
            .build()
            .show()
    }

    /**
     * Codes 300002 and 400001 only hide the loading indicator and keep the screen open. Every
     * other code closes the activity after the base handling.
     */
    override fun handleError(throwable: Throwable, code: Int, msg: String) {
        super.handleError(throwable, code, msg)
        if (code == 300002 || code == 400001) {
            hideLoading()
        } else {
            finish()
        }
    }

    /**
     * Groups the flat list by planName, in order of first appearance. For example, [A monthly, B,
     * A yearly] gives [A(monthly, yearly), B]. Index 0 skips the search because temp is still
     * empty, and a single group gets showDesc set.
     */
    override fun showPlanSelection(planListVO: PlanListVO) {
        LogUtils.w(planListVO)
        val temp = ArrayList<PlanVO2>()
        for (i in planListVO.planList.indices) {
            val item = planListVO.planList[i]
            var found = false
            if (i != 0) {
                for (planVO2 in temp) {
                    if (item.planName == planVO2.planName) {
                        found = true
                        planVO2.list.add(toPlanBean(item))
                        break
                    }
                }

            }

            if (!found) {
                temp.add(toPlanVO2(item))
            }
        }
        if (temp.size == 1) {
            temp[0].showDesc = true
        }
        LogUtils.w(temp)
        planAdapter.plans = temp
        headerWrapper.notifyDataSetChanged()
    }

    /**
     * Always reports result 265, with "success" taken from subscribed, before the base class
     * closes the screen.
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
     * Saves the number as the caller id with anonymous mode off. It sets subscribed before showing
     * the dialog, so any later back press reports success.
     */
    override fun showSubscribe(subscribeVO: SubscribeVO) {
        val settings: UserSettingsInfo = UserSettingsPrefs.getUserSettingsInfo()
        settings.MY_CALLER_ID = requiredBundle.getString("-_tel_code_-", "") +
                requiredBundle.getString("-_number_-", "")
        settings.SET_ANONYMOUS = false
        UserSettingsPrefs.saveUserSettingsInfo(settings)
        LogUtils.w(settings)
        subscribed = true
        MessageDialogBuilder(this@ChoosePlanActivity4)
            .setMessage(subscribeVO.subHint)
            .setOnConfirmListener { dialog, which ->
                run {
                    val info: CountryInfo =
                        CountryUtils.getCountryInfo(UserSettingsPrefs.getUserSettingsInfo().MY_SELECT_COUNTRY)
                    LogUtils.w(info)
                    // The extra notification dialog appears only when the selected country's
                    // shortName is CN, the device runs API 26 or later, and the stored banner flag
                    // is still true. Confirming it clears the flag, so it is not offered again.
                    if (info.shortName.equals(
                            "CN"
                        ) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && UserSettingsPrefs.getBannerNotificationCalling()
                    ) {
                        val dialogBuilder: MessageDialogBuilder =
                            MessageDialogBuilder(this@ChoosePlanActivity4)
                        val text = String.format(
                            ColorResolver.getString(R.string.register_china_mainland),
                            ColorResolver.getString(com.wang.avi.R.string.app_name)
                        )
                        dialogBuilder.setMessage(text)
                            .setOnConfirmListener { dialog: DialogInterface?, which: Int ->
                                UserSettingsPrefs.setBannerNotificationCalling(false)
                                DeviceHelper.openNotificationSettings(this@ChoosePlanActivity4, "Call in")
                                dialog?.dismiss()
                                onBackPressed()
                            }
                            .build()
                            .show()
                    } else {
                        // Otherwise the dialog is dismissed and the screen is left through
                        // onBackPressed, which carries the result.
                        dialog?.dismiss()
                        onBackPressed()
                    }
                }
            }
            .build()
            .show()
    }

    /**
     * Set only in showSubscribe and read by onBackPressed.
     */
    private var subscribed = false

    /**
     * Profile status -1 or 2 shows the plan list. Other statuses lead to profile screens or
     * dialogs, which differ by app package name.
     */
    override fun showPlanList(planList: PlanListVO) {
        LogUtils.w(planList)
        if (planList.profileStatus == -1 || planList.profileStatus == 2) {
            val temp = ArrayList<PlanVO2>()
            for (i in planList.planList.indices) {
                val item = planList.planList[i]
                var found = false
                if (i != 0) {
                    for (planVO2 in temp) {
                        if (item.planName == planVO2.planName) {
                            found = true
                            planVO2.list.add(toPlanBean(item))
                            break
                        }
                    }

                }

                if (!found) {
                    temp.add(toPlanVO2(item))
                }
            }
            if (temp.size == 1) {
                temp[0].showDesc = true
            }
            LogUtils.w(temp)
            planAdapter.plans = temp
            headerWrapper.notifyDataSetChanged()
            // Posts a scroll to the group of each selected bean, so the current plan is in view
            // after the adapter refresh. Each selected bean posts its own scroll, and the last one
            // posted runs last.
            for (i in temp.indices) {
                val item = temp[i]
                for (plan in item.list) {
                    if (plan.selected) {
                        recyclerView.post {
                            scrollToPlanGroup(i)
                        }
                    }
                }
            }
        } else {
            // In the tel.pingme package, status 0 asks first, while any other status opens the
            // registration update at once with request code 100.
            if ((PingMeApplication.mApp.packageName == "tel.pingme") && planList.profileStatus == 0) {
                IconDialogBuilder(this@ChoosePlanActivity4).setIcon(R.mipmap.icon_dialog_profile)
                    .setTitle(ColorResolver.getString(R.string.profile_missing))
                    .setMessage(ColorResolver.getString(R.string.profile_missing_hint))
                    .setNegativeButton(R.string.not_now) { dialog: DialogInterface?, which: Int ->
                        dismissNotifyDialog(dialog, which)
                    }
                    .setPositiveButton(R.string.complete) { dialog: DialogInterface?, which: Int ->
                        openRegisterUpdate(dialog, which)
                    }
                    .build()
                    .show()
            } else {
                if ((PingMeApplication.mApp.packageName == "tel.pingme")) {
                    RegisterActivityPingMeUpdate.launch(
                        this@ChoosePlanActivity4,
                        ColorResolver.getString(R.string.update_my_profile),
                        100
                    )
                } else {
                    // In other packages, status 0 offers the profile update, 1 shows a warning
                    // with only OK, and 100 offers the update again. Any other status shows
                    // nothing.
                    if (planList.profileStatus == 0) {
                        IconDialogBuilder(this@ChoosePlanActivity4).setIcon(R.mipmap.icon_dialog_profile)
                            .setTitle(ColorResolver.getString(R.string.profile_missing))
                            .setMessage(ColorResolver.getString(R.string.profile_missing_hint))
                            .setNegativeButton(R.string.not_now) { dialog: DialogInterface?, which: Int ->
                                dismissRegisterDialog(dialog, which)
                            }
                            .setPositiveButton(R.string.complete) { dialog: DialogInterface?, which: Int ->
                                openProfileUpdate(dialog, which)
                            }
                            .build()
                            .show()
                    } else if (planList.profileStatus == 1) {
                        IconDialogBuilder(this@ChoosePlanActivity4).setIcon(R.mipmap.icon_dialog_warning)
                            .setTitle(ColorResolver.getString(R.string.profile_check_failed))
                            .setMessage(ColorResolver.getString(R.string.profile_check_failed_hint))
                            .setPositiveButton(R.string.ok) { dialog: DialogInterface?, which: Int ->

                                dismissDialog(dialog, which)
                            }
                            .build()
                            .show()
                    } else if (planList.profileStatus == 100) {
                        // A suspended service offers the same profile update screen as status 0 in
                        // these packages.
                        IconDialogBuilder(this@ChoosePlanActivity4).setIcon(R.mipmap.icon_dialog_warning)
                            .setTitle(ColorResolver.getString(R.string.service_suspended))
                            .setMessage(ColorResolver.getString(R.string.service_suspended_hint))
                            .setNegativeButton(R.string.not_now) { dialog: DialogInterface?, which: Int ->

                                dismissCancelDialog(dialog, which)
                            }
                            .setPositiveButton(R.string.complete) { dialog: DialogInterface?, which: Int ->
                                openProfileUpdateOnConfirm(dialog, which)
                            }
                            .build()
                            .show()
                    }
                }
            }
        }
    }

    /**
     * i is a group index in temp, shifted past the single header row before it reaches the layout
     * manager.
     */
    private fun scrollToPlanGroup(i: Int) {
        layoutManager.scrollToPositionWithOffset(i + 1, 0)
    }

    private fun dismissDialog(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }

    private fun dismissCancelDialog(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }

    private fun openProfileUpdateOnConfirm(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
        UpdateYourProfileActivity.start(this@ChoosePlanActivity4)
    }

    private fun dismissNotifyDialog(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }

    private fun openRegisterUpdate(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
        RegisterActivityPingMeUpdate.launch(
            this@ChoosePlanActivity4,
            ColorResolver.getString(R.string.update_my_profile),
            100
        )
    }

    private fun dismissRegisterDialog(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }

    private fun openProfileUpdate(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
        UpdateYourProfileActivity.start(this@ChoosePlanActivity4)
    }
}
