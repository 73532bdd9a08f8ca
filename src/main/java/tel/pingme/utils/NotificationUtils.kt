/*
 * Creates notification builders and gives shared access to the system NotificationManager. The
 * manager is fetched from the application context on first use and cached in a companion field, so
 * getNotificationManager, notification and cancelNotification all reach the same instance.
 * getNotificationBuilder first picks a channel, or a priority, from the API level and the
 * quiet-mode check. It then adds the common auto-cancel, timestamp and ticker settings.
 */
package tel.pingme.utils

import android.annotation.SuppressLint
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.os.Build
import com.blankj.utilcode.util.g_2
import com.coorchice.library.utils.LogUtils
import tel.pingme.init.PingMeApplication

class NotificationUtils {
    companion object {
        private const val SILENT_CHANNEL_ID = "silent"

        // Resource set on the builder, chosen by the device manufacturer
        private val CHANNEL_NAME: Int
            get() = if (g_2.a() == "Google") {
                2131558792
            } else {
                2131558791
            }

        /**
         * Cached by the notification getter, and null until that getter is first read.
         */
        private var notificationManager: NotificationManager? = null
        /**
         * Public counter held for callers; nothing in this class reads or changes it.
         */
        var notificationId: Int = 0

        fun getNotificationManager(): NotificationManager = notification

        val notification: NotificationManager
            get() {
                if (notificationManager == null) {
                    notificationManager = PingMeApplication.mApp.getSystemService(
                        Context.NOTIFICATION_SERVICE
                    ) as NotificationManager
                }
                return notificationManager!!
            }

        @SuppressLint("WrongConstant")
        fun getNotificationBuilder(channelId: String): androidx.core.app.NotificationCompat.Builder {
            val builder: androidx.core.app.NotificationCompat.Builder
            LogUtils.d("Build.VERSION.SDK_INT " + Build.VERSION.SDK_INT)
            //create notification
            if (Build.VERSION.SDK_INT >=
                Build.VERSION_CODES.O
            ) {
                // From API 26 the channel decides sound and importance, so quiet mode only swaps
                // in the silent channel id. The builder does not create that channel, so it must
                // already be registered for the notification to appear.
                if (RingerModeChecker.isQuietMode()) {
                    builder = androidx.core.app.NotificationCompat.Builder(PingMeApplication.mApp, SILENT_CHANNEL_ID)
                } else {
                    builder = androidx.core.app.NotificationCompat.Builder(PingMeApplication.mApp, channelId)
                }
            } else {
                // Before API 26 there are no channels, so channelId is ignored here and quiet mode
                // is set on the builder itself: minimum priority, no sound and no vibration.
                if (RingerModeChecker.isQuietMode()) {
                    builder = androidx.core.app.NotificationCompat.Builder(PingMeApplication.mApp).setPriority(androidx.core.app.NotificationCompat.PRIORITY_MIN)
                        .setLights(Color.RED, 1000, 0).setSound(null).setVibrate(null)
                } else {
                    builder = androidx.core.app.NotificationCompat.Builder(PingMeApplication.mApp).setPriority(androidx.core.app.NotificationCompat.PRIORITY_LOW).setDefaults(androidx.core.app.NotificationCompat.DEFAULT_ALL)
                        .setLights(Color.RED, 1000, 0)
                }
            }
            if (Build.VERSION.SDK_INT >=
                Build.VERSION_CODES.LOLLIPOP
            ) {
                // The category string is applied only on API 21 and above.
                builder.setCategory("recommendation")
            }
            builder.setAutoCancel(true)
            builder.setWhen(System.currentTimeMillis())
            // Ticker text is resolved from CHANNEL_NAME each time a builder is made.
            builder.setTicker(ResourceUtils.getString(CHANNEL_NAME))
            return builder
        }

        fun cancelNotification(id: Int) {
            notification.cancel(id)
        }
    }
}
