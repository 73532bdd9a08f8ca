/*
 * Drives the home screen for a MainScreenView. Each public method starts one repository request
 * through activity.subscribeSimple under a string tag, then passes the result or error to the
 * view, usually between showLoading and hideLoading. View calls go through view?., so a detached
 * view gets nothing. handShaking is the central flow: it runs only for a logged-in user, sorts
 * failures by exception type into logout, upgrade, deferred-dialog or balance-check paths, and
 * always ends with updateBaseInfo registering push tokens. An AccountException can wait in
 * pendingException until showPendingError is called.
 */
package tel.pingme.mvpframework.presenter

import android.content.Intent
import com.blankj.utilcode.util.n_2
import com.google.firebase.messaging.FirebaseMessaging
import com.umeng.message.PushAgent
import com.umeng.message.api.UPushRegisterCallback
import event.BalanceCheckEvent
import exception.AccountException
import exception.ApiException
import exception.ForceLogoutException
import exception.NeedUpgradeException
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import logging.Logger
import app.mainthread.MainThreadSchedulers
import org.greenrobot.eventbus.EventBus
import tel.pingme.R
import tel.pingme.base.BaseActivity
import app.base.BasePresenter
import tel.pingme.been.ZipVO
import tel.pingme.greendao.manager.UserSettingsManager
import tel.pingme.init.PingMeApplication
import tel.pingme.mvpframework.model.SettingsRepository
import tel.pingme.ui.activity.WebViewActivity
import tel.pingme.utils.AppRouter
import tel.pingme.utils.ResourceUtils
import tel.pingme.widget.customDialogBuilder.MessageDialogBuilder
import app.ui.view.MainScreenView

class HomePresenter(activity: BaseActivity) : BasePresenter<MainScreenView>(activity) {
    /**
     * One repository instance serves every request this presenter starts.
     */
    private val repository = SettingsRepository()

    fun logout() {
        // Returns before showing the loading indicator, so nothing is left spinning when no view
        // is attached.
        if (!isViewAttached) return
        view?.showLoading()
        activity.subscribeSimple(
            "logout", repository.logout(activity), { logoutVO ->
                view?.hideLoading()
                Logger.info("logout success")
                view?.onLogoutSuccess(logoutVO)
            }, { throwable ->
                view?.hideLoading()
                view?.onError(throwable)
            }
        )
    }

    /**
     * The value from observeUnreadCount goes only to n_2.t; the view is always told 0, so the
     * missed-call badge clears whatever number arrives.
     */
    fun cleanMissCalls() {
        activity.subscribeSimple(
            "cleanMissCallRecent",
            repository.observeUnreadCount(),
            onNext = { t ->
                n_2.t(t)
                view?.showMissCallCount(0)
            },
            onError = { view?.onError(it) }
        )
    }

    /**
     * fetchVerification serves as the deletion request; success and failure both end by hiding the
     * loading indicator.
     */
    fun delAccount() {
        activity.subscribeSimple(
            "delAccount", repository.fetchVerification(), { reponse ->
                view?.delAccountSuc()
                view?.hideLoading()
            }, { throwable ->
                view?.onError(throwable)
                view?.hideLoading()
            }
        )
    }

    fun sendFeedback() {
        activity.subscribeSimple(
            "feedback",
            repository.observeShareIntent(),
            onNext = {
                activity.startActivity(Intent.createChooser(it, ResourceUtils.getString(R.string.B3)))
            },
            onError = {
                Logger.error(it)
            }
        )
    }

    fun loadAdConfig() {
        if (!isViewAttached) return
        // On failure the indicator is hidden but no error reaches the view, so ad loading fails
        // silently.
        activity.subscribeSimple(
            "getAdConfig", repository.fetchBannerAds(), { bannerAdsVo ->
                view?.hideLoading()
                view?.showBannerAds(bannerAdsVo)
            }, { throwable ->
                view?.hideLoading()
            }
        )
    }

    fun loadBlacklist() {
        // The list is saved to the application's data manager rather than the view, which is why
        // no view-attach check is needed here.
        activity.subscribeSimple(
            "getBlacklistList", repository.fetchBlackList(), { blackListVO ->
                PingMeApplication.mApp.cacheDaoManager
                    .saveBlackList(blackListVO.list)
            }, { throwable ->
                Logger.error(throwable)
            }
        )
    }

    fun loadGoogleProdList() {
        if (!isViewAttached) return
        view?.showLoading()
        activity.subscribeSimple(
            "getGoogleProdList", repository.observeProductIds(), { list ->
                view?.hideLoading()
                view?.showProductSkus(list)
            }, { throwable ->
                view?.hideLoading()
                view?.onError(throwable)
            }
        )
    }

    fun loadPaymentMethods() {
        if (!isViewAttached) return
        view?.showLoading()
        activity.subscribeSimple(
            "getPaymentMethods", repository.fetchPaymentMethods(), { vo ->
                view?.hideLoading()
                // Only the first payment method is used and an empty list shows nothing; e.g. a
                // first method whose prodList has pids "a" and "b" yields ["a", "b"] for
                // showSubscriptionSkus.
                if (vo.paymentMethods.size > 0) {
                    val paymentMethod = vo.paymentMethods[0]
                    val prodids = ArrayList<String>()
                    for (prod in paymentMethod.prodList) {
                        prodids.add(prod.pid)
                    }
                    view?.showSubscriptionSkus(prodids)
                }
            },
            { throwable ->
                view?.hideLoading()
                view?.onError(throwable)
            })
    }

    fun loadRegisterBonus() {
        if (!isViewAttached) return
        view?.showLoading()
        activity.subscribeSimple(
            "getRegisterBonus", repository.fetchConfigString(), {
                // The config string is not used; success only hides the loading indicator.
                view?.hideLoading()
            },
            { throwable ->
                view?.hideLoading()
                view?.onError(throwable)
            })

    }

    fun loadUnReadMessage() {
        // Every emitted count is forwarded to the view; errors are only logged.
        activity.subscribeSimple(
            "getUnReadMessage", repository.observeMissedCount(), onNext = { t -> view?.showUnreadCount(t) },
            onError = { t -> Logger.error(t) })
    }

    fun handShaking() {
        if (!isViewAttached) return
        // Logged-out users skip the handshake entirely, including the push-token registration that
        // updateBaseInfo performs.
        if (!PingMeApplication.mApp.userSessionManager.hasToken())
            return
        view?.showLoading()

        // doFinally runs updateBaseInfo after success, error or disposal, so push tokens are
        // registered whichever branch below is taken.
        activity.subscribeSimple(
            "handShaking",
            repository.fetchHandShaking()
                .observeOn(MainThreadSchedulers.mainThread())
                .doFinally { updateBaseInfo() },
            { _ ->
                view?.hideLoading()
                // Success asks listeners to check the balance.
                EventBus.getDefault().post(BalanceCheckEvent(true))
            },
            onError = { e ->
                when (e) {
                    is ForceLogoutException -> {
                        view?.hideLoading()
                        // fetchVerification is issued under the "logout" tag; when it succeeds the
                        // server's message is shown in a dialog, and when it fails account data is
                        // cleared locally.
                        activity.subscribeSimple("logout", activity.fetchVerification(),
                            onNext = {
                                MessageDialogBuilder(activity)
                                    .setMessage(e.message)
                                    .setConfirmButton { dialog, _ -> dialog.dismiss() }
                                    .create()
                                    .show()
                            },
                            onError = { t ->
                                n_2.k(t)
                                activity.clearAccountData()
                            })
                    }
                    is NeedUpgradeException -> {
                        view?.hideLoading()
                        // The confirm button opens e.UpgradeLink in WebViewActivity, dismisses the
                        // dialog, then calls onBackPressed on the activity, so the user cannot
                        // stay on this screen.
                        MessageDialogBuilder(activity)
                            .setMessage(e.message)
                            .setConfirmButton { dialog, _ ->
                                WebViewActivity.open(
                                    activity,
                                    e.UpgradeLink,
                                    ResourceUtils.getString(R.string.f9),
                                    ResourceUtils.getString(R.string.oc)
                                )
                                dialog.dismiss()
                                activity.onBackPressed()
                            }
                            .create()
                            .show()
                    }
                    is AccountException -> {
                        view?.hideLoading()
                        // Keep the error for showPendingError() instead of showing it now
                        if (UserSettingsManager.isVerifyGuidePingMe) {
                            pendingException = e
                        } else {
                            AppRouter.showNewMessageDialog(activity, e)
                        }
                        // Posted whether the dialog was deferred or shown at once.
                        EventBus.getDefault().post(BalanceCheckEvent(true))
                    }
                    is ApiException -> {
                        view?.hideLoading()

                        // When returnCode is 100014, the logout request replaces the balance
                        // check; only a failed logout clears account data.
                        if (e.returnCode == 100014) {
                            activity.subscribeSimple("logout", activity.fetchVerification(),
                                onNext = { fetchVerificationVO ->
                                    Logger.debug("handshaking logout success")
                                },
                                onError = { t ->
                                    Logger.error(t)
                                    activity.clearAccountData()
                                },
                            )
                        } else {
                            // Other API errors still trigger a balance check before being logged.
                            EventBus.getDefault().post(BalanceCheckEvent(true))
                            Logger.error(e)
                        }
                    }
                    else -> {
                        // Any other error type is treated like a non-special API error.
                        EventBus.getDefault().post(BalanceCheckEvent(true))
                        Logger.error(e)
                    }
                }
            },
            100014
        )
    }

    /**
     * Set only by handShaking's AccountException branch; the public getter lets callers see
     * whether a dialog is waiting.
     */
    var pendingException: AccountException? = null
        private set

    /**
     * Shows the parked error once and clears it, so repeated calls do nothing until handShaking
     * stores another one.
     */
    fun showPendingError() {
        pendingException?.let {
            AppRouter.showNewMessageDialog(activity, it)
            pendingException = null
        }
    }

    private fun updateBaseInfo() {
        // After fetchVerificationList succeeds, three token sources are zipped into one ZipVO and
        // sent with registerPushTokens.
        val execase = repository.fetchVerificationList()
            .flatMap { fetchVerificationVO ->

                // Each token source falls back to "" when it fails or gives no answer within 3 seconds
                val gcm_Data = Observable.create<String> { emitter ->
                    try {
                        // An exception thrown while requesting the token is caught below and also
                        // ends with "", so this source always emits exactly one value.
                        FirebaseMessaging.n().q()
                            .b { task ->
                                if (!task.o()) {
                                    emitter.onNext("")
                                    emitter.onComplete()
                                } else {
                                    emitter.onNext(task.k() ?: "")
                                    emitter.onComplete()
                                }
                            }
                    } catch (e: Exception) {
                        n_2.k(e)
                        emitter.onNext("")
                        emitter.onComplete()
                    }
                }.timeout(3, TimeUnit.SECONDS) { objectObservableEmitter ->
                    objectObservableEmitter.onNext("")
                    objectObservableEmitter.onComplete()
                }

                val upush_Date = Observable.create<String> { emitter ->
                    PushAgent.getInstance(PingMeApplication.mApp)
                        .register(object : UPushRegisterCallback {
                            override fun onFailure(errCode: String, errDesc: String) {
                                Logger.warn("$errCode : $errDesc")
                                emitter.onNext("")
                                emitter.onComplete()
                            }

                            // Each callback emits one value and completes; the timeout covers the
                            // case where neither is called.
                            override fun onSuccess(deviceToken: String) {
                                emitter.onNext(deviceToken)
                                emitter.onComplete()
                            }
                        })
                }.timeout(3, TimeUnit.SECONDS) { objectObservableEmitter ->
                    objectObservableEmitter.onNext("")
                    objectObservableEmitter.onComplete()
                }

                val ppt_filename = Observable.create<String> { emitter ->
                    emitter.onNext(UserSettingsManager.getGtToken())
                    emitter.onComplete()
                }

                // zip emits once all three sources have one value each; e.g. a Firebase token
                // "abc", a UPush timeout and device tag "d1" give tag1 "abc", tag2 "", tag3 "d1".
                Observable.zip(
                    gcm_Data, upush_Date, ppt_filename,
                    { t1: String, t2: String, t3: String ->
                        ZipVO().apply {
                            tag1 = t1
                            tag2 = t2
                            tag3 = t3
                        }
                    })
            }
            .flatMap {
                n_2.w(it)
                // The third argument is always "", and tag3 is passed fourth.
                repository.registerPushTokens(
                    it.tag1,
                    it.tag2,
                    "", it.tag3
                )
            }

        // The registration result is only logged; failures do not reach the view.
        activity.subscribeSimple("executeUpdateBaseInfo", execase, { _ ->
            n_2.i("updateBaseInfo success")
        }, { n_2.k(it) })
    }
}
