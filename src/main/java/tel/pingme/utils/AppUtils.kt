/*
 * Gathers app-level helpers, mostly by forwarding to FormatUtils, DeviceHelper, ToastUtils2 and
 * CallDialogUtils. Storage paths, blank checks and UTC-to-local time conversion go to FormatUtils,
 * while background, stack and call-start requests go to DeviceHelper. Only isInStack does its own
 * work.
 */
package tel.pingme.utils

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import tel.pingme.init.PingMeApplication
import java.io.File

object AppUtils {
    val appStoragePath: String get() = FormatUtils.getAppStoragePath()

    val externalFilesDirectory: File get() = FormatUtils.getExternalFilesDirectory()

    fun isBlank(str: CharSequence?): Boolean = FormatUtils.isBlank(str)

    fun nowUtcString(): String = FormatUtils.nowUtcString()

    fun utcToLocalDateTime(utcTime: String): String = FormatUtils.utcToLocalDateTime(utcTime)

    fun getOneDecimalFormat(): Int = CallDialogUtils.getDialogIconResId()

    fun openAppSettings(activity: Activity) = ToastUtils2.openAppSettings(activity)

    fun isAppInBackground(): Boolean = DeviceHelper.isAppInBackground()

    fun isActivityRunning(cls: Class<*>): Boolean = DeviceHelper.isActivityInStack(cls)

    @Suppress("DEPRECATION")
    fun isInStack(simpleName: String): Boolean {
        val manager = PingMeApplication.mApp.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        return manager.getRunningTasks(10).any {
            it.topActivity?.className?.endsWith(".$simpleName") == true ||
                it.baseActivity?.className?.endsWith(".$simpleName") == true
        }
    }

    fun saveCallInfo(callNum: String, callerName: String, telCode: String, destTelCode: String, destNum: String) =
        DeviceHelper.wakeScreenAndStartCall(callNum, callerName, telCode, destTelCode, destNum)
}
