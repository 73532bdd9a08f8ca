/*
 * Drives an in-call screen: it places an outgoing call after checking microphone and Bluetooth
 * permissions, then turns local call broadcasts into view updates on the UI thread. Mute, speaker,
 * Bluetooth, DTMF, hang-up and recording requests go through
 * PingMeApplication.mApp.statusProvider, and most of them do nothing when that provider is null. A
 * state-5 broadcast starts a one-second timer that keeps advancing callDuration, and endCall
 * copies that value onto the RecentVO that placeCall stored before saving it to recents. placeCall
 * registers callReceiver when its request is subscribed and endCall unregisters it, after hanging
 * up and running any finish listener set when the user accepted an incoming call.
 */
package tel.pingme.mvpframework.presenter

import android.Manifest
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.RemoteException

import app.base.BasePresenter

import com.blankj.utilcode.util.o_2

import broadcast.BroadcastSender
import bluetooth.BluetoothManager

import event.BalanceCheckEvent

import app.model.RecentVO

import app.message.UserSettingsPrefs

import logging.Logger

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.functions.BiFunction

import org.greenrobot.eventbus.EventBus

import permission.PermissionChecker
import permission.PermissionRequester

import tel.pingme.widget.customDialogBuilder.AlertDialogBuilder
import app.dialog.MessageDialogBuilder

import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.been.QRatesVO
import tel.pingme.been.ZipVO
import tel.pingme.init.PingMeApplication
import tel.pingme.service.InCallForegroundService
import tel.pingme.utils.CallMessageHandler
import tel.pingme.utils.DeviceHelper
import tel.pingme.utils.FormatUtils
import tel.pingme.utils.NotificationUtils
import tel.pingme.utils.PhoneUtils2
import tel.pingme.utils.ResourceUtils
import tel.pingme.utils.TaskExecutor
import tel.pingme.widget.FinishListener

import app.ui.view.SilentCallView

import app.repository.CallRepository2

import exception.CallCancelledException
import exception.CallFailureException
import exception.MissingPermissionException

import util.StringUtils

import schedulers.MainScheduler
import schedulers.IoScheduler

/**
 * The presenter holds the state of a single call: the switch flags, the call record, the recording
 * token and the running duration. The view is reached through getView(), which may return null, so
 * every view call uses a safe call.
 */
class InCallPresenter(activity: BaseActivity) : BasePresenter<SilentCallView>(activity) {
    /**
     * Local copies of the mute, speaker and Bluetooth switches. A toggle flips its flag only when
     * the change can be applied, and the toggle returns the resulting flag so the UI can show it.
     */
    private var muteOn = false
    private var speakerOn = false
    private var bluetoothOn = false
    /**
     * Set in placeCall once the contact lookup returns. endCall saves it to recents only when it
     * is non-null, so a call that never got that far leaves no recent entry.
     */
    private var callRecord: RecentVO? = null
    private var finishListener: FinishListener? = null
    /**
     * Serialises the handling of CALL_CHANGED broadcasts inside callReceiver.
     */
    private val lock = Any()
    private val callRequester: CallRepository2 = CallRepository2()
    /**
     * A blank value means no recording token is held. recordCallEvent fills it from
     * queryPreference, and both recordCallEvent and endCall set it back to blank when they restart
     * the service.
     */
    private var callToken = ""
    /**
     * -1 means the timer has not started. State 5 sets it to 0, each timer tick adds 1000, and
     * endCall turns a remaining -1 into 0 before saving. It is volatile because the timer task and
     * the UI thread both touch it.
     */
    @Volatile
    private var callDuration: Long = -1 //ms

    /**
     * The view calls in onCallStateOnUi must run on the main thread, so the state is posted to the
     * activity's UI thread whichever thread delivered the broadcast.
     */
    private fun dispatchCallState(state: Int) {
        getActivity().runOnUiThread { this.onCallStateOnUi(state) }
    }

    private fun onCallStateOnUi(state: Int) {
        // The raw state is always passed to the view first. The branches below then add side
        // effects for a few particular values.
        getView()?.setState(state)

        // States 0 and 6 close the screen. State 5 starts the duration timer. All other values
        // only update the view.
        when (state) {
            0,
            6 -> getView()?.goBack()
            5 -> {
                synchronized(callDuration) {
                    // A duration of 0 or more means the timer is already running, so a repeated
                    // state-5 broadcast returns here and does not start a second chain of ticks.
                    // For example, the first 5 moves -1 to 0 and schedules a tick; a second 5 sees
                    // 0 and returns.
                    if (getCallDuration >= 0) return
                    setCallDuration(0L)
                    updateCallDuration()
                }
            }
        }
    }

    //if caDuration has been init then udpate activity every second
    private fun updateCallDuration() {
        // Each tick reschedules itself one second later, and only while the view is attached, so
        // the chain stops on its own after the view detaches.
        TaskExecutor.instance.submitDelayed(DurationTask(Runnable {
            if (isViewAttached) {
                // The value is read before the increment. As a result, the first tick, one second
                // after state 5, shows 0 ms and the second tick shows 1000 ms.
                val shownDuration = callDuration
                getActivity().runOnUiThread {
                    getView()?.showTime(FormatUtils.helper
                            .formatDurationClock(shownDuration))
                }
                callDuration += 1000L
                updateCallDuration()
            }
        }), 1000L)
    }

    /**
     * This setter is public, so code outside the presenter can also reset or seed the duration
     * that the timer and endCall use.
     */
    fun setCallDuration(l: Long) {
        this.callDuration = l
    }

    val getCallDuration: Long
        get() = this.callDuration

    //mute = true, 不接受麦克风的声音
    fun toggleMute(): Boolean {
        // When there is no status provider, muteOn is left unchanged and its current value is
        // returned.
        val statusProvider = PingMeApplication.mApp
                .statusProvider
        if (null != statusProvider) {
            muteOn = !muteOn
            statusProvider.setMicMuted(muteOn) //mute = true, 不接受麦克风的声音
        }
        return muteOn
    }

    fun toggleBluetooth(): Boolean {
        val bluetooth = BluetoothManager.getInstance(getActivity())
        // Switching off is always allowed while the flag is on, but switching on requires
        // available Bluetooth. For example, with the flag false and no Bluetooth available, the
        // method returns false without touching the device.
        if (bluetoothOn || bluetooth.isBluetoothAvailable()) {
            bluetoothOn = !bluetoothOn
            bluetooth.setBluetoothOn(bluetoothOn)
        }
        return bluetoothOn
    }

    fun toggleSpeaker(): Boolean {
        val statusProvider = PingMeApplication.mApp
                .statusProvider
        if (null != statusProvider) {
            speakerOn = !speakerOn
            statusProvider.setSpeakerOn(speakerOn) //true, use loudSpeaker to play sound
        }
        return speakerOn
    }

    fun stopCallService() {
        // The notification is cancelled by its fixed id before the service is stopped. stopService
        // is harmless if the service is not running.
        NotificationUtils.getNotificationManager().cancel(213124434)
        getActivity().stopService(Intent(getActivity(),
                InCallForegroundService::class.java))
    }

    //send 0 ~ 9
    @Throws(RemoteException::class)
    fun sendDialDigit(digit: Int) {
        // Without a status provider the key press is dropped silently.
        val statusProvider = PingMeApplication.mApp
                .statusProvider
        if (statusProvider != null) {
            // The Int goes out as its decimal text, so 7 is sent as the tone "7".
            statusProvider.sendDtmf(digit.toString())
            Logger.debug("click number: $digit")
        }
    }

    /**
     * Sends * or # style keys as given. It behaves like sendDialDigit, including silently doing
     * nothing when there is no provider.
     */
    @Throws(RemoteException::class)
    fun sendDialSign(sign: String) {
        val statusProvider = PingMeApplication.mApp
                .statusProvider
        if (statusProvider != null) {
            statusProvider.sendDtmf(sign)
            Logger.debug("click sign: $sign")
        }
    }

    fun hangUp() {
        val statusProvider = PingMeApplication.mApp
                .statusProvider
        // When a provider exists, the call is ended through it. When there is none, there is no
        // call to end, so the screen closes directly.
        if (statusProvider != null) {
            statusProvider.shutdown()
        } else {
            getView()?.goBack()
        }
    }

    /**
     * Starts the service that keeps the call in the foreground, passing the caller name as the
     * user_name extra. Nothing happens once the view has detached.
     */
    fun startForegroundCallService(userName: String) {
        if (!isViewAttached) return
        val activity = getActivity()
        val service = Intent(activity, InCallForegroundService::class.java)
        service.putExtra("user_name", userName)
        // From Android O on, a service started this way must call startForeground soon after it
        // starts, which is why the foreground variant is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            activity.startForegroundService(service)
        } else {
            activity.startService(service)
        }

    }

    /**
     * Emits one caller-id label for the view. With anonymous calling on, the label is the
     * anonymous text. Otherwise it is the parsed own number, so country code 1 with national
     * number 5551234 gives the title followed by ": (+1) 5551234".
     */
    fun requestCallerId(qRatesVO: QRatesVO) {
        getActivity().subscribeInternal("getCallerId", Observable.create<String>
        { requestObservable: ObservableEmitter<String> ->
            val settingsInfo = UserSettingsPrefs.instance.getUserSettingsInfo()
            o_2.w(settingsInfo)
            //如果是匿名呼叫
            if (settingsInfo.SET_ANONYMOUS) {
                requestObservable.onNext(ResourceUtils.helper.getString(R.string.title_caller_id)
                        + ": " + ResourceUtils.helper.getString(R.string.anonymous_by_provider))
                requestObservable.onComplete()
                return@create
            }
            val phoneNumber = PhoneUtils2.instance
                    .parsePhoneNumber(settingsInfo.MY_CALLER_ID)
            if (null != phoneNumber) {
                requestObservable.onNext(ResourceUtils.helper.getString(R.string.title_caller_id)
                        + ": (+" + phoneNumber.countryCode + ") " + phoneNumber.nationalNumber)
            } else {
                // An unparsable caller id goes to the error handler below, which reports it and
                // then still shows the anonymous label.
                requestObservable.onError(IllegalStateException("no found validNumber"))
            }
        }, { callerId: String ->
            getView()?.let { view ->
                view.onGetCallerIdSuccess(callerId)
            }
        }, { e: Throwable ->
            getView()?.onError(e)
            getView()?.onGetCallerIdSuccess(ResourceUtils.helper.getString(R.string.title_caller_id)
                    + ": " + ResourceUtils.helper.getString(R.string.anonymous_by_provider))
        }, true)
    }

    /**
     * Fetches the rate text for the given rates and shows it as spannable text. Failures are only
     * logged.
     */
    fun requestRateNotice(qRatesVO: QRatesVO) {
        if (!isViewAttached) return

        getActivity().subscribeSimple("getRateNotice", callRequester.getRateText(qRatesVO),
                { rateText -> getView()?.showSpannableText(rateText)},
                {throwable -> Logger.exception(throwable)})
    }

    @Throws(RemoteException::class)
    fun isRecording(): Boolean {
        val statusProvider = PingMeApplication.mApp
                .statusProvider
        return statusProvider?.isRegistered ?: false
    }

    // the first toggle requests a token, the next one clears it and restarts the service
    fun recordCallEvent(telCode: String, phone: String) {
        // Works as a toggle keyed on callToken. With a blank token it asks the provider for a new
        // one. With a token held it clears it and restarts the service. The view receives true
        // only while a non-blank token is held.
        if (!isViewAttached) {
            return
        }
        getActivity().subscribeSimple("recordEvent", Observable.create<Boolean> { emitter -> emitter.onNext(true) }
                .map { isOk: Boolean ->
                    if (isOk) {
                        if (FormatUtils.helper.isBlank(callToken)) {
                            val srcTelNum: String
                            val srcNum: String
                            val settingsPrefs = UserSettingsPrefs.instance
                            // The source number parts are left empty when anonymous calling is on
                            // or the saved caller id cannot be parsed.
                            val phoneNumber = if (settingsPrefs.getUserSettingsInfo().SET_ANONYMOUS)
                                null
                            else
                                PhoneUtils2.instance
                                        .parsePhoneNumber(settingsPrefs.getUserSettingsInfo().MY_CALLER_ID)
                            srcTelNum = if (phoneNumber != null) java.lang.String.valueOf(phoneNumber.countryCode) else ""
                            srcNum = if (phoneNumber != null) java.lang.String.valueOf(phoneNumber.nationalNumber) else ""

                            val apiInterface = PingMeApplication.mApp.statusProvider
                            if (null != apiInterface) {
                                // If there is no provider, callToken stays blank and the result
                                // below is false.
                                callToken = apiInterface.queryPreference(srcTelNum,
                                        srcNum, telCode, phone, false)!!
                            }
                        } else {
                            // If the provider is missing here, the token is kept and the view is
                            // told true again.
                            val statusProvider = PingMeApplication.mApp.statusProvider
                            if (null != statusProvider) {
                                callToken = ""
                                statusProvider.restartService()
                            }
                        }
                        return@map !FormatUtils.helper.isBlank(callToken)
                    }
                    throw CallCancelledException()
                }, { isRecording -> getView()?.setResultFlag(isRecording) },
                { throwable -> o_2.w(throwable) })
    }

    @SuppressLint("InvalidWakeLockTag")
    fun placeCall(telCode: String, number: String) {
        // Shows state 0 right away, then branches on the microphone permission: granted starts the
        // call request, otherwise a permission dialog is shown.
        if (!isViewAttached) return
        getView()?.setState(0)
        val themeColor = DeviceHelper.getMessageColor()
        val helper = ResourceUtils.helper
        val appName = helper.getString(com.wang.avi.R.string.app_name)
        if (PermissionChecker.isGranted(getActivity(), Manifest.permission.RECORD_AUDIO)) {
            // The chain runs in this order: look up the contact, store it and show it on the main
            // thread, then ask canCall on the IO thread. The receiver is registered when the
            // request is subscribed, so call broadcasts are caught from the start.
            getActivity().subscribeSimple("callNumber", callRequester.getContactInfo(telCode, number)
                    .doOnSubscribe { disposable ->
                        val filter = IntentFilter()
                        // These four actions are the ones onReceive checks. Screen on and off are
                        // registered but fall through without handling.
                        filter.addAction("tel.pingme.service.CALL_CHANGED")
                        filter.addAction("tel.pingme.service.CALL_NEW_CALL_IS_COMING")
                        filter.addAction(Intent.ACTION_SCREEN_ON)
                        filter.addAction(Intent.ACTION_SCREEN_OFF)
                        BroadcastSender.getInstance(getActivity())
                                .registerReceiver(callReceiver, filter)
                    }
                    .observeOn(MainScheduler.mainThread())
                    .map { recentVO ->
                        callRecord = recentVO
                        // The result value is unused. It only drives the flatMap, which performs
                        // the canCall check.
                        getView()?.showResult(recentVO.displayInCallDialer)
                        Any()
                    }
                    .observeOn(IoScheduler.ioThread())
                    .flatMap { callRequester.canCall(telCode, number, getActivity()) }
                    , { canCall ->
                if (canCall) getView()?.onVisibleChanged() }
            , { error: Throwable ->
                if (error is CallFailureException) {
                    o_2.k(error)
                    getView()?.let { view ->
                        view.goBack()
                    }
                } else if (error is MissingPermissionException) {
                    // When the permission was asked for before and the rationale can still be
                    // shown, the dialog sends the user to settings. Otherwise the dialog requests
                    // the permission at runtime.
                    if (UserSettingsPrefs.instance.getPermission(Manifest.permission.BLUETOOTH_CONNECT)
                            && PermissionChecker.shouldShowRationale(getActivity(), Manifest.permission.BLUETOOTH_CONNECT)) {
                        AlertDialogBuilder(getActivity())
                                .setTitle(String.format(helper.getString(R.string.call_deny_bluetooth_forever_tips), appName))
                                .setMessage(String.format(helper.getString(R.string.call_deny_bluetooth_tips), appName, appName))
                                .setMessageColor(themeColor)
                                .setIcon(R.drawable.bg_round_corner)
                                .setButtonBackgrounds(helper.getDrawable(R.drawable.bg_dialog_button), helper.getDrawable(R.drawable.bg_dialog_button))
                                .setNegativeButton(R.string.dialog_action_cancel) { dialog, which ->
                                    if (dialog != null) {
                                        dialog.dismiss()
                                    }
                                    getView()?.let { view -> view.goBack() }
                                }
                                .setPositiveButton(R.string.hint_to_access) { dialog, which ->
                                    dialog.dismiss()
                                    DeviceHelper.openSettings(getActivity())
                                    getView()?.let { view -> view.goBack() }
                                }.build().show()

                    } else {
                        AlertDialogBuilder(getActivity())
                                .setTitle(String.format(helper.getString(R.string.call_deny_bluetooth_forever_tips), appName))
                                .setMessage(String.format(helper.getString(R.string.call_deny_bluetooth_warning), appName, appName))
                                .setMessageColor(themeColor)
                                .setIcon(R.drawable.bg_round_corner)
                                .setButtonBackgrounds(helper.getDrawable(R.drawable.bg_dialog_button), helper.getDrawable(R.drawable.bg_dialog_button))
                                .setNegativeButton(R.string.dialog_action_cancel) { dialog, which ->
                                    if (dialog != null) {
                                        dialog.dismiss()
                                    }
                                    getView()?.let { view -> view.goBack() }
                                }
                                .setPositiveButton(R.string.hint_to_access) { dialog, which ->
                                    dialog.dismiss()
                                    // The request is recorded before asking, so the next check
                                    // above takes the settings branch.
                                    UserSettingsPrefs.instance
                                            .savePermission(Manifest.permission.BLUETOOTH_CONNECT)
                                    PermissionChecker.with(getActivity())
                                            .runtime()
                                            .permission(Manifest.permission.BLUETOOTH_CONNECT)
                                            .onGranted { this.placeCall(telCode, number) }
                                            .onDenied { permissions ->
                                                Logger.error("call fail because has not bt permission")
                                                Logger.exception(error)
                                                getView()?.goBack()
                                            }
                                            .start()
                                }.build().show()
                    }
                }
            })
        } else {
            // The denied list feeds the dialog text, which uses its first entry.
            val deniedPermissions = PermissionRequester.request(getActivity(), Manifest.permission.RECORD_AUDIO).toTypedArray()
            if (UserSettingsPrefs.instance.getPermission(Manifest.permission.RECORD_AUDIO)
                    && PermissionChecker.shouldShowRationale(getActivity(), Manifest.permission.RECORD_AUDIO)) {
                //previously granted, but user denied, and then denied forever
                AlertDialogBuilder(getActivity())
                        .setTitle(String.format(helper.getString(R.string.use_app_without_permission_forever_hint), appName, deniedPermissions[0]))
                        .setMessage(String.format(helper.getString(R.string.use_app_without_permission_hint_forever), appName, deniedPermissions[0]))
                        .setMessageColor(themeColor)
                        .setIcon(R.drawable.bg_round_corner)//Make it has rounded corners
                        .setButtonBackgrounds(helper.getDrawable(R.drawable.bg_dialog_button), helper.getDrawable(R.drawable.bg_dialog_button))
                        .setPositiveButton(R.string.go_to_settings) { dialog, which ->
                            if (dialog != null) {
                                dialog.dismiss()
                            }
                            DeviceHelper.openSettings(getActivity())
                            getView()?.goBack()
                        }
                        .setCancelButton { dialog, which ->
                            if (dialog != null) {
                                dialog.dismiss()
                            }
                            getView()?.goBack()
                        }.build().show()
            } else {
                //first time denied, and then denied forever
                AlertDialogBuilder(getActivity())
                        .setTitle(String.format(helper.getString(R.string.use_app_without_permission_forever_hint), appName, deniedPermissions[0]))
                        .setMessage(String.format(helper.getString(R.string.use_app_without_permission_hint), appName, deniedPermissions[0]))
                        .setMessageColor(themeColor)
                        .setIcon(R.drawable.bg_round_corner)
                        .setButtonBackgrounds(helper.getDrawable(R.drawable.bg_dialog_button), helper.getDrawable(R.drawable.bg_dialog_button))
                        .setPositiveButton(R.string.title_allow) { dialog, which ->
                            dialog.dismiss()
                            // This mirrors the Bluetooth branch: the request is recorded, the
                            // permission is asked for, a grant retries placeCall, and a denial
                            // closes the screen.
                            UserSettingsPrefs.instance
                                    .savePermission(Manifest.permission.RECORD_AUDIO)
                            PermissionChecker.with(getActivity())
                                    .runtime()
                                    .permission(Manifest.permission.RECORD_AUDIO)
                                    .onGranted { permissions -> this@InCallPresenter.placeCall(telCode, number) }
                                    .onDenied { permissions -> getView()?.let { view -> view.goBack() } }
                                    .start()
                        }
                        .setCancelButton { dialog, which ->
                            dialog.dismiss()
                            getView()?.let { view -> view.goBack() }
                        }.build().show()
            }
        }
    }

    /**
     * Handles the actions registered in placeCall: call-state changes go to dispatchCallState, and
     * an incoming call opens a dialog offering to switch to it.
     */
    private val callReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            val action = intent.action!!
            if (action == "tel.pingme.service.CALL_CHANGED") {
                if (PingMeApplication.mApp
                                .statusProvider != null) {
                    // A missing extras bundle or any other failure while reading the state is only
                    // logged, so a bad broadcast never breaks the screen.
                    try {
                        synchronized(lock) {
                            val extras = intent.extras!!
                            // A missing state defaults to 0, which onCallStateOnUi treats as a
                            // reason to close the screen.
                            val callState = extras.getInt("tel.pingme.service.CALL_CHANGED_STATE",
                                    0)
                            //在UI线程处理电话状态
                            dispatchCallState(callState)
                        }
                    } catch (e: Throwable) {
                        Logger.error("Not able to retrieve calls")
                    }

                }
            } else if (action == "tel.pingme.service.CALL_NEW_CALL_IS_COMING") {
                // Every field defaults to an empty string when absent, so the dialog text still
                // builds.
                val extras = intent.extras!!
                val callNum = extras.getString("-CALL_NUM-", "")
                val callerName = extras.getString("-CALLER_NAME-", "")
                val callTelCode = extras.getString("-CALL_TEL_CODE-", "")
                val destNum = extras.getString("-DEST_NUM-", "")
                val destTelNum = extras.getString("-DEST_TEL_NUM-", "")

                //will pop dialog to ask user for accept new call, decline current call
                activity.subscribeInternal("newCallComing", Observable.zip(Observable.create<String> { emitter ->
                    // caller: contact name if known, else the caller name from the intent
                    val contactStore = PingMeApplication.mApp.contactManager
                    // A saved contact name takes priority over the callerName extra. Either way
                    // the name is followed by a "(+code) number" line.
                    val numDisplayName = contactStore.findNameByPhone(callTelCode, callNum)
                    val reqNum = "(+" + callTelCode + ") " + callNum
                    emitter.onNext((if (StringUtils.isEmpty(numDisplayName))
                        callerName.toString()
                    else
                        numDisplayName) + "\n" + reqNum)
                }, Observable.create<String> { emitter ->
                    // current destination number
                    val helper1 = ResourceUtils.helper
                    // The dest_home resource is formatted with the destination country code and
                    // number, followed by a line with the unknown text.
                    val reqNum = String.format(helper1.getString(R.string.dest_home), destTelNum, destNum)
                    val displayName = reqNum + "\n" + helper1.getString(R.string.unknown)
                    emitter.onNext(displayName)
                },BiFunction<String,String,ZipVO>
                    {
                        t1, t2 ->
                        val vo = ZipVO()
                        vo.tag1 = t1
                        vo.tag2 = t2
                        vo
                    }),{ vo ->
                    MessageDialogBuilder(activity)
                            .setTitle(vo.tag1)
                            .setMessage(vo.tag2)
                            .setPositiveButtonWithListener(R.string.title_approve
                            ) { dialog, which ->
                                setFinishListener(
                                    object :FinishListener{
                                        override fun onFinish() {
                                            CallMessageHandler.sender.send(extras)
                                        }
                                    })
                                dialog.dismiss()
                                hangUp()
                            }
                            .setNegativeButtonFull(R.string.cancel,
                                    { dialog, which -> dialog.dismiss() }, true)
                            .build().show()
                },{ throwable ->
                    Logger.exception(throwable)
                },true)
            }
        }
    }

    /**
     * Saves the recent entry, requests a balance check, unregisters the receiver, hangs up all
     * calls and finally runs any pending finish listener.
     */
    fun endCall() {
        Logger.info("InCall goBack !!!")
        //save recentVO
        callRecord?.let {
            // A call whose timer never started is saved with a duration of 0 instead of -1.
            if (this.callDuration == -1L) { //初始值
                this.callDuration = 0L
            }
            it.setDuringTime(this.callDuration)
            this.callRecord?.setOutCalling(true)
            this.callRecord?.setTimeStamp(System.currentTimeMillis())
            val statusProvider = PingMeApplication.mApp
                    .statusProvider
            if (null != statusProvider) {
                // The recording token is dropped along with the service restart, matching the
                // second branch of recordCallEvent.
                this.callToken = ""
                statusProvider.restartService()
            }
            PingMeApplication.mApp
                    .recentManager
                    .saveRecent(this.callRecord!!)
        }

        // Posts a balance check on every end, whether or not a call record exists.
        EventBus.getDefault().post(BalanceCheckEvent(true))
        try {
            // Unregistering is wrapped so that a failure is logged as a warning and the hang-up
            // below still runs.
            BroadcastSender.getInstance(getActivity()).unregisterReceiver(callReceiver)
        } catch (e: Throwable) {
            Logger.warn(e.message)
        }

        val statusProvider = PingMeApplication.mApp.statusProvider
        statusProvider?.hangUpCalls()
        if(null != this.finishListener){
            // Runs after hangUpCalls, so the accepted incoming call is handed on only once the
            // current call has been ended.
            finishListener!!.onFinish()
        }
    }

    /**
     * Set only from the incoming-call dialog's approve button, and read once in endCall.
     */
    private fun setFinishListener(finishListener: FinishListener) {
       this.finishListener = finishListener
    }
}
