/*
 * Process-wide holder of the application context that checks the Bluetooth-connect runtime
 * permission. On Android 12 (API 31, S) and later it throws MissingPermissionException when the
 * permission is not granted; earlier versions pass without any check. The singleton is created
 * once, using double-checked locking on a volatile field.
 */
package bluetooth

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import exception.MissingPermissionException

class BluetoothDetector private constructor(private val context: Context) {

    fun checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && context.checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            throw MissingPermissionException(Manifest.permission.BLUETOOTH_CONNECT)
        }
    }

    companion object {
        @Volatile private var instance: BluetoothDetector? = null

        @JvmStatic
        fun getInstance(context: Context): BluetoothDetector =
            instance ?: synchronized(this) { instance ?: BluetoothDetector(context.applicationContext).also { instance = it } }
    }
}
