/*
 * Keeps the app in the foreground while a call is in progress. Each start command builds an
 * explicit intent for AppInCallActivity and wraps it in a PendingIntent. It then passes that
 * intent and the caller name to NotificationHelper.startOngoingForeground. onDestroy removes the
 * foreground notification again.
 */
package tel.pingme.service

import android.annotation.TargetApi
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import com.coorchice.library.utils.LogUtils
import tel.pingme.init.PingMeApplication
import tel.pingme.ui.activity.AppInCallActivity
import tel.pingme.utils.NotificationHelper

class AppInCallForegroundService : Service() {

    companion object {}

    /**
     * Any attempt to bind fails with this exception, so the service can only be used through start
     * commands.
     */
    override fun onBind(intent: Intent?): IBinder? {
        throw UnsupportedOperationException("Not yet implemented")
    }

    override fun onCreate() {
        super.onCreate()
        LogUtils.i("onCreate")
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    override fun onDestroy() {
        super.onDestroy()
        LogUtils.i("onDestroy")
        // Passing true also removes the notification posted in onStartCommand, not just the
        // foreground status.
        stopForeground(true)
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        LogUtils.i("onStartCommand")
        // A null intent or a missing "user_name" extra gives an empty name rather than null.
        val userName = intent?.getStringExtra("user_name")?:""
        val notifyIntent =
            Intent(PingMeApplication.mApp, AppInCallActivity::class.java)
        notifyIntent.addCategory(Intent.CATEGORY_DEFAULT)
        // NEW_TASK is required because the activity is launched from a non-activity context;
        // SINGLE_TOP reuses an instance already on top.
        notifyIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
        notifyIntent.setPackage(PingMeApplication.mApp.packageName)
        // Request code 0 with an equal intent yields the same PendingIntent on every start; below
        // M, FLAG_UPDATE_CURRENT refreshes it in place.
        val pendingIntent = PendingIntent.getActivity(
            this, 0, notifyIntent, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PendingIntent.FLAG_IMMUTABLE
            } else {
                PendingIntent.FLAG_UPDATE_CURRENT
            }
        )

        NotificationHelper.startOngoingForeground(
            213124434,
            userName,
            pendingIntent,
            this
        )
        return super.onStartCommand(intent, flags, startId)
    }

}
