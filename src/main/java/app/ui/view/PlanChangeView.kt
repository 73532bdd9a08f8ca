/*
 * Callback contract for changing plans; every method has an empty default body, so implementers
 * override only the results their screen shows.
 */
package app.ui.view

import tel.pingme.base.LoadingView
import tel.pingme.been.ChangePlanListVo
import tel.pingme.been.ChangePlanSucVO
import tel.pingme.been.PlanListVO
import tel.pingme.been.SubscribeVO

interface PlanChangeView : LoadingView {
    fun showChangePlanList(result: ChangePlanListVo) {

    }

    fun onChangePlanSuccess(result: ChangePlanSucVO) {

    }
    fun showPlanList(result: PlanListVO) {
    }

    fun showPlanSelection(result: PlanListVO) {
    }

    fun showSubscribe(result: SubscribeVO) {
    }

}
