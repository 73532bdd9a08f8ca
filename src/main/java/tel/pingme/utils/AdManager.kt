/*
 * Keeps two ad slots, a check-in interstitial and a watch-video rewarded ad, as companion state
 * shared by the whole process. initAds starts both setups. Each setup's callback either stores the
 * ad it receives and attaches a u3.k_2 whose overrides forward every event to an optional
 * listener, or clears the slot and tries again ten seconds later. Callers test hasInterstitialAd
 * or hasRewardedAd and then call the matching show method with an Activity. Finishing with the
 * interstitial stamps LAST_CHECK_IN_TIME, and checkIfCheckInDue compares against that stamp to
 * decide on the check-in notification.
 */
package tel.pingme.utils

import android.app.Activity
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import com.blankj.utilcode.util.n_2
import com.google.android.gms.ads.MobileAds
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import tel.pingme.greendao.manager.UserSettingsManager
import tel.pingme.init.PingMeApplication
import java.util.concurrent.TimeUnit

class AdManager {
    companion object {
        /**
         * Read once, when the companion is first used; GET_META_DATA is needed for metaData to be
         * filled, and both ad-unit ids below come from its entries.
         */
        private val appInfo : ApplicationInfo = PingMeApplication.mApp.packageManager.getApplicationInfo(PingMeApplication.mApp.packageName, PackageManager.GET_META_DATA)
        /**
         * Null until a setup callback hands over an ad, and set back to null once that ad has been
         * used or has failed, which is what hasInterstitialAd relies on.
         */
        private var interstitialAd : d4.a_2? = null
        private var rewardedAd : j4.c_2? = null
        /**
         * Each slot holds one outside listener, and a later setter call replaces the earlier one;
         * they are told of events only after this class has updated its own ad fields.
         */
        private var interstitialListener: d4.b_2? = null
        private var rewardedListener: j4.d_2? = null
        private var checkInAdListener : u3.k_2? = null
        private var watchVideoAdListener : u3.k_2? = null
        /**
         * Set as soon as initAds has started both setups, not when an ad has arrived;
         * hasInterstitialAd and hasRewardedAd tell whether one can be shown.
         */
        private var adsInitialized = false
        private var enabled = true

        /**
         * Posts the check-in notification only when the user still wants reminders and the last
         * check-in stamp is old enough; it runs each time an interstitial arrives.
         */
        private fun checkIfCheckInDue() {
            Observable.create<Boolean> { emitter ->
                val userSettingsInfo = UserSettingsManager.instance.userSettingsInfo
                // The threshold is 24*60*60*1000 + 60000 = 86,460,000 ms, a day plus one minute: a
                // stamp taken 86,400,000 ms ago is not yet due, one taken 86,500,000 ms ago is,
                // and a stamp of 0 is due at once.
                emitter.onNext(
                    (System.currentTimeMillis() - userSettingsInfo.LAST_CHECK_IN_TIME) >= 24 * 60 * 60 * 1000 + 60000
                            && userSettingsInfo.SHOULD_REMAIN_TO_CHECKIN
                )
            }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it) {
                        NotificationUtil.showCheckInNotification()
                    }
                }, {
                    f7.d_2.e(it)
                })
        }

        /**
         * When debug is true, registerTestDevices runs first, ahead of both ad setups.
         */
        fun initAds(debug:Boolean){
            n_2.t("initAd debug $debug")
            if(debug){
                registerTestDevices()
            }
            MobileAds.a(PingMeApplication.mApp) {
                n_2.w(it)
            }
            // 初始化插页广告
            initInterstitialAd()
            // 初始化视频广告
            initRewardedAd()

            adsInitialized = true
        }

        fun initInterstitialAd(){
            // A missing entry falls back to an empty string, which is passed on unchanged.
            val checkInId = appInfo.metaData.getString("ads checkIn id") ?: ""
            d4.a_2.b(PingMeApplication.mApp, checkInId, u3.f_2.a_2().c(),object :
                d4.b_2() {
                // Failure path: the slot is cleared, the outside listener is told, and the same
                // setup runs again after ten seconds, with no limit on the number of retries.
                override fun a(loadAdError: u3.l_2) {
                    interstitialAd = null
                    interstitialListener?.a(loadAdError)
                    Observable.timer(10, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            initInterstitialAd()
                        },{
                        })
                }
                // The ad is stored before the listener hears of it, so a listener that calls
                // hasInterstitialAd already sees true.
                override fun b(ad: d4.a_2) {
                    interstitialAd = ad
                    interstitialListener?.b(ad)
                    // The due check runs on every arrival, so the reminder only goes out while an
                    // interstitial is held.
                    checkIfCheckInDue()
                    interstitialAd!!.c(object : u3.k_2() {
                        override fun a() {
                            n_2.t("Ad was clicked.")
                            checkInAdListener?.a()
                        }
                        // Clears the slot and writes the current time as LAST_CHECK_IN_TIME, which
                        // restarts the day-plus-a-minute wait in checkIfCheckInDue; the settings
                        // object is saved back so the new stamp is kept.
                        override fun b() {
                            n_2.t("Ad dismissed fullscreen content.")
                            interstitialAd = null
                            checkInAdListener?.b()
                            val userSettingsInfo = UserSettingsManager.instance.userSettingsInfo
                            userSettingsInfo.LAST_CHECK_IN_TIME = System.currentTimeMillis()
                            UserSettingsManager.instance.saveUserSettingsInfo(userSettingsInfo)
                        }
                        // Clears the slot without stamping the time, so a due check-in stays due.
                        override fun c(adError: u3.a_2) {
                            n_2.k("Ad failed to show fullscreen content.")
                            interstitialAd = null
                            checkInAdListener?.c(adError)
                        }
                        override fun d() {
                            n_2.t("Ad recorded an impression.")
                            checkInAdListener?.d()
                        }
                        override fun e() {
                            n_2.t("Ad showed fullscreen content.")
                            checkInAdListener?.e()
                        }
                    })
                }
            })
        }

        /**
         * Follows the same pattern as initInterstitialAd, keyed on the watch-video metadata entry,
         * except that once the ad is finished with or fails to show, the setup starts again
         * straight away so the next rewarded ad is prepared.
         */
        fun initRewardedAd(){
            val watchVideoId = appInfo.metaData.getString("ads watchVideo id") ?: ""
            n_2.t("init RewardedVideoAd watchVideoId $watchVideoId")
            j4.c_2.b(PingMeApplication.mApp, watchVideoId, u3.f_2.a_2().c(), object : j4.d_2() {
                // Failure path: clear the slot, tell the listener and retry after ten seconds,
                // with no limit.
                override fun a(loadAdError: u3.l_2) {
                    rewardedAd = null
                    rewardedListener?.a(loadAdError)
                    Observable.timer(10, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            initRewardedAd()
                        },{
                        })
                }

                override fun b(ad: j4.c_2) {
                    n_2.t("onAdLoaded")
                    rewardedAd = ad
                    rewardedListener?.b(ad)
                    rewardedAd?.c(object : u3.k_2() {
                        override fun a() {
                            n_2.t("Ad was clicked.")
                            watchVideoAdListener?.a()
                        }

                        // Clearing before initRewardedAd keeps hasRewardedAd false until the next
                        // ad has arrived.
                        override fun b() {
                            n_2.t("Ad dismissed fullscreen content.")
                            rewardedAd = null
                            watchVideoAdListener?.b()
                            initRewardedAd()
                        }

                        override fun c(adError: u3.a_2) {
                            n_2.k( "Ad failed to show fullscreen content.")
                            rewardedAd = null
                            watchVideoAdListener?.c(adError)
                            initRewardedAd()
                        }


                        override fun d() {
                            n_2.t("Ad recorded an impression.")
                            watchVideoAdListener?.d()
                        }

                        override fun e() {
                            n_2.t("Ad showed fullscreen content.")
                            watchVideoAdListener?.e()
                        }
                    })
                }
            })
        }

        fun isAdsInitialized() = adsInitialized

        /**
         * True only between an ad's arrival and its use or failure; showInterstitialAd does
         * nothing at other times.
         */
        fun hasInterstitialAd() = enabled && interstitialAd != null

        fun hasRewardedAd() = enabled && rewardedAd != null

        fun setEnabled(on: Boolean) {
            enabled = on
        }

        fun setInterstitialListener(l : d4.b_2){
            interstitialListener = l
        }

        fun setCheckInAdListener(l : u3.k_2){
            checkInAdListener = l
        }

        fun setWatchVideoAdListener(l : u3.k_2){
            watchVideoAdListener = l
        }

        fun setRewardedListener(l: j4.d_2){
            rewardedListener = l
        }

        /**
         * With no interstitial held, the ?. call makes this do nothing.
         */
        fun showInterstitialAd(act: Activity){
            interstitialAd?.e(act)
        }

        /**
         * Does nothing while rewardedAd is null, so callers should check hasRewardedAd first.
         */
        fun showRewardedAd(act: Activity) {
            rewardedAd?.d(act){
                n_2.w(it)
            }
        }

        // Registers the device ids that receive test ads in debug builds
        private fun registerTestDevices() {
            val testDeviceIds: MutableList<String?> =
                java.util.ArrayList()
            testDeviceIds.add("5AB692C4E67EA02654A9B83BE4EF4C64")
            testDeviceIds.add("ADB5F4500C7C7E9897747C189132E1E8")
            testDeviceIds.add("25447B8CE13D3B06BD76EA654962DC25")
            testDeviceIds.add("B89C9E7715DC3D241BCF2150EC045E96")

            val requestConfiguration =
                u3.p_2.a_2()
                    .b(testDeviceIds
                    )
                    .a()
            MobileAds.b(requestConfiguration)
        }
    }
}
