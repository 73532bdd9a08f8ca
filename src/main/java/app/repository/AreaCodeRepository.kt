/*
 * Fetches the area code tree and the virtual numbers for an area through the app-wide domain
 * object, returning RxJava Observables.
 */
package app.repository

import io.reactivex.Observable
import tel.pingme.been.AreaCodeTreeVO
import tel.pingme.been.NewNumberVO
import tel.pingme.init.PingMeApplication

class AreaCodeRepository {
    fun getAreaCodeTree() : Observable<AreaCodeTreeVO> {
       return PingMeApplication.mApp.domain.fetchAreaCodeTree()
    }

    fun requestNewNumbers(telCode: String, code: String, type: String, areaCode: String): Observable<NewNumberVO> {
       // Each result gets isEmpty set from its number list, so an area with no numbers reaches
       // subscribers with isEmpty true.
       return PingMeApplication.mApp.domain.fetchVirtualPhonesByAreaCode(telCode, code, type, areaCode).map { result ->
           result.isEmpty = result.numbers.isEmpty()
           result
       }
    }
}
