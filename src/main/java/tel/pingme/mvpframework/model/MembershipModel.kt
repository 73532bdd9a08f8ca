/*
 * Thin RxJava pass-throughs to the application's API object for membership plans and for tips
 * chosen by an integer type, with no caching or reshaping.
 */
package tel.pingme.mvpframework.model

import io.reactivex.Observable
import tel.pingme.been.MembershipPlanVO
import tel.pingme.been.TipListVO
import tel.pingme.init.PingMeApplication

class MembershipModel {

    fun getMembershipPlans(): Observable<MembershipPlanVO> {
        return PingMeApplication.mApp.domain.fetchMembershipPlans()
    }

    fun getTips(type: Int): Observable<TipListVO> {
        return PingMeApplication.mApp.domain.fetchMembershipInfo(type)
    }
}
