/*
 * Supplies the verification screens. Config and country info return the configObservable and
 * countryInfoObservable values unchanged. Phone and email verify requests go to the app domain.
 */
package tel.pingme.mvpframework.model

import app.ui.view.ConfigCountryView
import io.reactivex.Observable
import tel.pingme.been.ConfigVO
import tel.pingme.been.CountryInfo
import tel.pingme.been.PreRequestToVerifyVO
import tel.pingme.been.RequestToVerifyVO
import tel.pingme.init.PingMeApplication

class VerificationModel2 : ConfigCountryView {
    fun getConfig(): Observable<ConfigVO> = configObservable

    fun getCountryInfo(): Observable<CountryInfo> = countryInfoObservable

    fun preRequestToVerify(telCode: String): Observable<PreRequestToVerifyVO> =
        PingMeApplication.mApp.domain.fetchPreRequestToVerify(telCode)

    /**
     * Passes an empty string as the domain's first argument; requestToVerifyByPhone takes this
     * same path.
     */
    fun requestToVerify(method: Int, telCode: String, phone: String): Observable<RequestToVerifyVO> =
        PingMeApplication.mApp.domain.requestToVerify("", method, telCode, phone)

    /**
     * Identical to requestToVerify; the method name sits beside the email variant.
     */
    fun requestToVerifyByPhone(method: Int, telCode: String, phone: String): Observable<RequestToVerifyVO> =
        requestToVerify(method, telCode, phone)

    fun requestToVerifyByEmail(email: String): Observable<RequestToVerifyVO> =
        PingMeApplication.mApp.domain.requestEmailVerify(email)
}
