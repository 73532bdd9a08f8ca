/*
 * View contract for the my-number screen: it receives the phone list, registration, account,
 * toggle and verification results, along with updates to the missed-call count, call id, duration
 * and time style.
 */
package contract

import tel.pingme.base.LoadingView
import tel.pingme.been.VerificationVO
import tel.pingme.been.VirtualPhoneListVO

interface MyNumberView : LoadingView {
    fun setActionsVisible(forwardNotify: Boolean, voiceAction: Boolean, portMyNumber: Boolean)
    fun onPhoneListLoaded(result: VirtualPhoneListVO)
    fun onRegisterChanged(regd: Boolean)
    fun onAccountChanged(changed: Boolean)
    fun onPhoneToggled(on: Boolean)
    fun onVerified(result: VerificationVO)
    fun setMissedCallsCount(totalMissedCalls: Int)
    fun setCallId(id: String)
    fun setDuration(result: String)
    fun updateTimeStyle(userSetted: Boolean)
}
