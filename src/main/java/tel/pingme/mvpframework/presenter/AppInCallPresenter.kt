/*
 * Drives an in-call screen: it places outgoing calls and caller lookups through CallRepository,
 * sends keypad, speaker and mute actions to the application's statusProvider, and reacts to local
 * broadcasts about call state, new incoming calls and VoIP cancellation. A CALL_CHANGED broadcast
 * goes through updateCallState to applyCallState on the UI thread, which updates the view and, on
 * state 5, starts a one-second timer that keeps elapsedMillis. elapsedMillis, callState and
 * recordId are shared between the timer, the receiver and onCallEnded. onCallEnded saves the
 * recent-call record, unregisters the receiver, hangs up and finally runs finishListener. Most
 * failure and cancel paths call showKey("") on the view.
 */
package tel.pingme.mvpframework.presenter

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.TextUtils
import android.view.View
import broadcast.LocalBroadcasts
import com.blankj.utilcode.util.o_2
import com.coorchice.library.SuperTextView
import com.wang.avi.R
import tel.pingme.widget.customDialogBuilder.AlertDialogBuilder
import app.dialog.MessageDialogBuilder
import exception.CallCancelledException
import exception.CallFailureException
import exception.MissingPermissionException
import event.BalanceCheckEvent
import app.ui.view.CallTimerView
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import logging.Logger
import app.model.RecentVO
import app.base.BasePresenter
import org.greenrobot.eventbus.EventBus
import permission.PermissionChecker
import permission.PermissionRequester
import app.repository.CallRepository
import app.message.UserSettingsPrefs
import tel.pingme.R.id
import tel.pingme.base.BaseActivity
import tel.pingme.been.ZipVO
import tel.pingme.init.PingMeApplication
import tel.pingme.service.AppInCallForegroundService
import tel.pingme.ui.activity.MainActivity
import tel.pingme.utils.AppUtils
import tel.pingme.utils.CallHelper
import tel.pingme.utils.CallMessageHandler
import tel.pingme.utils.FormatUtils
import tel.pingme.utils.NotificationUtils
import tel.pingme.utils.ResourceUtils
import tel.pingme.utils.TaskExecutor
import tel.pingme.widget.FinishListener
import util.StringUtils

/**
 * Presenter bound to a CallTimerView; every view call goes through getView()?, so it is skipped
 * when no view is attached.
 */
class AppInCallPresenter : BasePresenter<CallTimerView> {

    constructor(activity: BaseActivity) : super(activity) {}

    /**
     * Set only when the user accepts the incoming-call dialog, and invoked as the last step of
     * onCallEnded, so the new call's bundle is dispatched only after the current call is torn
     * down.
     */
    private var finishListener: FinishListener? = null

    /**
     * -1 means the timer has not started; state 5 sets it to 0 and starts ticking, and each tick
     * adds 1000, so after three ticks it holds 3000.
     */
    private var elapsedMillis: Long = -1
    /**
     * Serializes the handling of CALL_CHANGED broadcasts inside the receiver.
     */
    private val callLock = Any()
    /**
     * Local copy of the speaker setting; it changes only when a statusProvider exists, so it can
     * differ from the provider's own state.
     */
    private var speakerOn: Boolean = false

    /**
     * Flag passed to setMicMuted by toggleRecording.
     */
    private var recordingOn: Boolean = false

    /**
     * An empty value means no recording id is held; startRecord fills it from queryPreference, and
     * both startRecord and onCallEnded clear it before calling restartService.
     */
    private var recordId: String = ""
    /**
     * Filled from the searchCaller result in initSystemCall; while it is null, onCallEnded saves
     * no recent-call entry.
     */
    private var callState: RecentVO? = null

    private val callApi = CallRepository()

    /**
     * Any value of 0 or more makes a later state 5 skip starting the timer, because applyCallState
     * only starts it from a negative value.
     */
    fun setElapsed(elapsed: Long) {
        this.elapsedMillis = elapsed
    }

    /**
     * Must run before call broadcasts can reach the presenter; onViewDestroyed and onCallEnded
     * both unregister the same receiver.
     */
    fun registerCallReceiver() {
        val filter = IntentFilter()
        filter.addAction("tel.pingme.service.CALL_CHANGED")
        filter.addAction("tel.pingme.service.MessageService.voipCancelAction")
        filter.addAction("tel.pingme.service.MessageService.voipCancelAction.auto")
        filter.addAction("tel.pingme.service.CALL_NEW_CALL_IS_COMING")
        filter.addAction(Intent.ACTION_SCREEN_ON)
        filter.addAction(Intent.ACTION_SCREEN_OFF)
        LocalBroadcasts.getInstance(getActivity()).registerReceiver(callReceiver, filter)
    }

    /**
     * Returns the speaker state after the toggle, or the unchanged state when no statusProvider
     * exists.
     */
    fun toggleSpeaker(): Boolean {
        val callManager = PingMeApplication.mApp

        if (callManager.statusProvider != null) {
            speakerOn = !speakerOn
            callManager.statusProvider!!.setSpeakerOn(speakerOn)
        }
        return speakerOn
    }

    /**
     * Cancels the notification with this fixed id and stops the foreground call service started by
     * startForegroundCall.
     */
    fun stopCallService() {
        NotificationUtils.getNotificationManager().cancel(213124434)
        val intent = Intent(getActivity(), AppInCallForegroundService::class.java)
        getActivity().stopService(intent)
    }

    /**
     * Fetches the rate text with getRateText and shows it as spannable text; it does nothing while
     * no view is attached.
     */
    fun sendPhoneNumberDtmf(destCall: String, destTel: String, thirdParty: Boolean) {
        if (!isViewAttached) return
        getActivity().subscribeSimple(
            "answerRates",
            callApi.getRateText(destCall, destTel, thirdParty),
            { showAnswerRates(it) },
            { getView()?.onError(it) }
        )
    }

    /**
     * doOnSubscribe runs onCallSubscribe as soon as the request is subscribed, and every argument
     * is passed on to handleCallError so that a granted permission can retry the same call.
     */
    fun makeCall(toCall: String, telCode: String, destCall: String,
                 destTel: String, country: String, destCountry: String,
                 thirdParty: Boolean) {
        getActivity().subscribeSimple(
            "callAction", callApi.callLegOut(toCall, telCode, destCall,
                destTel, country, destCountry, thirdParty, getActivity()).doOnSubscribe {
                onCallSubscribe(it)
            },
            { onCallResult(it) },
            { handleCallError(it, toCall, telCode, destCall, destTel, country, destCountry, thirdParty) }
        )
    }

    /**
     * Sends the digit as text (7 becomes "7") as DTMF; it does nothing and logs nothing when there
     * is no statusProvider.
     */
    fun onNumberClick(number: Int) {
        val callManager = PingMeApplication.mApp
        if (callManager.statusProvider != null) {
            callManager.statusProvider!!.sendDtmf(number.toString())
            Logger.i("click number: $number")
        }
    }

    fun onSignClick(sign: String) {
        val callManager = PingMeApplication.mApp
        if (callManager.statusProvider != null) {
            callManager.statusProvider!!.sendDtmf(sign)
            Logger.i("click sign: $sign")
        }
    }

    /**
     * With a statusProvider it shuts the provider down; without one it falls back to showKey(""),
     * the same path the failure handlers use.
     */
    fun endCall() {
        val callManager = PingMeApplication.mApp
        if (callManager.statusProvider != null) {
            callManager.statusProvider!!.shutdown()
        } else {
            getView()?.showKey("")
        }
    }

    fun startForegroundCall(userName: String) {
        if (!isViewAttached) return

        val intent = Intent(getActivity(), AppInCallForegroundService::class.java)
        intent.putExtra("user_name", userName)

        // From Android O (API 26) on, starting a background service with startService can be
        // refused, so startForegroundService is used there instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getActivity().startForegroundService(intent)
        } else {
            getActivity().startService(intent)
        }
    }

    fun getElapsed(): Long {
        return elapsedMillis
    }

    /**
     * Looks up the caller only when RECORD_AUDIO is granted, storing the result as callState.
     * Otherwise it shows one of two dialogs: one sends the user to app settings, the other
     * requests the permission at runtime and calls this method again when it is granted.
     */
    @SuppressLint("InvalidWakeLockTag")
    fun initSystemCall(number: String, telCode: String, country: String, callerName: String) {
        if (!isViewAttached) return

        val iconResId = AppUtils.getOneDecimalFormat()
        val appName = ResourceUtils.getString2(R.string.app_name)
        if (PermissionChecker.hasPermission(getActivity(), "android.permission.RECORD_AUDIO")) {
            getActivity().subscribeSimple(
                "initSystem", callApi.searchCaller(number, telCode, country, callerName),
                { onCallInitialized(it) },
                { onInitError(it) }
            )
        } else {

            // The first entry of the returned array fills the permission-name placeholder in the
            // dialog title and message below.
            val permissionName = PermissionRequester.request(getActivity(), "android.permission.RECORD_AUDIO")[0]

            // Takes the settings branch only when the permission was saved as already asked and
            // the system says a rationale should be shown; any other case takes the
            // runtime-request branch.
            if (UserSettingsPrefs.getPermission("android.permission.RECORD_AUDIO")
                && PermissionChecker.shouldShowRationale(getActivity(), "android.permission.RECORD_AUDIO")) {
                val title = String.format(ResourceUtils.getString2(2131689776), appName, permissionName)
                val message = String.format(ResourceUtils.getString2(2131689777), appName, permissionName)
                AlertDialogBuilder(getActivity())
                    .setTitle(title)
                    .setMessage(message)
                    .setIconResId(iconResId)
                    .setHeaderImage(2131165190)
                    .setPadding(ResourceUtils.getDimensionPixels(2131165214), ResourceUtils.getDimensionPixels(2131165214))
                    .setPositiveButtonWithListener(2131689648, DialogInterface.OnClickListener { dialog, _ ->

                        dialog?.dismiss()
                        // Both dialog buttons end with showKey(""), so the call screen is handed
                        // back even while the user is in settings.
                        AppUtils.openAppSettings(getActivity())
                        getView()?.showKey("")

                    }).setNegativeListener(DialogInterface.OnClickListener { dialog, _ ->
                        dialog?.dismiss()
                        getView()?.showKey("")
                    }).build().show()
            } else {

                val title = String.format(ResourceUtils.getString2(2131689776), appName, permissionName)
                val message = String.format(ResourceUtils.getString2(2131689888), appName, permissionName)
                AlertDialogBuilder(getActivity())
                    .setTitle(title)
                    .setMessage(message)
                    .setIconResId(iconResId)
                    .setHeaderImage(2131165190)
                    .setPadding(ResourceUtils.getDimensionPixels(2131165214), ResourceUtils.getDimensionPixels(2131165214))
                    .setPositiveButtonWithListener(2131690123, DialogInterface.OnClickListener { dialog, _ ->
                        dialog.dismiss()
                        // Records that the permission was asked, so a later attempt can reach the
                        // settings branch above.
                        UserSettingsPrefs.savePermission("android.permission.RECORD_AUDIO")
                        PermissionChecker.with(getActivity()).runtime().permission("android.permission.RECORD_AUDIO").onGranted {
                            // Re-enters this method; with the permission now granted it goes
                            // straight to searchCaller.
                            initSystemCall(number, telCode, country, callerName)
                        }.onDenied {
                            getView()?.showKey("")
                        }.start()
                    }).setNegativeListener(DialogInterface.OnClickListener { dialog, _ ->
                        dialog.dismiss()
                        getView()?.showKey("")
                    }).build().show()
            }
        }
    }

    /**
     * Pairs with registerCallReceiver and unregisters the same receiver instance.
     */
    fun onViewDestroyed() {
        LocalBroadcasts.getInstance(getActivity()).unregisterReceiver(callReceiver)
    }

    /**
     * Only runs retryPlayCheck and logs the call; it does not start the timer, which only a state
     * 5 broadcast does.
     */
    fun onCallConnected(destNum: String, callNum: String, callId: String) {
        CallMessageHandler.retryPlayCheck()
        Logger.i("call $callId connected: $callNum -> $destNum")
    }

    /**
     * Reports the cancelled call through reportCall; both the result and any error are only passed
     * to o_2.
     */
    fun cancelCall(destNum: String, callNum: String, callId: String) {
        getActivity().subscribeSimple(
            "makeSureCancel", callApi.reportCall(destNum, callNum, callId),
            { o_2.t("makeSureCancel") },
            { o_2.w(it) }
        )
    }

    /**
     * Flips recordingOn and passes it to setMicMuted, so true means the mic is muted; it returns
     * the flag unchanged when there is no statusProvider.
     */
    fun toggleRecording(): Boolean {
        val callManager = PingMeApplication.mApp
        if (callManager.statusProvider != null) {
            recordingOn = !recordingOn
            callManager.statusProvider!!.setMicMuted(recordingOn)
        }
        return recordingOn
    }

    /**
     * Order matters: save the record, post the balance event, unregister the receiver, hang up,
     * return to MainActivity, then run finishListener last so that a pending incoming call is
     * dispatched after everything else.
     */
    fun onCallEnded(phone: String, telCode: String) {
        // A value of -1 means state 5 never arrived, so the saved duration becomes 0 and
        // CallHelper.recordStart is called with the number.
        if (elapsedMillis == -1L) {
            elapsedMillis = 0L
            CallHelper.recordStart(phone, telCode)
        }

        // Runs only after initSystemCall's lookup has succeeded; the recording id is cleared and
        // the service restarted before the entry is saved.
        if (callState != null) {
            callState?.setDuringTime(elapsedMillis)
            callState?.setOutCalling(false)
            callState?.setTimeStamp(System.currentTimeMillis())
            val callManager = PingMeApplication.mApp
            if (callManager.statusProvider != null) {
                recordId = ""
                callManager.statusProvider?.restartService()
            }
            callManager.recentManager.saveRecent(callState!!)
        }

        // Posted on every call end, whether or not a record was saved.
        EventBus.getDefault().post(BalanceCheckEvent(true))

        // Wrapped so that an unregister failure is only logged and the rest of the teardown still
        // runs.
        try {
            LocalBroadcasts.getInstance(getActivity()).unregisterReceiver(callReceiver)
        } catch (e: Throwable) {
            Logger.e(e)
        }

        CallMessageHandler.retryPlayCheck()
        val callProvider = PingMeApplication.mApp.statusProvider
        if (callProvider != null) {
            callProvider.hangUpCalls()
        }

        // Brings the user back to MainActivity when it is not already running.
        if (!AppUtils.isActivityRunning(MainActivity::class.java)) {
            MainActivity.start(getActivity(), null)
        }

        finishListener?.onFinish()
    }

    /**
     * The source emits true once and never completes, and map runs startRecord on it. state and
     * destPhoneNumberInCall fill startRecord's third and fourth parameters.
     */
    fun recordCallEvent(state: String?, destPhoneNumberInCall: String?, callerNum: String?, callerTelCode: String?) {
        if (!isViewAttached) return
        getActivity().subscribeSimple(
            "appInCallRecordEvent", Observable.create(ObservableOnSubscribe<Boolean> { subscriber: ObservableEmitter<Boolean> ->
                subscriber.onNext(true)
            }).map { startRecord(callerNum, callerTelCode, state, destPhoneNumberInCall, it) },
            { onRecordResult(it) },
            { onRecordError(it) }
        )
    }

    /**
     * Toggles recording. With an empty recordId it asks queryPreference for one; otherwise it
     * clears the id and restarts the service. It returns whether an id is now held, so it returns
     * true after a successful start and false after a stop. A false input throws
     * CallCancelledException, which reaches onRecordError.
     */
    @Throws(CallCancelledException::class)
    private fun startRecord(callerNum: String?, callerTelCode: String?, callerCountryCode: String?, callerName: String?, checked: Boolean): Boolean {
        if (checked) {
            if (FormatUtils.isBlank(recordId)) {
                val callManager = PingMeApplication.mApp
                if (callManager.statusProvider != null) {
                    recordId = callManager.statusProvider!!.queryPreference(callerNum, callerTelCode, callerCountryCode, callerName, true)
                }
            } else {
                val callManager = PingMeApplication.mApp
                if (callManager.statusProvider != null) {
                    recordId = ""
                    callManager.statusProvider?.restartService()
                }
            }
            return !FormatUtils.isBlank(recordId)
        } else {
            throw CallCancelledException()
        }
    }

    private fun onRecordResult(result: Boolean) {
        getView()?.setResultFlag(result)
    }

    private fun onRecordError(throwable: Throwable) {
        o_2.w(throwable)
    }

    /**
     * Reschedules itself every 1000 ms with a new RunnableTask, and stops as soon as the view is
     * detached. Each tick posts a display update and then adds 1000 to elapsedMillis.
     */
    private fun startTimer() {

        TaskExecutor.instance.submitDelayed(RunnableTask(Runnable {
            if (isViewAttached) {
                getActivity().runOnUiThread { setElapsedText() }
                elapsedMillis += 1000
                startTimer()
            }
        }), 1000)
    }

    private fun setElapsedText() {
        getView()?.showTime(FormatUtils.formatDurationClock(this.elapsedMillis))
    }

    private val callReceiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent) {
            // Broadcasts without an action are ignored.
            val action = intent.action ?: return

            when (action) {
                "tel.pingme.service.CALL_CHANGED" -> {
                    val app = PingMeApplication.mApp
                    // Without a statusProvider the screen gets showKey("") and the state is not
                    // read.
                    if (app.statusProvider != null) {
                        try {
                            // A missing state extra defaults to 0, which applyCallState turns into
                            // showKey(""). Missing extras throw here, and the catch only logs a
                            // warning.
                            synchronized(callLock) { updateCallState(intent.extras!!.getInt("tel.pingme.service.CALL_CHANGED_STATE", 0)) }
                        } catch (ex: Throwable) {
                            Logger.w("Not able to retrieve calls")
                        }
                    } else {
                        getView()?.showKey("")
                        return
                    }
                }
                "tel.pingme.service.CALL_NEW_CALL_IS_COMING" -> {
                    val extras = intent.extras!!
                    val phone = extras.getString("-CALL_NUM-", "")
                    val callerName = extras.getString("-CALLER_NAME-", "")
                    val telCode = extras.getString("-CALL_TEL_CODE-", "")

                    val destPhoneNumberInCall = extras.getString("-DEST_NUM-", "")
                    val destCallerNum = extras.getString("-DEST_TEL_NUM-", "")


                    // Builds the caller label. A contact name found by telCode and phone replaces
                    // callerName, and with no name at all only the number is shown: telCode "1"
                    // and phone "5550100" give "(+1) 5550100".
                    val callerSource = Observable.create(ObservableOnSubscribe<String> { subscriber ->
                        var name: String? = callerName
                        val sessionStore = PingMeApplication.mApp.contactManager
                        val contactName = sessionStore.findNameByPhone(telCode, phone)
                        if (!StringUtils.isEmpty(contactName)) {
                            name = contactName
                        }
                        if (TextUtils.isEmpty(name)) {
                            subscriber.onNext("(+$telCode) $phone")
                        } else {
                            subscriber.onNext("$name \n (+$telCode) $phone")
                        }
                    })

                    // Builds the destination text from a resource template filled with
                    // destCallerNum and destPhoneNumberInCall, followed by a second resource
                    // string on a new line.
                    val destSource = Observable.create(ObservableOnSubscribe<String> { subscriber ->
                        o_2.t("destTelCode $destCallerNum destNum $destPhoneNumberInCall")

                        val txt1 = ResourceUtils.getString2(2131689782)
                        val txt2 = ResourceUtils.getString2(2131689497)
                        val txt = String.format(txt1, destCallerNum, destPhoneNumberInCall) + "\n" + txt2
                        subscriber.onNext(txt)
                    })

                    // zip pairs the one value from each source into a ZipVO, whose tag1 and tag2
                    // become the dialog title and message.
                    getActivity().subscribeInternal(
                        "newCallComing",
                        Observable.zip<String, String, ZipVO>(callerSource, destSource, BiFunction<String, String, ZipVO> { tag1, tag2 ->
                            ZipVO().apply { this.tag1 = tag1; this.tag2 = tag2 }
                        }),
                        { zipVO ->
                            showCallDialog(extras, zipVO)
                        },
                        { logError(it) },
                        true
                    )
                }
                "tel.pingme.service.MessageService.voipCancelAction.auto" -> {
                    val extras = intent.extras
                    // The automatic cancel is ignored while the answerButton is GONE.
                    if (getActivity().findViewById<SuperTextView>(id.answerButton).visibility == View.GONE) return
                    // Falls back to an empty id when the extras or the key are missing.
                    val callId = extras?.getString("_VOIP_CANCEL_KEY\$_", "") ?: ""
                    getView()?.showKey(callId)
                    return
                }
                "tel.pingme.service.MessageService.voipCancelAction" -> {
                    val extras = intent.extras
                    val callId = extras?.getString("_VOIP_CANCEL_KEY\$_", "") ?: ""
                    getView()?.showKey(callId)
                    return
                }
                else -> return
            }
        }
    }

    /**
     * The receiver may run off the main thread, so the view update is posted to the UI thread.
     */
    private fun updateCallState(state: Int) {
        getActivity().runOnUiThread { applyCallState(state) }
    }

    /**
     * Every state is forwarded to the view. State 5 starts the timer only when elapsedMillis is
     * still negative, so repeated state 5 broadcasts or a value preset through setElapsed do not
     * restart it. States 0 and 6 hand back with showKey(""), and other states have no further
     * effect.
     */
    private fun applyCallState(state: Int) {
        getView()?.setState(state)

        when (state) {
            5 -> {
                synchronized(elapsedMillis) {
                    if (elapsedMillis >= 0) return
                    elapsedMillis = 0
                    startTimer()
                }
            }
            0, 6 -> { getView()?.showKey("") }
        }
    }

    /**
     * Runs retryPlayCheck as soon as the outgoing call request is subscribed.
     */
    private fun onCallSubscribe(disposable: Disposable) {
        CallMessageHandler.retryPlayCheck()
    }

    /**
     * A successful result sets the view state to 0 directly, without applyCallState, so showKey is
     * not triggered; a false result calls showKey("").
     */
    private fun onCallResult(result: Boolean) {
        if (result) {
            getView()?.setState(0)
        } else {
            getView()?.showKey("")
        }
    }

    /**
     * CallFailureException ends with showKey(""). MissingPermissionException opens
     * BLUETOOTH_CONNECT dialogs that branch like those in initSystemCall. Any other error is only
     * logged.
     */
    private fun handleCallError(error: Throwable, toCall: String, telCode: String, destCall: String, destTel: String, country: String, destCountry: String, thirdParty: Boolean) {
        Logger.e(error)
        if (error is CallFailureException) {
            getView()?.showKey("")
        } else if (error is MissingPermissionException) {
            val appName = ResourceUtils.getString2(R.string.app_name)
            if (UserSettingsPrefs.getPermission("android.permission.BLUETOOTH_CONNECT")
                && PermissionChecker.shouldShowRationale(getActivity(), "android.permission.BLUETOOTH_CONNECT")) {
                val title = String.format(ResourceUtils.getString2(2131689480), appName)
                val message = String.format(ResourceUtils.getString2(2131689479), appName, appName)
                AlertDialogBuilder(getActivity())
                    .setTitle(title)
                    .setMessage(message)
                    .setIconResId(AppUtils.getOneDecimalFormat())
                    .setHeaderImage(2131165190)
                    .setPadding(ResourceUtils.getDimensionPixels(2131165214), ResourceUtils.getDimensionPixels(2131165214))
                    .setNegativeButton(2131690261, DialogInterface.OnClickListener { dialog, _ -> onDialogCancel(dialog) }).setPositiveButtonWithListener(2131689820, DialogInterface.OnClickListener { dialog, _ -> openPermissionSettings(dialog) }).build().show()
            } else {
                val title = String.format(ResourceUtils.getString2(2131689480), appName)
                val message = String.format(ResourceUtils.getString2(2131689478), appName, appName)
                AlertDialogBuilder(getActivity())
                    .setTitle(title)
                    .setMessage(message)
                    .setIconResId(AppUtils.getOneDecimalFormat())
                    .setHeaderImage(2131165190)
                    .setPadding(ResourceUtils.getDimensionPixels(2131165214), ResourceUtils.getDimensionPixels(2131165214))
                    .setNegativeButton(2131690261, DialogInterface.OnClickListener { dialog, _ -> onDialogDismiss(dialog) }).setPositiveButtonWithListener(2131689820, DialogInterface.OnClickListener { dialog, _ ->
                        dialog.dismiss()

                        UserSettingsPrefs.savePermission("android.permission.BLUETOOTH_CONNECT")

                        // After the permission is granted, the same call is placed again with the
                        // original arguments.
                        PermissionChecker.with(getActivity()).runtime().permission("android.permission.BLUETOOTH_CONNECT").onGranted {
                            makeCall(toCall, telCode, destCall, destTel, country, destCountry, thirdParty)
                        }.onDenied {

                            Logger.w("call fail because has not bt permission")
                            Logger.e(error)
                            getView()?.showKey("")
                        }.start()
                    }).build().show()
            }
        }
    }

    private fun onDialogCancel(dialog: DialogInterface?) {
        dialog?.dismiss()
        getView()?.showKey("")
    }

    /**
     * Dismisses the dialog, opens app settings and then hands back with showKey("").
     */
    private fun openPermissionSettings(dialog: DialogInterface) {
        dialog.dismiss()
        AppUtils.openAppSettings(getActivity())
        getView()?.showKey("")
    }

    private fun onDialogDismiss(dialog: DialogInterface?) {
        dialog?.dismiss()
        getView()?.showKey("")
    }

    /**
     * Keeps the lookup result for onCallEnded to save, and shows its in-call dialer display text.
     */
    private fun onCallInitialized(state: RecentVO) {
        callState = state
        getView()?.showResult(callState!!.getDisplayInCallDialer())
    }

    /**
     * Only CallFailureException reaches the view; any other error is dropped silently.
     */
    private fun onInitError(error: Throwable) {
        when (error) {
            is CallFailureException -> getView()?.showKey("")
        }
    }

    private fun showAnswerRates(text: SpannableString) {
        getView()?.showSpannableText(text)
    }

    /**
     * The positive button arms finishListener with the incoming bundle and then calls endCall, so
     * the bundle is dispatched when onCallEnded completes. The negative button only dismisses the
     * dialog, and the current call continues.
     */
    private fun showCallDialog(bundle: Bundle, zipVO: ZipVO) {
        MessageDialogBuilder(getActivity())
            .setTitle(zipVO.tag1)
            .setMessage(zipVO.tag2)
            .setPositiveButtonWithListener(2131689487, DialogInterface.OnClickListener { dialog, _ ->
                finishListener = object : FinishListener {
                    override fun onFinish() {
                        CallMessageHandler.dispatchBundle(bundle)
                    }
                }
                dialog?.dismiss()
                endCall()
            }).setNegativeButtonFull(2131689590, DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() }, true).build().show()
    }

    private fun logError(throwable: Throwable) {
        Logger.e(throwable)
    }
}
