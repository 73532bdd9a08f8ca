/*
 * PermissionCallback that only passes the outcome name ("onGranted", "onDenied" or "cancel") to
 * n_2.t.
 */
package tel.pingme.ui.activity

import callback.PermissionCallback
import com.blankj.utilcode.util.n_2

class LoggingPermissionCallback internal constructor() : PermissionCallback {

    override fun onGranted() {
        n_2.t("onGranted")
    }

    override fun onDenied() {
        n_2.t("onDenied")
    }

    override fun cancel() {
        n_2.t("cancel")
    }
}
