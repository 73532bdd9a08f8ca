/*
 * Backs an AccountView with account actions and two rewarded flows, check-in and watch-video, each
 * of which can be served by a Tapjoy placement or by an ad held in AdManager. queryBalanceAndBonus
 * loads the bonus state and one OrderInfo list per flow. Each list's first entry is the preferred
 * source, and the remaining entries list the other allowed sources. initAdmod hooks the AdManager
 * listeners, and initTapjoy connects, sets the user, creates the three placements and requests
 * content; availability reaches the view on the UI thread. Failure and "no content" flags let each
 * source fall back to the other, and dismissing an ad claims the reward and refreshes the balance.
 */
package tel.pingme.mvpframework.presenter

import android.content.Intent
import app.ui.view.AccountView
import com.blankj.utilcode.util.n_2
import com.tapjoy.TJActionRequest
import com.tapjoy.TJConnectListener
import com.tapjoy.TJError
import com.tapjoy.TJPlacement
import com.tapjoy.TJPlacementListener
import com.tapjoy.TJSetUserIDListener
import com.tapjoy.Tapjoy
import logging.Logger
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.ArrayList
import java.util.Hashtable
import tel.pingme.R
import tel.pingme.base.BaseActivity
import app.base.BasePresenter
import tel.pingme.been.BonusVO
import tel.pingme.been.CheckInVO
import tel.pingme.been.LogoutVO
import tel.pingme.been.OrderInfo
import tel.pingme.been.VerificationVO
import tel.pingme.been.VideoBonusVO
import tel.pingme.init.PingMeApplication
import tel.pingme.mvpframework.model.AccountModel
import tel.pingme.utils.AdManager
import tel.pingme.utils.ResourceUtils
import util.StringUtils

class ProfilePresenter(activity: BaseActivity) : BasePresenter<AccountView>(activity) {

    /**
     * One AccountModel serves every model call in this presenter, including verification, logout,
     * feedback, bonus queries and rewards, not only check-in.
     */
    val checkInModel: AccountModel = AccountModel()

    /**
     * The three placement names are filled by initTapjoy from the Tapjoy ad config.
     * placementListener tells the placements apart only by comparing against them, so they must be
     * set before any placement is created.
     */
    var missionName = ""
        private set
    var checkInName = ""
        private set
    var videoName = ""
        private set

    /**
     * These stay null until userIdListener succeeds. Every use goes through a safe call, so a show
     * or request made earlier does nothing.
     */
    private var missionPlacement: TJPlacement? = null
    private var watchVideoPlacement: TJPlacement? = null
    private var checkInPlacement: TJPlacement? = null

    private var allowCheckIn = false
    private var allowVideoBonus = false
    /**
     * Set when the AdManager ad fails to load or show, and cleared when a load succeeds.
     * loadTapjoyCheckIn and loadTapjoyVideo read these to ask Tapjoy for content instead.
     */
    private var interstitialAdFailed = false
    private var rewardedVideoAdFailed = false
    /**
     * The ad load listeners read these flags, so an AdManager ad can fill in when the preferred
     * Tapjoy source had nothing to offer.
     */
    private var checkInTapjoyPending = false // set when the Tapjoy check-in placement returned no content
    private var videoTapjoyPending = false  // set when the Tapjoy video placement returned no content

    /**
     * Both lists start empty and are replaced by queryBalanceAndBonus. Code that calls first() on
     * them needs that query to have returned at least one entry.
     */
    private var checkInOrders: List<OrderInfo> = ArrayList()
    private var watchVideoOrders: List<OrderInfo> = ArrayList()

    fun deleteAccount() {
        // Both callbacks hide the loading indicator, so the view leaves its loading state whether
        // the model call succeeds or fails.
        getActivity().subscribeSimple("delAccount",
                checkInModel.getVerification(),
                { res: VerificationVO ->
                    getView()?.delAccountSuc()
                    getView()?.hideLoading()
                },
                { e: Throwable ->
                    getView()?.onError(e)
                    getView()?.hideLoading()
                })
    }


    fun sendFeedback() {
        // Wraps the model's intent in a system chooser titled with R.string.B3. A failure is only
        // logged, so the user sees nothing in that case.
        getActivity().subscribeSimple("feedback",
                checkInModel.getLaunchIntent(),
                { intent: Intent ->
                    getActivity().startActivity(
                            Intent
                                    .createChooser(intent, ResourceUtils.ResourceAccessor.getString(R.string.B3))
                    )
                },
                { e: Throwable ->
                    Logger.e(e)
                })
    }

    fun initTapjoy() {
        // The unit names are read on every call, before any guard, so the name fields are current
        // even when the presenter is detached or the user is not registered.
        val ad_units = PingMeApplication.mApp.cacheDaoManager.getHandShakingVO().tapjoyAdUnits
        n_2.w(ad_units)
        missionName = ad_units.missionName
        checkInName = ad_units.checkInName
        videoName = ad_units.videoName
        if (isViewAttached) {
            if (PingMeApplication.mApp.userSessionManager.isRegistered()) {
                // When all three placements already hold content, the connect chain is skipped and
                // the view is told directly. If any placement is null, the chain runs.
                if (missionPlacement?.isContentReady == true && watchVideoPlacement?.isContentReady == true && checkInPlacement?.isContentReady == true) {
                    getActivity().runOnUiThread {
                        notifyTapjoyAdsLoaded()
                    }
                } else {
                    // Registration is checked again when the chain is subscribed, and the map step
                    // throws if it has changed. That error ends in the logging error callback
                    // below.
                    getActivity().subscribeInternal("connectToTapjoy", Observable.create { e: ObservableEmitter<Boolean> ->
                        e.onNext(PingMeApplication.mApp.userSessionManager.isRegistered())
                        e.onComplete()
                    }.map { isRegistered: Boolean ->
                        if (!isRegistered) {
                            throw IllegalStateException("no register yet")
                        }
                        // Yields true only when Tapjoy is already connected and at least one
                        // placement name fails StringUtils.hasValue; that case goes straight to
                        // requestTapjoyContent. Any other case yields false and takes the connect
                        // branch. For example, not connected gives false and a connect, while
                        // connected with checkInName failing hasValue gives true and a content
                        // request.
                        val isTapjoyConnected = Tapjoy.isConnected()
                        if (isTapjoyConnected) {
                            return@map !StringUtils.hasValue(missionName) ||
                                    !StringUtils.hasValue(checkInName) ||
                                    !StringUtils.hasValue(videoName)
                        }
                        return@map false
                    }
                            .observeOn(AndroidSchedulers.mainThread())
                            .flatMap { shouldConnectTapjoy ->
                                if (shouldConnectTapjoy) {
                                    Observable.create { e: ObservableEmitter<Any?> ->
                                        requestTapjoyContent()
                                        e.onNext(Any())
                                        e.onComplete()
                                    }
                                } else {
                                    Observable.create { e: ObservableEmitter<Any?> ->
                                        val tapjoyConnectFlags = Hashtable<String, String>()
                                        tapjoyConnectFlags["TJC_OPTION_ENABLE_LOGGING"] = "true"

                                        val tapjoyId = PingMeApplication.mApp.cacheDaoManager.getHandShakingVO().tapjoyAdUnits.tapjoyId
                                        // When tapjoyId is empty, this inner observable neither
                                        // emits nor completes, so no success or error callback
                                        // fires.
                                        if (tapjoyId.isNotEmpty()) {
                                            // Connect to the Tapjoy SDK
                                            Tapjoy.connect(getActivity(),
                                                    tapjoyId,
                                                    tapjoyConnectFlags,
                                                    object : TJConnectListener {
                                                        override fun onConnectSuccess() {
                                                            n_2.t("ProfilePresenter tapJoy onConnectSuccess")
                                                            // Order matters here: the user is set next, and only
                                                            // its success listener creates the placements and
                                                            // requests content.
                                                            setupTapjoyUser()
                                                            e.onNext(Any())
                                                        }

                                                        // A connect failure emits nothing and signals no
                                                        // error, so the subscriber receives no callback at
                                                        // all.
                                                        override fun onConnectFailure() {
                                                            n_2.t("ProfilePresenter tapJoy onConnectFailure")
                                                        }
                                                    })
                                        }
                                    }
                                }
                            },
                            { res: Any? -> },
                            { throwable: Throwable ->
                                n_2.k(throwable)
                                Logger.e(throwable)
                            }, true)
                }
            }
        }
    }

    /**
     * initAdmod registers this as AdManager's interstitial load callback.
     */
    private val checkInAdListener = object : d4.b_2() {

        // Called when the interstitial ad failed to load.
        override fun a(error: u3.l_2) {
            n_2.t("admod CheckIn onAdFailedToLoad $error")
            getView()?.onInterstitialAdLoaded("", false)
            interstitialAdFailed = true
        }

        // Called when the interstitial ad has loaded.
        override fun b(e: d4.a_2) {
            n_2.t("admod CheckIn onAdLoaded")
            interstitialAdFailed = false
            n_2.w(checkInOrders)

            // If the first check-in order is an allowed "admod" entry, the ad is offered at once.
            // Otherwise it is offered only when Tapjoy already reported no check-in content and
            // some allowed "admod" order exists. For example, with orders [tapjoy allowed, admod
            // allowed] and checkInTapjoyPending true, this offers "admod".
            if (checkInOrders.isNotEmpty()) {
                val checkInOrder = checkInOrders.first()
                if (checkInOrder.source == "admod" && checkInOrder.isAllow) {
                    n_2.t("admod onInterstitialAdLoaded true")
                    getView()?.onInterstitialAdLoaded("admod", true)
                } else {
                    var isAcceptAdmod = false
                    checkInOrders.forEach {
                        if (it.source == "admod" && it.isAllow) {
                            isAcceptAdmod = true
                            // return@forEach only ends this element's lambda, so the scan
                            // continues, but the flag stays true once set.
                            return@forEach
                        }
                    }
                    if (checkInTapjoyPending && isAcceptAdmod) {
                        getView()?.onInterstitialAdLoaded("admod", true)
                    }
                }
            }
        }
    }

    /**
     * initAdmod registers this as AdManager's interstitial full-screen callback. The dismissal is
     * the point where the check-in reward is claimed.
     */
    private val checkInFullscreenListener = object : u3.k_2() {
            override fun a() {
                // Called when an ad clicked.
                n_2.t("Ad was clicked.")
            }

            override fun b() {
                // Called when ad dismissed fullscreen content.
                n_2.t("Ad dismissed fullscreen content.")
                // A successful stream first delivers the CheckInVO to the view. On completion, the
                // view is told the ad is gone and the balance is re-queried, which also replaces
                // checkInOrders.
                activity.subscribeSimple("checkIn",
                        checkInModel.getCheckIn()
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnComplete {
                                    getView()?.onInterstitialAdLoaded("", false)
                                    queryBalanceAndBonus()
                                },
                        { checkInVO: CheckInVO ->
                            getView()?.onCheckInSuccess(checkInVO)
                        },
                        { throwable: Throwable ->
                            getView()?.onError(throwable)
                        })
            }

            override fun c(adError: u3.a_2) {
                // Called when ad fails to show.
                n_2.k("Ad failed to show fullscreen content.")
                getView()?.onInterstitialAdLoaded("", false)
                interstitialAdFailed = true
            }

            override fun d() {
                // Called when an impression is recorded for an ad.
                n_2.t("Ad recorded an impression.")
            }

            override fun e() {
                // Called when ad is shown.
                n_2.t("Ad showed fullscreen content.")
            }
        }

    /**
     * Mirrors checkInAdListener for rewarded video, using watchVideoOrders and videoTapjoyPending.
     */
    private val rewardedVideoListener: j4.d_2 = object : j4.d_2() {
        // Called when the rewarded ad has loaded.
        override fun b(p0: j4.c_2) {
            n_2.t("onAdLoaded")
            rewardedVideoAdFailed = false
            // The preferred "admod" entry is offered at once. A non-preferred one is offered only
            // after Tapjoy reported no video content and some "admod" order is allowed.
            if (watchVideoOrders.isNotEmpty()) {
                val videoOrder = watchVideoOrders.first()
                if (videoOrder.source == "admod" && videoOrder.isAllow) {
                    getView()?.onRewardedVideoAdLoaded("admod", true)
                } else {
                    var isAcceptAdmod = false
                    watchVideoOrders.forEach {
                        if (it.source == "admod" && it.isAllow) {
                            isAcceptAdmod = true
                            return@forEach
                        }
                    }
                    if (videoTapjoyPending && isAcceptAdmod) {
                        getView()?.onRewardedVideoAdLoaded("admod", true)
                    }
                }
            }
        }

        // Called when the rewarded ad failed to load.
        override fun a(error: u3.l_2) {
            n_2.t("Admod rewardedVideo onAdFailedToLoad $error")
            getView()?.onRewardedVideoAdLoaded("", false)
            rewardedVideoAdFailed = true
        }
    }

    /**
     * Registered by initAdmod as AdManager's rewarded full-screen callback. Dismissal claims the
     * video bonus.
     */
    private val videoFullscreenListener = object : u3.k_2() {
        override fun a() {
            // Called when an ad clicked.
            n_2.t("Ad was clicked.")
        }

        override fun b() {
            // Called when ad dismissed fullscreen content.
            n_2.t("Ad dismissed fullscreen content.")
            // After the bonus arrives and the stream completes, the video button is reset and
            // queryBalanceAndBonus refreshes state and the order lists.
            activity.subscribeSimple("getVideoBonus",
                    checkInModel.getVideoBonus().observeOn(AndroidSchedulers.mainThread())
                            .doOnComplete {
                                getView()?.onRewardedVideoAdLoaded("", false)
                                queryBalanceAndBonus()
                            },
                    { checkInVO: VideoBonusVO ->
                        run {
                            n_2.w(checkInVO)
                            getView()?.onGetVideoBonusSuccess(checkInVO)
                        }
                    },
                    { throwable: Throwable ->
                        getView()?.onError(throwable)
                    })
        }

        override fun c(adError: u3.a_2) {
            // Called when ad fails to show.
            n_2.k("Ad failed to show fullscreen content.")
            n_2.t(0, 1, 2, 3)
            n_2.w(adError)
            // A show failure is treated like a load failure. The view loses the video ad, and the
            // next loadTapjoyVideo call will request Tapjoy content.
            getView()?.onRewardedVideoAdLoaded("", false)
            rewardedVideoAdFailed = true
        }

        override fun d() {
            // Called when an impression is recorded for an ad.
            n_2.t("Ad recorded an impression.")
        }

        override fun e() {
            // Called when ad is shown.
            n_2.t("Ad showed fullscreen content.")
        }
    }

    /**
     * One listener serves all three placements. Each callback picks the flow by comparing the
     * placement's name with the stored names, so if two names were equal, the first matching
     * branch would win. View calls are posted to the UI thread.
     */
    private val placementListener = object : TJPlacementListener {
        override fun onContentDismiss(placement: TJPlacement?) {
            n_2.t("ProfilePresenter placementListener onContentDismiss" + " name " + placement?.name)
        }

        override fun onClick(placement: TJPlacement?) {
            n_2.t("ProfilePresenter placementListener onClick " + " " + placement?.name)
        }

        override fun onContentReady(placement: TJPlacement?) {
            n_2.t("ProfilePresenter placementListener onContentReady" + " name " + placement?.name)
            // isContentReady is checked again, so only a placement that can actually show content
            // is reported as loaded.
            if (placement != null && placement.isContentReady) {
                when (placement.name) {
                    missionName -> {
                        activity.runOnUiThread {
                            getView()?.onTapjoyMissionLoaded(true)
                        }
                    }
                    checkInName -> {
                        activity.runOnUiThread {
                            getView()?.onInterstitialAdLoaded("tapjoy", true)
                        }
                    }
                    videoName -> {
                        activity.runOnUiThread {
                            getView()?.onRewardedVideoAdLoaded("tapjoy", true)
                        }
                    }
                }
            }
        }

        override fun onContentShow(placement: TJPlacement?) {
            n_2.t("ProfilePresenter placementListener onContentShow ${placement?.name}")
            // Once content is shown, the matching button is reported as unavailable. The check-in
            // branch passes an empty source, as the other "not loaded" calls do.
            when (placement?.name) {
                missionName -> {
                    activity.runOnUiThread {
                        getView()?.onTapjoyMissionLoaded(false)
                    }
                }
                videoName -> {
                    activity.runOnUiThread {
                        getView()?.onRewardedVideoAdLoaded("tapjoy", false)
                    }
                }
                checkInName -> {
                    activity.runOnUiThread {
                        getView()?.onInterstitialAdLoaded("", false)
                    }
                }
            }
        }

        override fun onPurchaseRequest(placement: TJPlacement?, p1: TJActionRequest?, p2: String?) {
            n_2.t("ProfilePresenter placementListener onPurchaseRequest" + " name " + placement?.name + " ")
        }

        override fun onRequestFailure(placement: TJPlacement?, error: TJError?) {
            n_2.t("ProfilePresenter placementListener onRequestFailure" + " name " + placement?.name + " message ${error?.message}")
            // Only the mission placement reports a request failure to the view. Check-in and video
            // failures are only logged here.
            if (placement?.name == missionName) {
                activity.runOnUiThread {
                    getView()?.onTapjoyMissionLoaded(false)
                }
            }
        }

        override fun onRequestSuccess(placement: TJPlacement?) {
            n_2.t("ProfilePresenter placementListener onRequestSuccess" + " name " + placement?.name + " isContentAvailable ${placement?.isContentAvailable}")
            // A successful request without content sets the pending flag, so a later AdManager
            // load may take over. If AdManager already has an ad, the view gets "admod" together
            // with whether any "admod" order is allowed.
            if (placement != null && placement.name == videoName && !placement.isContentAvailable) {
                videoTapjoyPending = true
                var isAcceptAdmod = false
                watchVideoOrders.forEach {
                    if (it.source == "admod" && it.isAllow) {
                        isAcceptAdmod = true
                        return@forEach
                    }
                }
                activity.runOnUiThread {
                    if (AdManager.hasRewardedAd()) {
                        getView()?.onRewardedVideoAdLoaded("admod", isAcceptAdmod)
                    }
                }
            }
            if (placement != null && placement.name == checkInName && !placement.isContentAvailable) {
                checkInTapjoyPending = true
                var isAcceptAdmod = false
                checkInOrders.forEach {
                    if (it.source == "admod" && it.isAllow) {
                        isAcceptAdmod = true
                        return@forEach
                    }
                }
                activity.runOnUiThread {
                    if (AdManager.hasInterstitialAd()) {
                        getView()?.onInterstitialAdLoaded("admod", isAcceptAdmod)
                    }
                }
            }
        }

        override fun onRewardRequest(placement: TJPlacement?, p1: TJActionRequest?, p2: String?, p3: Int) {
            n_2.t("ProfilePresenter placementListener onRewardRequest" + " name " + placement?.name)
        }

    }

    /**
     * Must run for AdManager load and show events to reach this presenter, because the four
     * listeners are only wired here.
     */
    fun initAdmod() {
        n_2.t("init Admod")
        AdManager.setInterstitialListener(checkInAdListener)
        AdManager.setCheckInAdListener(checkInFullscreenListener)
        AdManager.setRewardedListener(rewardedVideoListener)
        AdManager.setWatchVideoAdListener(videoFullscreenListener)
    }

    fun logout() {
        // Returns early when detached, so no loading indicator is shown for a view that is not
        // there. Loading is hidden on both the success and the error path.
        if (!isViewAttached) return
        getView()?.showLoading()
        getActivity().subscribeSimple("logout", checkInModel.getLogout(getActivity()),
                { logoutVO: LogoutVO ->
                    run {
                        getView()?.hideLoading()
                        Logger.i("logout success")
                        getView()?.onLogoutSuccess(logoutVO)
                    }
                }, { throwable: Throwable ->
            getView()?.hideLoading()
            getView()?.onError(throwable)
        })
    }

    fun toggleNotify(isOpen: Boolean) {
        // A failure is only logged, so the view is not told when the toggle could not be saved.
        getActivity().subscribeSimple("openOrCloseNotify", checkInModel.setRemainToCheckin(isOpen),
                { request: Boolean ->
                    run {
                        getView()?.onOpenOrCloseNotifySuccess(request)
                    }
                }, { throwable: Throwable ->
            Logger.e(throwable)
        })
    }

    fun queryBalanceAndBonus() {
        // Runs only while attached and registered. Both ad listeners call it after a reward, so
        // the order lists are refreshed after every claimed ad.
        if (isViewAttached && PingMeApplication.mApp.userSessionManager.isRegistered()) {
            getActivity().subscribeInternal("queryBalanceAndBonus", checkInModel.getBonus(),
                    { response: BonusVO ->
                        run {
                            allowCheckIn = response.isallowcheckin
                            allowVideoBonus = response.isallowvideobonus
                            // These lists drive every later source choice. requestTapjoyContent
                            // and the ad listeners read them and do not re-fetch.
                            checkInOrders = response.checkInOrder
                            watchVideoOrders = response.watchVideoOrder
                            getView()?.onQueryBalanceAndBonus(response)
                        }
                    },
                    { e: Throwable ->
                        getView()?.onError(e)
                    }, true)
        }
    }

    fun requestTapjoyContent() {
        n_2.t("missionPlacement.isContentAvailable ${missionPlacement?.isContentAvailable}")
        // The mission placement has no order list and is requested whenever it exists and is not
        // yet available.
        if (missionPlacement != null && missionPlacement?.isContentAvailable != true)
            missionPlacement?.requestContent()
        n_2.t("checkInPlacement.isContentAvailable ${checkInPlacement?.isContentAvailable}")
        if (checkInPlacement != null) {
            n_2.t("checkInOrder $checkInOrders")
            // first() throws on an empty list, so this needs queryBalanceAndBonus to have stored
            // at least one check-in order.
            val checkOrder = checkInOrders.first()
            // If Tapjoy is the preferred source and allowed, content is requested at once.
            // Otherwise the decision goes to loadTapjoyCheckIn with whether Tapjoy is allowed
            // anywhere in the list. For example, [admod allowed, tapjoy allowed] gives
            // isAcceptTapjoy true.
            if (checkOrder.source == "tapjoy" && checkOrder.isAllow) {
                checkInPlacement?.requestContent()
            } else {
                var isAcceptTapjoy = false
                checkInOrders.forEach {
                    if (it.source == "tapjoy" && it.isAllow) {
                        isAcceptTapjoy = true
                        return@forEach
                    }
                }
                getActivity().runOnUiThread {
                    loadTapjoyCheckIn(isAcceptTapjoy, checkOrder)
                }
            }
        }
        if (watchVideoPlacement != null) {
            n_2.t("watchVideoOrder $watchVideoOrders")
            // Same rule as check-in, using watchVideoOrders and loadTapjoyVideo, and it has the
            // same need for a non-empty list.
            val watchVideoOrder = watchVideoOrders.first()
            if (watchVideoOrder.source == "tapjoy" && watchVideoOrder.isAllow) {
                watchVideoPlacement?.requestContent()
            } else {
                var isAcceptTapjoy = false
                watchVideoOrders.forEach {
                    if (it.source == "tapjoy" && it.isAllow) {
                        isAcceptTapjoy = true
                        return@forEach
                    }
                }
                getActivity().runOnUiThread {
                    loadTapjoyVideo(isAcceptTapjoy, watchVideoOrder)
                }
            }
        }
    }

    fun setupTapjoyUser() {
        n_2.t("setTayJoyActivity")
        // The user's CALLPIN becomes the Tapjoy user ID. Placements are created only after
        // userIdListener reports success.
        val callpin = PingMeApplication.mApp.userSessionManager.loadCurrentUser().CALLPIN

        Tapjoy.setActivity(getActivity())

        Tapjoy.setUserID(callpin, userIdListener)
    }

    /**
     * Each show call does nothing while its placement is still null.
     */
    fun showCheckInPlacement() {
        checkInPlacement?.showContent()
    }

    fun showMissionPlacement() {
        missionPlacement?.showContent()
    }

    fun showWatchVideoPlacement() {
        watchVideoPlacement?.showContent()
    }

    /**
     * Used only when all three placements already hold content, so every flow is reported as ready
     * from Tapjoy.
     */
    private fun notifyTapjoyAdsLoaded() {
        getView()?.onTapjoyMissionLoaded(true)
        getView()?.onRewardedVideoAdLoaded("tapjoy", true)
        getView()?.onInterstitialAdLoaded("tapjoy", true)
    }

    /**
     * Tapjoy is asked only when it is allowed and the AdManager interstitial failed, is absent, or
     * the preferred order is a disallowed "admod" entry. For example, with orders [admod
     * disallowed, tapjoy allowed] and a loaded interstitial, the third branch requests Tapjoy
     * content. If isAcceptTapjoy is false, nothing is requested.
     */
    private fun loadTapjoyCheckIn(isAcceptTapjoy: Boolean, checkOrder: OrderInfo) {
        if (isAcceptTapjoy) {
            n_2.t("loadTapjoyCheckIn ${interstitialAdFailed.toString()} isInterstitialAdLoaded ${AdManager.hasInterstitialAd()}")

            if (interstitialAdFailed) {
                checkInPlacement?.requestContent()
            } else if (!AdManager.hasInterstitialAd()) {
                checkInPlacement?.requestContent()
            } else if (checkOrder.source == "admod" && !checkOrder.isAllow) {
                checkInPlacement?.requestContent()
            }
        }
    }

    /**
     * Same decision as loadTapjoyCheckIn, using rewardedVideoAdFailed, AdManager's rewarded ad and
     * the preferred video order.
     */
    private fun loadTapjoyVideo(isAcceptTapjoy: Boolean, videoOrder: OrderInfo) {
        if (isAcceptTapjoy) {
            n_2.t("loadTapjoyVideo ${rewardedVideoAdFailed.toString()} isRewardedVideoAdLoaded ${AdManager.hasRewardedAd()}")

            if (rewardedVideoAdFailed) {
                watchVideoPlacement?.requestContent()
            } else if (!AdManager.hasRewardedAd()) {
                watchVideoPlacement?.requestContent()
            } else if (videoOrder.source == "admod" && !videoOrder.isAllow) {
                watchVideoPlacement?.requestContent()
            }
        }
    }

    /**
     * The last step of the Tapjoy setup chain. Placements are built from the current names, and
     * content is requested, which needs non-empty order lists.
     */
    private val userIdListener: TJSetUserIDListener = object : TJSetUserIDListener {
        override fun onSetUserIDSuccess() {
            n_2.t("tapJoy onSetUserIDSuccess")
            missionPlacement = Tapjoy.getPlacement(missionName, placementListener)
            checkInPlacement = Tapjoy.getPlacement(checkInName, placementListener)
            watchVideoPlacement = Tapjoy.getPlacement(videoName, placementListener)
            requestTapjoyContent()
        }

        // On failure the placements stay null, so the show and request calls in this class have no
        // effect.
        override fun onSetUserIDFailure(error: String?) {
            n_2.t("tapJoy onSetUserIDFailure $error")
        }
    }
}
