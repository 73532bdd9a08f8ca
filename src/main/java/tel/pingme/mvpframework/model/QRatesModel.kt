/*
 * Passes a rate query for a destination and tariff straight to the data repository.
 */
package tel.pingme.mvpframework.model

import io.reactivex.Observable
import tel.pingme.been.QRatesVO
import tel.pingme.init.PingMeApplication

class QRatesModel {

    fun fetchQRates(toCall: String, tariffId: String): Observable<QRatesVO> {
        return PingMeApplication.mApp.domain.fetchRates(toCall, tariffId)
    }


}
