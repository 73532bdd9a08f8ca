/*
 * Builds and posts the app's status-bar notifications for incoming messages, missed calls,
 * check-in reminders, custom link notifications, incoming calls and a foreground-service
 * notification, each starting from a NotificationUtil builder on a named channel. Every entry
 * point resolves a title (usually contact name, country code and number) and a content text, wraps
 * a target Intent in a PendingIntent with a random request code, and hands the result to the
 * notification manager. Message notifications are tagged with the sender number and get random
 * ids; pendingIdsByTag remembers those ids so cancelByTag can later clear them all for one sender.
 * Incoming-call notifications share the fixed id 6743, so each one replaces the last and
 * cancelCallNotification removes it.
 */
package tel.pingme.utils

import util.StringUtils
import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import androidx.core.app.NotificationCompat
import com.blankj.utilcode.util.LogUtils
import tel.pingme.R
import tel.pingme.been.Custom
import tel.pingme.greendao.entry.MessageVO
import tel.pingme.greendao.manager.UserSettingsManager
import tel.pingme.init.PingMeApplication
import tel.pingme.service.NoticeCheckInService
import tel.pingme.ui.activity.ChatRoomActivity
import tel.pingme.ui.activity.LaunchActivity

/**
 * All behaviour lives in the companion object, so callers use these functions without creating an
 * instance.
 */
class NotificationHelper {

    /**
     * The map below is in memory only and lasts as long as the process: ids posted before a
     * restart are not in it, so cancelByTag cannot reach them. Lists are only emptied, never
     * removed from the map.
     */
    companion object {

        // Notification ids posted under each sender number tag
        private val pendingIdsByTag = HashMap<String, ArrayList<Int>>()

        /**
         * Used by showCustomNotification: posts on the "New Message" channel under the fixed id
         * 8788 with no tag, so a newer custom notification replaces the older one instead of
         * stacking; only ticker, text and tap target are set here.
         */
        private fun showNotification(
            content: String,
            intent: Intent
        ) {
            // Android reuses an existing PendingIntent when the request code matches and the
            // intents differ only in extras, so a random request code makes it unlikely that this
            // notification opens with another one's extras.
            val contentIntent = PendingIntent.getActivity(
                PingMeApplication.mApp,
                (Math.random() * 100000000).toInt(),
                intent,
                CallDialogUtils.getImmutableFlag()
            )
            val builder = NotificationUtil.createBuilder("New Message")
            builder.setTicker(content)
            builder.setContentText(content)
            builder.setContentIntent(contentIntent)
            NotificationUtil.getNotificationManager().notify(
                8788, builder.build()
            )
        }

        @SuppressLint("WrongConstant")
        fun showMessage(msg: MessageVO) {
            LogUtils.w(msg)

            val builder = NotificationUtil.createBuilder("New Message")

            if (!msg.isFromSystem) {
                val contactRepository = PingMeApplication.mApp.contactManager
                val name = contactRepository.findNameByPhone(
                    msg.fromTelCode, msg.fromNumber
                )
                // Example: with telCode 44 and fromNumber 7700900123 the title is "name (+44)
                // 7700900123"; with an empty telCode it is just "7700900123".
                if (StringUtils.isEmpty(msg.fromTelCode) || !TextUtils.isDigitsOnly(msg.fromNumber)) {
                    builder.setContentTitle(msg.fromNumber)
                } else {
                    builder.setContentTitle(
                        "${name} (+${msg.fromTelCode}) ${msg.fromNumber}"
                    )
                }
            } else {
                builder.setContentTitle(
                    "${ResourceUtils.getString(R.string.za)} ${ResourceUtils.getString(R.string.g8)}"
                )
            }

            // Content text order: a bracketed voicemail label first; then a bracketed media label,
            // chosen by isFree, when the body is empty but media or unKnownMedia is set; otherwise
            // the body itself.
            if (msg.isVoiceMail) {
                builder.setContentText(
                    "[${ResourceUtils.getString(R.string.G9)}]"
                )
            } else {
                if (StringUtils.isEmpty(msg.content) && (!StringUtils.isEmpty(msg.media) || !StringUtils.isEmpty(
                        msg.unKnownMedia
                    ))
                ) {
                    if (msg.isFree) {
                        builder.setContentText(
                            "[${ResourceUtils.getString(R.string.E5)}]"
                        )
                    } else {
                        builder.setContentText(
                            "[${ResourceUtils.getString(R.string.x3)}]"
                        )
                    }
                } else {
                    // A body that already equals one of the two media labels is bracketed too, so
                    // it looks the same as a media-only message.
                    if (msg.content == ResourceUtils.getString(R.string.x3) || msg.content == ResourceUtils.getString(
                            R.string.E5
                        )
                    ) {
                        builder.setContentText(
                            "[${msg.content}]"
                        )
                    } else {
                        builder.setContentText(msg.content)
                    }
                }
            }

            val intent: Intent
            // Verification-code messages open LaunchActivity as a launcher start, resetting the
            // task if needed; every other message opens the chat room for this sender and
            // recipient pair.
            if (msg.msgType == "verificationCode") {
                intent = Intent(Intent.ACTION_MAIN)
                intent.addCategory(Intent.CATEGORY_LAUNCHER)
                intent.setClass(PingMeApplication.mApp, LaunchActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
            } else {
                intent = ChatRoomActivity.createIntent(
                    msg.fromNumber,
                    msg.fromTelCode,
                    msg.otherFullNumber,
                    msg.toNumber,
                    msg.toTelCode,
                    msg.ownFullNumber,
                    msg.isFree,
                    msg.isFromSystem
                )
            }

            val contentIntent = PendingIntent.getActivity(
                PingMeApplication.mApp,
                (Math.random() * 100000000).toInt(),
                intent,
                CallDialogUtils.getImmutableFlag()
            )

            builder.setContentIntent(contentIntent)

            // The sender number is the tag, so every notification from one sender shares it, and
            // each gets a fresh random id so they stack instead of replacing each other. The id is
            // recorded before notify so cancelByTag can find it.
            val tag = msg.fromNumber.toString()
            val id = (Math.random() * 100000000).toInt()

            // The list is created on a sender's first message; 20 is only its initial capacity,
            // not a limit.
            var existingIdsByTag = pendingIdsByTag[tag]
            if (null == existingIdsByTag) {
                existingIdsByTag = ArrayList<Int>(20)
                pendingIdsByTag[tag] = existingIdsByTag
            }

            existingIdsByTag.add(id)

            NotificationUtil.getNotificationManager().notify(tag, id, builder.build())
        }

        @SuppressLint("WrongConstant")
        fun showMissedCall(phone: String, telCode: String) {
            val builder = NotificationUtil.createBuilder("noticeMissCall")

            val application = PingMeApplication.mApp
            val contactRepository = application.contactManager
            val name = contactRepository.findNameByPhone(telCode, phone)

            if (StringUtils.isNotEmpty(telCode)) {
                builder.setContentTitle(
                    "${name} (+${telCode}) ${phone}"
                )
            } else {
                builder.setContentTitle(phone)
            }

            builder.setContentText(
                ResourceUtils.getString(R.string.Z3)
            )

            // The tap target is the home-page action with appInCallPage=true as an extra;
            // setPackage keeps the implicit action inside this app, and SINGLE_TOP delivers it to
            // an instance already on top instead of creating another.
            val b = Bundle()
            b.putBoolean("appInCallPage", true)
            val resultIntent = Intent("tel.pingme.ui.activity.HomePage")
            resultIntent.putExtras(b)
            resultIntent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
            resultIntent.setPackage(application.packageName)

            val contentIntent = PendingIntent.getActivity(
                PingMeApplication.mApp,
                (Math.random() * 100000000).toInt(),
                resultIntent,
                CallDialogUtils.getImmutableFlag()
            )

            builder.setContentIntent(contentIntent)

            NotificationUtil.getNotificationManager().notify(
                (Math.random() * 100000000).toInt(), builder.build()
            )
        }

        /**
         * LAST_CHECK_IN_TIME is stamped and saved before posting, so the stored time is when the
         * reminder was shown, not when the user acted on it.
         */
        fun showCheckInReminder() {
            val sp = UserSettingsManager
            val userSettingsInfo = sp.getUserSettingsInfo()
            userSettingsInfo.LAST_CHECK_IN_TIME = System.currentTimeMillis()
            sp.saveUserSettingsInfo(userSettingsInfo)

            val application = PingMeApplication.mApp
            val mNotificationManager =
                application.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val CHANNEL_ID = "New Message"
            val tickerText = ResourceUtils.getString(R.string.A0)
            val mBuilder = NotificationUtil.createBuilder(CHANNEL_ID)
            mBuilder.setContentTitle(
                ResourceUtils.getString(
                    R.string.za
                )
            )
            mBuilder.setTicker(tickerText).setContentText(tickerText)
            // Tapping starts NoticeCheckInService through PendingIntent.getService rather than
            // opening an activity.
            val resultIntent = Intent(application, NoticeCheckInService::class.java)
            val contentIntent = PendingIntent.getService(
                PingMeApplication.mApp, (Math.random() * 100000000).toInt(),
                resultIntent, CallDialogUtils.getImmutableFlag()
            )
            mBuilder.setContentIntent(contentIntent)
            mNotificationManager.notify(
                (Math.random() * 100000000).toInt(), mBuilder.build()
            )
        }

        /**
         * data.link is checked twice, independently: the exact value "dataPlansPage" posts one
         * notification, and any link containing "eSIMWeb" posts one more. Both go through
         * showNotification with id 8788, so the last one posted is the one left showing; a link
         * matching neither posts nothing.
         */
        fun showCustomNotification(data: Custom) {
            when(data.link){
                "dataPlansPage"->{
                    val intent = Intent("tel.pingme.ui.activity.HomePage")
                    val b = Bundle()
                    b.putBoolean("dataPlansPage", true)
                    intent.putExtras(b)
                    intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                    intent.setPackage(PingMeApplication.mApp.packageName)
                    showNotification(data.text,intent)
                }
            }
            if (data.link.contains("eSIMWeb")){
                val intent = Intent("tel.pingme.ui.activity.HomePage")
                val b = Bundle()
                b.putBoolean("eSIMWeb", true)
                // For a link such as "eSIMWeb/planDetail-123" the planId extra is "123",
                // everything after the first "planDetail-".
                if (data.link.contains("planDetail-")){
                    b.putString("planId", data.link.substringAfter("planDetail-"))
                }
                intent.putExtras(b)
                intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                intent.setPackage(PingMeApplication.mApp.packageName)
                showNotification(data.text,intent)
            }

        }

        /**
         * Removes the call notification posted under id 6743 by showCallIn or showCallInApi26,
         * then releases CallController; cancelling an id that is not showing does nothing.
         */
        fun cancelCallNotification() {
            NotificationUtil.getNotificationManager().cancel(6743)
            CallController.release()
        }

        // Cancels every message notification posted under the given tag
        fun cancelByTag(tag: String) {
            // Returns without doing anything for a tag that was never used. Each id is cancelled
            // together with its tag, because Android identifies a tagged notification by the tag
            // and id pair.
            var pendingIdsByTag = pendingIdsByTag[tag] ?: return

            for (id in pendingIdsByTag) {
                NotificationUtil.getNotificationManager().cancel(tag, id)
            }

            // Emptied in place and kept in the map, so later messages from the same sender reuse
            // this list.
            pendingIdsByTag.clear()
        }

        /**
         * Posts at high priority under id 6743, replacing any earlier call notification, and sets
         * no tap target. Title: the bare number when telCode is empty; otherwise the saved contact
         * name, falling back to callerName, then "(+code) number".
         */
        @SuppressLint("WrongConstant")
        fun showCallIn(
            telCode: String, callNum: String, callerName: String, destTelCode: String,
            destNum: String
        ) {
            val context = PingMeApplication.mApp
            val mNotificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val CHANNEL_ID = "Call in"

            val builder = NotificationUtil.createBuilder(CHANNEL_ID)
            builder.priority = NotificationCompat.PRIORITY_HIGH

            val contactRepository = context.contactManager
            val name = contactRepository.findNameByPhone(telCode, callNum)

            if (StringUtils.isEmpty(telCode)) {
                builder.setContentTitle(callNum)
            } else {
                if (StringUtils.isEmpty(name)) {
                    builder.setContentTitle(
                        "${callerName} (+${telCode}) ${callNum}"
                    )
                } else {
                    builder.setContentTitle(
                        "${name} (+${telCode}) ${callNum}"
                    )
                }
            }

            // The text comes from format resource V2 filled with the destination country code and
            // then the destination number.
            val tickerText = String.format(
                ResourceUtils.getFormatString(R.string.V2),
                destTelCode,
                destNum
            )
            builder.setContentText(tickerText)

            val notification = builder.build()
            mNotificationManager.notify(6743, notification)
        }

        /**
         * Uses the same title and text rules as showCallIn but adds a tap target built from the
         * caller's intent and a small icon. The notification is ongoing, so it cannot be swiped
         * away, and auto-cancel, so tapping it removes it. It uses id 6743, so it and showCallIn
         * replace each other.
         */
        @TargetApi(Build.VERSION_CODES.O)
        fun showCallInApi26(
            context: Context,
            intent: Intent,
            telCode: String,
            callNum: String,
            callerName: String,
            destTelCode: String,
            destNum: String
        ) {
            val permissionPendingIntent = PendingIntent.getActivity(
                context,
                (Math.random() * 100000000).toInt(),
                intent,
                CallDialogUtils.getImmutableFlag()
            )

            var name = PingMeApplication.mApp.contactManager.findNameByPhone(telCode, callNum)
            // The name falls back to callerName first; when telCode is empty the title is just
            // callNum and the name is not used.
            if (StringUtils.isEmpty(name)) {
                name = callerName
            }

            var phoneNumber = callNum
            if (StringUtils.isNotEmpty(telCode)) {
                phoneNumber = "${name} (+${telCode}) ${callNum}"
            }

            val tickerText = String.format(
                ResourceUtils.getFormatString(R.string.V2),
                destTelCode,
                destNum
            )

            val builder = NotificationUtil.createBuilder("Call in")
                .setContentTitle(phoneNumber)
                .setSmallIcon(ScreenUtils.deviceInfo)
                .setContentText(tickerText)
                .setOngoing(true)
                .setAutoCancel(true)
                .setContentIntent(permissionPendingIntent)

            NotificationUtil.getNotificationManager().notify(6743, builder.build())
        }

        /**
         * Puts service in the foreground under the caller's id, with userName as title and a fixed
         * text; a null pi leaves the notification without a tap target.
         */
        @SuppressLint("ForegroundServiceType")
        fun startOngoingForeground(
            id: Int, userName: String, pi: PendingIntent?, service: Service
        ) {
            val builder = NotificationUtil.createBuilder("ongoing")
                .setShowWhen(true)
                .setContentTitle(userName)
                .setContentText(
                    ResourceUtils.getString(
                        R.string.Ga
                    )
                )
                .setOngoing(false)
                .setDefaults(NotificationCompat.DEFAULT_LIGHTS)
                .setContentIntent(pi)

            // From API 30 the microphone type is passed, which a foreground service needs to keep
            // microphone access while the app is in the background; the manifest must declare that
            // type for the call to succeed. Older versions use the two-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                service.startForeground(
                    id,
                    builder.build(),
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE
                )
            } else {
                service.startForeground(id, builder.build())
            }
        }
    }
}
