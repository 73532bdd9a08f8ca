/*
 * Callback contract for phone code requests: a pre-request result, then the request result with
 * full phone and method, plus a countdown.
 */
package app.ui.view

import tel.pingme.been.PreRequestToVerifyVO
import tel.pingme.been.RequestToVerifyVO

interface RequestCodeView : CountryInfoView {
    fun countdown(method: Int, countdown: Long)
    fun onRequestToVerifyByPhoneSuccess(
        result: RequestToVerifyVO,
        fullPhone: String,
        method: Int
    )

    fun preRequestToVerifySuccess(result: PreRequestToVerifyVO)
}
