package tel.pingme.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * RecyclerView used by the app's list layouts; lays out vertically until a screen sets its own
 * layout manager.
 */
class MyRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {
    init {
        if (layoutManager == null) {
            layoutManager = androidx.recyclerview.widget.LinearLayoutManager(context)
        }
    }
}
