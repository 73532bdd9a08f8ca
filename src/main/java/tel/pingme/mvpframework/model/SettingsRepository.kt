/*
 * Wraps settings-related server calls and local lookups as RxJava Observables, each built on
 * demand from the application singleton's API service, caches and managers. Network methods return
 * the API service's Observable as is or transformed. Local ones use Observable.create to emit one
 * computed value when subscribed. fetchHandShaking is the only method that sets where results are
 * delivered, and the only one that turns a server answer into an error.
 */
package tel.pingme.mvpframework.model

import android.content.Intent
import exception.ForceUpgradeException
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import app.mainthread.MainThreadSchedulers
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.been.BannerAdsVo
import tel.pingme.been.BlackListVO
import tel.pingme.been.HandShakingVO
import tel.pingme.been.LogoutVO
import tel.pingme.been.PaymentMethodsVO
import tel.pingme.been.VerificationVO
import tel.pingme.init.PingMeApplication
import tel.pingme.utils.ToastUtils2

class SettingsRepository {

    fun registerPushTokens(
        firebaseToken: String,
        umToken: String,
        hwToken: String,
        gtToken: String
    ): Observable<VerificationVO> =
        PingMeApplication.mApp.domain.updatePushTokens(firebaseToken, umToken, hwToken, gtToken)

    /**
     * Emits the recent manager's count once per subscription without calling onComplete, so the
     * stream stays open until the subscriber disposes it.
     */
    fun observeUnreadCount(): Observable<Int> =
        Observable.create { emitter: ObservableEmitter<Int> ->
            emitter.onNext(
                PingMeApplication.mApp.recentManager.getUnreadRecents().size
            )
        }

    fun fetchVerification(): Observable<VerificationVO> =
        PingMeApplication.mApp.domain.fetchVerificationStatus()

    fun observeShareIntent(): Observable<Intent> =
        Observable.create { emitter: ObservableEmitter<Intent> ->
            val intent = ToastUtils2.createShareIntent()
            intent.putExtra(Intent.EXTRA_TEXT, "")
            emitter.onNext(intent)
            emitter.onComplete()
        }

    fun fetchBannerAds(): Observable<BannerAdsVo> =
        PingMeApplication.mApp.domain.fetchAdditionalNavigationItems()

    fun fetchBlackList(): Observable<BlackListVO> =
        PingMeApplication.mApp.domain.fetchBlackList()

    fun observeProductIds(): Observable<List<String>> =
        Observable.create { emitter: ObservableEmitter<List<String>> ->
            val paymentMethodsVO = PingMeApplication.mApp.cacheDaoManager.getHandShakingVO()
            val productList = mutableListOf<String>()
            for (product in paymentMethodsVO.prodlist) {
                productList.add(product.pid)
            }
            emitter.onNext(productList)
            emitter.onComplete()
        }

    fun fetchPaymentMethods(): Observable<PaymentMethodsVO> =
        PingMeApplication.mApp.domain.fetchPaymentMethods()

    fun fetchConfigString(): Observable<String> =
        PingMeApplication.mApp.domain.fetchBalance()

    fun observeMissedCount(): Observable<Int> =
        Observable.create { emitter: ObservableEmitter<Int> ->
            emitter.onNext(
                PingMeApplication.mApp.messageDaoManager.countFailedMessages()
            )
            emitter.onComplete()
        }

    /**
     * Results and errors, including the forced-upgrade error, reach subscribers on the scheduler
     * from MainThreadSchedulers.mainThread().
     */
    fun fetchHandShaking(): Observable<HandShakingVO> =
        PingMeApplication.mApp.domain.fetchHandShake().flatMap {
            // the server demands a forced upgrade
            if (it.needforceupgrade == "yes") {
                // Throwing inside flatMap makes RxJava deliver ForceUpgradeException through
                // onError, so subscribers get the upgrade tip resource and upgradelink instead of
                // a HandShakingVO.
                throw ForceUpgradeException(R.string.force_upgrade_tip, it.upgradelink)
            }
            Observable.just(it)
        }.observeOn(MainThreadSchedulers.mainThread())
            .doFinally {}

    /**
     * Each value from the activity's logout stream is dropped and replaced by a new LogoutVO.
     */
    fun logout(activity: BaseActivity): Observable<LogoutVO> =
        activity.logout()
            .map { LogoutVO() }

    fun fetchVerificationList(): Observable<VerificationVO> =
        PingMeApplication.mApp.domain.updateBaseInfo()
}
