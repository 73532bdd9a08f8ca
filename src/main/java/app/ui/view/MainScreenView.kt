/*
 * Callback contract for the main screen: unread and missed call counts, product and subscription
 * SKU lists that may be null, banner ads, logout and account deletion.
 */
package app.ui.view

import tel.pingme.base.LoadingView
import tel.pingme.been.BannerAdsVo
import tel.pingme.been.LogoutVO

interface MainScreenView : LoadingView {
    fun showUnreadCount(count: Int)
    fun showMissCallCount(missCallCount:Int)
    fun showProductSkus(skuList: List<String>?)
    fun showSubscriptionSkus(skuList: List<String>?)
    fun showBannerAds(vo: BannerAdsVo)
    fun delAccountSuc()
    fun onLogoutSuccess(result: LogoutVO)
}
