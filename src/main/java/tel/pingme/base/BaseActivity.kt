/*
 * Provides the shared base for the app's screens. onCreate runs a fixed setup order, and
 * subclasses fill it in through open hooks: preSetup, initContentView, onBundleReady, initViews
 * and setupBackButton. Network streams go through subscribeWithKey and its wrappers, which run
 * work on the IO scheduler, deliver results on the main thread, and route each error by its type
 * into dialogs, profile checks or the caller's error consumer. Observers can be cached by key so
 * later subscriptions reuse them until cancelSubscription removes them. Some API error codes
 * trigger fetchVerification, and clearAccountData wipes local account state on both the success
 * and failure paths.
 */
package tel.pingme.base

import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.coorchice.library.SuperTextView
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.umeng.message.PushAgent
import exception.ApiException
import exception.LinkException
import exception.ProfileException
import exception.RatesException
import event.RegisterEvent
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import logging.LogLevel
import logging.Logger
import app.mainthread.MainThreadSchedulers
import org.greenrobot.eventbus.EventBus
import schedulers.IoScheduler
import tel.pingme.R
import tel.pingme.been.VerificationVO
import tel.pingme.greendao.manager.UserSettingsManager
import tel.pingme.init.PingMeApplication
import tel.pingme.network.ApiClient
import tel.pingme.service.receiver.CommonBroadcastReceiver
import tel.pingme.ui.activity.ProofIdentityActivity
import tel.pingme.ui.activity.RechargeActivity
import tel.pingme.ui.activity.RegisterActivity
import tel.pingme.ui.activity.ValidateCaptchaActivity
import tel.pingme.ui.adapter.ColorAdjuster
import tel.pingme.utils.AppRouter
import tel.pingme.utils.ResourceUtils
import tel.pingme.utils.ScreenUtils
import tel.pingme.utils.ToastUtils2
import tel.pingme.widget.BottomDialog
import tel.pingme.widget.LoadingDialog
import tel.pingme.widget.TouchEventListener
import tel.pingme.widget.customDialogBuilder.AlertDialogBuilder

abstract class BaseActivity : AppCompatActivity() {

    /**
     * Set in onPause and cleared at the end of onResume, so only the first resume after creation
     * sees false and calls onRefresh; every resume that follows a pause skips it.
     */
    private var paused = false

    /**
     * Set when initViews applies the status bar style, and readable through isStatusBarTinted.
     */
    private var statusBarTinted = false

    private var statusBar: SuperTextView? = null

    private var titleBar: SuperTextView? = null

    /**
     * The generic error dialog from handleApiError's fallback branch. While it is non-null, no new
     * dialog is built for later errors. Its OK handler sets it back to null.
     */
    private var dialog: BottomDialog? = null

    private var showFlag = false

    /**
     * Observer cache shared by getOrCreateObserver and cancelSubscription. Entries are written
     * under key.toString() and only when autoReset is false.
     */
    private val observers: MutableMap<CharSequence, Observer<*>> = mutableMapOf()

    /**
     * Registered in onStart and unregistered in onStop, so it only receives COMMON_ACTIONS while
     * the activity is visible.
     */
    private val broadcastReceiver = CommonBroadcastReceiver(this)

    /**
     * 全局的触摸事件监听器
     */
    private val touchListeners = mutableListOf<TouchEventListener>()

    /**
     * Starts at -2 and is replaced only when a ProfileException arrives, using
     * AppRouter.getProfileStatus. Each onResume passes it to AppRouter.handleVirtualPhoneMode.
     */
    private var profileStatus: Int = -2
    /**
     * Written by AppRouter callbacks in onResume and in the ProfileException path. A callback
     * value of 2 is turned back into -1, which is also the starting value.
     */
    private var pendingStatus = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Android requires window features to be requested before any content is added, so this
        // must stay ahead of preSetup and initContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        preSetup()

        supportActionBar?.hide()

        // Subclasses set their layout here. The findViewById lookups in initViews depend on it
        // having run first.
        initContentView()

        PushAgent.getInstance(this).onAppStart()


        // An IllegalStateException from missing extras, or one thrown inside onBundleReady, makes
        // the activity call finish(). finish() only schedules the close, so onCreate still goes on
        // to initViews and setupBackButton.
        if (needsBundle()) {
            try {
                onBundleReady(intent.extras ?: throw IllegalStateException("请 保证 bundle 不为空"))
            } catch (e: IllegalStateException) {
                //this activity is not launched correctly, just finish it for safe
                finish()
            }
        }


        initViews()

        setupBackButton()

        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }



    protected open fun preSetup() {

    }

    /**
     * Subclasses that override this should call super to keep the bar lookups and tinting. Both
     * bars get a ColorAdjuster with the same colour. applyStatusBarStyle always returns true, so
     * the view R.id.i8, when present, is always resized to the status bar height.
     */
    protected open fun initViews() {

        statusBar = findViewById(R.id.B)

        statusBar?.addAdjuster(ColorAdjuster(ResourceUtils.getColor(R.color.w)))

        titleBar = findViewById(R.id.Q4)

        titleBar?.addAdjuster(ColorAdjuster(ResourceUtils.getColor(R.color.w)))

        if (applyStatusBarStyle(true)) {
            statusBarTinted = true
            findViewById<SuperTextView>(R.id.i8)?.let(this::adjustStatusBarHeight)
        }
    }


    /**
     * Tapping the view held in statusBar acts as back. This runs after initViews, so the view is
     * already resolved; if it was not found, no listener is set.
     */
    protected open fun setupBackButton() {
        statusBar?.setOnClickListener {
            onBackPressed()
        }
    }

    open fun initContentView() { setContentView(getLayoutId()) }
    protected open fun getLayoutId(): Int = 0


    override fun onPause() {
        super.onPause()
        paused = true
        // Toasts owned by this activity are cancelled so they do not outlive it on screen.
        ToastUtils2.cancel(this)
    }

    override fun onResume() {
        super.onResume()

        if (!paused) {
            onRefresh()
        }

        paused = false

        // Only the first callback does anything: it writes AppRouter's new pending status back
        // into pendingStatus. The other four callbacks are empty.
        AppRouter.handleVirtualPhoneMode(
            null,
            this,
            pendingStatus,
            profileStatus,
            { updateStatus -> pendingStatus = updateStatus },
            {
            },
            {
            },
            {
            },
            {
            }
        )
    }

    /**
     * Hook called only on the resume that follows creation; see paused.
     */
    protected open fun onRefresh() {

    }

    override fun onStart() {
        super.onStart()

        // The three-argument registerReceiver with flags exists from API 26. Older versions fall
        // back to the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(
                broadcastReceiver,
                CommonBroadcastReceiver.getReceiverFilter(),
                Context.RECEIVER_NOT_EXPORTED
            )
        } else {
            registerReceiver(
                broadcastReceiver,
                CommonBroadcastReceiver.getReceiverFilter()
            )
        }

    }

    override fun onStop() {
        super.onStop()
        unregisterReceiver(broadcastReceiver)
    }


    /**
     * Adapts the callbacks into an RxJava Observer. onSubscribe ignores the Disposable, so
     * cancelling is left to the wrapper and to AutoDispose. onNext and onComplete forward
     * directly. onError does nothing at all when errorCallback is null.
     */
    private fun <T> TransformObserverToActivityObserver(
        completeCallback: Action?,
        errorCallback: Consumer<Throwable>?,
        currentActivity: BaseActivity,
        specifiedCode: IntArray,
        nextCallback: Consumer<in T>
    ): Observer<T> {
        return object : Observer<T> {
            override fun onSubscribe(d: Disposable) {
                //ignore
            }

            override fun onNext(item: T) {
                nextCallback.accept(item)
            }

            override fun onError(e: Throwable) {
                errorCallback?.let { errorHandle ->
                    try {
                        // RatesException goes only to the onNetworkError hook, and only while the
                        // activity is not finishing. The caller's error consumer is not called on
                        // this path.
                        if (e is RatesException) {
                            if (!currentActivity.isFinishing) {
                                currentActivity.onNetworkError(e, errorHandle)
                            }
                        } else if (e is LinkException) {
                            if (!currentActivity.isFinishing) {
                                AlertDialogBuilder(currentActivity)
                                    .setIcon(R.mipmap.g4)
                                    .setMessage(e.result.content)
                                    .setPositiveButton(R.string.Aa, { dialog, _ ->
                                        dialog.dismiss()

                                        ToastUtils2.openLink(currentActivity, e.result.link)
                                    }, false)
                                    .setCancelButton(R.string.oc, null, R.color.p)
                                    .create()
                                    .show()
                            }
                        } else if (e is ProfileException) {
                            // The profile status is recomputed from the server result. This path
                            // runs even while finishing. errorHandle is reached only if
                            // AppRouter.checkProfileStatus invokes the callback.
                            currentActivity.profileStatus = AppRouter.getProfileStatus(
                                e.result.profileStatus,
                                e.result.useCaseStatus
                            )

                            AppRouter.checkProfileStatus(
                                currentActivity.profileStatus,
                                e.result.needSetPhone,
                                currentActivity
                            ) { updateStatus ->
                                currentActivity.pendingStatus = updateStatus

                                // Example: a callback value of 2 leaves pendingStatus at -1, so
                                // the next onResume passes -1 to handleVirtualPhoneMode.
                                if (currentActivity.pendingStatus == 2) {
                                    currentActivity.pendingStatus = -1
                                }

                                errorHandle.accept(e)
                            }
                        } else if (e is ApiException) {
                            // Return codes the caller listed in specifiedCode skip handleApiError
                            // and go straight to the consumer. For example, passing 100010
                            // delivers that error to onError instead of opening
                            // ValidateCaptchaActivity.
                            if (!currentActivity.isFinishing && !specifiedCode.contains(e.returnCode)) {
                                currentActivity.handleApiError(e, errorHandle)
                            } else {
                                errorHandle.accept(e)
                            }
                        } else {
                            errorHandle.accept(e)
                        }
                    } catch (e: Exception) {
                        // Any exception thrown while handling, including one from the caller's
                        // consumer, is logged and swallowed so it does not reach the stream.
                        Logger.error(e)
                    }
                }
            }

            override fun onComplete() {
                completeCallback?.run()
            }
        }
    }

    /**
     * The default body ignores both arguments, so without an override a RatesException reaches no
     * callback.
     */
    protected open fun onNetworkError(e: RatesException, onError: Consumer<Throwable>) {  }


    /**
     * With autoReset false, a cached observer for the key is returned as is, and the
     * onNext/onError/onComplete passed on this call are ignored in favour of the first
     * registration. With autoReset true, a fresh observer is always built and never stored.
     */
    private fun <T> getOrCreateObserver(
        key: CharSequence,
        onNext: Consumer<in T>,
        onError: Consumer<Throwable>?,
        onComplete: Action?,
        autoReset: Boolean,
        vararg specifiedCode: Int
    ): Observer<T> {
        val ob = observers[key] as? Observer<T>
        val observable: Observer<T>
        if (ob == null || autoReset) {
            // The adapter is wrapped in ManagerOModule; cancelSubscription checks for that type to
            // call cancel().
            observable = ManagerOModule(
                TransformObserverToActivityObserver(
                    onComplete,
                    onError,
                    this,
                    specifiedCode,
                    onNext
                )
            )

            if (!autoReset) {
                observers[key.toString()] = observable
            }
        } else {
            observable = ob
        }
        return observable
    }

    /**
     * Throws IllegalArgumentException when observable or onNext is null. Upstream work runs on the
     * IO scheduler and results arrive on the main thread. AutoDispose ties the subscription to
     * this activity's lifecycle, ending it at the event that mirrors the one active at subscribe
     * time, for example onDestroy for onCreate.
     */
    fun <T> subscribeWithKey(
        key: CharSequence,
        observable: Observable<T>?,
        onNext: Consumer<in T>?,
        onError: Consumer<Throwable>?,
        onComplete: Action? = null,
        autoReset: Boolean = false,
        vararg specifiedCode: Int
    ) {

        if (onNext == null || observable == null) {
            throw IllegalArgumentException("observable or onNext can not be null")
        }

        val target = getOrCreateObserver(
            key,
            onNext,
            onError,
            onComplete,
            autoReset,
            *specifiedCode
        )

        observable.subscribeOn(IoScheduler.io())
            .observeOn(MainThreadSchedulers.mainThread())
            .doFinally {
                // With autoReset, target.onComplete is also invoked after the stream ends for any
                // reason, including error or disposal, so the completion callback always runs
                // then.
                if (autoReset) {
                    target.onComplete()
                }
            }
            .`as`(
                AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycle))
            )?.subscribe(target)
    }

    /**
     * Uses the cached observer for the key, with a completion callback.
     */
    fun <T> subscribeNoReset(
        key: CharSequence,
        observable: Observable<T>?,
        onNext: Consumer<in T>?,
        onError: Consumer<Throwable>?,
        onComplete: Action?,
        vararg specifiedCode: Int
    ) {
        subscribeWithKey(
            key,
            observable,
            onNext,
            onError,
            onComplete,
            false,
            *specifiedCode
        )
    }

    /**
     * Passes no completion callback; the caller chooses whether the observer is cached.
     */
    fun <T> subscribeInternal(
        key: CharSequence,
        observable: Observable<T>?,
        onNext: Consumer<in T>,
        onError: Consumer<Throwable>?,
        autoReset: Boolean,
        vararg specifiedCode: Int
    ) {
        subscribeWithKey(
            key,
            observable,
            onNext,
            onError,
            null,
            autoReset,
            *specifiedCode
        )
    }

    /**
     * The most common form: a cached observer with no completion callback. A second call with the
     * same key keeps the first call's callbacks.
     */
    fun <T> subscribeSimple(
        key: CharSequence,
        observable: Observable<T>?,
        onNext: Consumer<in T>,
        onError: Consumer<Throwable>?,
        vararg specifiedCode: Int
    ) {
        subscribeInternal(
            key,
            observable,
            onNext,
            onError,
            false,
            *specifiedCode
        )
    }

    fun <T> subscribeAutoReset(key: CharSequence, observable: Observable<T>?, onNext: Consumer<in T>, onError: Consumer<Throwable>?, autoReset: Boolean) =
        subscribeInternal(key, observable, onNext, onError, autoReset)

    fun <T> subscribeCached(key: CharSequence, observable: Observable<T>?, onNext: Consumer<in T>, onError: Consumer<Throwable>?, autoReset: Boolean) =
        subscribeInternal(key, observable, onNext, onError, autoReset)

    fun <T> subscribeWithRetry(key: CharSequence, observable: Observable<T>?, onNext: Consumer<in T>, onError: Consumer<Throwable>?, errorCode: Int) =
        subscribeWithKey(key, observable, onNext, onError, null, false, errorCode)

    /**
     * Unlike subscribeWithKey, this is not bound to the lifecycle through AutoDispose and has no
     * doFinally, so the stream keeps running after the activity stops. Only observable is
     * null-checked, because onNext is non-null by type.
     */
    fun <T> subscribeInBackground(
        key: CharSequence,
        observable: Observable<T>?,
        onNext: Consumer<in T>,
        onError: Consumer<Throwable>?,
        vararg specifiedCode: Int
    ) {

        if (observable == null) {
            throw IllegalArgumentException("observerInBackground observable or onNext can not be null")
        }

        val target = getOrCreateObserver(
            key,
            onNext,
            onError,
            null,
            false,
            *specifiedCode
        )

        observable.subscribeOn(IoScheduler.io())
            .observeOn(MainThreadSchedulers.mainThread())
            .subscribe(target)
    }


    /**
     * Chooses a dialog or screen by return code. In every branch, onError is called only from a
     * button handler or not at all, never right away.
     */
    fun handleApiError(e: ApiException, onError: Consumer<Throwable>) {
        when (e.returnCode) {
            // Both buttons forward the error; the positive one also opens RechargeActivity first.
            300002, 400001 -> {
                AlertDialogBuilder(this)
                    .setIcon(AppRouter.getDialogIconResId())
                    .setTitle(ResourceUtils.getString(R.string.N2))
                    .setMessage(e.message)
                    .setNegativeButton(R.string.oc) { dialog, _ ->
                        dialog.dismiss()
                        onError.accept(e)
                    }
                    .setPositiveButton(R.string.h6) { dialog, _ ->
                        RechargeActivity.start(this@BaseActivity, ResourceUtils.getString(R.string.oc))
                        dialog.dismiss()
                        onError.accept(e)
                    }
                    .create()
                    .show()
            }
            100010 -> {
                // the server asks for a captcha before going on
                LoadingDialog.dismissDialog(this)
                // e.message must be non-null here, because !! throws otherwise. onError is not
                // called on this path.
                ValidateCaptchaActivity.startWithMessage(this, e.message!!)
            }
            // The negative button has no listener, so onError fires only from the positive button.
            400000 -> {
                AlertDialogBuilder(this)
                    .setIcon(AppRouter.getDialogIconResId())
                    .setTitle(ResourceUtils.getString(R.string.C1))
                    .setMessage(e.message)
                    .setNegativeButton(R.string.oc, null)
                    .setPositiveButton(R.string.t8) { dialog, _ ->
                        dialog.dismiss()
                        onError.accept(e)
                    }
                    .create()
                    .show()
            }
            // Both buttons forward the error and then go back. The positive one also starts
            // RegisterActivity with 10 first.
            100025 -> {
                LoadingDialog.dismissDialog(this)
                AlertDialogBuilder(this)
                    .setIcon(AppRouter.getRegisterIconResId())
                    .setTitle(e.returnTitle)
                    .setMessage(e.message)
                    .setNegativeButton(R.string.oc) { dialog, _ ->
                        onError.accept(e)
                        dialog?.dismiss()
                        this@BaseActivity.onBackPressed()
                    }
                    .setPositiveButton(R.string.B9) { dialog, _ ->
                        dialog?.dismiss()
                        RegisterActivity.start(
                            this@BaseActivity,
                            ResourceUtils.getString(R.string.oc),
                            10
                        )
                        onError.accept(e)
                        this@BaseActivity.onBackPressed()
                    }
                    .create()
                    .show()
            }
            100026, 100027 -> {
                LoadingDialog.dismissDialog(this)
                // kycStatus chooses among three dialogs: 1 has a single button that goes back; 100
                // offers ProofIdentityActivity or cancel, both going back; any other value
                // branches on the return code.
                when (e.kycStatus) {
                    1 -> {
                        AlertDialogBuilder(this)
                            .setIcon(AppRouter.getDialogIconResId())
                            .setTitle(e.returnTitle)
                            .setMessage(e.message)
                            .setPositiveButton(R.string.Dc) { dialog, _ ->
                                dialog?.dismiss()
                                onError.accept(e)
                                this@BaseActivity.onBackPressed()
                            }
                            .create()
                            .show()
                    }
                    100 -> {
                        AlertDialogBuilder(this)
                            .setIcon(AppRouter.getDialogIconResId())
                            .setTitle(e.returnTitle)
                            .setMessage(e.message)
                            .setPositiveButton(R.string.U8) { dialog, _ ->
                                dialog?.dismiss()
                                ProofIdentityActivity.start(this@BaseActivity)
                                onError.accept(e)
                                this@BaseActivity.onBackPressed()
                            }
                            .setNegativeButton(R.string.k3) { dialog, _ ->
                                dialog?.dismiss()
                                onError.accept(e)
                                this@BaseActivity.onBackPressed()
                            }
                            .create()
                            .show()
                    }
                    else -> {
                        AlertDialogBuilder(this)
                            .setTitle(e.returnTitle)
                            .setIcon(AppRouter.getVerifyIconResId())
                            .setMessage(e.message)
                            .setNegativeButton(R.string.k3) { dialog, _ ->
                                dialog?.dismiss()
                                onError.accept(e)
                            }
                            .setPositiveButton(R.string.U8) { dialog, _ ->
                                dialog?.dismiss()
                                when (e.returnCode) {
                                    100026 -> {
                                        RegisterActivity.start(
                                            this@BaseActivity,
                                            ResourceUtils.getString(R.string.oc),
                                            10,
                                            100026
                                        )
                                        // buttonStatus is set to 2 before the consumer runs, so
                                        // the consumer sees it on the exception it receives.
                                        e.buttonStatus = 2
                                        onError.accept(e)
                                        this@BaseActivity.onBackPressed()
                                    }
                                    100027 -> {
                                        ProofIdentityActivity.start(this@BaseActivity)
                                        onError.accept(e)
                                        this@BaseActivity.onBackPressed()
                                    }
                                }
                            }
                            .create()
                            .show()
                    }
                }
            }
            else -> {
                com.blankj.utilcode.util.n_2.t(e.message)

                // While an earlier generic dialog is still open, no dialog is shown for this
                // error, and its onError is not called from here.
                if (dialog == null) {
                    dialog = AlertDialogBuilder(this)
                        .setIcon(AppRouter.getDialogIconResId())
                        .setMessage(e.message)
                        .setOkButton { dialogInternal, _ ->
                            dialogInternal.dismiss()
                            dialog = null
                            onError.accept(e)
                        }
                        .create()

                    // When returnTitle is non-empty, the untitled dialog built just above is
                    // replaced unshown by a titled one.
                    if (!e.returnTitle.isNullOrEmpty()) {
                        dialog = AlertDialogBuilder(this)
                            .setIcon(AppRouter.getDialogIconResId())
                            .setMessage(e.message)
                            .setTitle(e.returnTitle)
                            .setOkButton { dialogInternal, _ ->
                                dialogInternal.dismiss()
                                dialog = null
                                onError.accept(e)
                            }
                            .create()
                    }

                    dialog?.show()
                }

                // Stack traces are printed only at LogLevel.FULL.
                if (Logger.getSettings().getLogLevel() == LogLevel.FULL) {
                    e.printStackTrace()
                }

                // these codes mean the account must be logged out
                when (e.returnCode) {
                    200017,
                    200039,
                    100014 -> {
                        // The key "logout" goes through subscribeSimple's cache, so repeated
                        // logout triggers reuse the first observer and its callbacks.
                        subscribeSimple(
                            "logout",
                            fetchVerification(),
                            Consumer<VerificationVO> {
                                Logger.log("because of the return code from network, account Logout success")
                            },
                            Consumer<Throwable> { t ->
                                Logger.error(t)
                                clearAccountData()
                            })
                    }
                }
            }
        }
    }

    /**
     * Does nothing for an empty map or an unknown key. A ManagerOModule entry is cancelled; any
     * other observer gets onComplete instead. The entry is then removed under key.toString().
     */
    fun cancelSubscription(key: CharSequence) {
        if (observers.isEmpty()) {
            return
        }

        if (observers.containsKey(key)) {
            observers.get(key)?.let {
                if (it is ManagerOModule<*>) {
                    it.cancel()
                } else {
                    it.onComplete()
                }
            }

            observers.remove(key.toString())
        }
    }

    /**
     * Listeners are only added; nothing in this class removes them, so they stay for the
     * activity's lifetime.
     */
    fun addTouchListener(touchListener: TouchEventListener) {
        touchListeners.add(touchListener)
    }

    open fun onPostInit() {

    }

    fun isLoggedIn(): Boolean {
        return PingMeApplication.mApp.userSessionManager.hasToken()
    }

    /**
     * Only ACTION_DOWN is inspected. A listener that returns true consumes the event, which skips
     * the remaining listeners and the normal dispatch.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev != null && ev.action == MotionEvent.ACTION_DOWN) {
            val view = currentFocus

            if (shouldHideKeyboard(view, ev)) {
                ToastUtils2.cancel(this)
            }

            touchListeners.forEach {
                if (it.onTouch(ev, view)) {
                    return true
                }
            }
        }

        return super.dispatchTouchEvent(ev)
    }

    /**
     * True only when an EditText has focus and the touch falls in the region that getTouchHideMode
     * selects. Example: an EditText at top 200 with height 100 gives true in Above mode for rawY
     * below 190, and in Below mode for rawY above 310. In Always mode, rawY 250 with rawX inside
     * the width gives false.
     */
    private fun shouldHideKeyboard(v: View?, ev: MotionEvent?): Boolean {
        when {
            v != null && v is EditText && ev != null -> {
                val l = intArrayOf(0, 0)

                v.getLocationInWindow(l)

                return when (getTouchHideMode()) {
                    TouchHideMode.Always -> {
                        val left = l[0]
                        val top = l[1]
                        val bottom = top + v.getMeasuredHeight()
                        val right = left + v.getMeasuredWidth()

                        !(ev.rawX > left
                                && ev.rawX < right
                                && ev.rawY > top
                                && ev.rawY < bottom)
                    }
                    TouchHideMode.Above -> {
                        //one more 10 px for editText
                        !(ev.rawY >= l[1] - 10)
                    }
                    TouchHideMode.Below -> {
                        //one more 10 px for editText
                        !(ev.rawY <= l[1] + v.getMeasuredHeight() + 10)
                    }
                }
            }
            else -> return false
        }
    }

    /**
     * Hook chosen by subclasses; the default treats any touch outside the field's bounds as a hit.
     */
    protected open fun getTouchHideMode(): TouchHideMode {
        return TouchHideMode.Always
    }

    /**
     * Returning true makes onCreate require intent extras and allows requiredBundle to be read.
     */
    protected open fun needsBundle(): Boolean {
        return false
    }

    fun setShowFlag(showFlag: Boolean) {
        this.showFlag = showFlag
    }

    /**
     * Resets local state tied to the signed-in account: token, scores, encryption cache, caller ID
     * fields, SMS date, chat list flag and missed call count. It then drops the login interceptor
     * and posts RegisterEvent(false).
     */
    fun clearAccountData() {
        PingMeApplication.mApp.cloudContactDaoManager.detachAll()
        PingMeApplication.mApp.userSessionManager.clearUserSessions()
        PingMeApplication.mApp.contactManager.deleteAll()
        UserSettingsManager.setFirstUploadContactTag(true)
        PingMeApplication.mApp.sipProfileInfoManager.clearSipProfileInfos()
        PingMeApplication.mApp.sipSessionManager.clearSipSessions()

        val info = UserSettingsManager.getUserSettingsInfo()
        info.MY_CALLER_ID = ""
        info.MY_CALLER_ID_TEL_CODE = ""
        UserSettingsManager.saveUserSettingsInfo(info)

        UserSettingsManager.formattedLastSmsListDate = ""
        UserSettingsManager.isShouldGetChatList = true
        UserSettingsManager.setMissCallCount(0)

        ApiClient.clearLoginInterceptor()
        EventBus.getDefault().post(RegisterEvent(false))
    }

    fun isStatusBarTinted() = statusBarTinted

    protected fun getStatusBar(): SuperTextView? = statusBar

    protected fun getTitleBar(): SuperTextView? = titleBar

    /**
     * Assumes the bar's parent is a LinearLayout; any other layout params make this cast throw
     * ClassCastException.
     */
    protected open fun adjustStatusBarHeight(statueBar: SuperTextView) {
        val params: LinearLayout.LayoutParams =
            statueBar.layoutParams as LinearLayout.LayoutParams
        params.height = ScreenUtils.getStatusBarHeight()
        statueBar.setLayoutParams(params)
    }

    /**
     * Always returns true. It makes the status bar transparent and lays content out behind it,
     * which is why initViews resizes a spacer view. With tint true, the light status bar flag asks
     * for dark icons.
     */
    private fun applyStatusBarStyle(tint: Boolean): Boolean {
        window.also {
            it.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            it.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            it.statusBarColor = Color.TRANSPARENT

            if (tint) {
                it.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            } else {
                it.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            }
        }

        return true
    }

    /**
     * Calls the logout API. Success (in map) and failure (in onErrorReturn) both clear account
     * data, and a failure is turned into an empty VerificationVO, so subscribers always get
     * onNext. Each emission then posts RegisterEvent(false) once from clearAccountData and once
     * here.
     */
    val verificationObservable get() = fetchVerification()

    fun logout() = fetchVerification()

    fun fetchVerification(): Observable<VerificationVO> = PingMeApplication
        .mApp
        .domain
        .checkVerification()
        .subscribeOn(IoScheduler.io())
        .map {
            clearAccountData()
            it
        }
        .onErrorReturn {
            clearAccountData()
            VerificationVO()
        }
        .doOnNext {
            EventBus.getDefault().post(RegisterEvent(false))
        }

    /**
     * Throws IllegalStateException when needsBundle is false or the intent has no extras.
     */
    protected val requiredBundle: Bundle
        get() {

            if (!needsBundle()) {
                throw IllegalStateException("不允许提供 bundle")
            }

            return intent.extras ?: throw IllegalStateException("请 保证 bundle 不为空")
        }

    /**
     * Called from onCreate before initViews with non-null extras. An IllegalStateException thrown
     * here finishes the activity.
     */
    protected open fun onBundleReady(bundle: Bundle) {

    }

    /**
     * Selects the hit region shouldHideKeyboard tests against the focused EditText.
     */
    enum class TouchHideMode {
        Always, Above, Below
    }

}
