/*
 * Reports whether an app-op is allowed for this app by calling AppOpsManager.checkOpNoThrow
 * through reflection with the op code OP_BACKGROUND_START_ACTIVITY.
 */
package permission

import android.app.AppOpsManager
import android.content.Context
import android.os.Process

object ConfirmDialogHelper {
    private const val OP_BACKGROUND_START_ACTIVITY = 10021

    @JvmStatic
    fun hasPermission(context: Context): Boolean = try {
        val ops = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        val method = AppOpsManager::class.java.getMethod(
            "checkOpNoThrow", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java
        )
        method.invoke(ops, OP_BACKGROUND_START_ACTIVITY, Process.myUid(), context.packageName) == AppOpsManager.MODE_ALLOWED
    } catch (e: Exception) {
        false
    }
}
