/*
 * View callbacks for the verification-method status, the chosen country, pre-request and request
 * results, and countdown ticks that carry a type and a time, on top of LoadingView.
 */
package views

import tel.pingme.base.LoadingView
import tel.pingme.been.CountryInfo
import tel.pingme.been.PreRequestToVerifyVO
import tel.pingme.been.RequestToVerifyVO

interface PhoneVerifyView : LoadingView {
    fun showVerifyMethods(status: Int)
    fun onCountrySelected(result: CountryInfo)
    fun onPreRequestResult(result: PreRequestToVerifyVO)
    fun onVerifyRequested(result: RequestToVerifyVO, phone: String, type: Int)
    fun onCountdownTick(type: Int, time: Long)
}
