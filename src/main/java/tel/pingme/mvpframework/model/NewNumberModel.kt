/*
 * Fetches the area code tree and candidate new numbers from the data repository.
 */
package tel.pingme.mvpframework.model

import io.reactivex.Observable
import tel.pingme.been.AreaCodeTreeVO
import tel.pingme.been.NewNumberVO
import tel.pingme.init.PingMeApplication

class NewNumberModel {

    fun fetchAreaCodeTree(): Observable<AreaCodeTreeVO> {
        return PingMeApplication.mApp.domain.fetchAreaCodeTree()
    }

    fun fetchNewNumber(
        telCode: String,
        code: String,
        type: String,
        areaCode: String
    ): Observable<NewNumberVO> {
        return PingMeApplication.mApp.domain.fetchVirtualPhonesByAreaCode(telCode, code, type, areaCode).map {
            // isEmpty is true exactly when the returned numbers list is empty.
            it.isEmpty = it.numbers.isEmpty()
            return@map it
        }
    }

}
