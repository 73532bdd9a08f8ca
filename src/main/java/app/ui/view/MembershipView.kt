/*
 * Callback contract to show a membership plan and a list of tips.
 */
package app.ui.view

import tel.pingme.base.LoadingView
import tel.pingme.been.MembershipPlanVO
import tel.pingme.been.TipListVO

interface MembershipView : LoadingView {
    fun showMembershipPlan(vo: MembershipPlanVO)
    fun showTips(vo: TipListVO)
}
