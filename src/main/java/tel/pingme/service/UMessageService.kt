/*
 * Handles push payloads delivered through the Umeng message service and turns them into stored
 * messages, incoming calls or call cancellations. onMessage hands the intent to
 * handleUmengMessage, which parses the JSON "body" extra and passes its custom section to
 * processPushData. That method drops blank or already-recorded message ids, then branches on the
 * payload type. Message notifications are written through the message DAO and routed by
 * dispatchMessage or dispatchVerifyMessage to EventBus, a system notification, or both. Call
 * pushes older than five minutes are ignored; fresh ones place the call and arm one shared
 * 45-second automatic cancel, while cancel pushes record a missed call or broadcast the
 * cancellation.
 */
package tel.pingme.service

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.blankj.utilcode.util.o_2
import com.github.salomonbrys.kotson.fromJson
import com.google.gson.Gson
import com.umeng.message.UmengMessageService
import event.MessageTabEvent
import event.UnreadBadge
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import androidx.core.content.ContextCompat
import android.content.pm.PackageManager
import android.text.TextUtils
import broadcast.BroadcastSender
import logging.Logger
import app.model.RecentVO
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import tel.pingme.been.Custom
import tel.pingme.been.UMessageVO
import tel.pingme.greendao.entry.MessageVO
import tel.pingme.init.PingMeApplication
import tel.pingme.ui.activity.AppInCallActivity
import tel.pingme.ui.activity.ChatRoomActivity
import tel.pingme.ui.activity.SendMessageActivity
import tel.pingme.ui.activity.VerifyAppHelperActivity
import tel.pingme.utils.CallMessageHandler
import tel.pingme.utils.DeviceHelper
import tel.pingme.utils.FormatUtils
import tel.pingme.utils.NotificationHelper
import tel.pingme.utils.ResourceUtils

/**
 * Umeng service entry point. All the logic lives in the companion object, whose methods can be
 * called without a service instance; the pushType label passed to processPushData only reaches the
 * o_2.t calls.
 */
class UMessageService : UmengMessageService() {

    /**
     * Invoked by the Umeng SDK for each delivered message and delegates straight to the companion
     * handler.
     */
    override fun onMessage(context: Context, intent: Intent) {
        handleUmengMessage(context, intent)
    }

    companion object MessageHelper {


        /**
         * A missing "body" extra becomes an empty string before Gson maps it to UMessageVO, and
         * only body.custom is used. Exceptions raised while parsing or while reading body.custom
         * propagate out of this method, because only processPushData catches exceptions.
         */
        fun handleUmengMessage(context: Context, intent: Intent) {
            o_2.t("旧友盟")
            val body = intent.getStringExtra("body") ?: ""
            val content = Gson().fromJson<UMessageVO>(body)
            val custom = content.body.custom
            processPushData(custom, "旧友盟")
        }

        @SuppressLint("CheckResult")
        fun notifyCallCancel(callId: String, callerName: String, callerNumber: String, callerTelCode: String, callerCountryCode: String) {
            NotificationHelper.cancelCallNotification()
            if (DeviceHelper.isAppInBackground()) {
                Observable.create<RecentVO> { subscriber ->
                    val recentVO = RecentVO()
                    recentVO.destCountry =callerCountryCode

                    var phoneUtil: PhoneNumberUtil? = null
                    var phoneNumber: Phonenumber.PhoneNumber? = null
                    phoneUtil = PhoneNumberUtil.getInstance()
                    try {
                        // The tel code and number are joined before parsing, so code "44" and
                        // number "2071234567" become "442071234567", with the caller's country
                        // code as the default region. On NumberParseException, phoneNumber stays
                        // null, which rules out every branch that prints the parsed country code.
                        phoneNumber = phoneUtil.parse(callerTelCode + callerNumber, recentVO.destCountry)
                    } catch (e: NumberParseException) {
                        e.printStackTrace()
                    }

                    // The localized unknown-name string serves both as the default record name and
                    // as the sentinel compared against contact lookups below.
                    var unknownName = ResourceUtils.Strings.getString(android.R.string.unknownName)
                    recentVO.name = unknownName

                    // Because && binds tighter than ||, any number starting with "00" matches,
                    // while one starting with "011" must be at least 12 characters long. For
                    // example, "0114412345" (10 characters) skips this branch. Matching numbers
                    // are shown exactly as received.
                    if (callerNumber.startsWith("00") || callerNumber.startsWith("011") && callerNumber.length >= 12) {
                        recentVO.displayInCallDialer = callerNumber
                    } else if (callerNumber.startsWith("+")) {
                        // The contact book is searched only when READ_CONTACTS is granted. Without
                        // it, displayName keeps the unknown name and the raw number is shown
                        // alone.
                        var displayName: String? = unknownName
                        val app = PingMeApplication.mApp
                        if (ContextCompat.checkSelfPermission(app, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                            displayName = app.contactManager.findNameByPhone(callerTelCode, callerNumber)
                        }
                        if (displayName == unknownName) {
                            recentVO.displayInCallDialer = callerNumber
                        } else {
                            recentVO.name = displayName
                            // A contact match shows the name and the number on two lines,
                            // separated by "\n".
                            recentVO.displayInCallDialer = displayName + "\n" + callerNumber
                        }
                    } else if (phoneNumber != null && !FormatUtils.FormatHelper.stringIsBlank(callerTelCode)) {
                        val contactName = PingMeApplication.mApp.contactManager.findNameByPhone(callerTelCode, callerNumber)
                        if (contactName == unknownName) {
                            // With no matching contact, the number is shown behind the parsed
                            // country code. Country code 44 and number "2071234567" give "(+44)
                            // 2071234567".
                            recentVO.displayInCallDialer = "(+"+ phoneNumber.countryCode + ") " + callerNumber
                        } else {
                            recentVO.name = contactName
                            // When the lookup returns an empty value that differs from the unknown
                            // name, the callerName from the push is used above the number. If
                            // callerName is also empty, only the bracketed country code and number
                            // remain.
                            if (TextUtils.isEmpty(contactName)){
                                if (TextUtils.isEmpty(callerName)){
                                    recentVO.displayInCallDialer = "(+"+ phoneNumber.countryCode + ") " + callerNumber
                                }else {
                                    recentVO.displayInCallDialer = callerName+ "\n(+" + phoneNumber.countryCode + ") " + callerNumber
                                }
                            }else {
                                recentVO.displayInCallDialer = contactName + "\n(+" + phoneNumber.countryCode + ") " + callerNumber
                            }
                        }
                    } else if (phoneNumber != null && !FormatUtils.FormatHelper.stringIsBlank(callerTelCode)) {
                        // 显示格式 (+国家代码） 电话号码
                        recentVO.displayInCallDialer = "(+"+ phoneNumber.countryCode + ") " + callerNumber
                    } else {
                        // This is the fallback when parsing failed or the tel code is blank: code
                        // and number are simply concatenated.
                        recentVO.displayInCallDialer = callerTelCode + callerNumber
                    }

                    // trim and replace remove every space, so tel code "1" and number " 202 555
                    // 0123" give "+1 2025550123". Without a tel code the result is " 2025550123",
                    // with a leading space and no plus.
                    val number = callerNumber.trim().replace(" ", "")
                    recentVO.phone = if (TextUtils.isEmpty(callerTelCode)) " $number" else "+$callerTelCode $number"
                    // Zero duration and isOutCalling false record an incoming call with no talk
                    // time. The timestamp is the local time the cancel is handled, not the push
                    // time.
                    recentVO.duringTime = 0
                    recentVO.isOutCalling = false
                    recentVO.timeStamp = System.currentTimeMillis()
                    subscriber.onNext(recentVO)}
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe ( {
                            // Runs on the main thread once the record is emitted; the recent entry
                            // is saved before the missed-call notification is shown.
                            PingMeApplication.mApp.recentManager.saveRecent(it)
                            NotificationHelper.showMissedCall(callerNumber, callerTelCode)
                        },{ o_2.k(it) })
            }else{// 对方取消呼叫
                // The foreground path sends callId under the bundle key "_VOIP_CANCEL_KEY$_".
                // sendVoipCancelBroadcast uses the same key but an action ending in ".auto", so
                // receivers can tell a remote cancel apart from the timed one.
                val intent = Intent()
                intent.action = "tel.pingme.service.MessageService.voipCancelAction"
                val bundle = Bundle()
                bundle.putString("_VOIP_CANCEL_KEY\$_", callId)
                intent.putExtras(bundle)
                BroadcastSender.getInstance(PingMeApplication.mApp).sendBroadcast(intent)
            }
        }

        /**
         * 5 × 60 × 1000 = 300,000 ms, i.e. five minutes: the age beyond which isExpired rejects a
         * call push.
         */
        private const val voipActionTimestampHours = (5 * 60 * 1000).toLong()
        /**
         * The UTC string goes through utcToLocalDateTime and toEpochMillis and is compared with
         * the current time. A push stamped six minutes ago gives 360,000 > 300,000, so it is
         * expired. Exactly five minutes gives false, since the test is strict. A future time gives
         * a negative difference and never expires. Parse failures propagate to the caller, where
         * processPushData catches them.
         */
        fun isExpired(time: String): Boolean {
            o_2.t(System.currentTimeMillis())
            o_2.t(FormatUtils.FormatHelper.toEpochMillis(FormatUtils.FormatHelper.utcToLocalDateTime(time)))
            o_2.t(System.currentTimeMillis() - FormatUtils.FormatHelper.toEpochMillis(FormatUtils.FormatHelper.utcToLocalDateTime(time)))
            // The difference is recomputed here; the o_2.t calls above do not feed into the
            // returned value.
            val timeDiff = System.currentTimeMillis() - FormatUtils.FormatHelper.toEpochMillis(FormatUtils.FormatHelper.utcToLocalDateTime(time))
            o_2.t(timeDiff > voipActionTimestampHours)
            return timeDiff > voipActionTimestampHours
        }

        /**
         * Processing continues only when cacheDaoManager.addMessageId returns true for the id, so
         * duplicate suppression rests on that call rejecting ids it has already stored. Any
         * Exception thrown inside is caught and logged with Logger.e instead of reaching the
         * service.
         */
        fun processPushData(data: Custom, pushType: String) {
            o_2.w(data)
            o_2.t("out", pushType)
            try {
                // A blank id returns before anything is recorded or processed.
                if (FormatUtils.FormatHelper.stringIsBlank(data.messageId)) return
                if (PingMeApplication.mApp.cacheDaoManager.addMessageId(data.messageId)){
                    o_2.t("处理透传，只执行一次 in", pushType)
                    val type = data.type
                    // A blank or unknown type, and an unknown msgType or action in the branches
                    // below, end without effect beyond the id already passed to addMessageId.
                    if (!FormatUtils.FormatHelper.stringIsBlank(type)) {

                        when (type) {
                            "notification" -> {
                                when (data.msgType) {
                                    "verificationCode" -> {
                                        val app = PingMeApplication.mApp
                                        val messageForDispatch = if (FormatUtils.FormatHelper.stringIsBlank(data.media)) {
                                            app.messageDaoManager.insertTextMessage(data.smsId, "_SMS_",
                                                data.fromTelCode, data.fromPhone, data.fromNumber,
                                                data.toTelCode, data.toPhone, data.toNumber,
                                                FormatUtils.FormatHelper.toEpochMillis(FormatUtils.FormatHelper.utcToLocalDateTime(data.time)),
                                                data.text, false,false, 2, data.isSystemNotice == "YES",
                                                false, data.msgType)
                                        } else {
                                            app.messageDaoManager.insertMediaMessage(data.smsId, "_SMS_",
                                                data.fromTelCode, data.fromPhone, data.fromNumber,
                                                data.toTelCode, data.toPhone, data.toNumber,
                                                FormatUtils.FormatHelper.toEpochMillis(FormatUtils.FormatHelper.utcToLocalDateTime(data.time)),
                                                data.text, data.media,false, false, 2,
                                                data.isSystemNotice == "YES",
                                                false, data.msgType)
                                        }
                                        dispatchVerifyMessage(messageForDispatch)
                                    }
                                    else -> {
                                        // A link of "dataPlansPage" with linkType 0 only produces
                                        // a custom notification. Nothing is stored and no message
                                        // events are posted.
                                        if (data.linkType == 0 && data.link == "dataPlansPage") {
                                            NotificationHelper.showCustomNotification(data)
                                        }else {
                                            val app = PingMeApplication.mApp
                                            // lateinit because only the sms, voicemail and push
                                            // branches assign it. For any other msgType,
                                            // messageType stays empty and the return below exits
                                            // before the unassigned property would be read.
                                            lateinit var messageForDispatch: MessageVO
                                            var messageType = ""
                                            when (data.msgType) {
                                                "sms" -> {
                                                    messageType = "_SMS_"
                                                    messageForDispatch = if (FormatUtils.FormatHelper.stringIsBlank(data.media)) {
                                                        app.messageDaoManager.insertTextMessage(data.smsId, "_SMS_",
                                                            data.fromTelCode, data.fromPhone, data.fromNumber,
                                                            data.toTelCode, data.toPhone, data.toNumber,
                                                            FormatUtils.FormatHelper.toEpochMillis(FormatUtils.FormatHelper.utcToLocalDateTime(data.time)),
                                                            data.text,false, false,
                                                            2, data.isSystemNotice == "YES",
                                                            false, data.msgType)
                                                    } else {
                                                        app.messageDaoManager.insertMediaMessage(data.smsId, "_SMS_",
                                                            data.fromTelCode, data.fromPhone, data.fromNumber,
                                                            data.toTelCode, data.toPhone, data.toNumber,
                                                            FormatUtils.FormatHelper.toEpochMillis(FormatUtils.FormatHelper.utcToLocalDateTime(data.time)),
                                                            data.text, data.media,false, false, 2,
                                                            data.isSystemNotice == "YES",
                                                            false, data.msgType)
                                                    }
                                                }
                                                "voicemail" -> {
                                                    // Voicemail is stored under _SMS_ like sms; it
                                                    // differs only in the second-to-last argument, which
                                                    // is true here.
                                                    messageType = "_SMS_"
                                                    messageForDispatch = if (FormatUtils.FormatHelper.stringIsBlank(data.media)) {
                                                        app.messageDaoManager.insertTextMessage(data.smsId, "_SMS_",
                                                            data.fromTelCode, data.fromPhone, data.fromNumber,
                                                            data.toTelCode, data.toPhone, data.toNumber,
                                                            FormatUtils.FormatHelper.toEpochMillis(FormatUtils.FormatHelper.utcToLocalDateTime(data.time)),
                                                            data.text, false, false, 2,
                                                            data.isSystemNotice == "YES",
                                                            true, data.msgType)
                                                    } else {
                                                        app.messageDaoManager.insertMediaMessage(data.smsId, "_SMS_",
                                                            data.fromTelCode, data.fromPhone, data.fromNumber,
                                                            data.toTelCode, data.toPhone, data.toNumber,
                                                            FormatUtils.FormatHelper.toEpochMillis(FormatUtils.FormatHelper.utcToLocalDateTime(data.time)),
                                                            data.text,data.media, false, false, 2,
                                                            data.isSystemNotice == "YES",
                                                            true, data.msgType)
                                                    }
                                                }
                                                "push" -> {
                                                    // System notices from this channel are filed as
                                                    // _SMS_ and everything else as _Free_. The boolean
                                                    // after the text (or media) argument is true only
                                                    // for _Free_. The comparison is case-sensitive, so
                                                    // "yes" yields _Free_ and true.
                                                    messageType = if (data.isSystemNotice == "YES") "_SMS_" else "_Free_"
                                                    messageForDispatch = if (FormatUtils.FormatHelper.stringIsBlank(data.media)) {
                                                        app.messageDaoManager.insertTextMessage(data.smsId, messageType,
                                                                data.fromTelCode, data.fromPhone, data.fromNumber,
                                                                data.toTelCode, data.toPhone, data.toNumber,
                                                                FormatUtils.FormatHelper.toEpochMillis(FormatUtils.FormatHelper.utcToLocalDateTime(data.time)),
                                                                data.text, messageType == "_Free_",
                                                                false, 2,
                                                                data.isSystemNotice == "YES",
                                                                data.msgType == "voicemail", data.msgType)
                                                    } else {
                                                        app.messageDaoManager.insertMediaMessage(data.smsId, messageType,
                                                                data.fromTelCode, data.fromPhone, data.fromNumber,
                                                                data.toTelCode, data.toPhone, data.toNumber,
                                                                FormatUtils.FormatHelper.toEpochMillis(FormatUtils.FormatHelper.utcToLocalDateTime(data.time)),
                                                                data.text, data.media, messageType == "_Free_",
                                                                false, 2,
                                                                data.isSystemNotice == "YES",
                                                                data.msgType == "voicemail", data.msgType)
                                                    }
                                                }
                                            }
                                            if (FormatUtils.FormatHelper.stringIsBlank(messageType)) return
                                            // Unlike the verification path, dispatchMessage also
                                            // posts the tab and badge events after routing.
                                            dispatchMessage(messageForDispatch)
                                        }
                                    }
                                }
                            }
                            "callVirtualPhone" -> { // 收语音触发 VOIP Push
                                // Stale call pushes are dropped before any call UI starts. The
                                // message id has already gone through addMessageId by this point.
                                if (isExpired(data.time)) return
                                when (data.action){
                                    "call" -> {
                                        // placeCall gets the caller and destination details, with
                                        // the final argument false for this type. Only when it
                                        // returns true are the play check sent and the 45-second
                                        // auto-cancel armed.
                                        if (AppInCallActivity.placeCall(data.callId,data.destNumber,data.destTelCode,data.callerNumber,data.callerName,data.callerTelCode,data.callerCountryCode,data.destCountryCode,false)) {
                                            CallMessageHandler.sendPlayCheck()
                                            scheduleVoipCancel(data.callId)
                                        }
                                    }
                                    "cancel" -> notifyCallCancel(data.callId, data.callerName, data.callerNumber, data.callerTelCode,data.callerCountryCode)

                                }
                            }
                            "freeCall" -> { // 收Free语音触发 VOIP Push
                                // This follows the same flow as callVirtualPhone, except that
                                // placeCall's last argument is true.
                                if (isExpired(data.time)) return
                                when (data.action){
                                    "call" -> {
                                        if (AppInCallActivity.placeCall(data.callId,data.destNumber,data.destTelCode,data.callerNumber,data.callerName,data.callerTelCode,data.callerCountryCode,data.destCountryCode,true)){
                                            CallMessageHandler.sendPlayCheck()
                                            scheduleVoipCancel(data.callId)
                                        }

                                    }
                                    "cancel" -> notifyCallCancel(data.callId,data.callerName, data.callerNumber,data.callerTelCode,data.callerCountryCode)

                                }
                            }
                        }
                    }
                }
            } catch (se: Exception) {
                // Covers failures from date parsing, DAO inserts and call handling. The payload is
                // then dropped even though addMessageId may already have accepted its id.
                Logger.e(se)
            }
            return
        }

        /**
         * Routes a newly stored message. If ChatRoomActivity or SendMessageActivity is the top
         * activity by simple name, it only posts the message on EventBus. If isActivityOnTop
         * reports either class, it posts and also notifies. Otherwise it only notifies. In every
         * case it then posts MessageTabEvent and UnreadBadge.
         */
        fun dispatchMessage(msg: MessageVO) {
            if (DeviceHelper.isTopActivityClass(ChatRoomActivity::class.java.simpleName)) {
                EventBus.getDefault().post(msg)
            } else if (DeviceHelper.isTopActivityClass(SendMessageActivity::class.java.simpleName)) {
                EventBus.getDefault().post(msg)
            }else if (DeviceHelper.isActivityOnTop(ChatRoomActivity::class.java)
                    || DeviceHelper.isActivityOnTop(SendMessageActivity::class.java)) {
                EventBus.getDefault().post(msg)
                NotificationHelper.showMessage(msg)
            } else {
                NotificationHelper.showMessage(msg)
            }

            EventBus.getDefault().post(MessageTabEvent())
            EventBus.getDefault().post(UnreadBadge())
        }

        /**
         * The routing matches dispatchMessage with VerifyAppHelperActivity added to each check,
         * but it posts no MessageTabEvent or UnreadBadge afterwards.
         */
        fun dispatchVerifyMessage(msg: MessageVO) {
            if (DeviceHelper.isTopActivityClass(ChatRoomActivity::class.java.simpleName)) {
                EventBus.getDefault().post(msg)
            } else if (DeviceHelper.isTopActivityClass(SendMessageActivity::class.java.simpleName)) {
                EventBus.getDefault().post(msg)
            } else if (DeviceHelper.isTopActivityClass(VerifyAppHelperActivity::class.java.simpleName)) {
                EventBus.getDefault().post(msg)
            } else if (DeviceHelper.isActivityOnTop(ChatRoomActivity::class.java)
                    || DeviceHelper.isActivityOnTop(SendMessageActivity::class.java)
                    || DeviceHelper.isActivityOnTop(VerifyAppHelperActivity::class.java)) {
                EventBus.getDefault().post(msg)
                NotificationHelper.showMessage(msg)
            } else {
                NotificationHelper.showMessage(msg)
            }
        }

        /**
         * The delay, in seconds, before scheduleVoipCancel fires the automatic cancel for an
         * incoming call.
         */
        private const val VOIP_DELAY_TIMESTAMP = 45L

        // Replaces any pending task with one that sends the automatic cancel after the delay
        fun scheduleVoipCancel(callId: String) {
            // cancel(false) lets an already running broadcast finish. Because only one future is
            // kept, a second call placed within 45 seconds drops the first call's pending
            // auto-cancel.
            pendingCancel?.cancel(false)
            // Scheduled on the application's executor; the lambda captures callId, so the
            // broadcast names the call that armed it.
            pendingCancel = PingMeApplication.mApp.executor.schedule(Runnable {
                sendVoipCancelBroadcast(callId)
            }, VOIP_DELAY_TIMESTAMP, TimeUnit.SECONDS)
        }

        /**
         * Clears the call notification, then broadcasts the ".auto" cancel action with callId
         * under the same bundle key that notifyCallCancel's foreground path uses.
         */
        private fun sendVoipCancelBroadcast(callId :String) {
            NotificationHelper.cancelCallNotification()
            val intent = Intent()
            intent.action = "tel.pingme.service.MessageService.voipCancelAction.auto"
            val bundle = Bundle()
            bundle.putString("_VOIP_CANCEL_KEY\$_", callId)
            intent.putExtras(bundle)
            BroadcastSender.getInstance(PingMeApplication.mApp).sendBroadcast(intent)

        }

        /**
         * Holds the most recent auto-cancel task and is shared by every call through the
         * companion. It is null until the first call is scheduled and is not reset after the task
         * runs.
         */
        private var pendingCancel: ScheduledFuture<*>? = null
    }
}
