/*
 * Forwards plan listing and number subscription requests to the application's domain layer and
 * returns its Observables unchanged.
 */
package app.repository

import io.reactivex.Observable
import tel.pingme.been.PlanListVO
import tel.pingme.been.SubscribeVO
import tel.pingme.init.PingMeApplication

class PlanRepository {
    fun getPlanList(code: String, type: String): Observable<PlanListVO> {
        return PingMeApplication.mApp.domain.fetchPlanList(code, type)
    }

    fun subscribePlan(
        code: String,
        type: String,
        telCode: String,
        number: String,
        renewLowerLimit: Int
    ): Observable<SubscribeVO> {
        // The argument order differs from this method's: phone code and number go first, then plan
        // code, type and renew lower limit.
        return PingMeApplication.mApp.domain.subscribeNumber(
            telCode,
            number,
            code,
            type,
            renewLowerLimit
        )
    }
}
