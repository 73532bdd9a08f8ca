/*
 * Screen contract for phone verification: loading state, SMS list, country and lock details, input
 * clearing, button enabling, error display and the selected country code.
 */
package ui.mvp

import tel.pingme.been.CountryInfo
import tel.pingme.been.LockVerificationVO
import tel.pingme.been.VerifySmsListVO

interface PhoneVerifyView {
    fun showLoading()
    fun hideLoading()
    fun showSmsList(smsList: VerifySmsListVO)
    fun setVisible(visible:Boolean)
    fun getCountryCode():Int
    fun showCountry(countryInfo: CountryInfo)
    fun showLockInfo(lockInfo: LockVerificationVO)
    fun clearInput()
    fun setButtonEnabled(shouldEnable:Boolean)
    fun showError()
}
