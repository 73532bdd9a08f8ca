/*
 * Receives Firebase push messages, drops repeated ones by messageId, and routes the rest. A
 * message with a notification payload is rebroadcast inside the app unchanged. Data messages of
 * type callVirtualPhone or freeCall start or cancel an incoming call through AppInCallActivity and
 * UMessageService. Data messages of type notification are stored through messageDaoManager and
 * then dispatched. onNewToken uploads a refreshed push token, but only when the user session
 * already holds a token.
 */
package tel.pingme.service

import android.content.Intent
import android.os.Bundle
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.o_2
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import io.reactivex.Observable
import logging.Logger
import schedulers.IoScheduler
import tel.pingme.been.Custom
import tel.pingme.init.PingMeApplication
import tel.pingme.ui.activity.AppInCallActivity
import tel.pingme.utils.CallMessageHandler
import tel.pingme.utils.FormatUtils
import tel.pingme.utils.NotificationHelper

class FMessageService : FirebaseMessagingService() {

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)

        o_2.t("Firebase")
        // Every step is wrapped here, so a missing key hit by !! or a non-numeric smsId is only
        // logged and the message is dropped.
        try {
            val notification = message.notification
            val messageData = message.data
            // Messages without a messageId are ignored before deduplication, so they are never
            // recorded.
            if (FormatUtils.isBlank(messageData["messageId"])) {
                return
            }
            // The id is recorded before any processing, so a repeat delivery returns false here
            // and stops. A message that later fails is still marked as seen.
            val isNew: Boolean = PingMeApplication.mApp.cacheDaoManager.addMessageId(messageData["messageId"]!!)
            if (!isNew) {
                return
            }

            // When a notification payload is present, only the broadcast happens and the data map
            // is not processed at all.
            if (notification != null) {

                try {
                    val intent =
                        Intent().apply {
                            // Receivers registered for this action find the whole RemoteMessage as
                            // a Parcelable under the key "message".
                            action = "tel.pingme.service.FMessageService.messageReceivedAction"
                            val bundle =
                                Bundle().apply {
                                    putParcelable("message", message)
                                }
                            putExtras(bundle)
                        }

                    super.sendBroadcast(intent)
                } catch (e: java.lang.Exception) {
                    Logger.exception(e)
                }

                return
            }

            // A data-only message with an empty map carries nothing to route.
            if (messageData.isEmpty()) {
                return
            }
            Logger.debug("收到消息")
            Logger.json(JSON.toJSONString(message))

            if (FormatUtils.isBlank(messageData["type"])) {
                return
            }

            // 1. 通话消息
            when (messageData["type"]) {

                "callVirtualPhone" -> {
                    // Stale call pushes are dropped by their "time" value. A missing "time" throws
                    // and falls to the outer catch.
                    if (UMessageService.isExpired(messageData["time"]!!)) {
                        return
                    }
                    val action = messageData["action"]
                    // Only "call" and "cancel" are handled; any other action returns without
                    // effect. All eight fields passed to placeCall must be present. The final
                    // false marks this as a non-free call, unlike the freeCall branch.
                    if (action == "call") {
                        val start =
                            AppInCallActivity.placeCall(
                                messageData["callId"]!!,
                                messageData["destNumber"]!!,
                                messageData["destTelCode"]!!,
                                messageData["callerNumber"]!!,
                                messageData["callerName"]!!,
                                messageData["callerTelCode"]!!,
                                messageData["callerCountryCode"]!!,
                                messageData["destCountryCode"]!!,
                                false,
                            )
                        // Only when placeCall reports that the call started does the check run and
                        // a cancel get scheduled, keyed by callId.
                        if (start) {
                            CallMessageHandler.sendPlayCheck()
                            UMessageService.scheduleVoipCancel(messageData["callId"]!!)
                        }
                    } else if (action == "cancel") {
                        // Cancel needs only the call id and the caller fields, not the destination
                        // ones.
                        UMessageService.notifyCallCancel(
                            messageData["callId"]!!,
                            messageData["callerName"]!!,
                            messageData["callerNumber"]!!,
                            messageData["callerTelCode"]!!,
                            messageData["callerCountryCode"]!!,
                        )
                    }
                    return
                }

                "freeCall" -> {
                    // Same flow as callVirtualPhone; the only difference is that placeCall
                    // receives true as its last argument.
                    if (UMessageService.isExpired(messageData["time"]!!)) {
                        return
                    }

                    val action = messageData["action"]
                    if (action == "call") {
                        val start =
                            AppInCallActivity.placeCall(
                                messageData["callId"]!!,
                                messageData["destNumber"]!!,
                                messageData["destTelCode"]!!,
                                messageData["callerNumber"]!!,
                                messageData["callerName"]!!,
                                messageData["callerTelCode"]!!,
                                messageData["callerCountryCode"]!!,
                                messageData["destCountryCode"]!!,
                                true,
                            )
                        if (start) {
                            CallMessageHandler.sendPlayCheck()
                            UMessageService.scheduleVoipCancel(messageData["callId"]!!)
                        }
                    } else if (action == "cancel") {
                        UMessageService.notifyCallCancel(
                            messageData["callId"]!!,
                            messageData["callerName"]!!,
                            messageData["callerNumber"]!!,
                            messageData["callerTelCode"]!!,
                            messageData["callerCountryCode"]!!,
                        )
                    }
                    return
                }
            }

            // Types other than the call types and "notification" fall past this check and are
            // ignored.
            if (messageData["type"] == "notification") {
                val msgType = messageData["msgType"]
                if (FormatUtils.isBlank(msgType)) {
                    return
                }

                // 验证码消息
                if (msgType == "verificationCode") {
                    // Verification codes always go to the "_SMS_" box with the free and voicemail
                    // flags false. A non-blank "media" selects the media insert. In both cases the
                    // UTC "time" is converted to local time and then to millis.
                    if (!FormatUtils.isBlank(messageData["media"])) {
                        val v =
                            PingMeApplication.mApp.messageDaoManager.insertMediaMessage(
                                messageData["smsId"]!!.toLong(),
                                "_SMS_",
                                messageData["fromTelCode"]?:"",
                                messageData["fromPhone"]?:"",
                                messageData["fromNumber"]?:"",
                                messageData["toTelCode"]?:"",
                                messageData["toPhone"]?:"",
                                messageData["toNumber"]?:"",
                                FormatUtils.toMillis(
                                    FormatUtils.utcToLocalDateTime(
                                        messageData["time"]!!,
                                    )
                                ),
                                messageData["text"]?:"",
                                messageData["media"]!!,
                                false,
                                false,
                                2,
                                messageData["isSystemNotice"] == "YES",
                                false,
                                msgType,
                            )

                        // Verification codes use dispatchVerifyMessage instead of the
                        // dispatchMessage used for ordinary messages.
                        UMessageService.dispatchVerifyMessage(v)
                    } else {
                        val v =
                            PingMeApplication.mApp.messageDaoManager.insertTextMessage(
                                messageData["smsId"]!!.toLong(),
                                "_SMS_",
                                messageData["fromTelCode"]?:"",
                                messageData["fromPhone"]?:"",
                                messageData["fromNumber"]?:"",
                                messageData["toTelCode"]?:"",
                                messageData["toPhone"]?:"",
                                messageData["toNumber"]?:"",
                                FormatUtils.toMillis(
                                    FormatUtils.utcToLocalDateTime(
                                        messageData["time"]!!,
                                    )
                                ),
                                messageData["text"]?:"",

                                false,
                                false,
                                2,
                                messageData["isSystemNotice"] == "YES",
                                false,
                                msgType,
                            )

                        UMessageService.dispatchVerifyMessage(v)
                    }

                    return
                }

                // A missing linkType becomes -1, but a non-numeric one throws. A data-plans link
                // with linkType 0 only shows a custom notification and stores nothing.
                val linkType = Integer.parseInt(messageData["linkType"] ?: "-1")
                if (linkType == 0 && messageData["link"] == "dataPlansPage") {
                    NotificationHelper.showCustomNotification(Custom(link = "dataPlansPage", text = messageData["text"] ?: ""))
                    return
                }

                // 收到短信
                var incomingBox = ""

                // "sms" and "voicemail" map to "_SMS_". "push" maps to "_SMS_" for system notices
                // and to "_Free_" otherwise. Any other msgType leaves the box empty, so the
                // message is skipped below.
                when (msgType) {
                    "sms" -> incomingBox = "_SMS_"
                    "push" -> {
                        if (messageData["isSystemNotice"] == "YES") {
                            incomingBox = "_SMS_"
                        } else {
                            incomingBox = "_Free_"
                        }
                    }

                    "voicemail" -> incomingBox = "_SMS_"
                }


                // For example, msgType "push" with isSystemNotice "NO" gives box "_Free_", so the
                // free flag is true and the voicemail flag is false. With no media, it takes the
                // text insert.
                if (!FormatUtils.isBlank(incomingBox)) {
                    val t =
                        if (!FormatUtils.isBlank(messageData["media"])) {
                            PingMeApplication.mApp.messageDaoManager.insertMediaMessage(
                                messageData["smsId"]!!.toLong(),
                                incomingBox,
                                messageData["fromTelCode"]?:"",
                                messageData["fromPhone"]?:"",
                                messageData["fromNumber"]?:"",
                                messageData["toTelCode"]?:"",
                                messageData["toPhone"]?:"",
                                messageData["toNumber"]?:"",
                                FormatUtils.toMillis(
                                    FormatUtils.utcToLocalDateTime(
                                        messageData["time"]!!,
                                    )
                                ),
                                messageData["text"]?:"",
                                messageData["media"]!!,
                                incomingBox == "_Free_",
                                false,
                                2,
                                messageData["isSystemNotice"] == "YES",
                                msgType == "voicemail",
                                msgType!!,
                            )
                        } else {
                            PingMeApplication.mApp.messageDaoManager.insertTextMessage(
                                messageData["smsId"]!!.toLong(),
                                incomingBox,
                                messageData["fromTelCode"]?:"",
                                messageData["fromPhone"]?:"",
                                messageData["fromNumber"]?:"",
                                messageData["toTelCode"]?:"",
                                messageData["toPhone"]?:"",
                                messageData["toNumber"]?:"",
                                FormatUtils.toMillis(
                                    FormatUtils.utcToLocalDateTime(
                                        messageData["time"]!!,
                                    )
                                ),
                                messageData["text"]?:"",

                                incomingBox == "_Free_",
                                false,
                                2,
                                messageData["isSystemNotice"] == "YES",
                                msgType == "voicemail",
                                msgType!!,
                            )
                        }

                    // The stored record returned by either insert is what gets dispatched.
                    UMessageService.dispatchMessage(t)
                }

                return
            }
        }catch (e: Exception){
            Logger.exception(e)
        }

    }



    /**
     * The session check and the upload run on IoScheduler.io(). The subscription is not kept, so
     * it cannot be disposed from here.
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        Logger.debug("fire base new token")
        Observable.create<Boolean> {
            it.onNext(PingMeApplication.mApp.userSessionManager.hasToken())
        }.flatMap {
            // Without a session token, the throw becomes onError and is only logged, so the new
            // token is not uploaded.
            if (!it) {
                throw IllegalStateException("not register")
            }
            // Only the new token is sent; the other three arguments are always empty strings.
            PingMeApplication.mApp.domain.updatePushTokens(token, "", "", "")
        }.subscribeOn(IoScheduler.io())
            .subscribe(
                {
                    Logger.info("onNewToken")
                },
                {
                    Logger.exception(it)
                },
            )
    }
}
