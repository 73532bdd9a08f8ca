/*
 * Brings one of the app's screens to the front when started. Nothing is launched if
 * DeviceHelper.isTopActivityClass matches either call page's simple name. Otherwise
 * DeviceHelper.isActivityOnTop chooses, in this order, the InCall action, AppInCallActivity, or
 * the HomePage action flagged to open the in-app call page, and the service then stops itself.
 */
package tel.pingme.service

import android.app.Service
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import com.blankj.utilcode.util.o_2
import tel.pingme.init.PingMeApplication
import tel.pingme.ui.activity.AppInCallActivity
import tel.pingme.ui.activity.InCallActivity
import tel.pingme.utils.DeviceHelper

class NoticeMissCallService : Service(){

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
            // A call page is already in front, nothing to bring up
            if (DeviceHelper.isTopActivityClass(InCallActivity::class.java.simpleName) || DeviceHelper.isTopActivityClass(
                    AppInCallActivity::class.java.simpleName)) {
                o_2.t("Foreground")
                return super.onStartCommand(intent, flags, startId)
            }
            // When both call pages are reported on top, the InCall action wins because it is
            // checked first.
            val intent1 = if(DeviceHelper.isActivityOnTop(InCallActivity::class.java)){
                o_2.t("InCallActivity")
                // setPackage limits this implicit action to the app's own activities.
                Intent("tel.pingme.ui.activity.InCall")
                        .apply {
                            addCategory(Intent.CATEGORY_DEFAULT)
                            // NEW_TASK is needed to start an activity from a Service; SINGLE_TOP
                            // reuses an instance that is already on top.
                            this.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                            setPackage(PingMeApplication.mApp.packageName)
                        }
            }else if(DeviceHelper.isActivityOnTop(AppInCallActivity::class.java)){
                o_2.t("AppInCallActivity")
                Intent(PingMeApplication.mApp, AppInCallActivity::class.java)
                        .apply {
                            addCategory(Intent.CATEGORY_DEFAULT)
                            this.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                            setPackage(PingMeApplication.mApp.packageName)
                        }
            }else{
                o_2.t("MainActivity")
                // Fallback when neither call page is reported on top.
                Intent("tel.pingme.ui.activity.HomePage")
                        .apply {
                            this.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                            val bundle = Bundle().apply {
                                putBoolean("appInCallPage",true)
                            }
                            putExtras(bundle)
                            setPackage(PingMeApplication.mApp.packageName)
                        }
            }

            // Named intent1 so that the intent parameter passed to super stays untouched.
            this.startActivity(intent1)
        stopSelf()
        return super.onStartCommand(intent, flags, startId)
    }
}
