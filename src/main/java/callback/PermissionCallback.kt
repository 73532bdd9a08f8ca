/*
 * Callback for a permission request: granted, denied or cancelled.
 */
package callback

interface PermissionCallback {
    fun onGranted()

    fun onDenied()

    fun cancel()
}
