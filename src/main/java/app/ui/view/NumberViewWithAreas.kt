/*
 * Extends NumberView with empty and no-number states, a retry hook, and per-account app list and
 * code number callbacks.
 */
package app.ui.view

import tel.pingme.base.LoadingView
import tel.pingme.been.AppListVO
import tel.pingme.been.VirtualPhoneListVO

interface NumberViewWithAreas : LoadingView, NumberView {

    fun showEmptyState()
    fun onRetry()

    fun onGetAppListByAccountSuccess(result: AppListVO)

    fun onGetCodeNumberListByAccount(result: VirtualPhoneListVO)

    fun showNoNumber()
}
