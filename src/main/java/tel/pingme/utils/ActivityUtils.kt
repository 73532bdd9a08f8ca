/*
 * isAlive hands the liveness check to DeviceHelper.isActivityAlive.
 */
package tel.pingme.utils

import android.app.Activity

object ActivityUtils {
    fun isAlive(activity: Activity?): Boolean = DeviceHelper.isActivityAlive(activity)
}
