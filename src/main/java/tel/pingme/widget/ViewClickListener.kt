/*
 * Single-method callback that receives the clicked View.
 */
package tel.pingme.widget

import android.view.View

fun interface ViewClickListener {
    fun onClick(view: View)
}
