/*
 * Drives a messaging screen that works in either "free" or SMS mode, chosen once by the
 * constructor flag. It keeps the current country code (`telCode`) and sending number
 * (`hostPhone`), which `loadHostPhoneList`, `setTelCode`, `loadCountryInfo` and host-row clicks
 * overwrite. `sendMessage`, `sendImage` and the conversation keys all read this state. So a host
 * and code should be loaded before sending, or the numbers are built from empty strings. A text
 * send first inserts a local row with status 17, then calls the repository, and marks the row 18
 * on success or 16 on failure. `registerSendReceiver` and `unregisterSendReceiver` pair up around
 * a receiver that turns service broadcasts into view updates or dialogs.
 */
package tel.pingme.mvpframework.presenter

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import app.base.BasePresenter
import tel.pingme.widget.customDialogBuilder.AlertDialogBuilder
import app.repository.SmsRepository

import com.blankj.utilcode.util.LogUtils
import com.tapjoy.sdk.R

import broadcast.BroadcastSender

import schedulers.IoScheduler

import logging.Logger

import io.reactivex.Observable
import io.reactivex.ObservableEmitter

import java.util.ArrayList
import java.util.HashMap

import tel.pingme.base.BaseActivity
import tel.pingme.been.AccountInfo
import tel.pingme.been.CountryInfo
import tel.pingme.been.ImageMediaVO
import tel.pingme.been.SmsIdVO
import tel.pingme.been.SpeechToTextVO
import tel.pingme.been.VerificationVO
import tel.pingme.greendao.entry.MessageVO
import tel.pingme.init.PingMeApplication
import tel.pingme.service.SendImageService
import tel.pingme.ui.activity.RechargeActivity
import tel.pingme.ui.activity.SendMessageActivity
import tel.pingme.utils.DeviceHelper
import tel.pingme.utils.FormatUtils
import tel.pingme.utils.ResourceUtils
import tel.pingme.utils.UiUtils

import contract.SendMessageView

import exception.ApiFailureException
import exception.FirstTollFreeMsgException
import exception.NoConnectedNetworkException

import schedulers.MainScheduler

/**
 * `free` selects "_Free_" keys and type "push" over "_SMS_" and "sms" everywhere below, and makes
 * `deleteMessage` a no-op.
 */
class SendMessagePresenter(activity: BaseActivity, private val free: Boolean) : BasePresenter<SendMessageView>(activity) {

    private val repository: SmsRepository = SmsRepository()
    /**
     * Starts empty and is replaced by whichever of `setTelCode`, `loadCountryInfo` or
     * `updateTelCodeForPhone` runs last; it is prefixed onto every recipient number.
     */
    private var telCode: String = ""
    /**
     * Stays empty until `loadHostPhoneList` returns at least one key or the user taps a host row.
     */
    private var hostPhone: String = ""
    private var hostPhoneList: List<String> = ArrayList()
    /**
     * Maps each host phone to its allowed tel codes; a single "all" entry is treated specially in
     * `updateTelCodeForPhone`.
     */
    private var smsTelCodes: HashMap<String, List<String>> = HashMap()

    private val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The filter built in `registerSendReceiver` admits only these four actions; any other
            // action falls into the empty branch.
            when (intent.action!!) {
                "tel.pingme.service.send_message_success" -> {
                    getView()?.setOriginal(false)
                }
                "tel.pingme.service.first_toll_free_failure_error" -> {
                    // Each failure action carries its exception serialized under the same extra
                    // key, cast here to the type that action implies.
                    val exception = intent.getSerializableExtra("tel.pingme.service.exception") as FirstTollFreeMsgException
                    showFirstTollFreeFailure(exception)
                }
                "tel.pingme.service.api_failure_exception" -> {
                    val exception = intent.getSerializableExtra("tel.pingme.service.exception") as ApiFailureException
                    showApiFailure(exception)
                }
                "tel.pingme.service.no_connected_network_exception" -> {
                    val exception = intent.getSerializableExtra("tel.pingme.service.exception") as NoConnectedNetworkException
                    showNoNetworkDialog(exception)
                }
                else -> {}
            }
        }
    }

    private fun showApiFailure(a: ApiFailureException) {
        val currentSimpleName = SendMessageActivity::class.java.simpleName
        // Broadcasts can arrive while another screen is in front, so the dialog is shown only when
        // `SendMessageActivity` is the top activity.
        val shouldShow = DeviceHelper.isTopActivityClass(currentSimpleName)
        if (!shouldShow) {
            return
        }

        // A dialog is not built on an activity that is already finishing.
        if (getActivity().isFinishing) {
            return
        }

        // These two return codes get a cancel/confirm dialog whose confirm button dismisses and
        // opens the recharge screen; every other code gets a single-button alert showing the
        // exception message.
        if (a.returnCode == 300002 || a.returnCode == 400001) {
            val dialog = UiUtils.createDialog(getActivity(),
                    ResourceUtils.getString(2131689688),
                    a.message,
                    R.string.cancel, { dialog2, which ->
                        dialog2.dismiss()
                    }, null, 2131689881, { dialog1, which ->
                dialog1.dismiss()
                RechargeActivity.start(getActivity(), ResourceUtils.getString(2131690444))
            }, null)
            dialog.build().show()
        } else {
            AlertDialogBuilder(getActivity())
                    .setTitle(2131558629)
                    .setMessage(a.message)
                    .setPositiveButton { dialog, _ -> dialog.dismiss() }
                    .create().show()
        }
    }

    private fun showFirstTollFreeFailure(e: FirstTollFreeMsgException) {
        val currentSimpleName = SendMessageActivity::class.java.simpleName
        val shouldShow = DeviceHelper.isTopActivityClass(currentSimpleName)
        if (!shouldShow) {
            return
        }

        // Logs the exception, then shows `e.result.content`; the negative button dismisses the
        // dialog and opens `e.result.link` in the browser helper.
        LogUtils.w(e)

        AlertDialogBuilder(getActivity())
                .setTitle(2131558856)
                .setMessage(e.result.content)
                .setNegativeButton(2131690129, { dialog, which ->
                    dialog.dismiss()
                    DeviceHelper.openUrl(getActivity(), e.result.link)
                }, false)
                .setNeutralButton(2131690444, null, 2131099669)
                .create()
                .show()
    }

    private fun showNoNetworkDialog(j: NoConnectedNetworkException) {
        val currentSimpleName = SendMessageActivity::class.java.simpleName
        val shouldShow = DeviceHelper.isTopActivityClass(currentSimpleName)
        if (!shouldShow) {
            return
        }

        if (getActivity().isFinishing) {
            return
        }

        AlertDialogBuilder(getActivity())
                .setTitle(2131558629)
                .setMessageRes(2131690453)
                .setPositiveButton { dialog, _ -> dialog.dismiss() }
                .create().show()
    }

    fun sendMessage(to: String, text: String) {
        if (!isViewAttached) {
            return
        }

        // Empty text returns before any row is inserted or request sent.
        if (FormatUtils.isEmptyText(text)) {
            return
        }

        // The recipient is the current code plus the typed number, e.g. `telCode` "44" and `to`
        // "2070000000" give "442070000000".
        val toNumber = telCode + to
        var id = ""
        // Message status: 17 while sending, 18 once sent, 16 on failure
        val send = Observable.create { emitter: ObservableEmitter<MessageVO> ->
            val telType = if (free) {
                "_Free_"
            } else {
                "_SMS_"
            }
            LogUtils.t(telCode, to, toNumber, hostPhone)
            // Runs on subscription: inserts the outgoing row with status 17, with `hostPhone` in
            // both host positions, and emits the stored entity so its id can be read downstream.
            emitter.onNext(PingMeApplication.mApp.messageDaoManager.insertTextMessage(-1,
                    telType,
                    telCode,
                    to,
                    toNumber,
                    hostPhone,
                    "",
                    hostPhone,
                    System.currentTimeMillis(),
                    text,
                    free, true, 17, false, false, ""))
        }

        // Insert, then on the main thread capture the id and flag the view, then switch to IO for
        // the network call; the row id links the local status updates to this send.
        getActivity().subscribeCached<SmsIdVO>("sendMessage", send
                .observeOn(MainScheduler.mainThread())
                .map { t: MessageVO ->
                    id = t.id
                    this.getView()?.setOriginal(true)
                    return@map id
                }
                .observeOn(IoScheduler.io())
                .flatMap { smsId -> repository.sendTextSms(text, hostPhone, toNumber, (if (free) "push" else "sms"), smsId) }
                .doOnNext {
                    // Marks the row sent (18) and stores the time returned by the repository, not
                    // the local insert time.
                    PingMeApplication.mApp.messageDaoManager.updateStatusAndTime(id, 18, it.time)
                }
                .doOnError {
                    // Any error reaching this point marks the row failed (16) before the view's
                    // `onError` runs.
                    PingMeApplication.mApp.messageDaoManager.updateStatus(id, 16)
                }, onNext = {
            getView()?.setOriginal(false)
        }, onError = {
            getView()?.onError(it)
            getView()?.setOriginal(false)
        }, autoReset = true)
    }

    fun setTelCode(telCode: String) {
        if (!isViewAttached) {
            return
        }

        // Overrides any code derived from the host map; the view receives a `CountryInfo` with
        // only the tel code filled in.
        this.telCode = telCode
        val countryInfo = CountryInfo()
        countryInfo.setTelCode(telCode)
        getView()?.onGetCountryInfoSuccess(countryInfo)
    }

    fun speechToText(url: String, language: String, i: Int) {
        if (!isViewAttached) {
            return
        }

        getActivity().subscribeWithRetry<SpeechToTextVO>("speechToText",
                repository.speechToText(url, language), {
            // Passes `i` back unchanged so the view can place the result.
            getView()?.showSpeechToText(it, i)
        }, {
            // An API failure is still shown as a transcription: its message becomes the text and
            // the original url is kept; other errors produce no view call.
            if (it is ApiFailureException) {
                val speechToTextVO = SpeechToTextVO()
                speechToTextVO.text = it.message.toString()
                speechToTextVO.url = url
                getView()?.showSpeechToText(speechToTextVO, i)
            }
        }, 200101)
    }

    fun deleteChatHistoryItem(i: Int, message: MessageVO, to: String) {
        if (!isViewAttached) {
            return
        }

        // Deletes the row inside the observable, emits a placeholder, rebuilds the conversation
        // key and reloads the message at position `i` for display.
        getActivity().subscribeCached<MessageVO>("deleteChatRoomHistoryItem", Observable.create<Any> {
            PingMeApplication.mApp.messageDaoManager.deleteMessage(message.id)
            it.onNext(Any())
        }
                .map {
                    buildFullNumber(to)
                }
                .flatMap {
                    repository.getMessageAt(it, i)
                }, onNext = {
            getView()?.showMessage(it)
        }, onError = {
            Logger.e(it)
        }, autoReset = true)
    }

    fun deleteMessage(message: MessageVO) {
        if (!isViewAttached) {
            return
        }

        // Free-mode messages are never uploaded; only SMS mode calls `uploadSmsRecord`, hiding the
        // loading indicator on both success and error.
        if (free) {
            return
        }

        getView()?.showLoading()
        getActivity().subscribeSimple<VerificationVO>("deleteMessage", repository.uploadSmsRecord(message), onNext = {
            getView()?.hideLoading()
        }, onError = {
            getView()?.hideLoading()
            getView()?.onError(it)
        })
    }

    fun loadCountryInfo() {
        if (!isViewAttached) {
            return
        }

        // Sets `telCode` from the repository; a later host-map load can replace it.
        getActivity().subscribeSimple<CountryInfo>("getCountryInfo", repository.countryInfoObservable, onNext = {
            telCode = it.telCode
            getView()?.onGetCountryInfoSuccess(it)
        }, onError = {
            Logger.e(it)
        })
    }

    fun loadHostPhoneList() {
        if (!isViewAttached) {
            return
        }
        getActivity().subscribeSimple<HashMap<String, List<String>>>("getHostPhoneList",
                repository.getVirtualPhoneMap(free), onNext = {
            smsTelCodes = it
            LogUtils.w(it)
            hostPhoneList = it.keys.toList()
            if (hostPhoneList.isNotEmpty()) {
                // With an empty map the previous `hostPhone` is kept.
                hostPhone = hostPhoneList[0]
            }
            updateTelCodeForPhone()
        }, onError = {
            Logger.e(it)
        })
    }

    fun loadChatHistory(from: String, i: Int, z: Boolean) {
        getActivity().subscribeSimple<List<MessageVO>>("getChatRoomHistory",
                Observable.create<String> {
                    val phoneType = if (free) "_Free_" else "_SMS_"
                    it.onNext(telCode + from + phoneType + hostPhone)
                }.flatMap { repository.getMessageList(it, i, z) }, onNext = {
            getView()?.showMessages(it)
        }, onError = {
            Logger.e(it)
        })
    }

    fun showHostPhoneList(holder: LinearLayout) {
        val list = mutableListOf<View>()
        for (i in hostPhoneList) {
            // Builds one row per host, with the check icon visible only on the row matching the
            // current `hostPhone`.
            val view = LayoutInflater.from(getActivity()).inflate(2131493042, null)
            view.findViewById<TextView>(2131296714).text = "+$i"
            val checkIcon = view.findViewById<ImageView>(2131296917)
            checkIcon.setImageBitmap(ResourceUtils.getBitmap(2131558605))
            if (i == hostPhone) {
                checkIcon.visibility = View.VISIBLE
            } else {
                checkIcon.visibility = View.GONE
            }
            // Tapping a row makes it the host, recomputes `telCode` from the map and clears
            // `holder`.
            view.setOnClickListener {
                hostPhone = i
                updateTelCodeForPhone()
                holder.removeAllViews()
            }
            list.add(view)
        }
        getView()?.addHostViews(list)
    }

    fun isFree(): Boolean {
        return free
    }

    fun getSmsTelCodes(): List<String> {
        return when {
            // Returns the stored list for the current host, or a new empty list when the host has
            // no entry.
            smsTelCodes.containsKey(hostPhone) -> smsTelCodes[hostPhone]!!
            else -> ArrayList()
        }
    }

    fun unregisterSendReceiver() {
        // Errors are caught and logged, so unregistering without a prior registration does not
        // throw.
        try {
            BroadcastSender.getInstance(PingMeApplication.mApp).unregisterReceiver(receiver)
        } catch (e: Throwable) {
            LogUtils.t(e.message)
        }
    }

    fun registerSendReceiver() {
        val filter = IntentFilter()
        filter.addAction("tel.pingme.service.send_message_success")
        filter.addAction("tel.pingme.service.first_toll_free_failure_error")
        filter.addAction("tel.pingme.service.api_failure_exception")
        filter.addAction("tel.pingme.service.no_connected_network_exception")
        BroadcastSender.getInstance(PingMeApplication.mApp).registerReceiver(receiver, filter)
    }

    // Conversation key: telCode + number + "_Free_"/"_SMS_" + host phone
    fun buildFullNumber(number: String): String {
        // With `telCode` "1", number "2025550100", SMS mode and host "13105550199" this yields
        // "12025550100_SMS_13105550199".
        return telCode + number + (if (free) "_Free_" else "_SMS_") + hostPhone
    }

    fun formatAccountPhone(accountInfo: AccountInfo) {
        when {
            // A leading "+" triggers removal of every "+" in the phone. This also rewrites
            // `accountInfo.phone` in place, and the account's own code is then stripped, e.g.
            // "+8613800000000" with code "86" shows "13800000000".
            accountInfo.phone.startsWith("+") -> {
                accountInfo.phone = accountInfo.phone.replace("+", "")
                getView()?.showNumber(accountInfo.phone.removePrefix(accountInfo.telCode))
            }
            // Without an account code, the presenter's current `telCode` is stripped if the phone
            // starts with it; otherwise the phone is shown as is.
            TextUtils.isEmpty(accountInfo.telCode) -> {
                if (accountInfo.phone.startsWith(telCode)) {
                    getView()?.showNumber(accountInfo.phone.removePrefix(telCode))
                } else {
                    getView()?.showNumber(accountInfo.phone)
                }
            }
            else -> {
                getView()?.showNumber(accountInfo.phone)
            }
        }
    }

    /**
     * Unlike `sendMessage`, no network call happens here. The row is inserted with status 17 on a
     * background thread, and the upload is handed to `SendImageService`.
     */
    @SuppressLint("CheckResult")
    fun sendImage(to: String, file: ImageMediaVO) {
        if (!isViewAttached) {
            return
        }

        val toNumber = telCode + to
        val send = Observable.create { emitter: ObservableEmitter<MessageVO> ->
            val telType = if (free) {
                "_Free_"
            } else {
                "_SMS_"
            }
            emitter.onNext(PingMeApplication.mApp.messageDaoManager.insertMediaMessage(-1,
                    telType,
                    telCode,
                    to,
                    toNumber,
                    hostPhone,
                    "",
                    hostPhone,
                    System.currentTimeMillis(),
                    "",
                    file.path!!,
                    free, true, 17, false, false, ""))
        }

        send
                .subscribeOn(IoScheduler.background())
                .observeOn(MainScheduler.mainThread())
                .subscribe({
                    getView()?.setOriginal(true)
                    LogUtils.w(it)
                    val bundle = Bundle()
                    bundle.putParcelable("file", file)
                    // "fromNumber" carries the recipient `telCode + to` and "toNumber" carries
                    // `hostPhone`; the new row's id goes in "smsId".
                    bundle.putString("fromNumber", telCode + to)
                    bundle.putString("toNumber", "$hostPhone")
                    bundle.putString("type", if (free) "push" else "sms")
                    bundle.putString("smsId", it.id)
                    SendImageService.start(getActivity(), bundle)
                }, {
                    // Only an insert failure reaches here; it logs and resets the view flag.
                    LogUtils.w(it)
                    getView()?.setOriginal(false)
                })
    }

    private fun updateTelCodeForPhone() {
        // Looks up the codes for the current host to decide `telCode` and what the view shows.
        val h = smsTelCodes[hostPhone]
        if (h == null || h.isEmpty()) {
            // No codes leaves `telCode` unchanged and shows the host with an empty code and a
            // false flag.
            getView()?.showPhone(hostPhone, "", false)
        } else {
            if (h.size == 1) {
                if (h[0] == "all") {
                    // A lone "all" forces code "1" with the flag true.
                    telCode = "1"
                    getView()?.showPhone(hostPhone, "1", true)
                } else {
                    telCode = h[0]
                    getView()?.showPhone(hostPhone, h[0], false)
                }
            } else {
                // With several codes the first becomes current, e.g. ["44","33"] sets "44" and
                // passes true; a single ordinary code passes false.
                telCode = h[0]
                getView()?.showPhone(hostPhone, h[0], true)
            }
        }
    }
}
