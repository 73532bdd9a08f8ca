/*
 * toggle hides a VISIBLE view as GONE and makes any other view VISIBLE, so INVISIBLE views become
 * visible.
 */
package tel.pingme.utils

import android.view.View

class MethodListUtils {
    fun toggle(view: View) {
        view.visibility = if (view.visibility == View.VISIBLE) View.GONE else View.VISIBLE
    }

    companion object {
        val instance = MethodListUtils()
    }
}
