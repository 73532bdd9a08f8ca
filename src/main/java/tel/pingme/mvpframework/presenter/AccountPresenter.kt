/*
 * Runs the account screen's background requests. Each public method picks one HomeRepository call,
 * subscribes to it through the hosting activity under a string key, and passes the result to the
 * attached MainView or elsewhere: EventBus, the cache DAO, a dialog or a started activity. Several
 * methods return early when no view is attached, call hideLoading before the request and call
 * showLoading in both callbacks. handShaking has the most branches, and its doFinally triggers
 * updateBaseInfo. updateBaseInfo chains a session verification into collecting four push tokens
 * and registering them with the repository.
 */
package tel.pingme.mvpframework.presenter

import android.content.Intent
import app.base.BasePresenter
import com.blankj.utilcode.util.o_2
import com.google.firebase.iid.FirebaseInstanceId
import com.umeng.message.IUmengRegisterCallback
import com.umeng.message.PushAgent
import app.dialog.MessageDialogBuilder
import event.BalanceCheckEvent
import exception.ApiException
import exception.ApiException2
import exception.SessionExpiredException
import exception.UpgradeRequiredException
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function4
import java.util.concurrent.TimeUnit
import logging.Logger
import org.greenrobot.eventbus.EventBus
import app.repository.HomeRepository
import schedulers.MainScheduler
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.been.VerificationVO
import tel.pingme.been.ZipVO
import tel.pingme.init.PingMeApplication
import tel.pingme.ui.activity.WebViewActivity
import tel.pingme.utils.ResourceUtils
import tel.pingme.utils.UiUtils
import views.MainView

class AccountPresenter(activity: BaseActivity) : BasePresenter<MainView>(activity) {

    /**
     * One HomeRepository per presenter instance, shared by every request method below.
     */
    private val repository = HomeRepository()

    fun getUnReadMessage() {

        // There is no isViewAttached guard here, so the request always starts. Failures are only
        // logged and the view gets no callback.
        activity.subscribeWithKey("getUnReadMessage", repository.getMessageBadge(),
            onNext = Consumer {
                view?.onUnreadMessageCount(it)
            },
            onError = Consumer {
                Logger.error(it)
            })
    }

    fun getVersionInfo() {
        // With no view attached the request is never started, unlike getUnReadMessage, which
        // subscribes anyway and relies on view?. to drop the result.
        if (!isViewAttached) return
        activity.subscribeWithKey("getVersionInfo",
            repository.getUpgradeInfo(),
            onNext = Consumer { vo ->
                view?.showLoading()
                // Errors are not reported to the view; onError only changes the loading state.
                view?.onVersionInfo(vo)
            },
            onError = Consumer { e ->
                view?.showLoading()
            })
    }

    fun handShaking() {
        // Both conditions must hold: a view is attached and the session manager reports a token.
        // Otherwise nothing is sent and updateBaseInfo does not run either.
        if (!isViewAttached || !PingMeApplication.mApp.userSessionManager.hasToken()) return
        view?.hideLoading()
        // subscribeWithRetry receives errorCode = 100014, the same return code that the
        // ApiException branch below treats as a logout trigger.
        activity.subscribeWithRetry("handShaking",
            repository.getHandshake()
                .observeOn(MainScheduler.get())
                .doFinally {
                    // doFinally runs after completion, error or disposal, so push tokens are
                    // uploaded again whether the handshake succeeded or failed.
                    updateBaseInfo()
                },
            onNext = Consumer { vo ->
                view?.showLoading()
                // BalanceCheckEvent(true) is posted on success and on most failures. It is not posted
                // for session-expired, upgrade-required or return code 100014.
                EventBus.getDefault().post(BalanceCheckEvent(true))
            },
            onError = Consumer { e ->
                when (e) {
                    is SessionExpiredException -> {
                        view?.showLoading()
                        // A session-expired error runs activity.verificationObservable under the
                        // key "logout". The expiry message dialog appears only if that stream
                        // emits. If it fails, the error is passed to o_2.k and local account data
                        // is cleared instead.
                        activity.subscribeWithKey("logout", activity.verificationObservable,
                            onNext = Consumer { vo ->
                                MessageDialogBuilder(activity)
                                    .setMessage(e.message)
                                    .setPositiveDefault { dialog, _ ->
                                        dialog.dismiss()
                                    }.build().show()
                            },
                            onError = Consumer { e1 ->
                                o_2.k(e1)
                                activity.clearAccountData()
                            })
                    }
                    is UpgradeRequiredException -> {
                        view?.showLoading()
                        // The positive button opens the exception's UpgradeLink in
                        // WebViewActivity, dismisses the dialog and then calls onBackPressed on
                        // the hosting activity.
                        MessageDialogBuilder(activity)
                            .setMessage(e.message)
                            .setPositiveDefault { dialog, _ ->
                                WebViewActivity.open(activity,
                                    e.UpgradeLink,
                                    ResourceUtils.getString(R.string.Update),
                                    ResourceUtils.getString(R.string.Cancel))
                                dialog.dismiss()
                                activity.onBackPressed()
                            }.build().show()
                    }
                    is ApiException2 -> {
                        view?.showLoading()
                        UiUtils.showMessageDialog(activity, e)
                        EventBus.getDefault().post(BalanceCheckEvent(true))
                    }
                    is ApiException -> {
                        view?.showLoading()
                        // Return code 100014 runs the same "logout" verification stream as session
                        // expiry, but without a dialog. Success is only logged, failure clears
                        // account data, and no balance event is posted.
                        if (e.returnCode == 100014) {
                            activity.subscribeWithKey("logout", activity.verificationObservable,
                                onNext = Consumer { vo ->
                                    Logger.debug("handshaking logout success")
                                },
                                onError = Consumer { e1 ->
                                    Logger.error(e1)
                                    activity.clearAccountData()
                                })
                        } else {
                            EventBus.getDefault().post(BalanceCheckEvent(true))
                            Logger.error(e)
                        }
                    }
                    else -> {
                        EventBus.getDefault().post(BalanceCheckEvent(true))
                        Logger.error(e)
                    }
                }

            },
            errorCode = 100014
        )
    }


    fun logout() {
        // Same attachment guard as the other view-driven requests; without a view, logout is not
        // requested.
        if (!isViewAttached) return
        view?.hideLoading()
        activity.subscribeWithKey("logout", repository.logout(activity),
            onNext = Consumer { vo ->
                view?.showLoading()
                Logger.info("logout success")
                // The value emitted by repository.logout reaches the view unchanged.
                view?.onLogoutSuccess(vo)
            },
            onError = Consumer { e ->
                view?.showLoading()
                view?.onError(e)
            })
    }

    fun cleanMissCallRecent() {
        activity.subscribeWithKey("cleanMissCallRecent", repository.getMessageCount(),
            onNext = Consumer {
                // The emitted value is only passed to o_2.t. The missed-call count is set to 0
                // whatever that value contains.
                o_2.t(it)
                view?.updateMissedCallCount(0)
            },
            onError = Consumer { e ->
                view?.onError(e)
            })
    }

    fun delAccount() {
        // On any emission from getVerificationStatus the view is told the account was deleted.
        // With no guard, the request runs without a view and view?. drops both callbacks.
        activity.subscribeWithKey("delAccount", repository.getVerificationStatus(),
            onNext = Consumer { vo ->
                view?.onAccountDeleted()
                view?.showLoading()

            },
            onError = Consumer { e ->
                view?.onError(e)
                view?.showLoading()
            })
    }


    fun feedback() {

        // The repository's intent is wrapped in a chooser titled with the Feedback string before
        // it is started. Failures are only logged.
        activity.subscribeWithKey("feedback", repository.getShareIntent(),
            onNext = Consumer { intent ->
                activity.startActivity(Intent.createChooser(intent,
                    ResourceUtils.getString(R.string.Feedback)))
            },
            onError = Consumer {
                Logger.error(it)
            })
    }

    fun getAdConfig() {
        if (!isViewAttached) return
        // On error, onAdConfig is never called; only the loading state changes.
        activity.subscribeWithKey("getAdConfig", repository.getBannerAds(),
            onNext = Consumer { vo ->
                view?.showLoading()
                view?.onAdConfig(vo)
            },
            onError = Consumer { e ->
                view?.showLoading()
            })
    }

    fun getBlacklistList() {

        activity.subscribeWithKey("getBlacklistList", repository.getBlackList(),
            onNext = Consumer { vo ->
                val blackList = vo.list
                // The response list is written only to the cache DAO. The view gets nothing, so
                // the blacklist reaches the rest of the app only through the cache.
                PingMeApplication.mApp.cacheDaoManager.saveBlackList(blackList)
            },
            onError = Consumer {
                Logger.error(it)
            })
    }

    fun getRegisterBonus() {
        if (!isViewAttached) return
        view?.hideLoading()
        // The emitted notice is ignored. Success only changes the loading state, while failure is
        // passed to onError.
        activity.subscribeWithKey("getRegisterBonus", repository.getLatestNotice(),
            onNext = Consumer { vo ->
                view?.showLoading()
            },
            onError = Consumer { e ->
                view?.showLoading()
                view?.onError(e)
            })
    }

    // Collects the push tokens of all push services (falling back to "" on failure or timeout) and uploads them.
    private fun executeUpdateBaseInfo(verificationVO: VerificationVO): ObservableSource<*> {
        // Both paths of the task callback emit exactly one string and then complete: the token, or
        // "" when it is null, or "" after logging in the other branch.
        val firebaseTokenObservable = Observable.create<String> { emitter ->
            FirebaseInstanceId.i().j().c { task ->
                if (task.o()) {
                    val token = task.k()?.token ?: ""
                    emitter.onNext(token)
                    emitter.onComplete()
                } else {
                    Logger.error(task.j())
                    emitter.onNext("")
                    emitter.onComplete()
                }
            }
        }.timeout(3, TimeUnit.SECONDS) {
            it.onNext("")
            it.onComplete()
        }


        // onSuccess emits the device token. onFailure logs both strings and emits "". The same
        // 3-second fallback applies.
        val uMengTokenObservable = Observable.create<String> { emitter ->
            PushAgent.getInstance(PingMeApplication.mApp).register(object : IUmengRegisterCallback {
                override fun onSuccess(deviceToken: String) {
                    emitter.onNext(deviceToken)
                    emitter.onComplete()
                }

                override fun onFailure(s: String?, s1: String?) {
                    Logger.warn("$s : $s1")
                    emitter.onNext("")
                    emitter.onComplete()
                }
            })
        }
            .timeout(3, TimeUnit.SECONDS) {
                it.onNext("")
                it.onComplete()
            }

        // Emits "" without completing; zip only needs this one item to pair with the other
        // sources.
        val voIPTokenObservable = Observable.create<String> { emitter ->
            emitter.onNext("")
        }

        // The token is read synchronously from pushSdkDelegate when zip subscribes, with no
        // timeout.
        val getuiTokenObservable = Observable.create<String> { emitter ->
            val token = PingMeApplication.mApp.pushSdkDelegate.getToken(PingMeApplication.mApp)
            o_2.t("GeTui Token", token)
            emitter.onNext(token)
            emitter.onComplete()
        }

        // zip waits for one item from each source and combines them in argument order. For
        // example, a Firebase timeout with a Umeng token "u1" yields tag1="", tag2="u1", tag3=""
        // and tag4 set to the GeTui token.
        return Observable.zip(firebaseTokenObservable,
            uMengTokenObservable,
            voIPTokenObservable,
            getuiTokenObservable,
            Function4 { t1: String, t2: String, t3: String, t4: String ->
                val zipVO = ZipVO()
                zipVO.tag1 = t1
                zipVO.tag2 = t2
                zipVO.tag3 = t3
                zipVO.tag4 = t4
                o_2.w(zipVO)
                zipVO
            }
        )
            .flatMap {
                // registerPushTokens receives the tags in the same order, so reordering the zip
                // arguments changes which service each token is sent as.
                repository.registerPushTokens(it.tag1, it.tag2, it.tag3, it.tag4)
            }
    }

    private fun updateBaseInfo() {
        // Called only from handShaking's doFinally. getSessionVerification must emit before any
        // token is collected, and its value is handed to executeUpdateBaseInfo. Both outcomes go
        // only to o_2 calls; the view is never touched.
        activity.subscribeWithKey("executeUpdateBaseInfo",
            repository.getSessionVerification()
                .flatMap {
                    executeUpdateBaseInfo(it)
                },
            onNext = Consumer {
                o_2.i("updateBaseInfo success")
            },
            onError = Consumer { e ->
                o_2.k(e)
            })
    }
}
