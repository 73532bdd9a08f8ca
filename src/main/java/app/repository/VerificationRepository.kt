package app.repository

import io.reactivex.Observable
import tel.pingme.been.PreRequestToVerifyVO
import tel.pingme.been.RequestToVerifyVO
import tel.pingme.init.PingMeApplication
import api.VerificationApi

/**
 * Implements VerificationApi by forwarding each request to the shared domain object. Phone
 * verification takes a pre-request by tel code, then a request with country code, country id, tel
 * code and phone, passed through in that order. Email verification is a separate single call.
 */
class VerificationRepository : VerificationApi{

    override fun getPreRequest(telCode: String): Observable<PreRequestToVerifyVO> {
        return PingMeApplication.mApp.domain.fetchPreRequestToVerify(telCode)
    }

    override fun requestVerification(
        countrycode: String,
        countryId: Int,
        teleCode: String,
        phone: String
    ): Observable<RequestToVerifyVO> {
        return PingMeApplication.mApp.domain.requestToVerify(countrycode, countryId, teleCode, phone)
    }

    override fun requestEmailVerification(email: String): Observable<RequestToVerifyVO> {
        return PingMeApplication.mApp.domain.requestEmailVerify(email)
    }

}
