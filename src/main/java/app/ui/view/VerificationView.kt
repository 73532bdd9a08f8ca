/*
 * Callback contract for verification by email or phone, with countdowns keyed by an integer method
 * and pre-request and detail results, on top of country info.
 */
package app.ui.view

import tel.pingme.been.ConfigVO
import tel.pingme.been.PreRequestToVerifyVO
import tel.pingme.been.RequestToVerifyVO

interface VerificationView : CountryInfoView {
    /**
     * showConfig and onError2 default to doing nothing, so implementers override them only when
     * they need them.
     */
    fun showConfig(vo: ConfigVO) {

    }

    fun countdown(method: Int, countdown: Long)
    fun onRequestToVerifyByEmailSuccess(result: RequestToVerifyVO, email: String)
    fun onRequestToVerifyByPhoneSuccess(
        result: RequestToVerifyVO,
        fullPhone: String,
        method: Int
    )
    fun preRequestToVerifySuccess(result: PreRequestToVerifyVO)
    fun showVerifyDetail(vo: RequestToVerifyVO, detailMessage: String)
    fun onError2(it: Throwable){

    }
}
