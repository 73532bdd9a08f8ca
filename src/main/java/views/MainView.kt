/*
 * View callbacks for unread and missed-call counts, version, logout, account deletion and ad
 * config results, on top of LoadingView.
 */
package views

import tel.pingme.base.LoadingView
import tel.pingme.been.BannerAdsVo
import tel.pingme.been.LogoutVO
import tel.pingme.been.UpgradeVo

interface MainView : LoadingView {
    fun onUnreadMessageCount(count: Int)
    fun onVersionInfo(result: UpgradeVo)
    fun onLogoutSuccess(result: LogoutVO)
    fun updateMissedCallCount(count: Int)
    fun onAccountDeleted()
    fun onAdConfig(result: BannerAdsVo)
}
