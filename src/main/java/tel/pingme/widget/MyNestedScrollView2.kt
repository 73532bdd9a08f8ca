package tel.pingme.widget

import android.content.Context
import android.util.AttributeSet

/**
 * The popups' scroll container; see MyNestedScrollView.
 */
class MyNestedScrollView2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : MyNestedScrollView(context, attrs, defStyle)
