/* Stand-in for the runtime-permission request library (obfuscated h7.b_2): answers with the current grant state, without a system dialog. */
package h7

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

class b_2 private constructor(private val activity: Activity) {
    private var permissions: List<String> = emptyList()

    fun a(permissions: List<String>) = apply { this.permissions = permissions }

    fun h(callback: (Boolean, List<String>, List<String>) -> Unit) {
        val (granted, denied) = permissions.partition {
            ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED
        }
        callback(denied.isEmpty(), granted, denied)
    }

    companion object {
        fun b(activity: Activity) = b_2(activity)
    }
}
