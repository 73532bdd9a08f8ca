/*
 * Lists subscription plans in a swipeable pager, lets the user confirm one, and returns the
 * outcome to the screen that opened it. createPresenter hands four bundle strings to the
 * presenter, and onRefresh asks it for plans, which arrive in onPlanListLoaded and fill the
 * adapter. setupBackButton wires the page indicator dots and the subscribe button, whose
 * confirmation asks the presenter to subscribe. onSubscribeResult stores the caller ID, sets the
 * subscribed flag and shows a dialog whose OK goes through onBackPressed, which sends that flag
 * back as the activity result.
 */
package tel.pingme.ui.activity

import app.adapter.PlanPagerAdapter
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import com.blankj.utilcode.util.o_2
import com.coorchice.library.SuperTextView
import com.tapjoy.sdk.R
import contract.ChoosePlanView
import app.dialog.MessageDialogBuilder
import kotlinx.android.synthetic.main.activity_choose_plan.*
import app.message.UserSettingsPrefs
import tel.pingme.base.BaseMvpActivity
import tel.pingme.been.PlanListVO
import tel.pingme.been.SubscribeVO
import tel.pingme.mvpframework.presenter.SubscribePlanPresenter
import tel.pingme.utils.ResourceUtils
import tel.pingme.widget.PagerScaleListener

class ChoosePlanActivity : BaseMvpActivity<SubscribePlanPresenter, LayoutBinding>(), ChoosePlanView {
    override fun createBinding(layoutInflater: android.view.LayoutInflater) = LayoutBinding.inflate(layoutInflater, getLayoutId())

    /**
     * Set only in onSubscribeResult and read by onBackPressed, so leaving before a subscription
     * succeeds reports false.
     */
    private var subscribed = false

    private val pagerAdapter = PlanPagerAdapter(this)

    override fun onRefresh() {
        super.onRefresh()
        presenter?.getPlanList()
    }

    override fun onPlanListLoaded(result: PlanListVO) {
        pagerAdapter.setPlans(result.planList)
    }

    override fun createPresenter(): SubscribePlanPresenter {
        // Each missing key becomes an empty string rather than null.
        val code: String = requiredBundle.getString("-_code_-", "")
        val type: String = requiredBundle.getString("-_type_-", "")
        val telCode: String = requiredBundle.getString("-_tel_code_-", "")
        val number: String = requiredBundle.getString("-_number_-", "")
        val planPresenter = SubscribePlanPresenter(this, code, type, telCode, number)
        planPresenter.attachView(this)
        return planPresenter
    }

    override fun onSubscribeResult(result: SubscribeVO) {
        val userSettingsInfo = UserSettingsPrefs.getUserSettingsInfo()
        // Caller ID is the tel code followed by the number, e.g. "44" and "7000" give "447000";
        // anonymous mode is switched off at the same time.
        userSettingsInfo.MY_CALLER_ID = requiredBundle.getString("-_tel_code_-", "") + requiredBundle.getString("-_number_-", "")
        userSettingsInfo.SET_ANONYMOUS = false
        UserSettingsPrefs.saveUserSettingsInfo(userSettingsInfo)
        o_2.t("u $userSettingsInfo")

        // Set before the dialog is shown, so closing it through onBackPressed reports success.
        subscribed = true

        MessageDialogBuilder(this)
                .setMessage(result.subHint)
                .setPositiveDefault(DialogInterface.OnClickListener { dialog, _ ->
                    dialog.dismiss()
                    // Going through onBackPressed rather than finishing directly makes sure the
                    // result intent is set.
                    onBackPressed()
                })
                .build()
                .show()
    }

    override fun onBackPressed() {
        val intent = Intent()
        val bundle = Bundle()
        bundle.putBoolean("success", subscribed)
        intent.putExtras(bundle)
        // setResult must come before super.onBackPressed, which finishes the activity.
        setResult(265, intent)
        super.onBackPressed()
    }

    override fun setupBackButton() {
        super.setupBackButton()
        val listener = PagerScaleListener(viewPager, pagerAdapter, object : PagerScaleListener.OnPageSettledListener {
            override fun onPageSettled(index: Int, count: Int) {
                // The indicator row is rebuilt from scratch on each settle; with count 3 and index
                // 1, three dots are added and only the middle one is enlarged and given the
                // selected colour.
                ll_index.removeAllViews()
                val dotSize = ResourceUtils.getDimensionPixels(2131165203)
                val dotMargin = ResourceUtils.getDimensionPixels(2131165258)
                for (i in 0 until count) {
                    val dotView = SuperTextView(this@ChoosePlanActivity)
                    val params = LinearLayout.LayoutParams(dotSize, dotSize)
                    params.leftMargin = dotMargin
                    params.rightMargin = dotMargin
                    if (index == i) {
                        // The selected page's dot is drawn half again as large
                        params.width = dotSize * 3 / 2
                        // Height copies the enlarged width so the selected dot stays square.
                        params.height = params.width
                        dotView.setCorner(dotMargin * 3 / 2f)
                        dotView.setSolid(ResourceUtils.getColor(2131099671))
                    } else {
                        dotView.setCorner(dotMargin.toFloat())
                        dotView.setSolid(ResourceUtils.getColor(2131099804))
                    }
                    ll_index.addView(dotView, params)
                }
                // The adapter records the selection so the subscribe button's getSelectedPlan
                // returns the page now shown.
                pagerAdapter.setSelectedIndex(index)
            }
        })
        subscribe.setOnClickListener {
            val vo = pagerAdapter.getSelectedPlan()
            // Only the last description entry supplies the confirmation dialog's title and lines.
            val desc = vo.planDescList[vo.planDescList.size - 1]
            val sb = StringBuffer()
            // Items are joined with newlines between them and none at the end, so ["a","b"]
            // becomes "a\nb".
            for (value in desc.items.indices) {
                if (value != 0) {
                    sb.append("\n")
                }
                sb.append(desc.items[value])
            }
            MessageDialogBuilder(this@ChoosePlanActivity)
                    .setTitle(desc.title)
                    .setMessage(sb.toString())
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButtonWithListener(
                            2131689974,
                            DialogInterface.OnClickListener { di, _ ->
                                presenter?.subscribeVirtualPhone(vo.planId)
                                di.dismiss()
                            })
                    .build()
                    .show()
        }
        // The listener both scales pages as they scroll and reports settled pages for the dots.
        viewPager.setPageTransformer(false, listener)
    }

    override fun initViews() {
        super.initViews()
        getStatusBar()?.setText(ResourceUtils.getString(2131690444))
        title_text?.visibility = View.VISIBLE
        title_text?.text = ResourceUtils.getString(2131689552)
        subscribe.setBackgroundResource(2131558454)
        viewPager.adapter = pagerAdapter
        // Keeps up to three pages on each side of the current one alive.
        viewPager.offscreenPageLimit = 3
    }

    override fun needsBundle(): Boolean {
        // Returning true declares that this screen needs a bundle, which createPresenter and
        // onSubscribeResult read through requiredBundle.
        return true
    }

    override fun getLayoutId(): Int {
        return 2131492900
    }

    companion object
}
