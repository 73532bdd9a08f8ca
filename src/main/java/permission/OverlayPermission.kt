/*
 * isGranted returns false below Android M without calling Settings.canDrawOverlays, which exists
 * only from M on, and asks the system otherwise.
 */
package permission

import android.content.Context
import android.os.Build
import android.provider.Settings

object OverlayPermission {
    @JvmStatic
    fun isSupported(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M

    @JvmStatic
    fun isGranted(context: Context): Boolean = isSupported() && Settings.canDrawOverlays(context)
}
