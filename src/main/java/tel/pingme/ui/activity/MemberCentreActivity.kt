/*
 * Shows the membership centre: the current account, membership state and expiry, and a list of
 * plans that the presenter loads. initViews fills the header from the user and member repositories
 * and the "expireDate" bundle extra, then wires the plan list to RentPlanListener. Loaded plans
 * arrive in showMembershipPlan, and a tapped plan arrives in RentPlanListener. Both write the
 * price and plan object into the rent view and recompute newExpireDate, so the rent view's tag is
 * the shared record of the chosen plan. The subscribe button reads that tag, and showTips reports
 * a finished subscription and closes the screen.
 */
package tel.pingme.ui.activity

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import com.blankj.utilcode.util.n_2
import app.ui.view.MembershipView
import org.greenrobot.eventbus.EventBus
import event.MembershipChangedEvent
import util.StringUtils as StringChecks
import app.binding.ActivityMemberCentreBinding
import app.binding.TitleBarBinding
import tel.pingme.R
import tel.pingme.base.BaseMvpActivity
import tel.pingme.been.MembershipPlanVO
import tel.pingme.been.TipListVO
import tel.pingme.been.ValidPlanVO
import tel.pingme.init.PingMeApplication
import tel.pingme.mvpframework.presenter.MembershipPresenter
import app.adapter.PlanAdapter3
import tel.pingme.utils.DividerDecoration
import tel.pingme.utils.ResourceUtils
import util.StringUtils
import tel.pingme.widget.ItemCallback
import tel.pingme.widget.ValueCallback
import tel.pingme.widget.MyTextView
import tel.pingme.widget.WrapContentLinearLayoutManager
import tel.pingme.widget.customDialogBuilder.ExpiryDialogBuilder
import tel.pingme.widget.customDialogBuilder.TipDialogBuilder

@SuppressLint("SetTextI18n")
class MemberCentreActivity : BaseMvpActivity<MembershipPresenter, ActivityMemberCentreBinding>(), MembershipView {

    /**
     * Handed to PlanAdapter when the list is built; it starts empty until showMembershipPlan
     * supplies plans.
     */
    private var plans = ArrayList<ValidPlanVO>()
    private lateinit var adapter: PlanAdapter3
    /**
     * Expiry after adding the chosen plan's days; it is only recomputed while the user is a
     * member, otherwise it keeps its previous value.
     */
    internal var newExpireDate: String = ""
    private var rentListener: ItemCallback<ValidPlanVO>? = null
    /**
     * Set from the bundle in initViews, so it must exist before RentPlanListener or
     * showMembershipPlan read it; showTips replaces it with newExpireDate.
     */
    internal lateinit var expireDate: String
    private lateinit var toolbar: TitleBarBinding

    override fun onRefresh() {
        // Nothing is reloaded while presenter is null.
        presenter?.loadMembershipPlans()
    }

    override fun needsBundle(): Boolean {
        // True because initViews reads "expireDate" from requiredBundle.
        return true
    }

    override fun setupBackButton() {
        super.setupBackButton()
        mBinding.subscribeButton.setOnClickListener {
            // The tag is set by showMembershipPlan or RentPlanListener; before either runs it is
            // null and the click does nothing. Only the plan's type goes to the presenter.
            mBinding.rent.tag?.let {
                val vo = it as ValidPlanVO
                n_2.t(vo)
                presenter?.subscribeMembership(vo.type)
            }
        }
    }

    override fun initViews() {
        super.initViews()
        toolbar = mBinding.toolbarMainTitleBar
        toolbar.title.apply {
            visibility = View.VISIBLE
            text = ResourceUtils.getString(R.string.cc)
        }
        mBinding.phoneIcon.visibility = View.GONE
        mBinding.emailIcon.visibility = View.GONE

        // The account line prefers the phone, then the email, then a fallback string. For example,
        // TELE_CODE 44 and phone 7000000000 give "(+44)7000000000".
        val userInfo = PingMeApplication.mApp.userSessionManager.queryUser()

        val nativePhone = userInfo.NATIVE_PHONE
        val email = userInfo.EMAIL
        n_2.w(userInfo)
        if (StringChecks.isNotEmpty(nativePhone)) {
            mBinding.account.text =
                "(+" + PingMeApplication.mApp.userSessionManager.queryUser().teleCode + ")" + nativePhone
            mBinding.phoneIcon.visibility = View.VISIBLE
        } else if (StringChecks.isNotEmpty(email)) {
            mBinding.account.text = email
            mBinding.emailIcon.visibility = View.VISIBLE
        } else {
            mBinding.account.text = ResourceUtils.getString(R.string.n)
        }
        mBinding.accountLabel.text = ResourceUtils.getString(R.string.j) + ": "
        mBinding.newExpireDateText.visibility = View.GONE

        // A missing extra yields an empty string, which showTips later tests to pick its dialog.
        expireDate = requiredBundle.getString("expireDate", "")

        // The same member check recurs when a plan is chosen, deciding whether a new expiry date
        // is shown.
        if (PingMeApplication.mApp.cacheDaoManager.getHandShakingVO().isMembership) {
            mBinding.account.setShowState(true)
            mBinding.expireDateText.text = ResourceUtils.getString(R.string.ec) + expireDate
            mBinding.memberBadge.setImageDrawable(ResourceUtils.getDrawable(R.mipmap.u2))
        } else {
            mBinding.account.setShowState(false)
            mBinding.expireDateText.text = ResourceUtils.getString(R.string.yb)
            mBinding.memberBadge.setImageDrawable(ResourceUtils.getDrawable(R.mipmap.y5))
        }
        //套餐列表
        mBinding.planList.apply {
            layoutManager = WrapContentLinearLayoutManager(this@MemberCentreActivity)
            setHasFixedSize(true)
            addItemDecoration(
                DividerDecoration(
                    this@MemberCentreActivity,
                    DividerItemDecoration.VERTICAL,
                    8,
                    ResourceUtils.getColor(R.color.d)
                )
            )
            // The listener keeps the rent view and the activity so it can write the selection back
            // into both.
            val rentPlanListener = RentPlanListener(mBinding.rent, this@MemberCentreActivity)
            rentListener = rentPlanListener
            // Inside apply, this.adapter is the RecyclerView's property while the qualified name
            // is the activity's lateinit field; both get the same PlanAdapter so
            // showMembershipPlan can call updateData on it.
            this@MemberCentreActivity.adapter = PlanAdapter3(this@MemberCentreActivity, plans, rentPlanListener)
            this.adapter = this@MemberCentreActivity.adapter
        }
    }

    class RentPlanListener(
        private val view: MyTextView,
        private val activity: MemberCentreActivity
    ) : ItemCallback<ValidPlanVO>, ValueCallback<ValidPlanVO> {
        override fun onResult(content: ValidPlanVO) = onItemSelected(content)

        override fun onItemSelected(data: ValidPlanVO) {
            n_2.t(data)
            view.text = data.rent
            view.tag = data

            if (PingMeApplication.mApp.cacheDaoManager.getHandShakingVO().isMembership) {
                activity.mBinding.newExpireDateText.visibility = View.VISIBLE
                // If data.days is 30, plusDays receives expireDate and 30, and the result is shown
                // after the R.string.fc prefix.
                activity.newExpireDate = StringUtils.plusDays(activity.expireDate, data.days.toInt())
                activity.mBinding.newExpireDateText.text =
                    ResourceUtils.getString(R.string.fc) + activity.newExpireDate
            } else {
                activity.mBinding.newExpireDateText.visibility = View.GONE
            }

            // post waits for the next layout pass, so planLayout.bottom reflects the updated text
            // before it is passed on.
            activity.mBinding.planLayout.post {
                activity.mBinding.scrollView.smoothScrollTo(0, activity.mBinding.planLayout.bottom)
            }
        }

    }

    override fun showMembershipPlan(vo: MembershipPlanVO) {
        n_2.w(vo)
        mBinding.benefits.text = vo.benefits
        adapter.setPlans(vo.planList)
        // Preselects the first plan so subscribing works without a tap; planList must hold at
        // least one plan or indexing throws.
        mBinding.rent.text = vo.planList[0].rent
        mBinding.rent.tag = vo.planList[0]
        if (PingMeApplication.mApp.cacheDaoManager.getHandShakingVO().isMembership) {
            mBinding.newExpireDateText.visibility = View.VISIBLE
            newExpireDate = StringUtils.plusDays(expireDate, vo.planList[0].days.toInt())
            mBinding.newExpireDateText.text =
                ResourceUtils.getString(R.string.fc) + newExpireDate
        } else {
            mBinding.newExpireDateText.visibility = View.GONE
        }
    }

    override fun showTips(vo: TipListVO) {
        n_2.w(vo)
        // Posts MembershipChangedEvent so other EventBus subscribers can react, then switches to
        // the member badge.
        EventBus.getDefault().post(MembershipChangedEvent())
        mBinding.memberBadge.setImageDrawable(ResourceUtils.getDrawable(R.mipmap.u2))
        // A non-empty expireDate leads to the expiry dialog with newExpireDate; an empty one leads
        // to the tip dialog. Confirming either one finishes the activity.
        if (!StringChecks.isEmpty(expireDate)) {
            expireDate = newExpireDate
            mBinding.expireDateText.text = ResourceUtils.getString(R.string.ec) + newExpireDate
            val dialog = ExpiryDialogBuilder(this, newExpireDate)
                .setConfirmListener { _, _ ->
                    finish()
                }
                .create()
            dialog.show()

        } else {
            TipDialogBuilder(this, vo)
                .setOnConfirmListener { builder, which ->
                    finish()
                }
                .build()
                .show()
        }
    }

    override fun createPresenter(): MembershipPresenter {
        // The presenter receives the activity in its constructor and through attachView before it
        // is returned.
        return MembershipPresenter(this).let {
            it.attachView(this)
            it
        }
    }

    override fun createBinding(layoutInflater: LayoutInflater): ActivityMemberCentreBinding {
        return ActivityMemberCentreBinding.inflate(layoutInflater)
    }

    companion object
}
