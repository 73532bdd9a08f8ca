/*
 * Handles a start request the same way as NoticeBuyDataService, and differs only in the extra key.
 * If no call screen is topmost, it reopens a call screen found in the stack, or else the home page
 * with "mePage" set to true. It then stops itself. If a call screen is already in front, nothing
 * is launched.
 */
package tel.pingme.service

import android.app.Service
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import com.coorchice.library.utils.LogUtils
import tel.pingme.init.PingMeApplication
import tel.pingme.ui.activity.AppInCallActivity
import tel.pingme.ui.activity.InCallActivity
import tel.pingme.utils.DeviceHelper

class NoticeCheckInService : Service() {

    /**
     * There is no binder, so clients can reach the service only through startService-style calls.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        var openActivityWay1: Intent
        val ins= DeviceHelper
        //最上层是否是InCallActivity是表示，是否是通话界面
        if (!ins.isTopActivityClass(InCallActivity::class.java.simpleName) &&
                !ins.isTopActivityClass(AppInCallActivity::class.java.simpleName)) {
            val openActivityWay: Intent
            if (ins.isActivityOnTop(InCallActivity::class.java)) {
                LogUtils.i("InCallActivity")
                openActivityWay1 =
                        Intent("tel.pingme.ui.activity.InCall")
                openActivityWay1.addCategory(Intent.CATEGORY_DEFAULT)
                // The flags bring an existing instance forward without stacking another copy, and
                // permit starting from a non-Activity context.
                openActivityWay1.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                //设置跳转的包名
                openActivityWay1.setPackage(PingMeApplication.mApp.packageName)
            } else if (ins.isActivityOnTop(AppInCallActivity::class.java)) {
                LogUtils.i("AppInCallActivity")
                openActivityWay1 = Intent(PingMeApplication.mApp, AppInCallActivity::class.java)
                openActivityWay1.addCategory(Intent.CATEGORY_DEFAULT)
                openActivityWay1.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                //设置跳转的包名
                openActivityWay1.setPackage(PingMeApplication.mApp.packageName)

            } else{
                LogUtils.i("MainActivity")
                val bundle = Bundle()
                // "mePage" selects the section the home page opens on; "dataPlansPage" is the
                // sibling service's key.
                bundle.putBoolean("mePage", true)
                openActivityWay =
                        Intent("tel.pingme.ui.activity.HomePage")
                openActivityWay.putExtras(bundle)
                openActivityWay.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                //设置跳转的包名
                openActivityWay.setPackage(PingMeApplication.mApp.packageName)
                openActivityWay1=openActivityWay
            }
            // Every path that reaches this point has assigned the intent, so the launch and the
            // stopSelf after it always run together.
            startActivity(openActivityWay1)

            //移除已使用过的service
            stopSelf()

        }else {
            // No launch and no stopSelf here, so the service stays started until another request
            // or the system ends it.
            LogUtils.i("Foreground")
        }
        return super.onStartCommand(intent, flags, startId)
    }

}
