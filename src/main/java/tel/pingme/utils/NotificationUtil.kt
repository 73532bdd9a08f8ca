/*
 * Builds notification builders with shared defaults and hands message, incoming-call and check-in
 * notifications to NotificationHelper. It also holds currentNumber, which anyone can read but only
 * setCurrentNumber can change.
 */
package tel.pingme.utils

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import tel.pingme.R
import tel.pingme.greendao.entry.MessageVO
import tel.pingme.init.PingMeApplication

object NotificationUtil {
    var currentNumber: String = ""
        private set

    fun setCurrentNumber(number: String) {
        currentNumber = number
    }

    fun getNotificationManager(): NotificationManager =
        PingMeApplication.mApp.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    fun createBuilder(channelId: String): NotificationCompat.Builder {
        // Quiet mode is checked once, when the builder is created.
        val quiet = RingerModeChecker.isQuietMode()
        // On Android 8 and later, quiet mode routes the notification to the "silent" channel
        // instead of the requested one.
        val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationCompat.Builder(PingMeApplication.mApp, if (quiet) "silent" else channelId)
        } else {
            // Before Android 8 there are no channels, so quiet mode lowers the priority to MIN
            // instead.
            @Suppress("DEPRECATION")
            NotificationCompat.Builder(PingMeApplication.mApp)
                .setPriority(if (quiet) NotificationCompat.PRIORITY_MIN else NotificationCompat.PRIORITY_DEFAULT)
        }
        // Every builder gets the same category, is cleared when tapped, is stamped with the
        // current time and uses the small app icon.
        return builder.setCategory(NotificationCompat.CATEGORY_RECOMMENDATION)
            .setAutoCancel(true)
            .setWhen(System.currentTimeMillis())
            .setSmallIcon(R.mipmap.logo_appicon_small)
    }

    fun showNotification(msg: MessageVO) = NotificationHelper.showMessage(msg)

    fun showIncomingNotification(
        context: Context, intent: Intent, telCode: String, callNum: String, callerName: String,
        destTelCode: String, destNum: String
    ) = NotificationHelper.showCallInApi26(context, intent, telCode, callNum, callerName, destTelCode, destNum)

    fun showCheckInNotification() = NotificationHelper.showCheckInReminder()
}
