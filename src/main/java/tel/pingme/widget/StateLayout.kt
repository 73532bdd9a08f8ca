/*
 * Shows only the child at the given index and hides the rest as GONE; an out-of-range index hides
 * all of them.
 */
package tel.pingme.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class StateLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    fun switchTo(index: Int) {
        for (i in 0 until childCount) getChildAt(i).visibility = if (i == index) VISIBLE else GONE
    }
}
