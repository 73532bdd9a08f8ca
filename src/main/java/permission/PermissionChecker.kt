/*
 * Runtime-permission checks plus a chained Builder: permission() collects names, onGranted and
 * onDenied store callbacks, and start hands the list to PermissionFragment.request.
 */
package permission

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

object PermissionChecker {
    @JvmStatic
    fun isGranted(context: Context, permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    @JvmStatic
    fun hasPermission(context: Context, permission: String): Boolean = isGranted(context, permission)

    @JvmStatic
    fun shouldShowRationale(activity: Activity, permission: String): Boolean =
        ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)

    @JvmStatic
    fun with(activity: FragmentActivity): Builder = Builder(activity)

    class Builder(private val activity: FragmentActivity) {
        private val permissions = ArrayList<String>()
        private var granted: ((List<String>) -> Unit)? = null
        private var denied: ((List<String>) -> Unit)? = null

        // runtime() and permissions() do nothing but return the builder, so they can sit in a
        // chain without effect.
        fun runtime(): Builder = this

        fun permissions(): Builder = this

        // Names accumulate across calls, and duplicates are kept.
        fun permission(vararg names: String): Builder = apply { permissions.addAll(names) }

        fun onGranted(action: (List<String>) -> Unit): Builder = apply { granted = action }

        fun onDenied(action: (List<String>) -> Unit): Builder = apply { denied = action }

        // At most one callback fires: onGranted with the granted list when nothing is denied,
        // otherwise onDenied with only the denied names. An empty permission list counts as all
        // granted.
        fun start() {
            PermissionFragment.request(activity, permissions) { grantedList, deniedList ->
                if (deniedList.isEmpty()) granted?.invoke(grantedList) else denied?.invoke(deniedList)
            }
        }
    }
}
