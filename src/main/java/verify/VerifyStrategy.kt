/*
 * Pluggable view contract typed by a ViewBinding B: inflateBinding produces a B that bindViews
 * accepts, and the other members take dialogs, country codes, back handling, loading flags and
 * result objects.
 */
package verify

import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import tel.pingme.been.CountryInfo
import tel.pingme.been.LockVerificationVO
import tel.pingme.been.VerifySmsListVO

interface VerifyStrategy<B : ViewBinding> {
    fun inflateBinding(layoutInflater: LayoutInflater): B
    fun bindViews(binding: B)
    fun setListeners()
    fun showConfirmDialog()
    fun setCountryCode(countryInfo: CountryInfo)
    fun handleBack()
    fun setLoading(loading: Boolean)
    fun showSmsList(curLockSmsListVO: VerifySmsListVO)
    fun setLoadingVisible(isVisible: Boolean)
    fun showLockVerification(result: LockVerificationVO)
}
