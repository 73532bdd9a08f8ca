/*
 * Callback contract for a verification SMS list, with an empty state, lock status, and separate
 * loading and refreshing flags.
 */
package app.ui.view

import tel.pingme.base.LoadingView
import tel.pingme.been.LockVerificationVO
import tel.pingme.been.VerifySmsListVO

interface VerifySmsView : LoadingView {
    fun showVerifySmsList(result: VerifySmsListVO)
    fun onEmptyState()
    fun showLockStatus(result: LockVerificationVO)

    fun setLoading(loading: Boolean)
    fun setRefreshing(isRefreshing: Boolean)
}
