/*
 * Passes the domain's membership plans and the tips for a given index through unchanged as
 * Observables.
 */
package app.repository

import io.reactivex.Observable

import tel.pingme.been.MembershipPlanVO
import tel.pingme.been.TipListVO
import tel.pingme.init.PingMeApplication

class MembershipRepo {
    
    fun getMembershipPlans(): Observable<MembershipPlanVO> {
        return PingMeApplication.mApp.domain.fetchMembershipPlans()
    }

    fun getTips(index: Int): Observable<TipListVO> {
        return PingMeApplication.mApp.domain.fetchMembershipInfo(index)
    }
}
