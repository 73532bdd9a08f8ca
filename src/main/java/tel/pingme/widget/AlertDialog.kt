package tel.pingme.widget

import android.content.Context
import tel.pingme.base.BaseActivity

/**
 * The app's full-screen dialog: builders add a MATCH_PARENT layout that draws its own dimmed
 * background and card. Keeps the context it was opened from; activity is that screen.
 */
open class AlertDialog : BottomDialog {
    private val host: Context

    constructor(context: Context) : super(context) {
        host = context
    }

    constructor(context: Context, themeResId: Int) : super(context, themeResId) {
        host = context
    }

    val activity: BaseActivity
        get() = host as BaseActivity

    fun showDialog() {
        show()
    }
}
