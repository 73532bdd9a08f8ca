/*
 * Declares phone and email verification requests, plus a pre-request keyed by telephone code, each
 * answering through an Observable, on top of the country source it extends.
 */
package api

import app.ui.view.CountryObservableSource
import io.reactivex.Observable
import tel.pingme.been.PreRequestToVerifyVO
import tel.pingme.been.RequestToVerifyVO

interface VerificationApi : CountryObservableSource {
    fun getPreRequest(telCode: String): Observable<PreRequestToVerifyVO>
    fun requestVerification(countrycode: String, countryId: Int, teleCode: String, phone: String): Observable<RequestToVerifyVO>
    fun requestEmailVerification(email: String): Observable<RequestToVerifyVO>
}
