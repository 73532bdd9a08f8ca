/*
 * Collects permission names and then either asks through PermissionFragment, opens a system
 * settings screen, or calls ActivityCompat directly from the companion request.
 */
package permission

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity

class PermissionRequester(private val activity: Activity) {
    private val permissions = ArrayList<String>()

    fun permission(vararg names: String): PermissionRequester = apply { permissions.addAll(names) }

    fun permissions(vararg names: String): PermissionRequester = permission(*names)

    fun request(callback: (allGranted: Boolean, granted: List<String>, denied: List<String>) -> Unit) {
        val host = activity as? FragmentActivity
        // A plain Activity cannot host PermissionFragment, so this branch only reports current
        // grants without prompting.
        if (host == null) {
            val denied = permissions.filter { !PermissionChecker.isGranted(activity, it) }
            callback(denied.isEmpty(), permissions - denied.toSet(), denied)
            return
        }
        // allGranted is true exactly when the denied list is empty, including when no names were
        // added.
        PermissionFragment.request(host, permissions) { granted, denied -> callback(denied.isEmpty(), granted, denied) }
    }

    fun request(requestCode: Int) {
        // From Android M the overlay-permission screen for this package opens, and earlier
        // versions get the app details screen; the outcome arrives in onActivityResult with
        // requestCode.
        val intent = if (OverlayPermission.isSupported()) {
            Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.packageName))
        } else {
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
        }
        activity.startActivityForResult(intent, requestCode)
    }

    companion object {
        @JvmStatic
        fun with(activity: Activity): PermissionRequester = PermissionRequester(activity)

        @JvmStatic
        fun init(activity: Activity): PermissionRequester = PermissionRequester(activity)

        @JvmStatic
        fun request(activity: Activity, vararg names: String): List<String> {
            val denied = names.filter { !PermissionChecker.isGranted(activity, it) }
            // Requests only the missing names, with code 0x5B, and returns them as they stood
            // before prompting; the user's answer goes to the activity's own result callback.
            if (denied.isNotEmpty()) ActivityCompat.requestPermissions(activity, denied.toTypedArray(), 0x5B)
            return denied
        }
    }
}
