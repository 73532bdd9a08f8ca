/*
 * Registers the app's five notification channels with the system notification manager in a single
 * call. The silent channel has its sound removed, and the other four go through
 * configureAlertChannel, which turns on lights, vibration, public lock-screen visibility and
 * do-not-disturb bypass. Notifications are matched to a channel by the exact ID strings used here,
 * such as "New Message" and "Call in", including their spaces and capitals.
 */
package tel.pingme.utils

import android.annotation.TargetApi
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.os.Build
import tel.pingme.R

object NotificationChannelManager {
    fun createChannels(context: Context) {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val resourceHelper = ResourceUtils
        // Create silent notification channel,

        val silentChannel = NotificationChannel("silent", resourceHelper.getString(R.string.channel_name_silent), NotificationManager.IMPORTANCE_DEFAULT)
        silentChannel.canBypassDnd()
        silentChannel.enableLights(true)
        // A null sound keeps this channel silent even though its importance is the default level,
        // which would otherwise play a sound.
        silentChannel.setSound(null, null)
        val ongoingChannel = NotificationChannel("ongoing", resourceHelper.getString(R.string.channel_name_ongoing), NotificationManager.IMPORTANCE_HIGH)
        configureAlertChannel(ongoingChannel)
        // create a new channel to accept message notification

        val newMessageChannel = NotificationChannel("New Message", resourceHelper.getString(R.string.channel_name_new_message), NotificationManager.IMPORTANCE_HIGH)
        configureAlertChannel(newMessageChannel)
        // Create a new channel of incoming call notification

        val callInChannel = NotificationChannel("Call in", resourceHelper.getString(R.string.channel_name_call_in), NotificationManager.IMPORTANCE_HIGH)
        configureAlertChannel(callInChannel)

        val noticeMissCallChannel = NotificationChannel("noticeMissCall", resourceHelper.getString(R.string.channel_name_notice_miss_call), NotificationManager.IMPORTANCE_HIGH)
        configureAlertChannel(noticeMissCallChannel)

        // Creating channels whose IDs already exist does not reset settings the user changed, so
        // this call can be repeated at each start.
        notificationManager.createNotificationChannels(listOf(silentChannel, ongoingChannel, newMessageChannel, callInChannel, noticeMissCallChannel))
    }

    // set notification to enable vibrate, show badge on app icon and light on lock screen
    @TargetApi(Build.VERSION_CODES.O)
    fun configureAlertChannel(alertChannel: NotificationChannel) {
        alertChannel.canBypassDnd()
        alertChannel.enableLights(true)
        // Public visibility shows the full notification content on the lock screen.
        alertChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        alertChannel.lightColor = Color.RED
        alertChannel.canShowBadge()
        alertChannel.enableVibration(true)
        alertChannel.audioAttributes
        alertChannel.group
        alertChannel.setBypassDnd(true)
        // Durations in milliseconds: wait 100 before starting, vibrate 100, then pause 200.
        alertChannel.vibrationPattern = longArrayOf(100, 100, 200)
        alertChannel.shouldShowLights()
    }
}
