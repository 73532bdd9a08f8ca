/*
 * The app's text view: a SuperTextView (solid, corners, stroke, drawables, adjusters), usable from layout XML.
 */
package tel.pingme.widget

import android.content.Context
import android.util.AttributeSet
import com.coorchice.library.SuperTextView

open class MyTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SuperTextView(context, attrs, defStyleAttr) {
    fun showEmpty() {
        setShowState(true)
    }

    fun showNormal() {
        setShowState(false)
    }

    fun hideEmpty() = showNormal()
}
