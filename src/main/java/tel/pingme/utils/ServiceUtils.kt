/*
 * Reports whether a service of the given class is running by comparing its fully qualified name
 * with each entry of the system's running-service list.
 */
package tel.pingme.utils

import android.app.ActivityManager
import android.content.Context

class ServiceUtils {
    companion object {
        fun isServiceRunning(context: Context, cls: Class<*>): Boolean {
            val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // Int.MAX_VALUE asks for the whole list; the match is exact on the class name, and an
            // empty list gives false.
            for (service in manager.getRunningServices(Int.MAX_VALUE)) {
                if (cls.name == service.service.className) {
                    return true
                }
            }
            return false
        }
    }
}
