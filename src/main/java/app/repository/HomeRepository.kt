/*
 * Supplies the home screen's data as Observables: badge counts read from recentManager and
 * messageDaoManager on subscription, server results passed through from
 * PingMeApplication.mApp.domain, a share Intent, and a handshake stream that turns a
 * forced-upgrade flag into an error. getHandshake also moves delivery to the main thread. Once
 * that stream ends or is disposed, it may disable AdManager depending on the device model. logout
 * derives its result from the calling activity's verification stream rather than from domain.
 */
package app.repository

import android.content.Intent
import com.blankj.utilcode.util.DeviceUtils
import exception.UpgradeRequiredException
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import logging.Logger
import schedulers.MainScheduler
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.been.BannerAdsVo
import tel.pingme.been.BlackListVO
import tel.pingme.been.HandShakingVO
import tel.pingme.been.LogoutVO
import tel.pingme.been.UpgradeVo
import tel.pingme.been.VerificationVO
import tel.pingme.init.PingMeApplication
import tel.pingme.utils.AdManager
import tel.pingme.utils.DeviceHelper

class HomeRepository {

    /**
     * Emits the unread recents count read at subscription time.
     */
    fun getMessageCount(): Observable<Int> {
        return Observable.create(ObservableOnSubscribe<Int> { emitter ->
                emitter.onNext(PingMeApplication.mApp.recentManager.getUnreadRecents().size)
            })
    }

    fun getVerificationStatus(): Observable<VerificationVO> {
        return PingMeApplication.mApp.domain.fetchVerificationStatus()
    }


    fun getShareIntent(): Observable<Intent> {
        return Observable.create(ObservableOnSubscribe<Intent> { emitter ->
            val intent: Intent = DeviceHelper.createShareIntent()
            intent.putExtra(Intent.EXTRA_TEXT,"")
            emitter.onNext(intent)
            emitter.onComplete()
        })
    }

    fun getBannerAds(): Observable<BannerAdsVo> {
        return PingMeApplication.mApp.domain.fetchAdditionalNavigationItems()
    }

    fun getBlackList(): Observable<BlackListVO> {
        return PingMeApplication.mApp.domain.fetchBlackList()
    }

    fun getLatestNotice(): Observable<String> {
        return PingMeApplication.mApp.domain.fetchBalance()
    }

    /**
     * Emits the count of messages that messageDaoManager reports as failed, then completes.
     */
    fun getMessageBadge(): Observable<Int> {
        return Observable.create(ObservableOnSubscribe<Int> { emitter ->
                emitter.onNext(PingMeApplication.mApp.messageDaoManager.countFailedMessages())
                emitter.onComplete()
            })
    }

    fun getUpgradeInfo(): Observable<UpgradeVo> {
        return PingMeApplication.mApp.domain.checkUpdate()
    }

    fun getHandshake(): Observable<HandShakingVO> {
        return PingMeApplication.mApp.domain.fetchHandShake()
            .flatMap<HandShakingVO> { vo ->
                // 检查强制升级
                if (vo.needforceupgrade == "yes") {
                    throw UpgradeRequiredException(
                        R.string.force_upgrade,
                        vo.upgradelink
                    )
                }
                if (vo.needforcelogout == "yes") {
                    // 强制登出暂不处理
                }
                Observable.just(vo)
            }
            .observeOn(MainScheduler.mainThread())
            .doFinally {
                // doFinally runs after completion, after an error (including the forced-upgrade
                // one) or after disposal. On every model other than the one compared here, it
                // calls AdManager.setEnabled(false).
                if (!DeviceUtils.getModel().equals("FRD-AL00")){
                    AdManager.setEnabled(false)
                }
            }
    }

    /**
     * Each value from the activity's verificationObservable becomes a new LogoutVO built with no
     * arguments, and the verification content is discarded.
     */
    fun logout(activity: BaseActivity): Observable<LogoutVO> {
        return activity.verificationObservable
            .map { vo ->
                LogoutVO()
            }
    }

    fun getSessionVerification(): Observable<VerificationVO> {
        return PingMeApplication.mApp.domain.updateBaseInfo()
    }

    fun registerPushTokens(
        firebaseToken: String,
        umToken: String,
        hwToken: String,
        gtToken: String
    ): Observable<VerificationVO> {
        // All four tokens are logged before the update request is made.
        Logger.log("fb: $firebaseToken\num: $umToken\nkw: $hwToken\ngt: $gtToken")
        return PingMeApplication.mApp.domain.updatePushTokens(firebaseToken, umToken, hwToken, gtToken)
    }
}
