/*
 * Loading view for a virtual-phone list: it shows the list, reports whether any number exists
 * after a change or refresh, and receives verification, unsupported-code, error and request
 * results.
 */
package contract

import tel.pingme.base.LoadingView
import tel.pingme.been.VerificationVO
import tel.pingme.been.VirtualPhoneListVO

interface PhoneListItem : LoadingView {
    fun showVirtualPhoneList(result: VirtualPhoneListVO)
    fun onDataChanged(hasPhoneNumber: Boolean)
    fun onRefreshComplete(hasPhoneNumber: Boolean)
    fun onVerified(result: VerificationVO)
    fun onUnsupported(errorCode: Int)
    fun handleError(err: Throwable, errorCode: Int, msg: String)
    fun onRequestResult(isSuccess: Boolean)
}
