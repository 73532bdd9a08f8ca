/*
 * Lets the user pick a subscription plan for a phone number and then subscribe to it. start()
 * passes four string extras, and createPresenter reads them back. onRefresh asks the presenter for
 * plans, which come back through showPlanSelection, are grouped by plan name and shown by
 * PlanAdapter through a header wrapper. The subscribe button works only while the agreement check
 * is on; it confirms the selected plan in a dialog, and showSubscribe then stores the caller ID
 * and marks success. initViews must run before any plan callback, because the lateinit
 * layoutManager and headerAndFooterWrapper are only assigned there.
 */
package tel.pingme.ui.activity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.blankj.utilcode.util.o_2
import com.coorchice.library.SuperTextView
import app.ui.view.PlanChangeView
import dialog.CustomDialogBuilder
import app.message.UserSettingsPrefs
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.base.BaseMvpActivity
import tel.pingme.been.PlanBean
import tel.pingme.been.PlanListVO
import tel.pingme.been.PlanVO
import tel.pingme.been.PlanVO2
import tel.pingme.been.SubscribeVO
import tel.pingme.mvpframework.presenter.ChangePlanPresenter
import app.adapter.PlanAdapter
import tel.pingme.utils.AppInfo
import tel.pingme.utils.DeviceHelper
import tel.pingme.utils.CountryUtils
import tel.pingme.utils.DimensionUtils
import tel.pingme.utils.WebUrls
import tel.pingme.widget.MyRecyclerView
import tel.pingme.widget.MyTextView
import tel.pingme.widget.WrapContentLinearLayoutManager
import wrapper.HeaderAndFooterWrapper

class ChoosePlanActivity3 : BaseMvpActivity<ChangePlanPresenter, LayoutBinding>(), PlanChangeView {
    override fun createBinding(layoutInflater: LayoutInflater) = LayoutBinding.inflate(layoutInflater, getLayoutId())

    /**
     * The adapter is built when the activity is constructed. Its callbacks touch the lateinit
     * fields only when invoked, and plan changes notify the wrapper rather than the adapter so the
     * header row is redrawn along with the plans.
     */
    private val adapter =
        PlanAdapter(
            this,
            object : PlanAdapter.OnPlanSelectedListener {
                override fun onPlanChanged(bean: PlanBean) {
                    headerAndFooterWrapper.notifyDataSetChanged()
                }

                override fun onResult(position: Int) {
                    (findViewById<View>(R.id.recyclerView) as MyRecyclerView).post {
                        // post defers the scroll until the RecyclerView has laid out, then puts
                        // the reported position at the top with zero offset.
                        layoutManager.scrollToPositionWithOffset((position as Number).toInt(), 0)
                    }
                }
            },
        )
    /**
     * Assigned in initViews and shared with the RecyclerView so onResult can scroll it.
     */
    private lateinit var layoutManager: WrapContentLinearLayoutManager
    /**
     * Wraps adapter to add the header row; every data refresh goes through this wrapper.
     */
    private lateinit var headerAndFooterWrapper: HeaderAndFooterWrapper

    // 0: 不同意协议 1: 同意协议
    private var checkMode = 1
    /**
     * Becomes true only in showSubscribe and is returned to the caller as the "success" extra in
     * onBackPressed.
     */
    private var subscribed = false

    /**
     * Extras missing from the bundle become empty strings; TEL_CODE and NUMBER are read again in
     * showSubscribe to build the caller ID.
     */
    override fun createPresenter() =
        ChangePlanPresenter(
            this,
            requiredBundle.getString(CODE, ""),
            requiredBundle.getString(TYPE, ""),
            requiredBundle.getString(TEL_CODE, ""),
            requiredBundle.getString(NUMBER, ""),
        ).apply { attachView(this@ChoosePlanActivity3) }

    override fun getLayoutId(): Int = R.layout.activity_choose_plan3

    fun isBackEnabled() = true

    override fun initViews() {
        super.initViews()
        getStatusBar()?.text = DimensionUtils.ColorResolver.getString(R.string.default_plan_name)
        (findViewById<View>(R.id.title_text) as SuperTextView?)?.visibility = View.VISIBLE
        (findViewById<View>(R.id.title_text) as SuperTextView?)?.text =
            DimensionUtils.ColorResolver.getString(R.string.choose_phone_number)
        (findViewById<View>(R.id.bottom_bar) as RelativeLayout).visibility = View.VISIBLE

        // The app version is formatted into the hint, and each link is then found in the result
        // with indexOf, so only the first occurrence of each phrase becomes clickable.
        val tipText =
            String.format(
                DimensionUtils.ColorResolver.getString(R.string.subscription_hint),
                AppInfo.versionName(),
            )
        val ss2 = SpannableString(tipText)
        val privacyString = DimensionUtils.ColorResolver.getString(R.string.privacy_policy)
        val starIndex = tipText.indexOf(privacyString)
        ss2.setSpan(
            object : ClickableSpan() {
                // Tapping the privacy phrase opens the privacy URL in WebViewActivity.
                override fun onClick(widget: View) =
                    WebViewActivity.open(
                        this@ChoosePlanActivity3,
                        WebUrls.privacyUrl,
                        DimensionUtils.ColorResolver.getString(R.string.privacy_policy_set),
                        DimensionUtils.ColorResolver.getString(R.string.default_plan_name),
                    )

                // super keeps the default link styling, including the underline, and only the
                // color is replaced.
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = DimensionUtils.ColorResolver.getColor(R.color.text_a)
                }
            },
            starIndex,
            starIndex + privacyString.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE,
        )
        val serviceString = DimensionUtils.ColorResolver.getString(R.string.terms_and_conditions)
        val endIndex = tipText.indexOf(serviceString)
        ss2.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) = WebViewActivity.open(
                    this@ChoosePlanActivity3,
                    WebUrls.termsUrl,
                    DimensionUtils.ColorResolver.getString(R.string.terms_and_conditions),
                    DimensionUtils.ColorResolver.getString(R.string.default_plan_name),
                )

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = DimensionUtils.ColorResolver.getColor(R.color.text_a)
                }
            },
            endIndex,
            endIndex + serviceString.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE,
        )
        // LinkMovementMethod is required, or taps never reach the ClickableSpans.
        with(findViewById<View>(R.id.tip) as SuperTextView) {
            text = ss2
            movementMethod = LinkMovementMethod.getInstance()
        }

        layoutManager = WrapContentLinearLayoutManager(this)
        with(findViewById<View>(R.id.recyclerView) as MyRecyclerView) {
            layoutManager = this@ChoosePlanActivity3.layoutManager
            setHasFixedSize(true)
            // Inflating the header with a null parent means layout params on the header's XML root
            // are not applied.
            headerAndFooterWrapper = HeaderAndFooterWrapper(this@ChoosePlanActivity3.adapter)
            val header = (getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
                R.layout.layout_plan_head,
                null,
            )
            headerAndFooterWrapper.addHeaderView(header)
            setAdapter(headerAndFooterWrapper)
        }
    }

    /**
     * Besides the base setup, this wires both buttons and applies the initial state for checkMode
     * 1, an enabled subscribe button.
     */
    override fun setupBackButton() {
        super.setupBackButton()
        (findViewById<View>(R.id.subscribe) as MyTextView).setOnClickListener { onSubscribeClick(it) }
        updateCheckView()
        (findViewById<View>(R.id.check) as SuperTextView).setOnClickListener { onCheckClick(it) }
    }

    /**
     * checkMode 0 greys the check and disables subscribe; any other value shows the accent color
     * and enables it.
     */
    private fun updateCheckView() {
        if (checkMode == 0) {
            (findViewById<View>(R.id.check) as SuperTextView).setDrawable(R.drawable.ic_check_circle)
            (findViewById<View>(R.id.check) as SuperTextView).setDrawableTint(
                DimensionUtils.ColorResolver.getColor(
                    R.color.text_3,
                ),
            )
            (findViewById<View>(R.id.subscribe) as MyTextView).setSolid(DimensionUtils.ColorResolver.getColor(R.color.bg_disable))
            (findViewById<View>(R.id.subscribe) as MyTextView).isEnabled = false
        } else {
            (findViewById<View>(R.id.check) as SuperTextView).setDrawable(R.mipmap.ic_check)
            (findViewById<View>(R.id.check) as SuperTextView).setDrawableTint(
                DimensionUtils.ColorResolver.getColor(
                    R.color.colorAccent,
                ),
            )
            (findViewById<View>(R.id.subscribe) as MyTextView).setSolid(DimensionUtils.ColorResolver.getColor(R.color.colorAccent))
            (findViewById<View>(R.id.subscribe) as MyTextView).isEnabled = true
        }
    }

    override fun onRefresh() {
        super.onRefresh()
        // The plans arrive asynchronously through showPlanSelection.
        presenter?.loadPlans()
    }

    private fun onCheckClick(view: View) {
        // Toggles between 1 and 0: 1 becomes 0, and 0 becomes 1 again.
        checkMode = (checkMode + 1) % 2
        updateCheckView()
    }

    private fun onSubscribeClick(view: View) {
        val check = findViewById<View>(R.id.check) as SuperTextView
        // The click is ignored when the check's tint equals colorPrimary2.
        if (check.getDrawableTint() == DimensionUtils.ColorResolver.getColor(R.color.colorPrimary2)) {
            return
        }
        // Takes the chosen plan group and its last selected bean, or a blank PlanBean if none is
        // selected.
        val d = adapter.getSelectedPlan()
        val dict = d.urlDict
        val bean = d.list.lastOrNull { it.selected } ?: PlanBean()
        // The dialog uses the bean's last description; an empty planDescList throws
        // IndexOutOfBoundsException here.
        val desc = bean.planDescList[bean.planDescList.size - 1]
        val sb = StringBuffer()
        val links = mutableListOf<String>()
        // Each item has the form text###key###suffix, and items are separated by blank lines. For
        // "Renews###Terms###apply" with "Terms" in urlDict, the text is "Renews Terms apply" and
        // "Terms" is recorded as a link; if the key is not in urlDict, only "Renews" is kept.
        desc.items.forEachIndexed { i, s ->
            if (i != 0) {
                sb.append("\n\n")
            }
            val parts = s.split("###")
            sb.append(parts[0])
            if (parts.size > 1) {
                val key = dict.keys.find { it == parts[1] } ?: return@forEachIndexed
                sb.append(" ")
                sb.append(parts[1])
                if (parts.size > 2) {
                    sb.append(" ")
                    sb.append(parts[2])
                }
                links.add(key)
            }
        }
        o_2.w(d)
        o_2.w(desc)
        // Without link keys, the message is shown as plain text.
        if (links.isEmpty()) {
            CustomDialogBuilder(this)
                .setTitle(desc.title)
                .setMessage(sb.toString())
                .setNegativeButton(com.tapjoy.sdk.R.string.cancel, null)
                .setPositiveButton(R.string.ok, android.content.DialogInterface.OnClickListener { dialog, which ->
                    d.list.forEach {
                        // Subscribes every selected bean in the group. dismiss runs once per
                        // selected bean.
                        if (it.selected) {
                            presenter?.subscribeVirtualPhone(it.planId.toString())
                            dialog.dismiss()
                        }
                    }
                }).create()
                .show()
        } else {
            val str = sb.toString()
            val ss = SpannableString(str)
            links.forEach {
                // The span goes on the key's first occurrence in the whole message, which may be
                // in an earlier item's plain text.
                val i = str.indexOf(it)
                ss.setSpan(
                    UnderlineSpan(),
                    i,
                    i + it.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE,
                )
                ss.setSpan(
                    object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            // it is a key taken from urlDict.keys, so the lookup finds an entry.
                            val url = dict[it]!!
                            WebViewActivity.open(
                                this@ChoosePlanActivity3,
                                url,
                                "",
                                DimensionUtils.ColorResolver.getString(R.string.default_plan_name),
                            )
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            super.updateDrawState(ds)
                            ds.color = DimensionUtils.ColorResolver.getColor(R.color.colorAccent)
                        }
                    },
                    i,
                    i + it.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
                )
            }
            CustomDialogBuilder(this)
                .setTitle(desc.title)
                .setMessageText(ss)
                .setNegativeButton(com.tapjoy.sdk.R.string.cancel, null)
                .setPositiveButton(R.string.ok, android.content.DialogInterface.OnClickListener { dialog, which ->
                    d.list.forEach {
                        if (it.selected) {
                            presenter?.subscribeVirtualPhone(it.planId.toString())
                            dialog.dismiss()
                        }
                    }
                }).create()
                .show()
        }
    }

    /**
     * Groups plans by name. For planList [A1, B2, A3], A1 becomes group A with its bean selected,
     * B2 starts group B, and A3 is added to group A unselected.
     */
    override fun showPlanSelection(result: PlanListVO) {
        o_2.w(result)
        val plans = mutableListOf<PlanVO2>()
        result.planList.forEachIndexed { index, it ->
            if (index != 0) {
                // The first plan skips this lookup, but later plans with the same name as the
                // first still join its group.
                val p = plans.find { p -> p.planName == it.planName }
                if (p == null) {
                    plans.add(it.toPlanVO2())
                } else {
                    // This copy leaves nextPaymentDate unset, unlike toPlanBean.
                    val bean = PlanBean()
                    bean.planId = it.planId
                    bean.chargeType = it.chargeType
                    bean.planRent = it.planRent
                    bean.planRentPeriod = it.planRentPeriod
                    bean.discount = it.discount
                    bean.planDescList = it.planDescList
                    p.list.add(bean)
                }
            } else {
                val d = it.toPlanVO2()
                d.list[0].selected = true
                plans.add(d)
            }
        }
        // Only when there is a single group is its description expanded.
        if (plans.size == 1) {
            plans[0].showDesc = true
        }
        // The adapter gets a new list and the wrapper is notified so the header offset stays
        // correct.
        adapter.plans = plans
        headerAndFooterWrapper.notifyDataSetChanged()
    }

    /**
     * Starts a one-bean group carrying the plan's name and URL dictionary.
     */
    private fun PlanVO.toPlanVO2(): PlanVO2 {
        val planVO2 = PlanVO2()
        planVO2.urlDict = this.urlDict
        planVO2.planName = this.planName
        planVO2.list.add(toPlanBean())
        return planVO2
    }

    /**
     * Copies the billing fields, including nextPaymentDate, into an unselected bean.
     */
    private fun PlanVO.toPlanBean(): PlanBean {
        val plan = PlanBean()
        plan.planId = this.planId
        plan.chargeType = this.chargeType
        plan.planRent = this.planRent
        plan.planRentPeriod = this.planRentPeriod
        plan.discount = this.discount
        plan.planDescList = this.planDescList
        plan.nextPaymentDate = this.nextPaymentDate
        return plan
    }

    override fun showSubscribe(subscribeVO: SubscribeVO) {
        val settings = UserSettingsPrefs.userSettingsInfo
        // The caller ID is the telephone code followed by the number, so "1" and "5551234" give
        // "15551234"; anonymous calling is also turned off.
        settings.MY_CALLER_ID = "${requiredBundle.getString(TEL_CODE, "")}${requiredBundle.getString(NUMBER, "")}"
        settings.SET_ANONYMOUS = false
        UserSettingsPrefs.saveUserSettingsInfo(settings)
        o_2.w(settings)
        // Set before the dialog opens, so leaving by any path reports success.
        subscribed = true
        CustomDialogBuilder(this)
            .setMessage(subscribeVO.subHint)
            .setOnConfirmListener { dialog, which ->
                if (CountryUtils.findCountry(UserSettingsPrefs.userSettingsInfo.MY_SELECT_COUNTRY).shortName == "CN" &&
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                    UserSettingsPrefs.getBannerNotificationCalling()
                ) {
                    CustomDialogBuilder(this)
                        .setMessage(
                            String.format(
                                DimensionUtils.ColorResolver.getString(R.string.call_in_authorization_hint),
                                DimensionUtils.ColorResolver.getString(R.string.app_name),
                            ),
                        ).setOnConfirmListener { dialog1, which1 ->
                            UserSettingsPrefs.setBannerNotificationCalling(false)
                            // Clearing the flag first makes the prompt a one-time step. Both
                            // dialogs are dismissed and the activity closes after the settings
                            // screen opens.
                            DeviceHelper.openNotificationSettings(this, "Call in")
                            dialog1.dismiss()
                            dialog.dismiss()
                            onBackPressed()
                        }.create()
                        .show()
                } else {
                    dialog.dismiss()
                    onBackPressed()
                }
            }.create()
            .show()
    }

    /**
     * The activity always returns result code 265 with the subscribed flag; start launches it with
     * request code 254.
     */
    override fun onBackPressed() {
        val intent = Intent()
        intent.putExtras(
            Bundle().apply {
                putBoolean("success", subscribed)
            },
        )
        setResult(265, intent)
        super.onBackPressed()
    }

    companion object {
        /**
         * Bundle keys shared by start and by the getString reads in createPresenter and
         * showSubscribe.
         */
        private const val CODE = "-_code_-"
        private const val TYPE = "-_type_-"
        private const val TEL_CODE = "-_tel_code_-"
        private const val NUMBER = "-_number_-"

        fun start(
            activity: BaseActivity,
            code: String,
            type: String,
            telCode: String,
            number: String,
        ) {
            activity.startActivityForResult(
                Intent(activity, ChoosePlanActivity3::class.java).apply {
                    putExtras(
                        Bundle().apply {
                            putString(CODE, code)
                            putString(TYPE, type)
                            putString(TEL_CODE, telCode)
                            putString(NUMBER, number)
                        },
                    )
                },
                254,
            )
        }
    }
}
