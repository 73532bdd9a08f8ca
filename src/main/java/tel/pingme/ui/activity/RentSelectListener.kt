/*
 * Reacts to a plan picked on MemberCentreActivity by showing its rent in the given text view and
 * keeping the plan as that view's tag. For members it also works out and shows the expiry date the
 * plan would lead to; for others that text is hidden. It then scrolls the page so the bottom of
 * the plan area is in view.
 */
package tel.pingme.ui.activity

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import com.blankj.utilcode.util.o_2
import tel.pingme.R
import tel.pingme.been.ValidPlanVO
import tel.pingme.init.PingMeApplication
import tel.pingme.utils.FormatUtils
import tel.pingme.utils.ResourceUtils
import tel.pingme.widget.MyTextView
import tel.pingme.widget.ValueCallback

class RentSelectListener internal constructor(private val view: MyTextView, private val owner: MemberCentreActivity) : ValueCallback<ValidPlanVO> {
    public override fun onResult(plan: ValidPlanVO) {
        o_2.t(plan)
        view.text = plan.rent
        // The tag keeps the chosen plan together with the view that shows it.
        view.tag = plan

        if (!PingMeApplication.mApp.cacheDaoManager.getHandShakingVO().isMembership ) {
            owner.mBinding.newExpireDateText.visibility =
                View.GONE
        } else {
            owner.mBinding.newExpireDateText.visibility =
                View.VISIBLE

            // The result is stored on the owner as well, so the activity keeps the computed date
            // and not only the displayed text.
            owner.newExpireDate = FormatUtils.helper.addDaysToDate(owner.expireDate, plan.days)
            owner.mBinding.newExpireDateText.text =
                ResourceUtils.helper.getString2(R.string.Expire_tips) + owner.newExpireDate
        }
        // scroll so that the bottom group is fully visible
        owner.mBinding.planLayout.post(Runnable {
            // Posted so the scroll reads planLayout.bottom after the pending layout pass, when it
            // reflects the updated text.
            owner.mBinding.scrollView
                .smoothScrollTo(0, owner.mBinding.planLayout.bottom)
        })
    }


}
