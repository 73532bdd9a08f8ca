/*
 * Forwards plan listings, change previews, plan changes and subscriptions for virtual numbers to
 * the data repository, and returns its observables unchanged.
 */
package tel.pingme.mvpframework.model

import io.reactivex.Observable
import tel.pingme.been.ChangePlanListVo
import tel.pingme.been.ChangePlanSucVO
import tel.pingme.been.PlanListVO
import tel.pingme.been.SubscribeVO
import tel.pingme.init.PingMeApplication

class PlanModel {
    fun changePlan(virtualNumber: String, planId: String, type: String): Observable<ChangePlanSucVO> {
        return PingMeApplication.mApp.domain.changePlan(virtualNumber, planId, type)
    }

    fun getPlanList(virtualNumber: String): Observable<PlanListVO> {
        return PingMeApplication.mApp.domain.fetchManagePlanList(virtualNumber)
    }

    fun fetchPlans(code: String, type: String): Observable<PlanListVO> {
        return PingMeApplication.mApp.domain.fetchPlanList(code, type)
    }

    fun previewPlanChange(virtualNumber: String, planId: String): Observable<ChangePlanListVo> {
        return PingMeApplication.mApp.domain.getChangePlanList(virtualNumber, planId)
    }

    fun subscribePlan(code: String, type: String, telCode: String, number: String, planId: String): Observable<SubscribeVO> {
        // The arguments are reordered for the repository: telCode and number come first, then
        // code, type and planId, unlike this method's own parameter order.
        return PingMeApplication.mApp.domain.subscribeNumber(telCode, number, code, type, planId.toInt())
    }
}
