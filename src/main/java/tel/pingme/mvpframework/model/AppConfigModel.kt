/*
 * Passes banner data and banner link requests straight to the application's shared client, and
 * toggles the stored silent-mode setting, emitting the new value.
 */
package tel.pingme.mvpframework.model

import io.reactivex.Observable
import tel.pingme.been.TMOBannerUrlVO
import tel.pingme.been.TMOBannerVO
import tel.pingme.greendao.manager.UserSettingsManager
import tel.pingme.init.PingMeApplication

class AppConfigModel : VirtualPhoneModel() {

    /**
     * 获取轮播图
     */
    fun getBanner() : Observable<TMOBannerVO>{
        return PingMeApplication.mApp.domain.fetchNumberBanner()
    }

    /**
     * 获取轮播图链接
     */
    fun getBannerUrl() : Observable<TMOBannerUrlVO>{
        return PingMeApplication.mApp.domain.fetchNumberBannerRedirectUrl()
    }

    /**
     * 切换静音开关并发出新的状态
     */
    fun getSilentSwitch(): Observable<Boolean> {
        // The read, flip and write run only when a subscriber attaches, so each subscription
        // toggles the setting once; e.g. a stored false becomes true, and true is emitted.
        return Observable.create {
            val silentSwitch = UserSettingsManager.isSilentModeSwitch
            UserSettingsManager.isSilentModeSwitch = !silentSwitch
            it.onNext(!silentSwitch)
        }
    }
}
