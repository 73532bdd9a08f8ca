/*
 * Callback contract for app lists fetched in general or per account, along with per-account code
 * numbers and the verification code phone list.
 */
package app.ui.view

import tel.pingme.base.LoadingView
import tel.pingme.been.AppListVO
import tel.pingme.been.VerificationSMSCodeVO
import tel.pingme.been.VirtualPhoneListVO

interface AppListView : LoadingView {
    fun onGetAppListByAccountSuccess(result: AppListVO)
    fun onGetAppListSuccess(result: AppListVO)
    fun onGetCodeNumberListByAccount(result: VirtualPhoneListVO)
    fun onGetVerificationCodePhoneListSuccess(result: VerificationSMSCodeVO)
}
