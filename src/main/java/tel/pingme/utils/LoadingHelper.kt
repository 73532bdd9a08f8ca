/*
 * show makes the holder view visible, then opens the loading dialog through LoadingDialog.show2.
 */
package tel.pingme.utils

import android.app.Activity
import android.view.View
import tel.pingme.widget.LoadingDialog

object LoadingHelper {
    fun show(activity: Activity, holder: View) {
        holder.visibility = View.VISIBLE
        LoadingDialog.show2(activity)
    }
}
