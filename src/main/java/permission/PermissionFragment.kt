/*
 * Headless fragment for runtime permissions: request attaches it with only the missing names,
 * onStart asks the system, and the result handler reports granted and denied lists and then
 * removes the fragment.
 */
package permission

import android.content.pm.PackageManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class PermissionFragment : Fragment() {
    private var permissions: Array<String> = emptyArray()
    private var callback: ((granted: List<String>, denied: List<String>) -> Unit)? = null

    @Suppress("DEPRECATION")
    override fun onStart() {
        super.onStart()
        // A fragment not set up by request has empty permissions and a null callback, so it
        // requests nothing.
        if (callback != null && permissions.isNotEmpty()) requestPermissions(permissions, REQUEST_CODE)
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // getOrNull treats a missing result entry, such as one in an empty array, as not granted.
        val granted = permissions.filterIndexed { i, _ -> grantResults.getOrNull(i) == PackageManager.PERMISSION_GRANTED }
        val next = callback
        callback = null
        parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        next?.invoke(granted, this.permissions.filter { it !in granted })
    }

    companion object {
        private const val REQUEST_CODE = 0x5A

        fun request(activity: FragmentActivity, permissions: List<String>, callback: (List<String>, List<String>) -> Unit) {
            val denied = permissions.filter { !PermissionChecker.isGranted(activity, it) }
            if (denied.isEmpty()) {
                callback(permissions, emptyList())
                return
            }
            val fragment = PermissionFragment()
            fragment.permissions = denied.toTypedArray()
            // Reports against the full list: asking for A, B and C with A already granted requests
            // B and C, and if only C stays denied the caller gets granted [A, B] and denied [C].
            fragment.callback = { granted, stillDenied -> callback(permissions - stillDenied.toSet(), stillDenied) }
            activity.supportFragmentManager.beginTransaction().add(fragment, "permission").commitAllowingStateLoss()
        }
    }
}
