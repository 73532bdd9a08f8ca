/*
 * Screen contract for showing app and virtual phone lists plus loading and refresh indicators.
 */
package ui.mvp

import tel.pingme.been.AppListVO
import tel.pingme.been.VirtualPhoneListVO

interface AppListView {
    fun showLoading()
    fun getItemCount(): Int
    fun hideLoading()
    fun setRefreshing(isRefreshing: Boolean)
    fun showAppList(list: AppListVO)
    fun showPhoneList(list: VirtualPhoneListVO)
}
