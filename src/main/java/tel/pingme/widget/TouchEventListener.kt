/*
 * Callback given a possibly null motion event and view, returning a Boolean.
 */
package tel.pingme.widget

import android.view.MotionEvent
import android.view.View

interface TouchEventListener {
    fun onTouch(ev: MotionEvent?, view: View?): Boolean
}
