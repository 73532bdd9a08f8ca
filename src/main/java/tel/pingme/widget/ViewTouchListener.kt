/*
 * Touch callback that receives the MotionEvent and its view and returns a Boolean result.
 */
package tel.pingme.widget

import android.view.MotionEvent
import android.view.View

interface ViewTouchListener {
    fun onTouch(ev: MotionEvent, view: View): Boolean
}
