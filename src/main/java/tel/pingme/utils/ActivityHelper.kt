/*
 * Attaches a KeyboardHeightObserver to the first child of the activity's content view, and does
 * nothing while that view has no child.
 */
package tel.pingme.utils

import android.app.Activity
import android.view.ViewGroup

object ActivityHelper {
    fun setup(activity: Activity) {
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        content.getChildAt(0)?.let { KeyboardHeightObserver.attach(it) }
    }
}
