/*
 * Plan-choosing view whose show methods forward to on-callbacks that do nothing by default, so
 * implementers override only the callbacks.
 */
package contract

import tel.pingme.base.LoadingView
import tel.pingme.been.PlanListVO
import tel.pingme.been.SubscribeVO

interface ChoosePlanView : LoadingView {
    fun showPlanList(result: PlanListVO) = onPlanListLoaded(result)
    fun onPlanListLoaded(result: PlanListVO) {}
    fun showSubscribeResult(result: SubscribeVO) = onSubscribeResult(result)
    fun onSubscribeResult(result: SubscribeVO) {}
}
